package com.talvavia.qmwallet.popup;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.talvavia.qmwallet.R;

/**
 * Share sheet at the bottom of the screen. The platform buttons (wechat_text, wechat_friend_text,
 * qq_texd_space, qq_text, sina_text) report to the listener given by setmOnClickListener, which
 * dismisses the sheet and shares through ShareUtils.
 */
public class ShareDialog extends Dialog {

    public ShareDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.popup_share);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        findViewById(R.id.share_cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setmOnClickListener(View.OnClickListener listener) {
        findViewById(R.id.wechat_text).setOnClickListener(listener);
        findViewById(R.id.wechat_friend_text).setOnClickListener(listener);
        findViewById(R.id.qq_texd_space).setOnClickListener(listener);
        findViewById(R.id.qq_text).setOnClickListener(listener);
        findViewById(R.id.sina_text).setOnClickListener(listener);
    }
}
