/*
 * Lists the user's verification items, each pairing a code that names the kind of check with a
 * numeric status, filled by field name from the server's JSON.
 */
package com.talvavia.qmwallet.activity.model;

import java.util.List;

/**
 * 用户认证信息，由 fastjson 按字段名填充
 */
public class UserAuthInfoBean {

    /**
     * Null when the reply has no authInfos list.
     */
    private List<AuthInfosBean> authInfos;

    public List<AuthInfosBean> getAuthInfos() {
        return authInfos;
    }

    public void setAuthInfos(List<AuthInfosBean> authInfos) {
        this.authInfos = authInfos;
    }

    /**
     * 一项认证
     */
    public static class AuthInfosBean {
        /**
         * AUTH_IDCARD 身份认证, AUTH_MOBILE 运营商认证, AUTH_CONTACT 联系人认证
         */
        private String authCode;
        /**
         * 200 为已认证
         */
        private int authStatus;

        public String getAuthCode() {
            return authCode;
        }

        public void setAuthCode(String authCode) {
            this.authCode = authCode;
        }

        /**
         * An int, so a missing key leaves 0, which is not 200 and therefore reads as not verified.
         */
        public int getAuthStatus() {
            return authStatus;
        }

        public void setAuthStatus(int authStatus) {
            this.authStatus = authStatus;
        }
    }
}
