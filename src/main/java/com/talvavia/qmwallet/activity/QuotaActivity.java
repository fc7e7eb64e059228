/*
 * Shows the credit-raising screen. On each resume it checks the stored login state; when logged
 * in, it asks one presenter for the three verification statuses and another for the credit limit
 * while a waiting indicator is shown. The auth callback stores each status in a boolean flag and
 * swaps that row's badge image, then counts the flags to pick the panel and message. A tap on a
 * row opens its verification screen only while logged in and not yet verified, and logs an
 * analytics event; logged-out taps go to login. Both presenters exist before onResume runs,
 * because onCreate creates them.
 */
package com.talvavia.qmwallet.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvavia.qmwallet.R;
import com.talvavia.qmwallet.activity.model.LoginInfo;
import com.talvavia.qmwallet.activity.model.UserAuthInfoBean;
import com.talvavia.qmwallet.activity.model.UserInfoBean;
import com.talvavia.qmwallet.activity.persenter.QuotaPersenter;
import com.talvavia.qmwallet.activity.persenter.UserInfoPersener;
import com.talvavia.qmwallet.activity.view.QuotaView;
import com.talvavia.qmwallet.activity.view.UserInfoView;
import com.talvavia.qmwallet.base.BaseActivity;
import com.talvavia.qmwallet.utils.CommonUrl;
import com.talvavia.qmwallet.utils.Constants;
import com.jaeger.library.StatusBarUtil;
import com.umeng.analytics.MobclickAgent;

import javax.annotation.Nullable;

/**
 * 提额攻略
 */
public class QuotaActivity extends BaseActivity implements View.OnClickListener, QuotaView, UserInfoView {
    // 没有额度
    private LinearLayout no_ll;
    // 有额度
    private LinearLayout yes_ll;

    private ImageView back_iv;
    private ImageView shuoming_iv;
    private TextView mTextTv;
    private TextView money_tv;
    private QuotaPersenter mQuotaPersenter;
    private UserInfoPersener mUserInfoPersener;

    /**
     * Cached from LoginInfo in onResume, so click handling uses the login state as of the last
     * resume rather than reading it again.
     */
    private boolean isLogin = false;   // 是否登录了
    /**
     * refreshState only adds to this count, so onResume sets it back to 0. Without the reset, a
     * second visit with three verified items would reach 6 and match no case.
     */
    private int rengzhengNum = 0; // 提额攻略 认证个数，每次进来要置为0
    /**
     * Each of these three flags is true only after a successful auth callback reported status 200
     * for its item. They keep their values across resumes until a new successful result arrives.
     */
    private boolean idRengZheng = false;
    private boolean phoneRengZheng = false;
    private boolean jibenRengZheng = false;
    // 3 个认证
    private LinearLayout mIdLl;
    private ImageView mIdRenZhengIv;
    private LinearLayout mPhoneLl;
    private ImageView mRenZhengPhoneIv;
    private LinearLayout mJiBenLl;
    private ImageView mRenZhengJiBenIv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quota);
        // The status bar color helper is applied only on KitKat and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarUtil.setColorNoTranslucent(this, ContextCompat.getColor(this, R.color.black));
        }
        initUI();
        initListener();
        // Both presenters take this activity as their view and report back through
        // getUserAuthInfoResult and getUserInfoResult.
        mQuotaPersenter=new QuotaPersenter( this);
        mUserInfoPersener=new UserInfoPersener( this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        rengzhengNum = 0;
        if (LoginInfo.isLogin()) {
            isLogin = true;
            mQuotaPersenter.getUserAuthInfo();
            mUserInfoPersener.getUserInfo();
            // The waiting indicator is hidden in getUserAuthInfoResult; getUserInfoResult does not
            // touch it.
            showWaiting();

        } else {
            isLogin = false;
            // When logged out, no requests are made and only the no-quota panel is shown.
            no_ll.setVisibility(View.VISIBLE);
            yes_ll.setVisibility(View.GONE);
        }
    }


    private void initUI() {

        back_iv = (ImageView) findViewById(R.id.back_iv);
        shuoming_iv = (ImageView) findViewById(R.id.shuoming_iv);
        mTextTv = (TextView) findViewById(R.id.text_tv);
        money_tv = (TextView) findViewById(R.id.money_tv);

        no_ll = (LinearLayout) findViewById(R.id.no_ll);
        yes_ll = (LinearLayout) findViewById(R.id.yes_ll);


        mIdLl = (LinearLayout) findViewById(R.id.id_ll);
        mIdRenZhengIv = (ImageView) findViewById(R.id.renzheng_iv);
        mPhoneLl = (LinearLayout) findViewById(R.id.phone_ll);
        mRenZhengPhoneIv = (ImageView) findViewById(R.id.renzheng_phone_iv);
        mJiBenLl = (LinearLayout) findViewById(R.id.jiben_ll);
        mRenZhengJiBenIv = (ImageView) findViewById(R.id.renzheng_jiben_iv);

    }

    private void initListener() {

        back_iv.setOnClickListener(this);
        shuoming_iv.setOnClickListener(this);
        mIdLl.setOnClickListener(this);
        mPhoneLl.setOnClickListener(this);
        mJiBenLl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.shuoming_iv:
                //借款攻略
                Intent intent = new Intent(QuotaActivity.this, WebActivity.class);
                // WebActivity reads these two extras: a URL under the server base URL and a page
                // title.
                intent.putExtra("WebActivity_URL", CommonUrl.baseUrl() + "/qmwallet/strategy.html");
                intent.putExtra("WebActivity_TITLE", "借款攻略");
                startActivity(intent);
                break;
            case R.id.id_ll:
                // All three rows follow the same pattern. Logged-out users go to login, and
                // logged-in users open the verification screen only if that item is not verified,
                // so tapping a verified row does nothing.
                if (isLogin) {
                    if (!idRengZheng) {
                        // 未认证
                        startActivity(new Intent(QuotaActivity.this, IdentityActivity.class));
                        ArrayMap<String,String> arrayMap = new ArrayMap<>( );
                        arrayMap.put("渠道", Constants.RELEASE_CHANNEL);
                        arrayMap.put("电话号码",LoginInfo.getMobile());
                        // The last argument is the numeric event value passed to the analytics
                        // library. Each row sends a different fixed value (4, 6 or 8) together
                        // with the channel and mobile number.
                        MobclickAgent.onEventValue(this, "real_name", arrayMap, 4);
                    }
                } else {
                    startActivity(new Intent(QuotaActivity.this, LoginActivity.class));
                }

                break;
            case R.id.phone_ll:
                if (isLogin) {
                    if (!phoneRengZheng) {
                        // 未认证
                        startActivity(new Intent(QuotaActivity.this, PhonePwdActivity.class));
                        ArrayMap<String,String> arrayMap = new ArrayMap<>( );
                        arrayMap.put("渠道", Constants.RELEASE_CHANNEL);
                        arrayMap.put("电话号码",LoginInfo.getMobile());
                        MobclickAgent.onEventValue(this, "phone_pwd", arrayMap, 6);
                    }
                } else {
                    startActivity(new Intent(QuotaActivity.this, LoginActivity.class));
                }
                break;
            case R.id.jiben_ll:
                if (isLogin) {
                    if (!jibenRengZheng) {
                        // 未认证
                        startActivity(new Intent(QuotaActivity.this, OtherInfoActivity.class));
                        ArrayMap<String,String> arrayMap = new ArrayMap<>( );
                        arrayMap.put("渠道", Constants.RELEASE_CHANNEL);
                        arrayMap.put("电话号码",LoginInfo.getMobile());
                        MobclickAgent.onEventValue(this, "telephone_book", arrayMap, 8);
                    }
                } else {
                    startActivity(new Intent(QuotaActivity.this, LoginActivity.class));
                }
                break;
            default:
        }
    }

    @Override
    public void getUserAuthInfoResult(boolean chenggong, UserAuthInfoBean authInfoBean) {
        hideWaiting();
        if (chenggong) {
            // Items are matched by auth code. Unknown codes are skipped, and if a code appears
            // more than once, the last entry decides the flag and badge.
            for (int i = 0; i < authInfoBean.getAuthInfos().size(); i++) {
                switch (authInfoBean.getAuthInfos().get(i).getAuthCode()) {
                    case "AUTH_IDCARD":
                        // 首先判断是否认证
                        if (authInfoBean.getAuthInfos().get(i).getAuthStatus() == 200) {
                            idRengZheng = true;
                            mIdRenZhengIv.setImageDrawable(getResources().getDrawable(R.mipmap.yirenzheng));
                        } else {
                            // 未认证
                            idRengZheng = false;
                            mIdRenZhengIv.setImageDrawable(getResources().getDrawable(R.mipmap.qurenzheng));
                        }
                        break;
                    case "AUTH_MOBILE":
                        if (authInfoBean.getAuthInfos().get(i).getAuthStatus() == 200) {
                            phoneRengZheng = true;
                            mRenZhengPhoneIv.setImageDrawable(getResources().getDrawable(R.mipmap.yirenzheng));
                        } else {
                            // 未认证
                            phoneRengZheng = false;
                            mRenZhengPhoneIv.setImageDrawable(getResources().getDrawable(R.mipmap.qurenzheng));
                        }
                        break;
                    case "AUTH_CONTACT":
                        if (authInfoBean.getAuthInfos().get(i).getAuthStatus() == 200) {
                            jibenRengZheng = true;
                            mRenZhengJiBenIv.setImageDrawable(getResources().getDrawable(R.mipmap.yirenzheng));
                        } else {
                            // 未认证
                            jibenRengZheng = false;
                            mRenZhengJiBenIv.setImageDrawable(getResources().getDrawable(R.mipmap.qurenzheng));
                        }
                        break;
                    default:
                }
            }
        }
        // Runs even when the request failed, so the panel is still shown using whatever flags
        // earlier results left behind.
        refreshState();
    }


    // 刷新状态
    private void refreshState() {
        // Adds one per verified item. For example, ID and contacts verified but mobile not gives
        // 2, which shows the encouragement text; all three give 3 and the congratulations text.
        if (idRengZheng) {
            rengzhengNum = rengzhengNum + 1;
        }
        if (phoneRengZheng) {
            rengzhengNum = rengzhengNum + 1;
        }
        if (jibenRengZheng) {
            rengzhengNum = rengzhengNum + 1;
        }
        // Every case shows the quota panel and hides the other. The count only chooses between the
        // two message texts.
        switch (rengzhengNum) {
            case 0:
                no_ll.setVisibility(View.GONE);
                yes_ll.setVisibility(View.VISIBLE);
                mTextTv.setText("完成认证，有助于提高您的信用额度");
                break;
            case 1:
                no_ll.setVisibility(View.GONE);
                yes_ll.setVisibility(View.VISIBLE);
                mTextTv.setText("完成认证，有助于提高您的信用额度");
                break;
            case 2:
                no_ll.setVisibility(View.GONE);
                yes_ll.setVisibility(View.VISIBLE);
                mTextTv.setText("完成认证，有助于提高您的信用额度");
                break;
            case 3:
                no_ll.setVisibility(View.GONE);
                yes_ll.setVisibility(View.VISIBLE);
                mTextTv.setText("恭喜您，完成认证");
                break;
            default:
        }
    }

    @Override
    public void getUserInfoResult(Boolean succes, UserInfoBean userInfoBean) {
        // 用户信息结果
        if (succes) {
            // On success the credit limit is shown exactly as returned; on failure a fixed 2000 is
            // shown instead.
            money_tv.setText(userInfoBean.getCreditLimit());
        } else {
            money_tv.setText("2000");
        }
    }
}
