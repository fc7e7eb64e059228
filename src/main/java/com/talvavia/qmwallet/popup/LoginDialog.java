package com.talvavia.qmwallet.popup;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.talvavia.qmwallet.R;

/**
 * Message box of the older login screen. It shows itself when created; the caller sets the text
 * and the button, whose listener dismisses it.
 */
public class LoginDialog extends Dialog {
    private TextView message_tv;
    private TextView positive_btn;

    public LoginDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_login);
        message_tv = (TextView) findViewById(R.id.message_tv);
        positive_btn = (TextView) findViewById(R.id.positive_btn);
        show();
    }

    public void setMessageTv(String message) {
        message_tv.setText(message);
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        positive_btn.setText(text);
        positive_btn.setOnClickListener(listener);
    }
}
