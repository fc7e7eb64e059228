/*
 * Collects the carrier service password for the logged-in mobile number shown at the top and
 * submits it through PhonePwdPresenter.addMobileSign. If the submission succeeds, QuotaPersenter
 * fetches the user's auth status list, and getUserAuthInfoResult opens the first unfinished
 * ID-card or contacts step before this screen finishes. The waiting indicator is shown when the
 * password is submitted and hidden either on failure or after the auth lookup. The forgot-password
 * link only shows a PhoneWindow popup.
 */
package com.talvavia.qmwallet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talvavia.qmwallet.R;
import com.talvavia.qmwallet.activity.model.LoginInfo;
import com.talvavia.qmwallet.activity.model.UserAuthInfoBean;
import com.talvavia.qmwallet.activity.persenter.PhonePwdPresenter;
import com.talvavia.qmwallet.activity.persenter.QuotaPersenter;
import com.talvavia.qmwallet.activity.view.QuotaView;
import com.talvavia.qmwallet.activity.view.SubmitView;
import com.talvavia.qmwallet.base.BaseActivity;
import com.talvavia.qmwallet.popup.PhoneWindow;
import com.talvavia.qmwallet.utils.Constants;
import com.talvavia.qmwallet.view.SafeEditText;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

import javax.annotation.Nullable;

public class PhonePwdActivity extends BaseActivity implements View.OnClickListener, SubmitView, QuotaView {
    private ImageView mBackIv;
    private TextView phone_tv, forget_pwd_tv;
    private SafeEditText pwd_et;
    private Button next_btn;
    /**
     * Time of the last accepted submit tap; taps within 1000 ms of it are dropped.
     */
    private long lastClickTime = 0l;

    private PhoneWindow mPhoneWindow;

    private PhonePwdPresenter mPhonePwdPresenter;

    private QuotaPersenter mQuotaPersenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_pwd);
        initUI();
        initListener();
        mPhoneWindow = new PhoneWindow(this);
        mPhonePwdPresenter = new PhonePwdPresenter(this);

        mQuotaPersenter = new QuotaPersenter(this);
    }

    private void initUI() {
        ((TextView) findViewById(R.id.title_text)).setText("运营商授权");

        mBackIv = (ImageView) findViewById(R.id.back_iv);
        phone_tv = (TextView) findViewById(R.id.phone_tv);
        phone_tv.setText(LoginInfo.getMobile());
        pwd_et = (SafeEditText) findViewById(R.id.pwd_et);
        forget_pwd_tv = (TextView) findViewById(R.id.forget_pwd_tv);
        next_btn = (Button) findViewById(R.id.next_btn);
    }

    private void initListener() {
        mBackIv.setOnClickListener(this);

        forget_pwd_tv.setOnClickListener(this);
        next_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.forget_pwd_tv:
                mPhoneWindow.showAtLocation(phone_tv, Gravity.CENTER, 0, 0);
                break;
            case R.id.next_btn:
                long currentTime = Calendar.getInstance().getTimeInMillis();
                // Debounce: the timestamp is recorded before the empty-password check, so a
                // rejected tap also blocks taps for the next second.
                if (currentTime - lastClickTime > 1000l) {
                    // 设置点击的时间
                    lastClickTime = currentTime;

                    // Only emptiness is checked; any non-empty text, including spaces, is
                    // submitted as entered.
                    if (pwd_et.getText().length() <= 0) {
                        Toast.makeText(this, "请输入运营商密码", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    showWaiting();
                    mPhonePwdPresenter.addMobileSign(pwd_et.getText().toString());

                    ArrayMap<String,String> arrayMap = new ArrayMap<>();
                    arrayMap.put("渠道", Constants.RELEASE_CHANNEL);
                    arrayMap.put("电话号码", LoginInfo.getMobile());
                    // Analytics event with the release channel and the login mobile, logged as
                    // soon as the request is issued.
                    MobclickAgent.onEventValue(this,"phone_pwd_submit",arrayMap,7);
                }
                break;
        }
    }

    @Override
    public void submitResult(boolean chenggong, String data) {
        if(chenggong){
            mQuotaPersenter.getUserAuthInfo();
        }else {
            hideWaiting();
        }
        Toast.makeText(this, data, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void getUserAuthInfoResult(boolean chenggong, UserAuthInfoBean authInfoBean) {
        if (chenggong) {
            for (int i = 0; i < authInfoBean.getAuthInfos().size(); i++) {
                switch (authInfoBean.getAuthInfos().get(i).getAuthCode()) {
                    //个人认证
                    case "AUTH_IDCARD":
                        if (authInfoBean.getAuthInfos().get(i).getAuthStatus() != 200) {
                            startActivity(new Intent(this, IdentityActivity.class));
                            i = authInfoBean.getAuthInfos().size();
                        }
                        break;
                    //联系人信息
                    case "AUTH_CONTACT":
                        if (authInfoBean.getAuthInfos().get(i).getAuthStatus() != 200) {
                            startActivity(new Intent(this, OtherInfoActivity.class));
                            i = authInfoBean.getAuthInfos().size();
                        }
                        break;
                }
            }
        }

        finish();
        hideWaiting();
    }
}
