/*
 * Connects the six @BindView fields of AdvWebViewActivity to views found under a source view and
 * clears them again on unbind. The one-argument constructor searches the window's decor view;
 * unbind may run only once.
 */
package com.talvavia.qmwallet.webview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvavia.qmwallet.R;

public class AdvWebViewActivity_ViewBinding implements Unbinder {

  @UiThread
  public AdvWebViewActivity_ViewBinding(AdvWebViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AdvWebViewActivity_ViewBinding(AdvWebViewActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the quoted field name
    // goes into that message.
    target.topLeftIcon = Utils.findRequiredViewAsType(source, R.id.top_left_icon, "field 'topLeftIcon'", ImageView.class);
    target.topTitleTv = Utils.findRequiredViewAsType(source, R.id.top_title_tv, "field 'topTitleTv'", TextView.class);
    target.topRightIcon = Utils.findRequiredViewAsType(source, R.id.top_right_icon, "field 'topRightIcon'", ImageView.class);
    target.titleRoot = Utils.findRequiredViewAsType(source, R.id.title_root, "field 'titleRoot'", LinearLayout.class);
    target.vsHaveNetwork = Utils.findRequiredViewAsType(source, R.id.vs_have_network, "field 'vsHaveNetwork'", ViewStub.class);
    target.vsNoNetwork = Utils.findRequiredViewAsType(source, R.id.vs_no_network, "field 'vsNoNetwork'", ViewStub.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdvWebViewActivity target = this.target;
    // A second unbind finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topLeftIcon = null;
    target.topTitleTv = null;
    target.topRightIcon = null;
    target.titleRoot = null;
    target.vsHaveNetwork = null;
    target.vsNoNetwork = null;
  }

  /**
   * Non-null from construction until unbind.
   */
  private AdvWebViewActivity target;
}
