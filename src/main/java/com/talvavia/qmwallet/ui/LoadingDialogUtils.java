/*
 * Stateless helpers: createLoadingDialog returns a dialog that is not yet shown, which the caller
 * shows and later passes to closeDialog.
 */
package com.talvavia.qmwallet.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

import com.talvavia.qmwallet.R;

/**
 * Builds the "loading" dialog (spinner and message) and closes it.
 */
public class LoadingDialogUtils {

    public static Dialog createLoadingDialog(Context context, String msg, boolean cancelable) {
        Dialog loadingDialog = new Dialog(context);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setContentView(R.layout.dialog_loading);
        ((TextView) loadingDialog.findViewById(R.id.loading_msg_tv)).setText(msg);
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // cancelable controls only the back key; the next line stops outside touches from ever
        // closing the dialog.
        loadingDialog.setCancelable(cancelable);
        loadingDialog.setCanceledOnTouchOutside(false);
        return loadingDialog;
    }

    public static void closeDialog(Dialog dialog) {
        // A null dialog or one already hidden is ignored, so closeDialog can be called twice, or
        // before the dialog is created, without error.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
