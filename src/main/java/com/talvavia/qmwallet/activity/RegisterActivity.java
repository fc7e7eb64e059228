/*
 * Runs phone sign-up. The phone field is prefilled from the launching intent. Three text watchers
 * copy the phone, password and code into fields and enable the submit button once all are
 * non-empty. On submit, exact length checks run before the presenter registers the user with the
 * device id. Requesting an SMS code starts a countdown on the send label. Results arrive through
 * sendSmsCodeResult and registerUserResult; a successful registration stores the returned session
 * in LoginInfo and opens the main screen. A time gate and a busy flag stop repeated taps from
 * sending overlapping registrations.
 */
package com.talvavia.qmwallet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talvavia.qmwallet.R;
import com.talvavia.qmwallet.activity.model.LoginBean;
import com.talvavia.qmwallet.activity.model.LoginInfo;
import com.talvavia.qmwallet.activity.persenter.RegisterPersenter;
import com.talvavia.qmwallet.activity.view.RegisterView;
import com.talvavia.qmwallet.base.BaseActivity;
import com.talvavia.qmwallet.myutils.SystemUtils;
import com.talvavia.qmwallet.utils.CommonUrl;
import com.talvavia.qmwallet.utils.Constants;
import com.talvavia.qmwallet.utils.TextViewCd;
import com.talvavia.qmwallet.view.PhoneEditText;
import com.talvavia.qmwallet.view.SafeEditText;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

import javax.annotation.Nullable;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener, RegisterView {

    private ImageView mBackIv;
    private TextViewCd codeCountdown;
    /**
     * Intent extra key that callers use to pass a phone number to prefill.
     */
    public static final String PHONE_STR = "phone_str";// 手机号
    private PhoneEditText phone_et; // 11位手机号
    private SafeEditText pwd_et;  // 6位密码
    private EditText code_et;
    private ImageView delete_code_iv;
    private TextView get_code_tv; // 获取验证码
    private Button next_btn;
    private TextView goto_login_tv; //跳转登录
    private TextView agreement_tv; // 用户协议
    private TextView statement_tv; //隐私声明
    /**
     * Time in milliseconds of the last accepted submit tap, used for the 2,000 ms gate.
     */
    private long lastClickTime = 0;// 上次点击时间，防止多次点击
    private String mPhoneNum; //手机号
    private RegisterPersenter mRegisterPersenter;
    /**
     * Cleared when a registration request starts and set again only in registerUserResult, so a
     * second request cannot start while one is in flight.
     */
    private boolean mIsCanClick = true;
    /**
     * These three mirror the input fields and start empty, so checkCanClick never sees null before
     * any typing.
     */
    private String mCodeStr = "";
    private String mPhoneStr = "";
    private String mPwdStr = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initUI();
        initListener();
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        mRegisterPersenter = new RegisterPersenter(this);
        mPhoneNum=getIntent().getStringExtra(PHONE_STR);
        // If the extra is missing, getStringExtra returns null; the cursor is then moved to the
        // end of whatever text the field holds.
        phone_et.setText(mPhoneNum);
        phone_et.setSelection(phone_et.getText().length());
    }


    private void initUI() {
        ((TextView) findViewById(R.id.title_text)).setText("注册");
        mBackIv = (ImageView) findViewById(R.id.back_iv);
        phone_et = (PhoneEditText) findViewById(R.id.phone_et);
        pwd_et = (SafeEditText) findViewById(R.id.pwd_et);
        code_et = (EditText) findViewById(R.id.code_et);
        delete_code_iv = (ImageView) findViewById(R.id.delete_code_iv);
        get_code_tv = (TextView) findViewById(R.id.get_code_tv);
        next_btn = (Button) findViewById(R.id.next_btn);
        goto_login_tv = (TextView) findViewById(R.id.goto_login_tv);
        agreement_tv = (TextView) findViewById(R.id.agreement_tv);
        statement_tv = (TextView) findViewById(R.id.statement_tv);
    }

    private void initListener() {
        mBackIv.setOnClickListener(this);
        delete_code_iv.setOnClickListener(this);
        get_code_tv.setOnClickListener(this);
        next_btn.setOnClickListener(this);
        goto_login_tv.setOnClickListener(this);
        agreement_tv.setOnClickListener(this);
        statement_tv.setOnClickListener(this);
        phone_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each watcher updates its mirror field before checking the button again, so
                // checkCanClick always reads the latest input.
                mPhoneStr = phone_et.getText().toString();
                checkCanClick();
            }
        });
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
                // The clear icon is visible only while the code field has text.
                if (mCodeStr.length() > 0) {
                    delete_code_iv.setVisibility(View.VISIBLE);
                } else {
                    delete_code_iv.setVisibility(View.GONE);
                }
                checkCanClick();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete_code_iv:
                code_et.setText("");
                break;
            case R.id.get_code_tv:
                // The phone text must be exactly 11 characters; shorter or longer input only shows
                // a toast and sends nothing.
                if (phone_et.getText().toString().length() == 11) {
                    // The label is disabled and given a 60,000 ms countdown with 1,000 ms ticks
                    // before the SMS request is sent.
                    get_code_tv.setEnabled(false);
                    codeCountdown = new TextViewCd(60000, 1000, get_code_tv);
                    codeCountdown.start();
                    mRegisterPersenter.sendSmsCode(phone_et.getText().toString());
                } else {
                    Toast.makeText(this, "请输入11位手机号码", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.next_btn:
                long currentTime = Calendar.getInstance().getTimeInMillis();
                // Taps within 2,000 ms of the last accepted tap are ignored. For example, a tap at
                // 10,000 ms is accepted and one at 11,500 ms is dropped. The timestamp is updated
                // even when validation then fails.
                if (currentTime - lastClickTime > 2000) {
                    lastClickTime = currentTime;
                    if (checkData() && mIsCanClick) {
                        showWaiting();
                        mIsCanClick = false;
                        // The device id is sent along with the mobile number, code and password.
                        mRegisterPersenter.registerUser(mPhoneStr, mCodeStr, mPwdStr,SystemUtils.getDeviceId( this));
                        ArrayMap<String, String> arrayMap = new ArrayMap<>();
                        arrayMap.put("渠道", Constants.RELEASE_CHANNEL);
                        MobclickAgent.onEventValue(this, "register", arrayMap, 3);
                    }
                }
                break;
            case R.id.back_iv:
                finish();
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
                privacyIntent.putExtra("WebActivity_TITLE", "隐私声明");
                startActivity(privacyIntent);
                break;
            case R.id.goto_login_tv:
                // Opening login also closes this screen, so it is not left underneath on the back
                // stack.
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                break;
            default:
        }
    }

    public void checkCanClick() {
        // Only checks that each field is non-empty. The exact lengths are enforced later by
        // checkData, so an enabled button does not mean the input is valid.
        if (mPhoneStr.length() > 0 && mCodeStr.length() > 0 && mPwdStr.length() > 0) {
            next_btn.setEnabled(true);
            next_btn.setBackgroundResource(R.drawable.selector_blue_btn);
        } else {
            next_btn.setEnabled(false);
            next_btn.setBackgroundResource(R.mipmap.bukeyong);
        }
    }

    /**
     * true 通过
     */
    private boolean checkData() {
        // Checks run in order (phone, password, code) and stop at the first failure, so only one
        // toast appears. For example, a 10-digit phone reports the phone error even if the code is
        // also short.
        if (phone_et.getText().length() != 11) {
            Toast.makeText(this, "请输入11位手机号码", Toast.LENGTH_SHORT).show();
            return false;
        } else if (pwd_et.getText().length() != 6) {
            Toast.makeText(this, "请设置6位登录密码", Toast.LENGTH_SHORT).show();
            return false;
        } else if (code_et.getText().length() != 4) {
            Toast.makeText(this, "请输入4位验证码", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    public void sendSmsCodeResult(Boolean succes, String str) {
        // 验证码发送结果
        if (succes) {
            Toast.makeText(this, "验证码已发送", Toast.LENGTH_SHORT).show();
        } else {
            // On failure the presenter's message is shown unchanged.
            Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Re-enables submit and hides the waiting indicator for both outcomes before acting on the
     * result, so a failed attempt lets the user try again.
     */
    @Override
    public void registerUserResult(Boolean succes, LoginBean loginBean, String str) {
        // 注册结果
        mIsCanClick = true;
        hideWaiting();
        if (succes) {
            // The session is stored before MainNewActivity starts, so that screen already sees the
            // user as logged in. This activity then closes, so Back does not return to it.
            LoginInfo.setToken(loginBean.getToken());
            // The user id, mobile, avatar URL and both names are all read from the nested user
            // info of the result.
            LoginInfo.setUserId(loginBean.getUserInfo().getUserId());
            LoginInfo.setMobile(loginBean.getUserInfo().getMobile());
            LoginInfo.setHeadUrl(loginBean.getUserInfo().getHeadUrl());
            LoginInfo.setUserName(loginBean.getUserInfo().getUserName());
            LoginInfo.setRealName(loginBean.getUserInfo().getRealName());
            startActivity(new Intent(RegisterActivity.this, MainNewActivity.class));
            finish();
        } else {
            Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
        }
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
