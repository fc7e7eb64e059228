// Stand-in for ShareSDK's WeChat (chats with friends) platform (cn.sharesdk.wechat.friends), which no registry here serves.
package cn.sharesdk.wechat.friends;

/**
 * Names the platform to OnekeyShare.setPlatform.
 */
public class Wechat {
    public static final String NAME = "Wechat";
}
