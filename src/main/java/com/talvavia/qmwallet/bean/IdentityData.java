/*
 * Maps a JSON reply that holds a code, a message and one user record into typed objects.
 * IdentityData.parse reads code and msg from the top level, then passes the data object to
 * ItemBean.parse. ItemBean.parse copies fifteen named keys into a new ItemBean through its
 * setters. Both parsers use the org.json opt methods, so a missing key yields a default instead of
 * an exception: an empty string for text and 0 for numbers. The getters and setters store and
 * return fields without checks.
 */
package com.talvavia.qmwallet.bean;

import org.json.JSONObject;

public class IdentityData {

    /**
     * Set to 0 by parse when the reply has no usable code.
     */
    private int code;
    private String msg;
    /**
     * Holds the nested user record. On a successful parse this is a new ItemBean.
     */
    private ItemBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ItemBean getData() {
        return data;
    }

    public void setData(ItemBean data) {
        this.data = data;
    }

    /**
     * One user record. Field names follow the JSON keys, underscores included, and parse reads
     * them one by one.
     */
    public static class ItemBean {

        private String user_name;
        private String mobile;
        private String user_pwd;
        private String time;
        private String last_login;
        private int is_locked;
        private int login_times;
        private int isFromHzed;
        private int id;
        private String channelCode;
        private String idcard;
        private String idcardImgFornt;
        private String idcardImgBack;
        private String realName;

        private String head_url;

        public String getHead_url() {
            return head_url;
        }

        public void setHead_url(String head_url) {
            this.head_url = head_url;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getUser_pwd() {
            return user_pwd;
        }

        public void setUser_pwd(String user_pwd) {
            this.user_pwd = user_pwd;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getLast_login() {
            return last_login;
        }

        public void setLast_login(String last_login) {
            this.last_login = last_login;
        }

        public int getIs_locked() {
            return is_locked;
        }

        public void setIs_locked(int is_locked) {
            this.is_locked = is_locked;
        }

        public int getLogin_times() {
            return login_times;
        }

        public void setLogin_times(int login_times) {
            this.login_times = login_times;
        }

        public int getIsFromHzed() {
            return isFromHzed;
        }

        public void setIsFromHzed(int isFromHzed) {
            this.isFromHzed = isFromHzed;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getChannelCode() {
            return channelCode;
        }

        public void setChannelCode(String channelCode) {
            this.channelCode = channelCode;
        }

        public String getIdcard() {
            return idcard;
        }

        public void setIdcard(String idcard) {
            this.idcard = idcard;
        }

        public String getIdcardImgFornt() {
            return idcardImgFornt;
        }

        public void setIdcardImgFornt(String idcardImgFornt) {
            this.idcardImgFornt = idcardImgFornt;
        }

        public String getIdcardImgBack() {
            return idcardImgBack;
        }

        public void setIdcardImgBack(String idcardImgBack) {
            this.idcardImgBack = idcardImgBack;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        /**
         * Expects a non-null object. When a key is absent, each string key defaults to an empty
         * string and each int key to 0, so a parsed bean has no null strings. For example, an
         * object without last_login gives getLast_login() equal to "".
         */
        public static ItemBean parse(JSONObject jsonObject) {
            ItemBean itemBean = new ItemBean();
            itemBean.setUser_name( jsonObject.optString("user_name")) ;
            itemBean.setMobile( jsonObject.optString("mobile"));
            itemBean.setUser_pwd( jsonObject.optString("user_pwd"));
            itemBean.setTime( jsonObject.optString("time"));
            itemBean.setLast_login( jsonObject.optString("last_login"));
            // The explicit 0 fallback matches the default of the one-argument optInt. A numeric
            // string such as "3" is coerced to 3.
            itemBean.setIs_locked( jsonObject.optInt("is_locked",0));
            itemBean.setLogin_times( jsonObject.optInt("login_times",0));
            itemBean.setIsFromHzed( jsonObject.optInt("isFromHzed",0));
            itemBean.setId( jsonObject.optInt("id",0));
            itemBean.setChannelCode( jsonObject.optString("channelCode"));
            itemBean.setIdcard( jsonObject.optString("idcard"));
            itemBean.setIdcardImgFornt( jsonObject.optString("idcardImgFornt"));
            itemBean.setIdcardImgBack( jsonObject.optString("idcardImgBack"));
            itemBean.setRealName( jsonObject.optString("realName"));

            itemBean.setHead_url( jsonObject.optString("head_url"));
            return itemBean;
        }
    }

    /**
     * Builds the outer object first and then the nested record. ItemBean.parse returns a new bean
     * on each call, so a successful parse never leaves data null.
     */
    public static IdentityData parse(JSONObject jsonObject) {
        IdentityData identityData = new IdentityData();
        identityData.setCode( jsonObject.optInt("code",0));
        identityData.setMsg( jsonObject.optString("msg"));

        // optJSONObject returns the value only when it is a JSON object; otherwise it returns
        // null.
        JSONObject data =  jsonObject.optJSONObject("data");
        identityData.setData( ItemBean.parse(data));

        return identityData;
    }


}
