/*
 * Sends info-level messages to android.util.Log under the caller's tag.
 */
package com.talvavia.qmwallet.myutils;

import android.util.Log;

/**
 * 日志工具
 */
public class LogUtils {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
