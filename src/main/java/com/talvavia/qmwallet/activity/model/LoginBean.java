/*
 * Turns a login or register reply's data object into a token plus the logged-in user's profile.
 * LoginBean.parse reads "token" and hands the nested "userInfo" object to UserInfo.parse, which
 * copies five string keys into a UserInfo. SetPwdBean.parse reuses LoginBean.parse, so a change to
 * the keys read here also changes that result.
 */
package com.talvavia.qmwallet.activity.model;

import org.json.JSONObject;

/**
 * 登录/注册结果：token 和用户信息
 */
public class LoginBean {

    /**
     * Set from the "token" key; stays null only when parse was given no object, while a present
     * object without the key gives "".
     */
    private String token;
    /**
     * Never null after parse: a missing "userInfo" gives an empty UserInfo.
     */
    private UserInfo userInfo;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * A null jsonObject gives a bean with a null token and an empty UserInfo. Missing keys give "".
     */
    public static LoginBean parse(JSONObject jsonObject) {
        LoginBean loginBean = new LoginBean();
        if (jsonObject != null) {
            loginBean.setToken(jsonObject.optString("token"));
        }
        // UserInfo.parse runs even when jsonObject is null, receiving null and returning an empty
        // UserInfo, which is how userInfo stays non-null.
        loginBean.setUserInfo(UserInfo.parse(jsonObject == null ? null : jsonObject.optJSONObject("userInfo")));
        return loginBean;
    }

    /**
     * 登录用户
     */
    public static class UserInfo {
        /**
         * optString turns a numeric JSON value into its text, so an id sent as 123 is stored as
         * "123".
         */
        private String userId;
        private String mobile;
        private String headUrl;
        private String userName;
        private String realName;

        /**
         * Copies five keys; a null object leaves all five fields null, while an object missing a
         * key gives "" for that field.
         */
        public static UserInfo parse(JSONObject jsonObject) {
            UserInfo userInfo = new UserInfo();
            if (jsonObject != null) {
                userInfo.setUserId(jsonObject.optString("userId"));
                userInfo.setMobile(jsonObject.optString("mobile"));
                userInfo.setHeadUrl(jsonObject.optString("headUrl"));
                userInfo.setUserName(jsonObject.optString("userName"));
                userInfo.setRealName(jsonObject.optString("realName"));
            }
            return userInfo;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public void setHeadUrl(String headUrl) {
            this.headUrl = headUrl;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }
    }
}
