/*
 * Two stateless helpers: one reads the device's ANDROID_ID and one writes plain text to the
 * clipboard, each through a service reached from the given Context.
 */
package com.talvavia.qmwallet.myutils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.provider.Settings;

/**
 * 系统相关工具
 */
public class SystemUtils {

    /**
     * 设备标识，登录/注册时作为 device 上传。Android 10 起应用读不到 IMEI，用 ANDROID_ID。
     */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 复制文本到系统剪贴板
     */
    public static void copyToSystem(Context context, String text) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces whatever clip was there before; the null label leaves the clip with no
        // description.
        clipboardManager.setPrimaryClip(ClipData.newPlainText(null, text));
    }
}
