/*
 * Holds the token and user profile returned after setting a login password, read with the same
 * keys as a login reply.
 */
package com.talvavia.qmwallet.activity.model;

import org.json.JSONObject;

/**
 * 设置登录密码的结果：与登录相同的 token 和用户信息
 */
public class SetPwdBean {

    private String token;
    private LoginBean.UserInfo userInfo;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public LoginBean.UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(LoginBean.UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Same reading as LoginBean.parse.
     */
    public static SetPwdBean parse(JSONObject jsonObject) {
        // Delegates to LoginBean.parse and copies its two fields, so a null jsonObject gives a
        // null token and an empty UserInfo here as well, and userInfo is never null.
        LoginBean loginBean = LoginBean.parse(jsonObject);
        SetPwdBean setPwdBean = new SetPwdBean();
        setPwdBean.setToken(loginBean.getToken());
        setPwdBean.setUserInfo(loginBean.getUserInfo());
        return setPwdBean;
    }
}
