package com.talvavia.qmwallet.bean;

import org.json.JSONObject;

/**
 * 旧接口 /Application/getAndroidShowByVersion 的回复；code 1 为成功
 */
public class VersionControlBean {

    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * jsonObject must not be null. A missing code becomes 0.
     */
    public static VersionControlBean parse(JSONObject jsonObject) {
        VersionControlBean versionControlBean = new VersionControlBean();
        versionControlBean.setCode(jsonObject.optInt("code", 0));
        return versionControlBean;
    }
}
