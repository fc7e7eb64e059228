/*
 * Informational popup with a single button that closes it; the window is wrap-sized and focusable,
 * so it takes input while shown.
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
 * Tells how to get a forgotten carrier service password; know_tv dismisses it.
 */
public class PhoneWindow extends PopupWindow {

    public PhoneWindow(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_phone, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The transparent background lets the layout's own shape show through.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getContentView().findViewById(R.id.know_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
