/*
 * Settings screen that shows the app version, links to the about and reset-password pages, and
 * offers logout only while a session exists. Logout is a presenter request: the local session in
 * LoginInfo is cleared and the screen closed only after success is reported. The waiting indicator
 * is hidden after either outcome.
 */
package com.talvavia.qmwallet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvavia.qmwallet.App;
import com.talvavia.qmwallet.AppManager;
import com.talvavia.qmwallet.R;
import com.talvavia.qmwallet.activity.model.LoginInfo;
import com.talvavia.qmwallet.activity.persenter.LoginOutPersenter;
import com.talvavia.qmwallet.activity.view.LoginOutView;
import com.talvavia.qmwallet.activity.view.ResetPwdActivity;
import com.talvavia.qmwallet.base.BaseActivity;

import javax.annotation.Nullable;

/**
 * 设置
 */
public class SetActivity extends BaseActivity implements View.OnClickListener, LoginOutView {

    private ImageView mBackIv;
    private RelativeLayout about_us_rl;
    private Button login_out_btn;
    private RelativeLayout reset_pwd_rl;
    private LoginOutPersenter mLoginOutPersenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        initUI();
        initListener();
        mLoginOutPersenter=new LoginOutPersenter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so the button reflects a login or logout done on another
        // screen.
        if (LoginInfo.isLogin()) {
            login_out_btn.setVisibility(View.VISIBLE);
        } else {
            login_out_btn.setVisibility(View.GONE);
        }
    }

    private void initUI() {
        ((TextView)findViewById(R.id.title_text)).setText("设置");
        mBackIv = (ImageView) findViewById(R.id.back_iv);
        TextView version_tv = (TextView) findViewById(R.id.version_tv);
        // The version name is read through the application instance rather than through this
        // activity.
        version_tv.setText("当前版本" + AppManager.getVersionName(App.newInstance()));
        about_us_rl = (RelativeLayout) findViewById(R.id.about_us_rl);
        reset_pwd_rl = (RelativeLayout) findViewById(R.id.reset_pwd_rl);
        login_out_btn = (Button) findViewById(R.id.login_out_btn);
    }

    private void initListener() {
        mBackIv.setOnClickListener(this);
        about_us_rl.setOnClickListener(this);
        reset_pwd_rl.setOnClickListener(this);
        login_out_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.about_us_rl:
                startActivity(new Intent(this, VersionManageActivity.class));
                break;
            case R.id.reset_pwd_rl:
                // Password reset needs a session; without one the user is sent to login instead.
                if (LoginInfo.isLogin()) {
                    startActivity(new Intent(this, ResetPwdActivity.class));
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case R.id.login_out_btn:
                // 退出登录
                showWaiting();
                // The waiting indicator stays up until LoginOutResult hides it.
                mLoginOutPersenter.LoginOut();
                break;
            default:
        }
    }

    @Override
    public void LoginOutResult(Boolean succes, String str) {
        if (succes) {
            // The local session is cleared only on success. On failure the user stays logged in
            // and sees the returned message.
            LoginInfo.clear();
            finish();
        } else {
            Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
        }
        hideWaiting();
    }
}
