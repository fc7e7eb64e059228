package com.talvavia.qmwallet.message;

/**
 * 字符串校验
 */
public class StringManager {

    /**
     * 是否为手机号：1 开头，第二位 3-9，共 11 位数字
     */
    public static boolean isMobileNO(String mobile) {
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }
}
