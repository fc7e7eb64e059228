// Stand-in for ShareSDK's WeChat Moments platform (cn.sharesdk.wechat.moments), which no registry here serves.
package cn.sharesdk.wechat.moments;

/**
 * Names the platform to OnekeyShare.setPlatform.
 */
public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
