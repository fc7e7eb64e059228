/*
 * Connects the view fields of a MineFragment to views found by id under a root view, and later
 * clears them. The constructor does every lookup at once and stores the fragment in target. unbind
 * checks that target is still set, clears it, and then nulls every field it filled. Binding, then
 * a single unbind, is the only order that works, because a second unbind throws.
 */
package com.talvavia.qmwallet.activity.mine.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvavia.qmwallet.R;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only while bindings are live; unbind sets it to null, which is how a repeated unbind
   * is detected.
   */
  private MineFragment target;

  /**
   * Annotated to run on the UI thread, and source must contain every id below with the matching
   * view type.
   */
  @UiThread
  public MineFragment_ViewBinding(MineFragment target, View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is missing or the view has another type, and
    // the quoted field text names the field in that message. Lookups run in order, so a failure
    // partway leaves the earlier fields assigned.
    target.userImage = Utils.findRequiredViewAsType(source, R.id.userImage, "field 'userImage'", ImageView.class);
    target.userNameText = Utils.findRequiredViewAsType(source, R.id.userNameText, "field 'userNameText'", TextView.class);
    target.iconName = Utils.findRequiredViewAsType(source, R.id.icon_name, "field 'iconName'", ImageView.class);
    target.userRl = Utils.findRequiredViewAsType(source, R.id.userRl, "field 'userRl'", RelativeLayout.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.goRechargeTv = Utils.findRequiredViewAsType(source, R.id.go_recharge_tv, "field 'goRechargeTv'", TextView.class);
    target.mineWechat = Utils.findRequiredViewAsType(source, R.id.mine_wechat, "field 'mineWechat'", RelativeLayout.class);
    target.goWithdrawTv = Utils.findRequiredViewAsType(source, R.id.go_withdraw_tv, "field 'goWithdrawTv'", TextView.class);
    target.mineHotline = Utils.findRequiredViewAsType(source, R.id.mine_hotline, "field 'mineHotline'", RelativeLayout.class);
    target.myTradingRecord = Utils.findRequiredViewAsType(source, R.id.my_trading_record, "field 'myTradingRecord'", TextView.class);
    target.mineCooperation = Utils.findRequiredViewAsType(source, R.id.mine_cooperation, "field 'mineCooperation'", RelativeLayout.class);
    target.ll1 = Utils.findRequiredViewAsType(source, R.id.ll1, "field 'll1'", LinearLayout.class);
    target.myFinancial = Utils.findRequiredViewAsType(source, R.id.my_financial, "field 'myFinancial'", TextView.class);
    target.mineAbout = Utils.findRequiredViewAsType(source, R.id.mine_about, "field 'mineAbout'", RelativeLayout.class);
    target.myWelfareIv = Utils.findRequiredViewAsType(source, R.id.my_welfare_iv, "field 'myWelfareIv'", ImageView.class);
    target.bankmanagerTv = Utils.findRequiredViewAsType(source, R.id.bankmanager_tv, "field 'bankmanagerTv'", TextView.class);
    target.mineShare = Utils.findRequiredViewAsType(source, R.id.mine_share, "field 'mineShare'", RelativeLayout.class);
    target.ivRedpack = Utils.findRequiredViewAsType(source, R.id.iv_redpack, "field 'ivRedpack'", ImageView.class);
    target.myWelfare = Utils.findRequiredViewAsType(source, R.id.my_welfare, "field 'myWelfare'", TextView.class);
    target.mineFootprint = Utils.findRequiredViewAsType(source, R.id.mine_footprint, "field 'mineFootprint'", RelativeLayout.class);
    target.ll2 = Utils.findRequiredViewAsType(source, R.id.ll2, "field 'll2'", LinearLayout.class);
    target.messageAccount = Utils.findRequiredViewAsType(source, R.id.message_account, "field 'messageAccount'", TextView.class);
    target.mySignIn = Utils.findRequiredViewAsType(source, R.id.my_sign_in, "field 'mySignIn'", TextView.class);
    target.mineMessage = Utils.findRequiredViewAsType(source, R.id.mine_message, "field 'mineMessage'", RelativeLayout.class);
    target.myeCoin = Utils.findRequiredViewAsType(source, R.id.mye_coin, "field 'myeCoin'", TextView.class);
    target.mineQq = Utils.findRequiredViewAsType(source, R.id.mine_qq, "field 'mineQq'", RelativeLayout.class);
    target.mySetupAccount = Utils.findRequiredViewAsType(source, R.id.my_setup_account, "field 'mySetupAccount'", TextView.class);
    target.mineSetting = Utils.findRequiredViewAsType(source, R.id.mine_setting, "field 'mineSetting'", RelativeLayout.class);
    target.ll3 = Utils.findRequiredViewAsType(source, R.id.ll3, "field 'll3'", LinearLayout.class);
    target.welcomgStatement = Utils.findRequiredViewAsType(source, R.id.welcomg_statement, "field 'welcomgStatement'", TextView.class);
    target.arrIcon = Utils.findRequiredViewAsType(source, R.id.arr_icon, "field 'arrIcon'", ImageView.class);
    // The last required view; a layout without imageView3 fails here after all the fields above it
    // are set.
    target.imageView3 = Utils.findRequiredViewAsType(source, R.id.imageView3, "field 'imageView3'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy is taken so the fields can still be reached after this.target is cleared on the
    // next lines.
    MineFragment target = this.target;
    // Guards against a second unbind, which would otherwise run on a null target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here, so the fragment no longer holds these
    // views, and reading one after unbind gives null.
    target.userImage = null;
    target.userNameText = null;
    target.iconName = null;
    target.userRl = null;
    target.imageView = null;
    target.goRechargeTv = null;
    target.mineWechat = null;
    target.goWithdrawTv = null;
    target.mineHotline = null;
    target.myTradingRecord = null;
    target.mineCooperation = null;
    target.ll1 = null;
    target.myFinancial = null;
    target.mineAbout = null;
    target.myWelfareIv = null;
    target.bankmanagerTv = null;
    target.mineShare = null;
    target.ivRedpack = null;
    target.myWelfare = null;
    target.mineFootprint = null;
    target.ll2 = null;
    target.messageAccount = null;
    target.mySignIn = null;
    target.mineMessage = null;
    target.myeCoin = null;
    target.mineQq = null;
    target.mySetupAccount = null;
    target.mineSetting = null;
    target.ll3 = null;
    target.welcomgStatement = null;
    target.arrIcon = null;
    // The field list matches the constructor's; a view added there without a line here would stay
    // referenced after unbind.
    target.imageView3 = null;
  }
}
