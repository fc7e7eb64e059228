/*
 * Counts down on a TextView, rewriting its text on each tick and enabling it again when the time
 * runs out.
 */
package com.talvavia.qmwallet.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * TextViewCd 文字倒计时
 */

public class TextViewCd extends CountDownTimer {
    private TextView tv;
    public TextViewCd(long millisInFuture, long countDownInterval,TextView textView) {
        super(millisInFuture, countDownInterval);
        tv=textView;
    }


    @Override
    public void onTick(long millisUntilFinished) {
        // Shows whole seconds rounded down; for example, 59600 ms shows 59.
        tv.setText(millisUntilFinished / 1000 + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        tv.setText("重新获取");
        tv.setEnabled(true);
    }
}
