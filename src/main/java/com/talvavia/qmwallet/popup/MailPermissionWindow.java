package com.talvavia.qmwallet.popup;

import android.content.Context;

/**
 * Shown when the contacts permission was refused; otherwise the same window as CameraPermissionWindow.
 */
public class MailPermissionWindow extends CameraPermissionWindow {

    public MailPermissionWindow(Context context) {
        super(context, "选择紧急联系人需要通讯录权限，请在设置中开启");
    }
}
