/*
 * Logs a user in with a phone number plus either a password or an SMS code, and switches between
 * the two modes on screen. Text watchers keep three "field has text" flags. checkCanLogin combines
 * these with the current mode to enable or disable the login button. A tap on the button goes
 * through a 2-second debounce, a length check and the mIsCanClick gate before LoginPersenter is
 * called. The LoginView callbacks then store the returned user in LoginInfo or report the failure,
 * and they reopen the gate. onCreate runs initUI first because initListener attaches to the views
 * it finds.
 */
package com.talvavia.qmwallet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvavia.qmwallet.R;
import com.talvavia.qmwallet.activity.model.LoginBean;
import com.talvavia.qmwallet.activity.model.LoginInfo;
import com.talvavia.qmwallet.activity.persenter.LoginPersenter;
import com.talvavia.qmwallet.activity.view.LoginView;
import com.talvavia.qmwallet.base.BaseActivity;
import com.talvavia.qmwallet.myutils.SystemUtils;
import com.talvavia.qmwallet.utils.CommonUrl;
import com.talvavia.qmwallet.utils.Constants;
import com.talvavia.qmwallet.utils.TextViewCd;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

import javax.annotation.Nullable;

public class LoginActivity extends BaseActivity implements View.OnClickListener, LoginView {
    private ImageView mBackIv;
    private TextViewCd codeCountdown;
    private TextView mPasswordLogin;
    private TextView mMessageLogin;
    private ImageView delete_phone_iv;
    private ImageView hide_password_iv;
    private ImageView delete_code_iv;
    private LoginPersenter mLoginPersenter;
    /**
     * The time in milliseconds of the last login tap that got past the debounce. It starts at 0,
     * so the first tap always passes.
     */
    private long lastClickTime = 0;
    /**
     * Set to false when a login request is sent and back to true only in loginByPwdResult or
     * LoginByCodeResult, so a second request cannot start while one is pending.
     */
    private boolean mIsCanClick = true; //是否可以点击
    //密码登录方式，验证码登录方式
    private boolean isPasswordLogin = true;
    /**
     * Flipped by the eye icon, then applied by isShowPassword().
     */
    private boolean isShowPassword = false;
    private EditText phone_et;
    private TextView get_code_tv;
    private EditText password_et;
    private EditText code_et;
    private LinearLayout password_ll;
    private LinearLayout code_ll;
    private TextView forget_pwd_tv;
    private Button login_btn;
    /**
     * The three flags are kept by the text watchers, so a mode switch can recompute the button
     * state without reading the fields again.
     */
    private boolean isHadPhone = false;
    private boolean isHadPwd = false;
    private boolean isHadCode = false;
    private TextView register_tv;
    private TextView agreement_tv;
    private TextView statement_tv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initUI();
        initListener();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears both secret fields each time the screen returns, for example from the
        // forgot-password screen. Setting the text fires the watchers, which clear the flags and
        // disable the button.
        password_et.setText("");
        code_et.setText("");
    }

    private void initListener() {
        mBackIv.setOnClickListener(this);
        mPasswordLogin.setOnClickListener(this);
        mMessageLogin.setOnClickListener(this);
        delete_phone_iv.setOnClickListener(this);
        hide_password_iv.setOnClickListener(this);
        delete_code_iv.setOnClickListener(this);
        get_code_tv.setOnClickListener(this);
        forget_pwd_tv.setOnClickListener(this);
        agreement_tv.setOnClickListener(this);
        statement_tv.setOnClickListener(this);
        login_btn.setOnClickListener(this);
        register_tv.setOnClickListener(this);
        phone_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear-phone icon is shown only while there is something to clear.
                if (phone_et.getText().toString().length() > 0) {
                    isHadPhone = true;
                    delete_phone_iv.setVisibility(View.VISIBLE);
                } else {
                    isHadPhone = false;
                    delete_phone_iv.setVisibility(View.GONE);
                }
                // Each edit recomputes the login button, so it follows the fields as the user
                // types.
                checkCanLogin();
            }
        });
        password_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The password field has no clear icon; only its flag is kept.
                if (password_et.getText().toString().length() > 0) {
                    isHadPwd = true;
                } else {
                    isHadPwd = false;
                }
                checkCanLogin();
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
                if (code_et.getText().toString().length() > 0) {
                    isHadCode = true;
                    delete_code_iv.setVisibility(View.VISIBLE);
                } else {
                    isHadCode = false;
                    delete_code_iv.setVisibility(View.GONE);
                }
                checkCanLogin();
            }
        });
    }

    private void initData() {
        mLoginPersenter = new LoginPersenter(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete_code_iv:
                code_et.setText("");
                break;
            case R.id.get_code_tv:
                // Only the length is checked here. The button is disabled before the request, and
                // nothing else in this class enables it again; codeCountdown is given the view.
                if (phone_et.getText().toString().length() == 11) {
                    get_code_tv.setEnabled(false);
                    codeCountdown = new TextViewCd(60000, 1000, get_code_tv);
                    codeCountdown.start();
                    mLoginPersenter.sendSmsCode(phone_et.getText().toString(), "1");
                } else {
                    Toast.makeText(this, "请输入11位手机号码", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.back_iv:
                finish();
                break;
            case R.id.password_login:
                isPasswordLogin = true;
                changeLoginWay(isPasswordLogin);
                break;
            case R.id.message_login:
                isPasswordLogin = false;
                changeLoginWay(isPasswordLogin);
                break;
            case R.id.delete_phone_iv:
                phone_et.setText("");
                break;

            case R.id.hide_password_iv:
                isShowPassword = !isShowPassword;
                isShowPassword(isShowPassword);
                break;
            case R.id.forget_pwd_tv:
                startActivity(new Intent(this, FindPwdActivity.class));
                break;
            case R.id.login_btn:
                // Debounce: a tap counts only if more than 2000 ms passed since the last counted
                // tap. Taps at 10000 and 11500 ms leave the second one ignored, since 1500 is not
                // over 2000.
                long currentTime = Calendar.getInstance().getTimeInMillis();
                if (currentTime - lastClickTime > 2000) {
                    // The time is recorded before validation, so a tap rejected by checkData still
                    // starts a new 2-second window.
                    lastClickTime = currentTime;
                    // Both gates must pass. checkData shows its own toast on failure, and
                    // mIsCanClick blocks a tap made while an earlier request is still pending.
                    if (checkData() && mIsCanClick) {
                        showWaiting();
                        mIsCanClick = false;
                        if (isPasswordLogin) {
                            String phoneStr = phone_et.getText().toString();
                            String passwordStr = password_et.getText().toString();
                            // The device id goes with the credentials in both login modes.
                            String deviceToken = SystemUtils.getDeviceId(this);
                            mLoginPersenter.loginByPwd(phoneStr, passwordStr, deviceToken);
                            //登陆, 密码登录
                            ArrayMap<String, String> arrayMap = new ArrayMap<>();
                            // Sends a "login" analytics event with the release channel and the
                            // login mode. It is recorded when the request is sent, before any
                            // result is known.
                            arrayMap.put("渠道", Constants.RELEASE_CHANNEL);
                            arrayMap.put("登录方式", "密码登录");
                            MobclickAgent.onEventValue(this, "login", arrayMap, 2);
                        } else {
                            String phoneStr = phone_et.getText().toString();
                            String codeStr = code_et.getText().toString();
                            String deviceToken = SystemUtils.getDeviceId(this);
                            mLoginPersenter.loginByCode(phoneStr, codeStr, deviceToken);
                            //登陆 验证码登录
                            ArrayMap<String, String> arrayMap = new ArrayMap<>();
                            arrayMap.put("渠道", Constants.RELEASE_CHANNEL);
                            arrayMap.put("登录方式", "验证码登录");
                            MobclickAgent.onEventValue(this, "login", arrayMap, 2);
                        }
                    }
                }
                break;
            // The login screen is finished before registration opens, so going back from
            // registration does not land here. Whatever phone number was typed is carried over.
            case R.id.register_tv:
                finish();
                Intent registerIntent = new Intent(this, RegisterActivity.class);
                registerIntent.putExtra("phone_str", phone_et.getText().toString());
                startActivity(registerIntent);
                break;
            case R.id.agreement_tv:
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("WebActivity_URL", CommonUrl.baseUrl() + "/qmwallet/agreement/userAgreement.html");
                intent.putExtra("WebActivity_TITLE", "用户协议");
                startActivity(intent);
                break;
            case R.id.statement_tv:
                Intent privacyIntent = new Intent(this, WebActivity.class);
                privacyIntent.putExtra("WebActivity_URL", CommonUrl.baseUrl() + "/qmwallet/agreement/privacy.html");
                privacyIntent.putExtra("WebActivity_TITLE", "隐私申明");
                startActivity(privacyIntent);
                break;
        }
    }

    //登录方式
    private void changeLoginWay(boolean isPasswordLogin) {
        // The selected tab gets the highlight image and blue text; the other tab is made
        // transparent with grey text. The forgot-password link appears only in password mode.
        if (isPasswordLogin) {
            mPasswordLogin.setBackgroundResource(R.mipmap.qiehuantiao);
            mPasswordLogin.setTextColor(getResources().getColor(R.color.blue_text));
            mMessageLogin.setBackgroundResource(R.color.transparent);
            mMessageLogin.setTextColor(getResources().getColor(R.color.text_9495ab));
            password_ll.setVisibility(View.VISIBLE);
            code_ll.setVisibility(View.GONE);
            forget_pwd_tv.setVisibility(View.VISIBLE);
        } else {
            mMessageLogin.setBackgroundResource(R.mipmap.qiehuantiao);
            mMessageLogin.setTextColor(getResources().getColor(R.color.blue_text));
            mPasswordLogin.setBackgroundResource(R.color.transparent);
            mPasswordLogin.setTextColor(getResources().getColor(R.color.text_9495ab));
            password_ll.setVisibility(View.GONE);
            code_ll.setVisibility(View.VISIBLE);
            forget_pwd_tv.setVisibility(View.GONE);
        }
        // The required second field changes with the mode. With phone and password filled but no
        // code, switching to code mode disables the button.
        checkCanLogin();
    }

    //是否显示密码
    private void isShowPassword(Boolean isShowPassword) {
        if (isShowPassword) {
            password_et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            hide_password_iv.setImageDrawable(getResources().getDrawable(R.mipmap.zhengyan_mask));
        } else {
            password_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
            hide_password_iv.setImageDrawable(getResources().getDrawable(R.mipmap.biyan_));
        }
        // Puts the cursor back after the last character once the display mode has changed.
        password_et.setSelection(password_et.getText().toString().length());
    }

    //检测是否符合数据
    private boolean checkData() {
        boolean res = false;
        // Password mode checks only that the phone has exactly 11 characters; an empty password is
        // already blocked by the disabled button. Code mode also needs exactly 4 characters of
        // code, so a 5-character code gets the code toast.
        if (phone_et.getText().length() != 11) {
            Toast.makeText(this, "请输入11位手机号码", Toast.LENGTH_SHORT).show();
        } else if (!isPasswordLogin && code_et.getText().length() != 4) {
            Toast.makeText(this, "请输入4位验证码号码", Toast.LENGTH_SHORT).show();
        } else {
            res = true;
        }
        return res;
    }

    //能否登陆
    private void checkCanLogin() {
        if (isPasswordLogin) {
            if (isHadPhone && isHadPwd) {
                setLoginBtn(true);
            } else {
                setLoginBtn(false);
            }
        } else {
            if (isHadPhone && isHadCode) {
                setLoginBtn(true);
            } else {
                setLoginBtn(false);
            }
        }
    }

    //登陆按钮是否可用
    private void setLoginBtn(boolean isOk) {
        // The enabled button uses a selector background, and the disabled one a fixed image.
        if (isOk) {
            login_btn.setEnabled(true);
            login_btn.setBackgroundResource(R.drawable.selector_blue_btn);
        } else {
            login_btn.setEnabled(false);
            login_btn.setBackgroundResource(R.mipmap.bukeyong);
        }
    }

    @Override
    public void sendSmsCodeResult(Boolean succes, String str) {
        // On failure the presenter's message is shown as given.
        if (succes) {
            Toast.makeText(this, "验证码已发送", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void loginByPwdResult(Boolean succes, Boolean isNew, LoginBean loginBean, String str) {
        // The gate reopens on every result, successful or not, so the user can try again.
        hideWaiting();
        mIsCanClick = true;
        if (succes) {
            // On success the token and user fields from the response are stored in LoginInfo, and
            // the screen closes.
            LoginInfo.setToken(loginBean.getToken());
            LoginInfo.setUserId(loginBean.getUserInfo().getUserId());
            LoginInfo.setMobile(loginBean.getUserInfo().getMobile());
            LoginInfo.setHeadUrl(loginBean.getUserInfo().getHeadUrl());
            LoginInfo.setUserName(loginBean.getUserInfo().getUserName());
            LoginInfo.setRealName(loginBean.getUserInfo().getRealName());
            finish();
        } else {
            // Any stored login is cleared on failure. An unregistered number only gets a toast
            // here, unlike the code login, which moves on to setting a password.
            LoginInfo.clear();
            if (isNew) {
                Toast.makeText(this, "该手机号码未注册，请先注册！", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void LoginByCodeResult(Boolean succes, Boolean isNew, LoginBean loginBean, String str) {
        hideWaiting();
        mIsCanClick = true;
        if (succes) {
            LoginInfo.setToken(loginBean.getToken());
            LoginInfo.setUserId(loginBean.getUserInfo().getUserId());
            LoginInfo.setMobile(loginBean.getUserInfo().getMobile());
            LoginInfo.setHeadUrl(loginBean.getUserInfo().getHeadUrl());
            LoginInfo.setUserName(loginBean.getUserInfo().getUserName());
            LoginInfo.setRealName(loginBean.getUserInfo().getRealName());
            finish();
        } else {
            LoginInfo.clear();
            if (isNew) {
                // In code mode an unregistered number opens SetPwdActivity with the typed phone,
                // and this screen closes.
                Intent intent = new Intent(this, SetPwdActivity.class);
                intent.putExtra(SetPwdActivity.PHONE_NUM, phone_et.getText().toString());
                startActivity(intent);
                finish();
            } else {
                Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void initUI() {
        // The title view is only needed for setting its text here, so it is kept as a local and
        // not as a field.
        TextView mTitleText = (TextView) findViewById(R.id.title_text);
        mTitleText.setText("手机号登录");
        mBackIv = (ImageView) findViewById(R.id.back_iv);
        mPasswordLogin = (TextView) findViewById(R.id.password_login);
        mMessageLogin = (TextView) findViewById(R.id.message_login);

        phone_et = (EditText) findViewById(R.id.phone_et);
        delete_phone_iv = (ImageView) findViewById(R.id.delete_phone_iv);
        hide_password_iv = (ImageView) findViewById(R.id.hide_password_iv);
        delete_code_iv = (ImageView) findViewById(R.id.delete_code_iv);
        password_ll = (LinearLayout) findViewById(R.id.password_ll);
        code_ll = (LinearLayout) findViewById(R.id.code_ll);
        password_et = (EditText) findViewById(R.id.password_et);
        code_et = (EditText) findViewById(R.id.code_et);
        get_code_tv = (TextView) findViewById(R.id.get_code_tv);
        forget_pwd_tv = (TextView) findViewById(R.id.forget_pwd_tv);
        agreement_tv = (TextView) findViewById(R.id.agreement_tv);
        statement_tv = (TextView) findViewById(R.id.statement_tv);

        login_btn = (Button) findViewById(R.id.login_btn);
        register_tv = (TextView) findViewById(R.id.register_tv);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A countdown still running would hold the finished screen until it ends.
        if (codeCountdown != null) {
            codeCountdown.cancel();
        }
    }
}
