/*
 * Builds a phone popup. The number comes from the constructor, the call action is left to the
 * caller's listener, and the window itself handles only cancel_tv.
 */
package com.talvavia.qmwallet.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talvavia.qmwallet.R;

/**
 * Shows a lender's service phone. call_btn reports to the caller's listener, which dials the
 * number and dismisses the window; cancel_tv only dismisses it.
 */
public class ShopPhoneWindow extends PopupWindow {

    public ShopPhoneWindow(Context context, String phone, View.OnClickListener listener) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_shop_phone, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = getContentView();
        ((TextView) view.findViewById(R.id.phone_tv)).setText(phone);
        // The listener receives the call_btn view, not the number, so it must keep the phone
        // string itself.
        view.findViewById(R.id.call_btn).setOnClickListener(listener);
        view.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
