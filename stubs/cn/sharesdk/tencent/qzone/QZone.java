// Stand-in for ShareSDK's QZone platform (cn.sharesdk.tencent.qzone), which no registry here serves.
package cn.sharesdk.tencent.qzone;

/**
 * Names the platform to OnekeyShare.setPlatform.
 */
public class QZone {
    public static final String NAME = "QZone";
}
