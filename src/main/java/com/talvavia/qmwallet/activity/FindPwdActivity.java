/*
 * First step of login-password recovery: the user enters a phone number, requests an SMS code and
 * submits it for checking through FindPwdPersener. Text watchers mirror both inputs into mPhoneStr
 * and mCodeStr and enable next_btn only when both are non-empty, while onClick enforces the exact
 * lengths. Submission is guarded by a two-second tap debounce and by mIsCanClick, which stays
 * false until checkSmsCodeResult arrives. When the check passes, the phone number is handed to
 * FindPwdTwoActivity and this screen closes.
 */
package com.talvavia.qmwallet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talvavia.qmwallet.R;
import com.talvavia.qmwallet.activity.persenter.FindPwdPersener;
import com.talvavia.qmwallet.activity.view.FindPwdView;
import com.talvavia.qmwallet.base.BaseActivity;
import com.talvavia.qmwallet.utils.TextViewCd;
import com.talvavia.qmwallet.view.PhoneEditText;

import java.util.Calendar;

import javax.annotation.Nullable;

/**
 * @Description: 找回登录密码
 */

public class FindPwdActivity extends BaseActivity implements View.OnClickListener,FindPwdView{
    private PhoneEditText phone_et;
    private EditText code_et;
    private ImageView delete_code_iv;
    private TextView get_code_tv;
    private Button next_btn;
    private ImageView mBackIv;
    /**
     * Mirrors phone_et on every change. It starts empty so checkCanClick works before any input.
     */
    private String mPhoneStr = "";
    private FindPwdPersener mFindPwdPersener;
    private long lastClickTime = 0;
    /**
     * False while a code check is in flight, so a second check cannot start before the result
     * arrives.
     */
    private boolean mIsCanClick = true;
    private String mCodeStr = "";
    /**
     * Kept so onDestroy can cancel it; null until the first code request.
     */
    private TextViewCd codeCountdown;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_pwd);
        initUI();
        initListener();
        mFindPwdPersener = new FindPwdPersener(this);
    }

    private void initUI() {
        ((TextView)findViewById(R.id.title_text)).setText("找回登录密码");
        mBackIv = (ImageView)findViewById(R.id.back_iv);
        phone_et = (PhoneEditText)findViewById(R.id.phone_et);
        code_et = (EditText)findViewById(R.id.code_et);
        delete_code_iv = (ImageView)findViewById(R.id.delete_code_iv);
        get_code_tv = (TextView)findViewById(R.id.get_code_tv);
        next_btn = (Button)findViewById(R.id.next_btn);
    }

    private void initListener() {
        mBackIv.setOnClickListener(this);
        delete_code_iv.setOnClickListener(this);
        get_code_tv.setOnClickListener(this);
        next_btn.setOnClickListener(this);
        phone_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mPhoneStr = phone_et.getText().toString();
                checkCanClick();
            }
        });
        code_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mCodeStr = code_et.getText().toString();
                // The clear icon is shown only while there is code text to delete.
                if (mCodeStr.length() > 0){
                    delete_code_iv.setVisibility(View.VISIBLE);
                }else{
                    delete_code_iv.setVisibility(View.GONE);
                }
                checkCanClick();
            }
        });
    }

    private void checkCanClick(){
        // Only emptiness is checked here; the exact lengths are enforced by checkData on click.
        if(mPhoneStr.length() > 0 && mCodeStr.length() > 0){
            next_btn.setEnabled(true);
            next_btn.setBackgroundResource(R.drawable.selector_blue_btn);
        }else{
            next_btn.setEnabled(false);
            next_btn.setBackgroundResource(R.mipmap.bukeyong);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.delete_code_iv:
                // Clearing the text fires the watcher, which hides this icon and disables
                // next_btn.
                code_et.setText("");
                break;
            case R.id.get_code_tv:
                // Exactly 11 characters are required before a code is requested; otherwise only a
                // toast is shown and no countdown starts.
                if(phone_et.getText().toString().length() == 11){
                    // The trigger is disabled and the countdown started before the request is
                    // sent, so repeated taps cannot send several codes.
                    get_code_tv.setEnabled(false);
                    codeCountdown = new TextViewCd(60000,1000,get_code_tv);
                    codeCountdown.start();
                    mFindPwdPersener.sendSmsCode(phone_et.getText().toString());
                }else{
                    Toast.makeText(this,"请输入11位手机号码",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.next_btn:

                long currentTime = Calendar.getInstance().getTimeInMillis();
                // Taps within 2000 ms of the last accepted tap are ignored. For example, after a
                // tap accepted at 1000, a tap at 2500 (gap 1500) is dropped and one at 3100 (gap
                // 2100) is accepted. The time is stored even when validation then fails.
                if((currentTime - lastClickTime) > 2000){
                    lastClickTime = currentTime;
                    if (checkData() && mIsCanClick){
                        showWaiting();
                        mIsCanClick = false;
                        // The mirrored fields are sent; they equal the current input because the
                        // watchers update them on every change.
                        mFindPwdPersener.checkSmsCode(mPhoneStr,mCodeStr);
                    }
                }

                break;
            case R.id.back_iv:
                finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when no code was ever requested.
        if (codeCountdown != null) {
            codeCountdown.cancel();
        }
    }

    /**
     * Checks the phone first, then the code, and shows only the toast for the first rule that
     * fails. For example, a 10-digit phone gives the phone toast whatever the code is.
     */
    private Boolean checkData(){
        Boolean valid = false;
        if (phone_et.getText().length() != 11){
            Toast.makeText(this,"请输入11位手机号码",Toast.LENGTH_SHORT).show();
        }else if(code_et.getText().length() != 4){
            Toast.makeText(this,"请输入4位验证码",Toast.LENGTH_SHORT).show();
        }else{
            valid = true;
        }
        return valid;
    }

    @Override
    public void sendSmsCodeResult(Boolean succes, String message) {
        // On success a fixed confirmation is shown instead of the server message.
        if(succes){
            Toast.makeText(this,"验证码已发送",Toast.LENGTH_SHORT).show();
        }else{
            Toast.makeText(this,message,Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void checkSmsCodeResult(Boolean succes, String message) {
        hideWaiting();
        // Re-armed on both outcomes so the user can retry after a failed check.
        mIsCanClick = true;
        if(succes){
            Intent intent = new Intent(this,FindPwdTwoActivity.class);
            // The next screen reads this under PHONE_NUM as the account whose password is reset.
            intent.putExtra(FindPwdTwoActivity.PHONE_NUM,phone_et.getText().toString());
            startActivity(intent);
            finish();
        }else{
            Toast.makeText(this,message,Toast.LENGTH_SHORT).show();
        }
    }
}
