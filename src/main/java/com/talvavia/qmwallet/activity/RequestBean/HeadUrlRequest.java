/*
 * Holds a user image as a base64 string and its image type suffix, read and written through plain
 * getters and setters.
 */
package com.talvavia.qmwallet.activity.RequestBean;

public class HeadUrlRequest {
    private String userImgBase64;//：图片的base64，
    private String picSuffix;//：图片类型：jpg，png等

    public String getUserImgBase64() {
        return userImgBase64;
    }

    public void setUserImgBase64(String userImgBase64) {
        this.userImgBase64 = userImgBase64;
    }

    public String getPicSuffix() {
        return picSuffix;
    }

    public void setPicSuffix(String picSuffix) {
        this.picSuffix = picSuffix;
    }
}
