// Stand-in for ShareSDK's one-key share (cn.sharesdk.onekeyshare), which no registry here serves.
package cn.sharesdk.onekeyshare;

/**
 * The look of the share page.
 */
public enum OnekeyShareTheme {
    CLASSIC
}
