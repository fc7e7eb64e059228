/*
 * Links HomeFragment's ten view fields to views under a given root and later clears them. The
 * constructor looks up each id in source and checks the view's class, then writes the view into
 * the fragment. A missing view or one of the wrong class throws. unbind nulls the same fields and
 * drops the stored fragment. It works once; a second call finds the target null and throws.
 */
package com.talvavia.qmwallet.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.scrollablelayout.ScrollableLayout;
import com.talvavia.qmwallet.R;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    // Every lookup is required, so source must contain all ten ids; the first one that is absent
    // throws and leaves the fields after it unset.
    target.rvLoan = Utils.findRequiredViewAsType(source, R.id.rv_loan, "field 'rvLoan'", RecyclerView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.userLl = Utils.findRequiredViewAsType(source, R.id.user_ll, "field 'userLl'", LinearLayout.class);
    target.userList = Utils.findRequiredViewAsType(source, R.id.user_list, "field 'userList'", TextView.class);
    target.convenientBanner = Utils.findRequiredViewAsType(source, R.id.convenientBanner, "field 'convenientBanner'", ConvenientBanner.class);
    target.scrollablelayout = Utils.findRequiredViewAsType(source, R.id.scrollablelayout, "field 'scrollablelayout'", ScrollableLayout.class);
    target.rlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rlContent'", RelativeLayout.class);
    target.contentImagerl = Utils.findRequiredViewAsType(source, R.id.content_Imagerl, "field 'contentImagerl'", RelativeLayout.class);
    target.noNetworkIcon = Utils.findRequiredViewAsType(source, R.id.no_network_icon, "field 'noNetworkIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the stored reference first is what makes a second unbind throw instead of nulling
    // the fields again.
    this.target = null;

    target.rvLoan = null;
    target.rvList = null;
    target.refreshLayout = null;
    target.userLl = null;
    target.userList = null;
    target.convenientBanner = null;
    target.scrollablelayout = null;
    target.rlContent = null;
    target.contentImagerl = null;
    target.noNetworkIcon = null;
  }
}
