/*
 * Screen for changing the login password. Two text watchers copy the trimmed old and new passwords
 * into fields, and checkCanClick enables the confirm button only while both are non-empty. A tap
 * on the button shows a waiting indicator and passes both strings to ResetPwdPersenter.editPwd.
 * The outcome comes back through editPwdResult, which hides the indicator, shows the message and
 * closes the screen only on success.
 */
package com.talvavia.qmwallet.activity.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talvavia.qmwallet.R;
import com.talvavia.qmwallet.activity.persenter.ResetPwdPersenter;
import com.talvavia.qmwallet.base.BaseActivity;
import com.talvavia.qmwallet.view.SafeEditText;

import javax.annotation.Nullable;

public class ResetPwdActivity extends BaseActivity implements View.OnClickListener, ResetPwdView {

    //UI对象
    private ImageView mBackIv;

    private SafeEditText old_pwd_et, new_pwd_et;
    private Button sure_btn;

    //变量
    private String mOldPwdStr = "";
    /**
     * Both strings start empty rather than null, so checkCanClick can call length() before either
     * watcher has fired.
     */
    private String mNewPwdStr = "";
    private ResetPwdPersenter mResetPwdPersenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pwd);
        // initUI must run before initListener, because the listeners attach to the views that
        // initUI looks up.
        initUI();
        initListener();

        // The presenter gets this activity, and editPwdResult is the ResetPwdView callback through
        // which this class receives the outcome.
        mResetPwdPersenter = new ResetPwdPersenter(this);
    }

    private void initUI() {
        ((TextView) findViewById(R.id.title_text)).setText("修改登录密码");
        mBackIv = (ImageView) findViewById(R.id.back_iv);
        old_pwd_et = (SafeEditText) findViewById(R.id.old_pwd_et);
        new_pwd_et = (SafeEditText) findViewById(R.id.new_pwd_et);
        sure_btn = (Button) findViewById(R.id.sure_btn);

    }

    private void initListener() {
        mBackIv.setOnClickListener(this);
        sure_btn.setOnClickListener(this);
        old_pwd_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The value is trimmed, so a password of only spaces counts as empty; the trimmed
                // value is also the one that gets sent.
                mOldPwdStr = s.toString().trim();
                checkCanClick();
            }
        });
        new_pwd_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mNewPwdStr = s.toString().trim();
                checkCanClick();
            }
        });
    }

    private void checkCanClick() {
        // For example, old "abc" and new "" give lengths 3 and 0, so the else branch disables the
        // button and shows the unavailable background.
        if (mOldPwdStr.length() > 0 && mNewPwdStr.length() > 0) {
            sure_btn.setEnabled(true);
            sure_btn.setBackgroundResource(R.drawable.selector_blue_btn);
        } else {
            sure_btn.setEnabled(false);
            sure_btn.setBackgroundResource(R.mipmap.bukeyong);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                // The back icon closes the screen without sending anything.
                finish();
                break;
            case R.id.sure_btn:
                this.showWaiting();//显示正在加载的条
                // Sends the trimmed field values rather than the raw EditText text; the waiting
                // indicator stays up until editPwdResult hides it.
                mResetPwdPersenter.editPwd(mOldPwdStr, mNewPwdStr);
                break;
            default:
                break;
        }
    }

    @Override
    public void editPwdResult(Boolean result, String msg) {
        // The indicator is hidden first whatever the outcome; the message is shown in both cases.
        this.hideWaiting();
        Toast.makeText(ResetPwdActivity.this, msg, Toast.LENGTH_SHORT).show();
        if (result) {
            finish();
        }
    }
}
