/*
 * Holds the token, user id and app version as plain fields with getters and setters; each stays
 * null until set, and nothing is checked.
 */
package com.talvavia.qmwallet.activity.RequestBean;

/**
 * 交给网页(getUserInfo)的登录信息，fastjson 按 getter 名转成 JSON
 */
public class UserInfoRequest {
    private String token;
    private String userId;
    private String version;//：App 版本名

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
