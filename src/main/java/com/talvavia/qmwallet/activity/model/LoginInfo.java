/*
 * Keeps the logged-in user's session data in the shared preferences held by App.sharedpre_info,
 * through static getters and setters that each use one key ending in "_new". Getters return an
 * empty string or 0 when a key has never been written. Every setter opens its own editor and calls
 * commit(), which writes synchronously on the calling thread. isLogin derives the login state from
 * the stored token, and clear() blanks the identity fields.
 */
package com.talvavia.qmwallet.activity.model;

import android.content.SharedPreferences;

import com.talvavia.qmwallet.App;
import com.talvavia.qmwallet.base.utils.StringUtils;

public class LoginInfo {
    /**
     * 是否已登录（token不为空）
     */
    public static Boolean isLogin() {
        // Returns a boxed Boolean from StringUtils.isTrimEmpty on the stored token, so the answer
        // changes as soon as setToken or clear commits a new value.
        return !StringUtils.isTrimEmpty(getToken());
    }

    /**
     * 获取用户id
     */
    public static String getUserId() {
        return App.sharedpre_info.getString("userId_new", "");
    }

    /**
     * 修改用户id
     */
    public static void setUserId(String userId) {
        SharedPreferences.Editor editor = App.sharedpre_info.edit();
        editor.putString("userId_new", userId);
        // commit() returns whether the write succeeded; that result is discarded here and in the
        // other setters.
        editor.commit();
    }


    /**
     * 获取token
     */
    public static String getToken() {
        return App.sharedpre_info.getString("token_new", "");
    }

    /**
     * 修改token
     */
    public static void setToken(String token) {
        SharedPreferences.Editor editor = App.sharedpre_info.edit();
        editor.putString("token_new", token);
        editor.commit();
    }

    /**
     * 获取手机号码
     */
    public static String getMobile() {
        return App.sharedpre_info.getString("mobile_new", "");
    }

    /**
     * 修改手机号码
     */
    public static void setMobile(String mobile) {
        SharedPreferences.Editor editor = App.sharedpre_info.edit();
        editor.putString("mobile_new", mobile);
        editor.commit();
    }

    /**
     * 获取头像
     */
    public static String getHeadUrl() {
        return App.sharedpre_info.getString("headUrl_new", "");
    }

    /**
     * 设置头像
     */
    public static void setHeadUrl(String headUrl) {
        SharedPreferences.Editor editor = App.sharedpre_info.edit();
        editor.putString("headUrl_new", headUrl);
        editor.commit();
    }

    /**
     * 获取昵称
     */
    public static String getUserName() {
        return App.sharedpre_info.getString("userName_new", "");
    }

    /**
     * 设置昵称
     */
    public static void setUserName(String userName) {
        SharedPreferences.Editor editor = App.sharedpre_info.edit();
        editor.putString("userName_new", userName);
        editor.commit();
    }

    /**
     * 获取真实姓名
     */
    public static String getRealName() {
        return App.sharedpre_info.getString("realName_new", "");
    }

    /**
     * 设置真实姓名
     */
    public static void setRealName(String realName) {
        SharedPreferences.Editor editor = App.sharedpre_info.edit();
        editor.putString("realName_new", realName);
        editor.commit();
    }

    /**
     * 设置借款次数
     */
    public static void setTimes(int times) {
        SharedPreferences.Editor editor = App.sharedpre_info.edit();
        editor.putInt("times_new", times);
        editor.commit();
    }

    /**
     * 获取借款次数
     */
    public static int getTimes() {
        return App.sharedpre_info.getInt("times_new", 0);
    }

    /**
     * 清除所有登录信息
     */
    public static void clear() {
        // Runs six separate commits, one per setter. The borrow count written by setTimes is not
        // among them and keeps its value after clear().
        setUserId("");
        setToken("");
        setMobile("");
        setHeadUrl("");
        setUserName("");
        setRealName("");
    }
}
