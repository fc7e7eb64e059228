/*
 * Binds MineMessageActivity's seven view fields by looking up each id in a source view and casting
 * it to the field's type, and clears them again on unbind. The one-argument constructor uses the
 * window's decor view as the source, so it needs setContentView to have installed the layout
 * first.
 */
package com.talvavia.qmwallet.activity.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvavia.qmwallet.R;

public class MineMessageActivity_ViewBinding implements Unbinder {
  private MineMessageActivity target;

  @UiThread
  public MineMessageActivity_ViewBinding(MineMessageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineMessageActivity_ViewBinding(MineMessageActivity target, View source) {
    this.target = target;

    // The quoted field name appears in the error raised when the id is missing or the view has
    // another type.
    target.topLeftIcon = Utils.findRequiredViewAsType(source, R.id.top_left_icon, "field 'topLeftIcon'", ImageView.class);
    target.topTitleTv = Utils.findRequiredViewAsType(source, R.id.top_title_tv, "field 'topTitleTv'", TextView.class);
    target.topRightIcon = Utils.findRequiredViewAsType(source, R.id.top_right_icon, "field 'topRightIcon'", ImageView.class);
    target.titleRoot = Utils.findRequiredViewAsType(source, R.id.title_root, "field 'titleRoot'", LinearLayout.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.btnSign = Utils.findRequiredViewAsType(source, R.id.btn_sign, "field 'btnSign'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineMessageActivity target = this.target;
    // A second unbind throws instead of passing quietly, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the activity's references to the views.
    target.topLeftIcon = null;
    target.topTitleTv = null;
    target.topRightIcon = null;
    target.titleRoot = null;
    target.rvList = null;
    target.refreshLayout = null;
    target.btnSign = null;
  }
}
