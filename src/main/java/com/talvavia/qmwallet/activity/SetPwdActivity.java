/*
 * Collects a new password twice for the phone number passed in the launching Intent and sends it,
 * with the device id, to SetPwdPersenter. Two TextWatchers copy each field into mPwdStr and
 * mSurePwdStr and turn the confirm button on or off. onClick checks length and equality, ignoring
 * taps that come less than two seconds after the last accepted one. SetPwdResult, the SetPwdView
 * callback, ends the request. canClick is cleared when a request is sent and is set again only in
 * SetPwdResult, so at most one request is outstanding. On success the returned token and user
 * fields go into LoginInfo and the screen closes.
 */
package com.talvavia.qmwallet.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talvavia.qmwallet.R;
import com.talvavia.qmwallet.activity.model.LoginInfo;
import com.talvavia.qmwallet.activity.model.SetPwdBean;
import com.talvavia.qmwallet.activity.persenter.SetPwdPersenter;
import com.talvavia.qmwallet.activity.view.SetPwdView;
import com.talvavia.qmwallet.base.BaseActivity;
import com.talvavia.qmwallet.myutils.SystemUtils;
import com.talvavia.qmwallet.view.SafeEditText;

import java.util.Calendar;

import javax.annotation.Nullable;

public class SetPwdActivity extends BaseActivity implements View.OnClickListener, SetPwdView {
    private ImageView mBackIv;
    /**
     * Intent extra key under which the caller puts the phone number that onCreate reads.
     */
    public static String PHONE_NUM = "PHONE_NUM";
    private String mPhoneNum = "";
    private SetPwdPersenter mSetPwdPersenter;
    private SafeEditText pwd_et;
    private SafeEditText sure_pwd_et;
    private Button mSureBtn;
    /**
     * Copies of the two fields, kept current by the watchers so checkCanClick and onClick need not
     * query the views; they start empty, so their length checks never meet null.
     */
    private String mPwdStr = "";
    private String mSurePwdStr = "";
    /**
     * Time in milliseconds of the last accepted confirm tap; starting at 0 lets the first tap
     * through.
     */
    private long lastClickTime = 0;
    /**
     * False while a setPwd request is in flight and reset only in SetPwdResult, so confirm taps
     * are ignored until a result arrives.
     */
    private boolean canClick = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pwd);
        initUI();
        initListener();
        // getStringExtra returns null when the extra is absent, and that null replaces the empty
        // default.
        mPhoneNum = getIntent().getStringExtra(PHONE_NUM);
        mSetPwdPersenter = new SetPwdPersenter(this);
    }

    private void initUI() {
        ((TextView) findViewById(R.id.title_text)).setText("设置密码");
        mBackIv = (ImageView) findViewById(R.id.back_iv);
        pwd_et = (SafeEditText) findViewById(R.id.pwd_et);
        sure_pwd_et = (SafeEditText) findViewById(R.id.sure_pwd_et);
        mSureBtn = (Button) findViewById(R.id.sure_btn);
    }

    private void initListener() {
        mBackIv.setOnClickListener(this);
        mSureBtn.setOnClickListener(this);
        pwd_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mPwdStr = pwd_et.getText().toString();
                checkCanClick();
            }
        });
        sure_pwd_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mSurePwdStr = sure_pwd_et.getText().toString();
                checkCanClick();
            }
        });
    }

    //判断"确认"按钮是否能或点击
    private void checkCanClick() {
        // Only non-empty text enables the button, and the six-character rule waits for onClick:
        // "123" in both fields enables the button, but tapping it shows the length toast.
        if (mPwdStr.length() > 0 && mSurePwdStr.length() > 0) {
            mSureBtn.setEnabled(true);
            mSureBtn.setBackgroundResource(R.drawable.selector_blue_btn);
        } else {
            mSureBtn.setEnabled(false);
            mSureBtn.setBackgroundResource(R.mipmap.bukeyong);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.sure_btn:
                long currentTime = Calendar.getInstance().getTimeInMillis();
                // Taps at 10000 ms and 11500 ms: the second is dropped; a tap at 12001 ms passes.
                // lastClickTime is updated even when validation then fails, so a rejected tap also
                // restarts the window.
                if (currentTime - lastClickTime > 2 * 1000) {
                    lastClickTime = currentTime;
                    // Checks run in order (first field six characters, second field six
                    // characters, then equal), and only the first failure is shown.
                    if (mPwdStr.length() != 6) {
                        Toast.makeText(SetPwdActivity.this, "请设置6位登录密码", Toast.LENGTH_SHORT).show();
                    } else if (mSurePwdStr.length() != 6) {
                        Toast.makeText(SetPwdActivity.this, "请再次设置6位登录密码", Toast.LENGTH_SHORT).show();
                    } else if (!mPwdStr.equals(mSurePwdStr)) {
                        Toast.makeText(SetPwdActivity.this, "两次输入密码不相同", Toast.LENGTH_SHORT).show();
                    } else {
                        if (canClick) {
                            showWaiting();
                            canClick = false;
                            mSetPwdPersenter.setPwd(mPhoneNum, pwd_et.getText().toString(),
                                    SystemUtils.getDeviceId(this));
                        }

                    }
                }

                break;

            default:
                break;
        }
    }

    @Override
    public void SetPwdResult(Boolean succes, SetPwdBean setPwdBean, String message) {
        // Hides the waiting view and re-enables sending before branching, so both success and
        // failure allow another attempt.
        hideWaiting();
        canClick = true;
        if (succes) {
            //设置成功
            LoginInfo.setToken(setPwdBean.getToken());
            LoginInfo.setUserId(setPwdBean.getUserInfo().getUserId());
            LoginInfo.setMobile(setPwdBean.getUserInfo().getMobile());
            LoginInfo.setHeadUrl(setPwdBean.getUserInfo().getHeadUrl());
            finish();
        } else {
            // On failure the message from the callback is shown as given, and the screen stays
            // open.
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }

    }

}
