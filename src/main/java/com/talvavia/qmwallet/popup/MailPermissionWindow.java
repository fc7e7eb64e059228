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
 * Shown when the contacts permission was refused. next_btn dismisses and calls the listener (the
 * caller opens the app's settings page); cancel_btn only dismisses.
 */
public class MailPermissionWindow extends PopupWindow {
    private OnConfirmClickListener mOnNextClickListener;

    public interface OnConfirmClickListener {
        void onConfirm();
    }

    public MailPermissionWindow(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_permission, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = getContentView();
        ((TextView) view.findViewById(R.id.message_tv)).setText("选择紧急联系人需要通讯录权限，请在设置中开启");
        view.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.next_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mOnNextClickListener != null) {
                    mOnNextClickListener.onConfirm();
                }
            }
        });
    }

    public void setOnNextClickListener(OnConfirmClickListener listener) {
        mOnNextClickListener = listener;
    }
}
