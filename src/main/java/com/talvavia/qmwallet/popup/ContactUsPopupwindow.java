/*
 * Builds the contact-us popup around one shared listener. The same listener object receives clicks
 * from two views, so it must tell them apart by view id. Only close_tv is handled here, and the
 * window does not close itself for the other two views.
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
 * Contact-us window. number (copy the account name) and cancel_btn (call the service line)
 * report to the caller's listener; close_tv dismisses the window.
 */
public class ContactUsPopupwindow extends PopupWindow {

    public ContactUsPopupwindow(Context context, View.OnClickListener listener) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_contact_us, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = getContentView();
        // The listener receives the clicked view, whose id here is R.id.number.
        view.findViewById(R.id.number).setOnClickListener(listener);
        view.findViewById(R.id.cancel_btn).setOnClickListener(listener);
        view.findViewById(R.id.close_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
