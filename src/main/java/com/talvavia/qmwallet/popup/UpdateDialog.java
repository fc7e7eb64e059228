package com.talvavia.qmwallet.popup;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.talvavia.qmwallet.App;
import com.talvavia.qmwallet.R;
import com.talvavia.qmwallet.base.utils.StringUtils;

/**
 * Update prompt. Its buttons undo_btn (later) and know_btn (update now) report to the caller's
 * listener, which dismisses it, starts the download or, for a forced update, closes the app. The
 * back key does not close it.
 */
public class UpdateDialog extends Dialog {
    private TextView prompt_tv;

    public UpdateDialog(Context context, View.OnClickListener listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_update);
        setCancelable(false);
        prompt_tv = (TextView) findViewById(R.id.prompt_tv);
        findViewById(R.id.undo_btn).setOnClickListener(listener);
        findViewById(R.id.know_btn).setOnClickListener(listener);
    }

    /**
     * "1" shows the new-version prompt: the update note saved from the version reply
     * (UpdateTitle), or a plain line when there is none. Any other value is shown as it is.
     */
    public void setPromptStr(String promptStr) {
        if ("1".equals(promptStr)) {
            String msg = App.sharedpre_info.getString("UpdateTitle", "");
            if (StringUtils.isTrimEmpty(msg) || "null".equals(msg)) {
                prompt_tv.setText("发现新版本，是否立即更新？");
            } else {
                prompt_tv.setText(msg);
            }
        } else {
            prompt_tv.setText(promptStr);
        }
    }
}
