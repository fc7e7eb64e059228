/*
 * Second step of login-password recovery: takes the phone number passed under PHONE_NUM and asks
 * FindPwdTwoPersenter to set a new password for it. Two masked fields are mirrored into mPwdStr
 * and mSurePwdStr, and the confirm button is enabled once both hold text; the click handler then
 * requires two identical 6-character entries. A two-second debounce plus mIsCanClick keep only one
 * reset request in flight, and resetLoginPwdResult re-arms the button and closes the screen on
 * success.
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
import com.talvavia.qmwallet.activity.persenter.FindPwdTwoPersenter;
import com.talvavia.qmwallet.activity.view.FindPwdTwoView;
import com.talvavia.qmwallet.base.BaseActivity;
import com.talvavia.qmwallet.view.SafeEditText;

import java.util.Calendar;

import javax.annotation.Nullable;

/**
 * @Description: 找回登录密码
 */

public class FindPwdTwoActivity extends BaseActivity implements View.OnClickListener,FindPwdTwoView{
    /**
     * Intent extra key shared with FindPwdActivity, which writes the phone number under it.
     */
    public static String PHONE_NUM = "PHONE_NUM";
    private SafeEditText pwd_et;
    private SafeEditText sure_pwd_et;
    private Button mSureBtn;
    private ImageView mBackIv;
    private String mPhoneNum = "";
    private String mPwdStr = "";
    private String mSurePwdStr = "";
    private long lastClickTime = 0;
    /**
     * False while a reset request is pending; set back to true by resetLoginPwdResult.
     */
    private Boolean mIsCanClick = true;
    private FindPwdTwoPersenter mFindPwdTwoPersenter;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_pwd_two);
        initUI();
        initListener();
        // Null if the extra is absent. It is read after initListener, but no watcher uses it.
        mPhoneNum = getIntent().getStringExtra(PHONE_NUM);
        mFindPwdTwoPersenter = new FindPwdTwoPersenter(this);
    }

    private void initUI() {
        ((TextView)findViewById(R.id.title_text)).setText("找回登录密码");
        mBackIv = (ImageView)findViewById(R.id.back_iv);
        pwd_et = (SafeEditText)findViewById(R.id.pwd_et);
        sure_pwd_et = (SafeEditText)findViewById(R.id.sure_pwd_et);
        mSureBtn = (Button)findViewById(R.id.sure_btn);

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

    private void checkCanClick(){
        // Only emptiness gates the button; length and equality are checked on click.
        if(mPwdStr.length() > 0 && mSurePwdStr.length() > 0){
            mSureBtn.setEnabled(true);
            mSureBtn.setBackgroundResource(R.drawable.selector_blue_btn);
        }else{
            mSureBtn.setEnabled(false);
            mSureBtn.setBackgroundResource(R.mipmap.bukeyong);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_iv:
                finish();
                break;
            case R.id.sure_btn:

                long currentTime = Calendar.getInstance().getTimeInMillis();
                // Same 2000 ms debounce as the first step: a tap 1500 ms after the last accepted
                // one is ignored, and lastClickTime is updated even when a rule below then fails.
                if((currentTime - lastClickTime) > 2000){
                    lastClickTime = currentTime;
                    String pwd = pwd_et.getText().toString();
                    String surePwd = sure_pwd_et.getText().toString();
                    // The rules run in order with one toast each: first-field length, then
                    // second-field length, then equality. For example, "123456" and "123457" pass
                    // both length checks and fail only on equality.
                    if (pwd.length() != 6) {
                        Toast.makeText(this,"请设置6位登录密码",Toast.LENGTH_SHORT).show();
                    }else if(surePwd.length() != 6){
                        Toast.makeText(this,"请再次设置6位登录密码",Toast.LENGTH_SHORT).show();
                    }else if(!pwd.equals(surePwd)){
                        Toast.makeText(this,"两次输入密码不相同",Toast.LENGTH_SHORT).show();
                    }else{
                        if(mIsCanClick){
                            showWaiting();
                            mIsCanClick = false;
                            // Sends the first field's text, which at this point equals the
                            // confirmation.
                            mFindPwdTwoPersenter.resetLoginPwd(mPhoneNum,pwd_et.getText().toString());
                        }
                    }
                }

                break;
        }
    }

    @Override
    public void resetLoginPwdResult(Boolean succes, String message) {
        hideWaiting();
        // Re-armed even on failure so the user can correct the input and retry.
        mIsCanClick = true;
        if(succes){
            finish();
        }
        // The message toast is shown on both outcomes, including after finish on success.
        Toast.makeText(this,message,Toast.LENGTH_SHORT).show();
    }
}
