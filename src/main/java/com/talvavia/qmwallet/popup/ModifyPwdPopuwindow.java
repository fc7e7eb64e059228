/*
 * Shows a one-button notice in a focusable, wrap-sized popup; everything the button does comes
 * from the listener passed in.
 */
package com.talvavia.qmwallet.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.talvavia.qmwallet.R;

/**
 * Password-changed notice of the older reset screen; its sure_btn reports to the caller's listener.
 */
public class ModifyPwdPopuwindow extends PopupWindow {

    public ModifyPwdPopuwindow(Context context, View.OnClickListener listener) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_modify_pwd, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Nothing here dismisses the window, so the listener must call dismiss if the notice
        // should close.
        getContentView().findViewById(R.id.sure_btn).setOnClickListener(listener);
    }
}
