/*
 * Fills LoanFragment's seven view fields from a given root view and nulls them again in unbind.
 * The constructor looks up each field by id and checks it against its expected class. Every id
 * must be present. unbind works once, then throws, because the stored target has been cleared.
 */
package com.talvavia.qmwallet.activity.loan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvavia.qmwallet.R;

public class LoanFragment_ViewBinding implements Unbinder {
  private LoanFragment target;

  @UiThread
  public LoanFragment_ViewBinding(LoanFragment target, View source) {
    this.target = target;

    // The order of the lookups decides only which missing view is reported first; a failure leaves
    // all later fields unset.
    target.noNetworkIcon = Utils.findRequiredViewAsType(source, R.id.no_network_icon, "field 'noNetworkIcon'", ImageView.class);
    target.topTitleTv = Utils.findRequiredViewAsType(source, R.id.top_title_tv, "field 'topTitleTv'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.bidClass = Utils.findRequiredViewAsType(source, R.id.bid_class, "field 'bidClass'", TextView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.topCenterLl = Utils.findRequiredViewAsType(source, R.id.top_center_ll, "field 'topCenterLl'", RelativeLayout.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoanFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // From here on the binding holds no reference to the fragment, so it no longer keeps the
    // fragment reachable.
    this.target = null;

    target.noNetworkIcon = null;
    target.topTitleTv = null;
    target.refreshLayout = null;
    target.bidClass = null;
    target.rvList = null;
    target.topCenterLl = null;
    target.tabs = null;
  }
}
