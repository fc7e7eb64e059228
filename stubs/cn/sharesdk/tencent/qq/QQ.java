// Stand-in for ShareSDK's QQ platform (cn.sharesdk.tencent.qq), which no registry here serves.
package cn.sharesdk.tencent.qq;

/**
 * Names the platform to OnekeyShare.setPlatform.
 */
public class QQ {
    public static final String NAME = "QQ";
}
