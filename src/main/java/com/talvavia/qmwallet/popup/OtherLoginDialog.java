/*
 * Builds a dialog with no title through the static factory, the only way in because the
 * constructor is private; the caller must still call show. relogin_btn closes the dialog and
 * starts LoginActivity from the captured context.
 */
package com.talvavia.qmwallet.popup;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.talvavia.qmwallet.R;
import com.talvavia.qmwallet.activity.LoginActivity;

/**
 * Told when the account was logged in on another device: shows the server's message and offers
 * to log in again.
 */
public class OtherLoginDialog extends Dialog {

    /**
     * context is final so that the click listener can use it; it must be able to start an
     * activity.
     */
    private OtherLoginDialog(final Context context, String message) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_other_login);
        ((TextView) findViewById(R.id.message_tv)).setText(message);
        findViewById(R.id.relogin_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                context.startActivity(new Intent(context, LoginActivity.class));
            }
        });
    }

    public static OtherLoginDialog newInstans(Context context, String message) {
        return new OtherLoginDialog(context, message);
    }
}
