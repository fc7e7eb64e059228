/*
 * Two-button confirmation popup whose actions are supplied later through two setters. The
 * constructor only wires each button to dismiss and then read its field at click time, so
 * listeners can be set or replaced after construction, as long as this happens before a tap.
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
 * Asks before leaving an unfinished verification. Each button dismisses the window and then calls
 * its listener: back_btn (leave) and next_btn (stay).
 */
public class NoBackPopuwindow extends PopupWindow {
    /**
     * Either listener may stay null; its button then only closes the window.
     */
    private OnConfirmClickListener mOnBackClickListener;
    private OnConfirmClickListener mOnNextClickListener;

    /**
     * This is its own interface, separate from CameraPermissionWindow's, so the two listener types
     * cannot be swapped for each other.
     */
    public interface OnConfirmClickListener {
        void onConfirm();
    }

    public NoBackPopuwindow(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_no_back, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = getContentView();
        view.findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the callback fixes the order: the window is already gone when
                // either listener runs.
                dismiss();
                if (mOnBackClickListener != null) {
                    mOnBackClickListener.onConfirm();
                }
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

    public void setOnBackClickListener(OnConfirmClickListener listener) {
        mOnBackClickListener = listener;
    }

    public void setOnNextClickListener(OnConfirmClickListener listener) {
        mOnNextClickListener = listener;
    }
}
