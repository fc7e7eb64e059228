/*
 * Builds a permission-denied popup. The public constructor supplies the camera text, and the
 * protected one lets a subclass give its own message for the same layout and buttons. The confirm
 * action runs only if a listener has been set by the time next_btn is tapped.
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
 * Shown when the camera permission was refused (MailPermissionWindow: the contacts permission). next_btn
 * dismisses and calls the listener (the caller opens the app's settings page); cancel_btn only dismisses.
 */
public class CameraPermissionWindow extends PopupWindow {
    /**
     * Optional; while it is null, next_btn only closes the window.
     */
    private OnConfirmClickListener mOnNextClickListener;

    public interface OnConfirmClickListener {
        void onConfirm();
    }

    public CameraPermissionWindow(Context context) {
        // The default message for the camera case; subclasses pass their own text to the protected
        // constructor.
        this(context, "拍摄身份证照片需要相机权限，请在设置中开启");
    }

    protected CameraPermissionWindow(Context context, String message) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_permission, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = getContentView();
        ((TextView) view.findViewById(R.id.message_tv)).setText(message);
        view.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.next_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing first means the listener runs after the popup is gone.
                dismiss();
                if (mOnNextClickListener != null) {
                    mOnNextClickListener.onConfirm();
                }
            }
        });
    }

    /**
     * Can be called at any time before the tap, because the click handler reads the field only
     * when clicked; a later call replaces the earlier listener.
     */
    public void setOnNextClickListener(OnConfirmClickListener listener) {
        mOnNextClickListener = listener;
    }
}
