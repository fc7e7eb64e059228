/*
 * A countdown that shows the remaining whole seconds on a button and re-enables it when time runs
 * out; disabling the button is left to the caller.
 */
package com.talvavia.qmwallet.utils;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * ButtonsCd 按钮倒计时
 */

public class ButtonsCd extends CountDownTimer {
    private Button bn;
    public ButtonsCd(long millisInFuture, long countDownInterval,Button btn) {
        super(millisInFuture, countDownInterval);
        bn=btn;
    }


    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 59500 ms shows 59.
        bn.setText(millisUntilFinished / 1000 + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        bn.setText("重新获取");
        bn.setEnabled(true);
    }
}
