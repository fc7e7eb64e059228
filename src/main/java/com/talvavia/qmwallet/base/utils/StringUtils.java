/*
 * Static string helpers for blank checks, emoji detection and removal, phone masking, lenient
 * integer parsing and month formatting. The emoji pattern is compiled once and shared, and each
 * call makes its own matcher, so no mutable state is shared.
 */
package com.talvavia.qmwallet.base.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 描述：字符串工具
 */
public class StringUtils {

    /**
     * Emoji: characters outside the Basic Multilingual Plane and the symbol blocks U+2600-U+27BF.
     */
    private static final Pattern EMOJI = Pattern.compile("[\\x{10000}-\\x{10FFFF}\\u2600-\\u27bf]");

    /**
     * null、空串或只有空白时为 true
     */
    public static boolean isTrimEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean containsEmoji(String source) {
        // find stops at the first match, so any single emoji makes the result true.
        return source != null && EMOJI.matcher(source).find();
    }

    /**
     * 把表情替换成 replacement
     */
    public static String filterEmoji(String source, String replacement) {
        // Null stays null; the pattern matches whole code points, so with "" as replacement each
        // emoji, even one stored as a surrogate pair, is removed entirely.
        return source == null ? null : EMOJI.matcher(source).replaceAll(replacement);
    }

    /**
     * 手机号中间四位隐藏，如 138****5678；不足 11 位的原样返回
     */
    public static String getHidePhone(String phone) {
        if (phone == null || phone.length() < 11) {
            return phone;
        }
        // Example: "13812345678" keeps indexes 0 to 2 and 7 onward, giving "138" + "****" +
        // "5678"; a longer input keeps everything from index 7, so a 12-digit number shows five
        // trailing digits.
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /**
     * 转成 int，不是数字时为 0
     */
    public static int parseInt(String str) {
        try {
            // trim accepts surrounding spaces; null, "", "12a" and values beyond the int range all
            // throw inside the try, so each gives 0.
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 时间戳(ms)转成月份，如 2017-08
     */
    public static String convertTimeToMonth(long timeMillis) {
        // A fresh SimpleDateFormat on each call avoids sharing one between threads; the default
        // time zone decides the month, so 0 gives 1970-01 in UTC but 1969-12 in zones west of it.
        return new SimpleDateFormat("yyyy-MM", Locale.getDefault()).format(new Date(timeMillis));
    }
}
