/*
 * Builds the mine tab. onCreateView binds the views with ButterKnife, sends clicks from nine rows
 * to onClick, and makes the ShareDialog, ShareUtils and a reusable login Intent. onResume redraws
 * the header from LoginInfo each time. In onClick, the profile, message and footprint rows open
 * the login screen when no one is logged in and their own screen otherwise; the other rows open
 * their screens directly. A share button sets platformToShare, which showShare then reads.
 * onDestroyView releases the bindings made in onCreateView.
 */
package com.talvavia.qmwallet.activity.mine.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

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
import com.talvavia.qmwallet.activity.SetActivity;
import com.talvavia.qmwallet.activity.UserInfoActivity;
import com.talvavia.qmwallet.activity.VersionManageActivity;
import com.talvavia.qmwallet.activity.WechatActivity;
import com.talvavia.qmwallet.activity.model.LoginInfo;
import com.talvavia.qmwallet.base.BaseFragment;
import com.talvavia.qmwallet.base.utils.StringUtils;
import com.talvavia.qmwallet.popup.ShareDialog;
import com.talvavia.qmwallet.utils.CommonUrl;
import com.talvavia.qmwallet.utils.ImageLoaderUtil;
import com.talvavia.qmwallet.utils.ShareUtils;
import com.talvavia.qmwallet.webview.FootPrintWebViewActivity;

import javax.annotation.Nullable;

/**
 * 我的（旧版首页的第三个tab）。登录状态取自LoginInfo，需要登录的入口未登录时打开登录页。
 * 分享弹窗的平台按钮也回到onClick。
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.userImage)
    ImageView userImage;
    @BindView(R.id.userNameText)
    TextView userNameText;
    @BindView(R.id.icon_name)
    ImageView iconName;
    @BindView(R.id.userRl)
    RelativeLayout userRl;
    @BindView(R.id.imageView)
    ImageView imageView;
    @BindView(R.id.go_recharge_tv)
    TextView goRechargeTv;
    @BindView(R.id.mine_wechat)
    RelativeLayout mineWechat;
    @BindView(R.id.go_withdraw_tv)
    TextView goWithdrawTv;
    @BindView(R.id.mine_hotline)
    RelativeLayout mineHotline;
    @BindView(R.id.my_trading_record)
    TextView myTradingRecord;
    @BindView(R.id.mine_cooperation)
    RelativeLayout mineCooperation;
    @BindView(R.id.ll1)
    LinearLayout ll1;
    @BindView(R.id.my_financial)
    TextView myFinancial;
    @BindView(R.id.mine_about)
    RelativeLayout mineAbout;
    @BindView(R.id.my_welfare_iv)
    ImageView myWelfareIv;
    @BindView(R.id.bankmanager_tv)
    TextView bankmanagerTv;
    @BindView(R.id.mine_share)
    RelativeLayout mineShare;
    @BindView(R.id.iv_redpack)
    ImageView ivRedpack;
    @BindView(R.id.my_welfare)
    TextView myWelfare;
    @BindView(R.id.mine_footprint)
    RelativeLayout mineFootprint;
    @BindView(R.id.ll2)
    LinearLayout ll2;
    @BindView(R.id.message_account)
    TextView messageAccount;
    @BindView(R.id.my_sign_in)
    TextView mySignIn;
    @BindView(R.id.mine_message)
    RelativeLayout mineMessage;
    @BindView(R.id.mye_coin)
    TextView myeCoin;
    @BindView(R.id.mine_qq)
    RelativeLayout mineQq;
    @BindView(R.id.my_setup_account)
    TextView mySetupAccount;
    @BindView(R.id.mine_setting)
    RelativeLayout mineSetting;
    @BindView(R.id.ll3)
    LinearLayout ll3;
    @BindView(R.id.welcomg_statement)
    TextView welcomgStatement;
    @BindView(R.id.arr_icon)
    ImageView arrIcon;
    @BindView(R.id.imageView3)
    ImageView imageView3;
    /**
     * Set in onCreateView and released in onDestroyView; unbinding the same binding twice throws.
     */
    Unbinder unbinder;

    /**
     * Made again with each view; its platform buttons report to this fragment's onClick, so their
     * ids sit in the same switch as the rows.
     */
    private ShareDialog shareDialog;
    private ShareUtils shareUtils;
    /**
     * Built once and reused for every login redirect; it carries no extras, so one instance is
     * enough.
     */
    private Intent mLoginIntent;
    /**
     * Platform name of the last share choice; it starts empty and is set by each platform case
     * just before showShare runs.
     */
    private String platformToShare = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout parameters from the XML are not
        // applied against container.
        View view = inflater.inflate(R.layout.fragment_mine, null);
        // Binding must come before the setOnClickListener calls below, because the fields are null
        // until bind fills them.
        unbinder = ButterKnife.bind(this, view);
        userRl.setOnClickListener(this);
        mineWechat.setOnClickListener(this);
        mineHotline.setOnClickListener(this);
        mineAbout.setOnClickListener(this);
        mineShare.setOnClickListener(this);
        mineFootprint.setOnClickListener(this);
        mineMessage.setOnClickListener(this);
        mineQq.setOnClickListener(this);
        mineSetting.setOnClickListener(this);
        shareDialog = new ShareDialog(getActivity());
        shareDialog.setmOnClickListener(this);
        shareUtils = new ShareUtils();
        mLoginIntent = new Intent(getActivity(), LoginActivity.class);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 每次回到本页都按LoginInfo刷新头部，登录或退出后即时反映
        if (LoginInfo.isLogin()) {
            String name = LoginInfo.getUserName();
            // Only a blank or whitespace name falls back to the masked mobile; any other stored
            // name is shown as it is.
            userNameText.setText(StringUtils.isTrimEmpty(name) ? StringUtils.getHidePhone(LoginInfo.getMobile()) : name);
            ImageLoaderUtil.getInstance().getRadiusImgFromNetByUrl(LoginInfo.getHeadUrl(), userImage, R.mipmap.bitmap, 500);
        } else {
            userNameText.setText("登录/注册");
            // When logged out, the placeholder image replaces the avatar, so a picture from an
            // earlier login does not stay on screen.
            userImage.setImageResource(R.mipmap.bitmap);
        }
    }

    @Override
    public void onClick(View view) {
        // Row ids and dialog button ids share this switch because both use this listener; an id
        // not listed here does nothing.
        switch (view.getId()) {
            case R.id.userRl:
                // Login is checked at tap time rather than cached, so a login finished on another
                // screen takes effect at once.
                if (!LoginInfo.isLogin()) {
                    startActivity(mLoginIntent);
                } else {
                    startActivity(new Intent(getActivity(), UserInfoActivity.class));
                }
                break;
            case R.id.mine_message:
                if (!LoginInfo.isLogin()) {
                    startActivity(mLoginIntent);
                } else {
                    startActivity(new Intent(getActivity(), MyMessageActivity.class));
                }
                break;
            case R.id.mine_footprint:
                // 足迹页按用户id取浏览记录
                if (!LoginInfo.isLogin()) {
                    startActivity(mLoginIntent);
                } else {
                    Intent footprint = new Intent(getActivity(), FootPrintWebViewActivity.class);
                    // Joins the base URL, the footprint path and a userId query; for a user id of
                    // 42 the address ends in ?userId=42.
                    footprint.putExtra("webUrl", CommonUrl.baseUrl() + CommonUrl.footPrintUrl() + "?userId=" + LoginInfo.getUserId());
                    startActivity(footprint);
                }
                break;
            case R.id.mine_wechat:
                startActivity(new Intent(getActivity(), WechatActivity.class));
                break;
            case R.id.mine_qq:
                startActivity(new Intent(getActivity(), QQActivity.class));
                break;
            case R.id.mine_hotline:
                // 客服电话在帮助与反馈的联系我们里
                startActivity(new Intent(getActivity(), HelpAndFeedbackActivity.class));
                break;
            case R.id.mine_about:
                startActivity(new Intent(getActivity(), VersionManageActivity.class));
                break;
            case R.id.mine_setting:
                startActivity(new Intent(getActivity(), SetActivity.class));
                break;
            case R.id.mine_share:
                shareDialog.show();
                break;
            case R.id.wechat_text:
                // Each platform case closes the dialog, stores the platform name and then shares;
                // showShare must come after the assignment because it reads platformToShare.
                shareDialog.dismiss();
                platformToShare = Wechat.NAME;
                showShare();
                break;
            case R.id.wechat_friend_text:
                shareDialog.dismiss();
                platformToShare = WechatMoments.NAME;
                showShare();
                break;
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
     * Shares the download page under the base URL, with a fixed text, to the platform chosen last
     * in onClick.
     */
    private void showShare() {
        shareUtils.showShare(getActivity(), CommonUrl.baseUrl() + "/qmwallet/downLoad.html", platformToShare,
                " 简单好用的借钱神器，打开钱包，就有钱花");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields when the view goes away; the fragment itself may live on, and a
        // new view is bound again in onCreateView.
        unbinder.unbind();
    }
}
