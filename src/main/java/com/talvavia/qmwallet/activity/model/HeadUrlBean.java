/*
 * Holds the avatar address returned after an upload; parse copies the reply's "headUrl" string
 * into a new bean, so the field is read once and then only changed through setHeadUrl.
 */
package com.talvavia.qmwallet.activity.model;

import org.json.JSONObject;

/**
 * 上传头像的结果：新头像地址
 */
public class HeadUrlBean {

    private String headUrl;

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    /**
     * A null jsonObject gives a null headUrl, a missing key "".
     */
    public static HeadUrlBean parse(JSONObject jsonObject) {
        HeadUrlBean headUrlBean = new HeadUrlBean();
        if (jsonObject != null) {
            headUrlBean.setHeadUrl(jsonObject.optString("headUrl"));
        }
        return headUrlBean;
    }
}
