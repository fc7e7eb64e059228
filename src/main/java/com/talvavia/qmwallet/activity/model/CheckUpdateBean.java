/*
 * Holds the result of an update check, parsed from a JSON object into version, download path,
 * message and two integer flags.
 */
package com.talvavia.qmwallet.activity.model;

import org.json.JSONObject;

/**
 * 检查更新Bean
 */

public class CheckUpdateBean {
    /**
     * version : 当前版本号
     * isUpdate : 1需要强制升级，0不需要升级
     * path : 安卓下载地址
     * isHide : 1升级了app隐藏，0不隐藏
     * msg : 升级提示
     */

    private String version = "";
    private String path = "";
    private int isUpdate = 0;
    private int isHide = 0;
    private String msg = "";

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getIsUpdate() {
        return isUpdate;
    }

    public void setIsUpdate(int isUpdate) {
        this.isUpdate = isUpdate;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getIsHide() {
        return isHide;
    }

    public void setIsHide(int isHide) {
        this.isHide = isHide;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Accepts null and then returns a bean with the field defaults: empty strings and 0 for both
     * flags. Otherwise optString gives an empty string for a missing key, and optInt gives 0 for a
     * missing or non-numeric flag. So {"isUpdate":1} yields isUpdate 1, isHide 0 and empty
     * version, path and msg.
     */
    public static CheckUpdateBean parse(JSONObject jsonObject) {
        CheckUpdateBean checkUpdateBean = new CheckUpdateBean();
        if (jsonObject != null) {
            checkUpdateBean.setVersion(jsonObject.optString("version"));
            checkUpdateBean.setPath(jsonObject.optString("path"));
            checkUpdateBean.setMsg(jsonObject.optString("msg"));
            checkUpdateBean.setIsUpdate(jsonObject.optInt("isUpdate", 0));
            checkUpdateBean.setIsHide(jsonObject.optInt("isHide", 0));
        }
        return checkUpdateBean;
    }
}
