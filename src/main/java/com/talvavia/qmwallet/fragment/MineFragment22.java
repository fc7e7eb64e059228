/*
 * Builds the account tab: it inflates the layout, binds its rows and buttons, and sends each click
 * to a login, profile, quota, message, help, settings or contact screen, or to the share dialog.
 * On every resume, the header switches between logged-in and logged-out layouts based on
 * LoginInfo. Fresh profile data comes from UserInfoPersener, which calls back into
 * getUserInfoResult. A fetch starts when the fragment is reported visible, or on resume while the
 * last visibility hint, kept in isCanVisible, was true. The same onClick also serves the share
 * dialog's platform buttons, storing the chosen platform in platformToShare before showShare runs.
 */
package com.talvavia.qmwallet.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.talvavia.qmwallet.R;
import com.talvavia.qmwallet.activity.HelpAndFeedbackActivity;
import com.talvavia.qmwallet.activity.LoginActivity;
import com.talvavia.qmwallet.activity.MyMessageActivity;
import com.talvavia.qmwallet.activity.QQActivity;
import com.talvavia.qmwallet.activity.QuotaActivity;
import com.talvavia.qmwallet.activity.SetActivity;
import com.talvavia.qmwallet.activity.UserInfoActivity;
import com.talvavia.qmwallet.activity.WechatActivity;
import com.talvavia.qmwallet.activity.model.LoginInfo;
import com.talvavia.qmwallet.activity.model.UserInfoBean;
import com.talvavia.qmwallet.activity.persenter.UserInfoPersener;
import com.talvavia.qmwallet.activity.view.UserInfoView;
import com.talvavia.qmwallet.base.BaseFragment;
import com.talvavia.qmwallet.base.utils.StringUtils;
import com.talvavia.qmwallet.popup.ShareDialog;
import com.talvavia.qmwallet.utils.CommonUrl;
import com.talvavia.qmwallet.utils.ImageLoaderUtil;
import com.talvavia.qmwallet.utils.ShareUtils;

import javax.annotation.Nullable;

/**
 * Acts as click listener for both its own views and the share dialog, and as the presenter's
 * callback target through UserInfoView.
 */
public class MineFragment22 extends BaseFragment implements View.OnClickListener,UserInfoView {

    private ImageView back_iv, message_iv, head_iv;
    private TextView name_tv, phone_tv, quta_tv;
    private LinearLayout fulizhongxin_ll, banzhufankui_ll, weixin_ll, qq_ll, share_ll, setting_ll;
    private View view;
    private ShareUtils shareUtils;
    private ShareDialog shareDialog;
    private Intent mLoginIntent;
    private TextView login_register_tv;
    private LinearLayout quta_ll;
    private TextView updata_quta_tv;
    private UserInfoPersener mUserInfoPersener;
    /**
     * Mirrors the last value passed to setUserVisibleHint; it starts false, so onResume makes no
     * user-info request until a visibility hint of true has arrived.
     */
    private Boolean isCanVisible = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The root is kept in a field because initUI finds every child view through it.
        view = inflater.inflate(R.layout.fragment_mine_22, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initUI must run before initLisenter, which sets listeners on the views it found;
        // initData comes last, so a visibility hint arriving before this point finds no presenter.
        initUI();
        initLisenter();
        initData();
    }

    private void initData() {
        // Passes this fragment as the view, so results come back through getUserInfoResult.
        mUserInfoPersener = new UserInfoPersener(this);
    }

    private void initUI() {
        back_iv = view.findViewById(R.id.back_iv);
        message_iv = view.findViewById(R.id.message_iv);
        head_iv = view.findViewById(R.id.head_iv);
        name_tv = view.findViewById(R.id.name_tv);
        phone_tv = view.findViewById(R.id.phone_tv);
        login_register_tv = view.findViewById(R.id.login_register_tv);
        quta_ll = view.findViewById(R.id.quta_ll);
        quta_tv = view.findViewById(R.id.quta_tv);
        updata_quta_tv = view.findViewById(R.id.updata_quta_tv);
        fulizhongxin_ll = view.findViewById(R.id.fulizhongxin_ll);
        banzhufankui_ll = view.findViewById(R.id.banzhufankui_ll);
        weixin_ll = view.findViewById(R.id.weixin_ll);
        qq_ll = view.findViewById(R.id.qq_ll);
        share_ll = view.findViewById(R.id.share_ll);
        setting_ll = view.findViewById(R.id.setting_ll);
        shareDialog = new ShareDialog(getActivity());
        // The dialog reports its platform buttons to this fragment's onClick, which is why the
        // switch also holds the dialog's ids.
        shareDialog.setmOnClickListener(this);
        shareUtils = new ShareUtils();
        // Built once and reused by every click that sends the user to log in.
        mLoginIntent = new Intent(getActivity(), LoginActivity.class);
    }

    private void initLisenter() {
        back_iv.setOnClickListener(this);
        message_iv.setOnClickListener(this);
        head_iv.setOnClickListener(this);
        name_tv.setOnClickListener(this);
        login_register_tv.setOnClickListener(this);
        updata_quta_tv.setOnClickListener(this);
        fulizhongxin_ll.setOnClickListener(this);
        banzhufankui_ll.setOnClickListener(this);
        weixin_ll.setOnClickListener(this);
        qq_ll.setOnClickListener(this);
        share_ll.setOnClickListener(this);
        setting_ll.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
            // Runs on every resume, so returning from another screen after logging in or out
            // switches the header layout.
            if(LoginInfo.isLogin()){
                name_tv.setVisibility(View.VISIBLE);
                phone_tv.setVisibility(View.VISIBLE);
                login_register_tv.setVisibility(View.GONE);
                quta_ll.setVisibility(View.VISIBLE);
                // Shows the cached head URL at once, with R.mipmap.bitmap as placeholder, before
                // any fresh data arrives.
                ImageLoaderUtil.getInstance().getRadiusImgFromNetByUrl(LoginInfo.getHeadUrl(), head_iv, R.mipmap.bitmap,500);
                // Only requests user info when the last hint was visible, so a resumed but hidden
                // page stays quiet.
                if(isCanVisible)
                mUserInfoPersener.getUserInfo();
        }else {
                name_tv.setVisibility(View.GONE);
                phone_tv.setVisibility(View.GONE);
                login_register_tv.setVisibility(View.VISIBLE);
                quta_ll.setVisibility(View.GONE);
                // Resets the avatar to the default image so no earlier picture stays on screen
                // while logged out.
                head_iv.setImageDrawable(getResources().getDrawable(R.mipmap.bitmap));
        }
}

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Recorded before the login check, so onResume knows the visibility even while logged out.
        isCanVisible = isVisibleToUser;
        if(LoginInfo.isLogin()) {
            if (isVisibleToUser) {
                // The hint can arrive before onViewCreated, when the presenter does not exist yet;
                // the request is then skipped here and made by onResume, since isCanVisible stays
                // true.
                if(mUserInfoPersener!=null){
                    mUserInfoPersener.getUserInfo();
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The message screen needs a login; otherwise the shared login intent opens instead.
            case R.id.message_iv:
                //我的消息
                if (!LoginInfo.isLogin()) {
                    startActivity(mLoginIntent);
                } else {
                    startActivity(new Intent(getActivity(), MyMessageActivity.class));
                }
                break;
            // Avatar and name share one action: the profile screen when logged in, login
            // otherwise.
            case R.id.head_iv:
            case R.id.name_tv:
                if(!LoginInfo.isLogin()){
                startActivity(mLoginIntent);
                } else {
                    startActivity(new Intent(getActivity(), UserInfoActivity.class));
                }
                break;
            case R.id.login_register_tv:
                //登录注册
                startActivity(mLoginIntent);
                break;
            case R.id.updata_quta_tv:
                if (!LoginInfo.isLogin()) {
                    startActivity(mLoginIntent);
                } else {
                    startActivity(new Intent(getActivity(), QuotaActivity.class));
                }
                break;
            // These entries open their screens without any login check.
            case R.id.weixin_ll:
                startActivity(new Intent(getActivity(),WechatActivity.class));
                break;
            case R.id.qq_ll:
                startActivity(new Intent(getActivity(), QQActivity.class));
                break;
            case R.id.share_ll:
                shareDialog.show();
                break;
            case R.id.banzhufankui_ll:
                startActivity(new Intent(getActivity(), HelpAndFeedbackActivity.class));
                break;
            case R.id.setting_ll:
                startActivity(new Intent(getActivity(), SetActivity.class));
                break;
            // Each dialog button closes the dialog, picks a ShareSDK platform name and then
            // shares; platformToShare must be set before showShare reads it.
            case R.id.wechat_text:
                shareDialog.dismiss();
                platformToShare = Wechat.NAME;
                showShare();
                break;
            case R.id.wechat_friend_text:
                shareDialog.dismiss();
                platformToShare = WechatMoments.NAME;
                showShare();
                break;
            // qq_texd_space maps to QZone, while qq_text below maps to QQ.
            case R.id.qq_texd_space:
                shareDialog.dismiss();
                platformToShare = QZone.NAME;
                showShare();
                break;
            case R.id.qq_text:
                shareDialog.dismiss();
                platformToShare = QQ.NAME;
                showShare();
                break;
            case R.id.sina_text:
                shareDialog.dismiss();
                platformToShare = SinaWeibo.NAME;
                showShare();
                break;

        }
    }
    /**
     * Empty until a dialog button sets it; written by onClick and read by showShare.
     */
    private String platformToShare = "";
    //微信，朋友圈，QQ空间，QQ好友，新浪微博
    private void showShare() {
        // Shares the download page under the configured base URL, together with a fixed
        // promotional tagline, to the platform picked last.
        shareUtils.showShare(getActivity(), CommonUrl.baseUrl() + "/qmwallet/downLoad.html", platformToShare,
                " 简单好用的借钱神器，打开钱包，就有钱花");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Calls the base class's hideDialog before letting the presenter release what it holds.
        hideDialog();
        mUserInfoPersener.onDestroy();
    }

    @Override
    public void getUserInfoResult(Boolean succes, UserInfoBean userInfoBean) {
        // On failure nothing is changed, so the header keeps the cached avatar and its earlier
        // text.
        if(succes){
            // Stores the new head URL in LoginInfo, so the next onResume can show it before any
            // fetch completes.
            LoginInfo.setHeadUrl(userInfoBean.getHeadUrl());
            ImageLoaderUtil.getInstance().getRadiusImgFromNetByUrl(LoginInfo.getHeadUrl(), head_iv, R.mipmap.bitmap,500);
            // Shows the set-a-nickname prompt when the name is blank or the literal text "null". A
            // name equal to the mobile number also gets the prompt, so a user whose name was
            // filled from their number is asked to set one.
            if(StringUtils.isTrimEmpty(userInfoBean.getUserName())||"null".equals(userInfoBean.getUserName())){
                name_tv.setText("请设置昵称");
            }else {
                if(userInfoBean.getUserName().equals(userInfoBean.getMobile())) {
                    name_tv.setText("请设置昵称");
                }else {
                    name_tv.setText(userInfoBean.getUserName());
                }
            }
            phone_tv.setText(StringUtils.getHidePhone(userInfoBean.getMobile()));
            // Concatenating with "" turns the value into a String, because a bare int passed to
            // setText would be read as a string resource id.
            quta_tv.setText(userInfoBean.getCreditLimitNum()+"");

        }
    }

}
