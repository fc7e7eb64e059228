/*
 * Home screen that shows the user's credit quota and how far identity verification has gone. Each
 * onResume resets the verification count. For a logged-in user it then asks QuotaPersenter for
 * auth info and UserInfoPersener for user info. Their callbacks, getUserAuthInfoResult and
 * getUserInfoResult, set the quota label text and start the AnimatorView. A logged-out user
 * instead sees a fixed amount range and an animation started with false and zeros. Clicks go to
 * the login, quota or main screens depending on login state and allRengZheng, and the back key
 * needs two presses within two seconds to close.
 */
package com.talvavia.qmwallet.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvavia.qmwallet.R;
import com.talvavia.qmwallet.activity.model.LoginInfo;
import com.talvavia.qmwallet.activity.model.UserAuthInfoBean;
import com.talvavia.qmwallet.activity.model.UserInfoBean;
import com.talvavia.qmwallet.activity.persenter.QuotaPersenter;
import com.talvavia.qmwallet.activity.persenter.UserInfoPersener;
import com.talvavia.qmwallet.activity.view.QuotaView;
import com.talvavia.qmwallet.activity.view.UserInfoView;
import com.talvavia.qmwallet.base.BaseActivity;
import com.talvavia.qmwallet.view.AnimatorView;
import com.jaeger.library.StatusBarUtil;

import javax.annotation.Nullable;

import org.greenrobot.eventbus.EventBus;

public class HomeActivity extends BaseActivity implements View.OnClickListener, QuotaView, UserInfoView{

    private ImageView mMineIv;
    private TextView title_tv, mTakeMoneyTv, no_quta_tv, up_quta_tv;
    /**
     * Mirrors LoginInfo.isLogin() as of the last onResume; the click handlers query LoginInfo
     * directly rather than this field.
     */
    private boolean isLogin = false;
    private QuotaPersenter mQuotaPersenter;
    private AnimatorView mAnimator_view;
    private UserInfoPersener mUserInfoPersener;
    private LinearLayout mNoAnimatorLl;
    /**
     * Set by the first back press and cleared by mHandler 2000 ms later; while true, the next back
     * press finishes the activity.
     */
    private boolean isExit = false;
    /**
     * Number of the three checked verifications (ID card, mobile, contact) whose status is 200,
     * counted in getUserAuthInfoResult.
     */
    private int rengzhengNum = 0;
    /**
     * True only once rengzhengNum reaches 3; while true, tapping up_quta_tv no longer opens
     * QuotaActivity.
     */
    private boolean allRengZheng = false;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 设置颜色
            StatusBarUtil.setColorNoTranslucent(this, ContextCompat.getColor(this, R.color.blue_title_bg));
        }
        initView();
        initListener();
        LoginInfo.setTimes(0);
        // Both presenters must exist before onResume runs, because onResume calls them as soon as
        // the user is logged in.
        mQuotaPersenter = new QuotaPersenter(this);
        mUserInfoPersener = new UserInfoPersener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reset before each new auth request so that repeated resumes do not add onto the previous
        // count.
        rengzhengNum = 0;
        if (LoginInfo.isLogin()) {
            isLogin = true;
            // The two requests run independently; their results come back through
            // getUserAuthInfoResult and getUserInfoResult.
            mQuotaPersenter.getUserAuthInfo();
            mUserInfoPersener.getUserInfo();
            no_quta_tv.setVisibility(View.INVISIBLE);
            no_quta_tv.setText("暂无额度");
        } else {
            isLogin = false;
            allRengZheng = false;
            // Logged out: the animation is started with false and zero values, and allRengZheng is
            // cleared just above so the quota link works after the next login.
            mAnimator_view.startAnimator(false, 0, 0);
            no_quta_tv.setVisibility(View.VISIBLE);
            no_quta_tv.setText("2000-10000元");
            up_quta_tv.setText("提升额度");

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LoginInfo.setTimes(0);
    }

    private void initView() {
        mMineIv = (ImageView) findViewById(R.id.mine_iv);
        mMineIv.setVisibility(View.INVISIBLE);
        title_tv = (TextView) findViewById(R.id.title_tv);
        no_quta_tv = (TextView) findViewById(R.id.no_quta_tv);
        up_quta_tv = (TextView) findViewById(R.id.up_quta_tv);
        mAnimator_view = (AnimatorView) findViewById(R.id.animator_view);
        mNoAnimatorLl = (LinearLayout) findViewById(R.id.no_animator_ll);
        mTakeMoneyTv = (TextView) findViewById(R.id.take_money_tv);

    }

    private void initListener() {
        title_tv.setOnClickListener(this);
        mTakeMoneyTv.setOnClickListener(this);
        up_quta_tv.setOnClickListener(this);
        no_quta_tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mine_iv://跳转到主页面，然后发送消息，我的界面跳转到我的，从而避免多个页面堆叠的问题
                startActivity(new Intent(HomeActivity.this, MainNewActivity.class));
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new MessageEvent(3, "我的", ""));
                    }
                }, 50);
                break;
            case R.id.no_quta_tv://未登录时跳转到登录界面
                if (!LoginInfo.isLogin()) {
                    startActivity(new Intent(HomeActivity.this, LoginActivity.class));
                }

                break;
            case R.id.up_quta_tv://提升额度界面
                if (LoginInfo.isLogin()) {
                    // When every verification is done, the tap is ignored and nothing opens.
                    if (!allRengZheng) {
                        startActivity(new Intent(HomeActivity.this, QuotaActivity.class));
                    }
                } else {
                    startActivity(new Intent(HomeActivity.this, LoginActivity.class));
                }
                break;
            case R.id.take_money_tv://跳转到主页
                startActivity(new Intent(HomeActivity.this, MainNewActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Adds one to rengzhengNum for each ID-card, mobile or contact entry with status 200, then
     * picks the label from the total. Example: ID card and mobile at 200 and contact at another
     * status gives 2, so the label becomes "提升额度>" and allRengZheng stays false. All three at 200
     * gives 3, so the label becomes "可用额度" and the flag becomes true. On failure nothing is added
     * and the current count, 0 after a fresh resume, decides the label. A count outside 0–3
     * matches no case and leaves the label and flag as they were.
     */
    @Override
    public void getUserAuthInfoResult(boolean chenggong, UserAuthInfoBean authInfoBean) {
        if (chenggong) {
            for (int i = 0; i < authInfoBean.getAuthInfos().size(); i++) {
                switch (authInfoBean.getAuthInfos().get(i).getAuthCode()) {
                    case "AUTH_IDCARD"://实名认证
                        if (authInfoBean.getAuthInfos().get(i).getAuthStatus() == 200) {
                            rengzhengNum += 1;
                        }
                        break;
                    case "AUTH_MOBILE":  //手机认证
                        if (authInfoBean.getAuthInfos().get(i).getAuthStatus() == 200) {
                            rengzhengNum += 1;
                        }
                        break;
                    case "AUTH_CONTACT": //联系人认证
                        if (authInfoBean.getAuthInfos().get(i).getAuthStatus() == 200) {
                            rengzhengNum += 1;
                        }
                        break;
                    default:

                        break;
                }
            }
        }
        switch (rengzhengNum){
            case 0:
                allRengZheng = false;
                up_quta_tv.setText("提升额度>");
                break;
            case 1:
                allRengZheng = false;
                up_quta_tv.setText("提升额度>");
                break;
            case 2:
                allRengZheng = false;
                up_quta_tv.setText("提升额度>");
                break;
            case 3:
                allRengZheng = true;
                up_quta_tv.setText("可用额度");
                break;

        }
    }

    @Override
    public void getUserInfoResult(Boolean succes, UserInfoBean userInfoBean) {
        if (succes) {
            mAnimator_view.startAnimator(true, 80, userInfoBean.getCreditLimitNum());
        } else {
            mAnimator_view.startAnimator(true, 80, 2000);
        }
    }
    /**
     * A first back press with no key repeat calls exit() and schedules mHandler to clear isExit
     * after 2000 ms. A second press inside that window finishes the activity. Handled back presses
     * return false; any other key goes to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isFinish = false;
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            exit();
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            isFinish = super.onKeyDown(keyCode, event);
        }
        return isFinish;
    }

    /**
     * Created on the main thread when the activity is built; any message it receives simply ends
     * the exit window.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };

    /**
     * Shows the "press again to exit" toast on the first call and finishes on a call made while
     * the flag is still set.
     */
    public void exit() {
        if (!isExit) {
            isExit = true;
            Toast.makeText(HomeActivity.this, "再按一次退出程序",
                    Toast.LENGTH_SHORT).show();
        } else {
            finish();
        }
    }
}
