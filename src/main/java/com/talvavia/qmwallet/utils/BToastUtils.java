/*
 * Builds a Toast from a custom layout whose text view spans the screen width, placed at the
 * bottom; the caller still has to call show() on the returned Toast.
 */
package com.talvavia.qmwallet.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvavia.qmwallet.R;

public class BToastUtils extends Toast {
    public BToastUtils(Context context) {
        super(context);
    }

    public static Toast makeText(Context context, CharSequence text, int duration) {

        Toast result = new Toast(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The display width in pixels sizes the text view to the full screen.
        int width  = wm.getDefaultDisplay().getWidth();

        View view = inflater.inflate(R.layout.toast_utils_layout, null);


       LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width,LinearLayout.LayoutParams.WRAP_CONTENT);
        // The 16 is raw pixels, not dp.
        layoutParams.leftMargin=16;

        // The inflated layout must contain tv_toast, otherwise the lookup returns null and
        // setLayoutParams fails.
        TextView toastTextView = (TextView) view.findViewById(R.id.tv_toast);
        toastTextView.setLayoutParams(layoutParams);
        toastTextView.setText(text);


        result.setView(view);
        // Bottom gravity with an x offset of 90 pixels and no y offset.
        result.setGravity(Gravity.BOTTOM, 90, 0);

        result.setDuration(duration);

        return result;
    }
}
