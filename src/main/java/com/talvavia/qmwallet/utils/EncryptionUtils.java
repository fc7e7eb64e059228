/*
 * Small string and intent helpers: Base64 encoding of UTF-8 text, a reversible swap of the first
 * and last characters used by encryptChange and openPwd, and opening the dialer with a number.
 */
package com.talvavia.qmwallet.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class EncryptionUtils {

    /**
     * Returns null for null or empty input. Base64.DEFAULT ends its output with a newline, which
     * the substring drops; for long input DEFAULT also inserts line breaks inside the output, and
     * those stay.
     */
    public static String encryptBASE64(String str) {
        String encStr = null;
        if (str == null || str.length() == 0) {
            return encStr;
        }
        try {
            byte[] bytes = str.getBytes("UTF-8");
            encStr = new String(Base64.encode(bytes, 0, bytes.length, Base64.DEFAULT));
            encStr = encStr.substring(0, encStr.length() - 1);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encStr;
    }

    /**
     * 加密
     */
    public static String encryptChange(String pwd) {

        // Swaps the first and last characters, so "abcd" becomes "dbca". One-character strings
        // come back unchanged, and null throws NullPointerException.
        if (pwd.length() > 1) {
            String first = pwd.substring(0, 1);
            String last = pwd.substring(pwd.length() - 1);

            pwd = last + pwd.substring(1, pwd.length() - 1) + first;

        }
        return pwd;
    }

    /**
     * 解密
     */
    public static String openPwd(String pwd) {

        if (TextUtils.isEmpty(pwd)) {

            return null;
        }

        // Makes the same swap as encryptChange, so applying it to "dbca" gives back "abcd"; null
        // or empty input returns null.
        String first = pwd.substring(0, 1);
        StringBuffer last = new StringBuffer(pwd.substring(pwd.length() - 1, pwd.length()));
        String center = pwd.substring(1, pwd.length() - 1);

        pwd = last.append(center).append(first).toString();

        return pwd;
    }

    // 拨号
    public static void toCall(Context mContext, String mobile) {

        // ACTION_DIAL only opens the dialer with the number filled in; FLAG_ACTIVITY_NEW_TASK lets
        // a context that is not an activity start it.
        if (mobile.length() != 0) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }
}
