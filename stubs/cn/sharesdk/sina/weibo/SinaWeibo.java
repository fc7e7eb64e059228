// Stand-in for ShareSDK's Sina Weibo platform (cn.sharesdk.sina.weibo), which no registry here serves.
package cn.sharesdk.sina.weibo;

/**
 * Names the platform to OnekeyShare.setPlatform.
 */
public class SinaWeibo {
    public static final String NAME = "SinaWeibo";
}
