/*
 * Links SelectLoanActivity's fourteen view fields to views in its window and unlinks them in
 * unbind. The one-argument constructor takes the activity's decor view and passes it to the
 * two-argument one. That constructor finds each id, checks the view's class and stores it in the
 * activity. Any missing or mistyped view throws and stops the binding. unbind nulls every field
 * and the stored target, so a second call throws.
 */
package com.talvavia.qmwallet.activity.loan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvavia.qmwallet.R;

public class SelectLoanActivity_ViewBinding implements Unbinder {
  private SelectLoanActivity target;

  @UiThread
  public SelectLoanActivity_ViewBinding(SelectLoanActivity target) {
    // The decor view covers the whole window, so this form only finds the views after
    // setContentView has put the layout in place.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectLoanActivity_ViewBinding(SelectLoanActivity target, View source) {
    this.target = target;

    // The title bar fields come first and the three RecyclerViews and llAll last; a failed lookup
    // leaves every field after it unset.
    target.topLeftIcon = Utils.findRequiredViewAsType(source, R.id.top_left_icon, "field 'topLeftIcon'", ImageView.class);
    target.topRightIcon = Utils.findRequiredViewAsType(source, R.id.top_right_icon, "field 'topRightIcon'", ImageView.class);
    target.topTitleTv = Utils.findRequiredViewAsType(source, R.id.top_title_tv, "field 'topTitleTv'", TextView.class);
    target.titleRoot = Utils.findRequiredViewAsType(source, R.id.title_root, "field 'titleRoot'", LinearLayout.class);
    target.noNetworkIcon = Utils.findRequiredViewAsType(source, R.id.no_network_icon, "field 'noNetworkIcon'", ImageView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    target.tvCondition = Utils.findRequiredViewAsType(source, R.id.tv_condition, "field 'tvCondition'", TextView.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    target.tvSure = Utils.findRequiredViewAsType(source, R.id.tv_sure, "field 'tvSure'", TextView.class);
    target.rvType = Utils.findRequiredViewAsType(source, R.id.rv_type, "field 'rvType'", RecyclerView.class);
    target.rvMoney = Utils.findRequiredViewAsType(source, R.id.rv_money, "field 'rvMoney'", RecyclerView.class);
    target.rvCondition = Utils.findRequiredViewAsType(source, R.id.rv_condition, "field 'rvCondition'", RecyclerView.class);
    target.llAll = Utils.findRequiredViewAsType(source, R.id.ll_all, "field 'llAll'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectLoanActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the activity reference before the fields are cleared is what makes a repeated
    // unbind fail rather than run twice.
    this.target = null;

    target.topLeftIcon = null;
    target.topRightIcon = null;
    target.topTitleTv = null;
    target.titleRoot = null;
    target.noNetworkIcon = null;
    target.tvType = null;
    target.tvMoney = null;
    target.tvCondition = null;
    target.tvCancel = null;
    target.tvSure = null;
    target.rvType = null;
    target.rvMoney = null;
    target.rvCondition = null;
    target.llAll = null;
  }
}
