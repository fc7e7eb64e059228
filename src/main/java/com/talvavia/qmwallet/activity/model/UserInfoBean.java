/*
 * Holds one user's profile and review status, as read from a JSON object by the static parse
 * method. Nearly every value is kept as a string exactly as optString returns it; only isLocked,
 * isFromHzed and creditLimitNum are ints. The "creditLimit" key feeds two fields: creditLimit
 * keeps its text and creditLimitNum its integer value. Apart from parse, the class is getters and
 * setters with no checks or conversions.
 */
package com.talvavia.qmwallet.activity.model;

import org.json.JSONObject;

/**
 * 用户信息
 */
public class UserInfoBean {

    private String id;
    private String userName;
    private String headUrl;
    private String lastLogin;
    private String realName;
    private String idcard;
    private String zhimaCreditScores;
    private String creditLimit;
    /**
     * Integer form of the "creditLimit" key, set by parse with a default of 2000; creditLimit
     * holds the same key as text.
     */
    private int creditLimitNum;
    private String mobileSign;
    private String mobile;
    private String registerTime;
    private String channelCode;
    private String sex;
    private String age;
    private String area;
    private String registerOs;

    /**
     * 审核状态
     */
    private String auditStatus;
    private String auditDes;
    private String checkUserName;
    private String checkUserId;
    private String auditTime;
    private String lastLoginTime;
    /**
     * parse stores -1 here when the key is missing or not numeric, which keeps an absent value
     * apart from a 0 that was actually sent. The same holds for isFromHzed.
     */
    private int isLocked;
    private int isFromHzed;


    /**
     * A null jsonObject is allowed and returns a bean whose strings are all null and whose ints
     * are all 0. The -1 and 2000 defaults below therefore apply only when an object is given. For
     * a given object, each missing string key becomes an empty string, not null.
     */
    public static UserInfoBean parse(JSONObject jsonObject) {
        UserInfoBean userInfoBean = new UserInfoBean();
        if (jsonObject != null) {
            userInfoBean.setId(jsonObject.optString("id"));
            userInfoBean.setUserName(jsonObject.optString("userName"));
            userInfoBean.setHeadUrl(jsonObject.optString("headUrl"));
            // lastLogin and lastLoginTime come from two separate keys and are not linked to each
            // other.
            userInfoBean.setLastLogin(jsonObject.optString("lastLogin"));
            userInfoBean.setRealName(jsonObject.optString("realName"));
            userInfoBean.setIdcard(jsonObject.optString("idcard"));
            userInfoBean.setZhimaCreditScores(jsonObject.optString("zhimaCreditScores"));
            userInfoBean.setCreditLimit(jsonObject.optString("creditLimit"));
            userInfoBean.setMobileSign(jsonObject.optString("mobileSign"));
            userInfoBean.setMobile(jsonObject.optString("mobile"));
            userInfoBean.setRegisterTime(jsonObject.optString("registerTime"));
            userInfoBean.setChannelCode(jsonObject.optString("channelCode"));
            userInfoBean.setSex(jsonObject.optString("sex"));
            userInfoBean.setAge(jsonObject.optString("age"));
            userInfoBean.setArea(jsonObject.optString("area"));
            userInfoBean.setRegisterOs(jsonObject.optString("registerOs"));
            // A numeric auditStatus still arrives as text through optString, so 1 becomes "1".
            userInfoBean.setAuditStatus(jsonObject.optString("auditStatus"));
            userInfoBean.setAuditDes(jsonObject.optString("auditDes"));
            userInfoBean.setCheckUserName(jsonObject.optString("checkUserName"));
            userInfoBean.setCheckUserId(jsonObject.optString("checkUserId"));
            userInfoBean.setAuditTime(jsonObject.optString("auditTime"));
            userInfoBean.setLastLoginTime(jsonObject.optString("lastLoginTime"));
            userInfoBean.setIsLocked(jsonObject.optInt("isLocked", -1));
            userInfoBean.setIsFromHzed(jsonObject.optInt("isFromHzed", -1));
            // optInt accepts a number or a numeric string and drops any fraction.
            // "creditLimit":"5000" gives creditLimit "5000" and creditLimitNum 5000, 3500.8 gives
            // creditLimitNum 3500, and a missing key gives "" and 2000. Non-numeric text such as
            // "abc" also falls back to 2000, while creditLimit keeps "abc".
            userInfoBean.setCreditLimitNum(jsonObject.optInt("creditLimit", 2000));
        }
        return userInfoBean;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getLastLogin() {
        return lastLogin;
    }

    public void setLastLogin(String lastLogin) {
        this.lastLogin = lastLogin;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getZhimaCreditScores() {
        return zhimaCreditScores;
    }

    public void setZhimaCreditScores(String zhimaCreditScores) {
        this.zhimaCreditScores = zhimaCreditScores;
    }

    public String getCreditLimit() {
        return creditLimit;
    }

    public void setCreditLimit(String creditLimit) {
        this.creditLimit = creditLimit;
    }

    public String getMobileSign() {
        return mobileSign;
    }

    public void setMobileSign(String mobileSign) {
        this.mobileSign = mobileSign;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRegisterTime() {
        return registerTime;
    }

    public void setRegisterTime(String registerTime) {
        this.registerTime = registerTime;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getRegisterOs() {
        return registerOs;
    }

    public void setRegisterOs(String registerOs) {
        this.registerOs = registerOs;
    }

    public String getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }

    public String getAuditDes() {
        return auditDes;
    }

    public void setAuditDes(String auditDes) {
        this.auditDes = auditDes;
    }

    public String getCheckUserName() {
        return checkUserName;
    }

    public void setCheckUserName(String checkUserName) {
        this.checkUserName = checkUserName;
    }

    public String getCheckUserId() {
        return checkUserId;
    }

    public void setCheckUserId(String checkUserId) {
        this.checkUserId = checkUserId;
    }

    public String getAuditTime() {
        return auditTime;
    }

    public void setAuditTime(String auditTime) {
        this.auditTime = auditTime;
    }

    public String getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public int getIsLocked() {
        return isLocked;
    }

    public void setIsLocked(int isLocked) {
        this.isLocked = isLocked;
    }

    public int getIsFromHzed() {
        return isFromHzed;
    }

    public void setIsFromHzed(int isFromHzed) {
        this.isFromHzed = isFromHzed;
    }

    public int getCreditLimitNum() {
        return creditLimitNum;
    }

    /**
     * Setting this does not change creditLimit; only parse sets the two fields together.
     */
    public void setCreditLimitNum(int creditLimitNum) {
        this.creditLimitNum = creditLimitNum;
    }
}
