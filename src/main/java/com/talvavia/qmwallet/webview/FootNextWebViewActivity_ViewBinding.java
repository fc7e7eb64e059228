/*
 * Connects FootNextWebViewActivity's view fields to the views in its layout and clears them later.
 * The one-argument constructor binds against the window's decor view. The two-argument constructor
 * looks up each id and casts the view to the field's type. unbind nulls every field and may run
 * only once; a second call throws IllegalStateException.
 */
package com.talvavia.qmwallet.webview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvavia.qmwallet.R;

public class FootNextWebViewActivity_ViewBinding implements Unbinder {
  private FootNextWebViewActivity target;

  @UiThread
  public FootNextWebViewActivity_ViewBinding(FootNextWebViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FootNextWebViewActivity_ViewBinding(FootNextWebViewActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view has
    // another type, so a layout mismatch is reported at bind time.
    target.topLeftIcon = Utils.findRequiredViewAsType(source, R.id.top_left_icon, "field 'topLeftIcon'", ImageView.class);
    target.topTitleTv = Utils.findRequiredViewAsType(source, R.id.top_title_tv, "field 'topTitleTv'", TextView.class);
    target.topRightIcon = Utils.findRequiredViewAsType(source, R.id.top_right_icon, "field 'topRightIcon'", ImageView.class);
    target.titleRoot = Utils.findRequiredViewAsType(source, R.id.title_root, "field 'titleRoot'", LinearLayout.class);
    target.pgBar = Utils.findRequiredViewAsType(source, R.id.pg_bar, "field 'pgBar'", ProgressBar.class);
    target.mianWebview = Utils.findRequiredViewAsType(source, R.id.mianWebview, "field 'mianWebview'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FootNextWebViewActivity target = this.target;
    // The cleared target field acts as the marker that unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topLeftIcon = null;
    target.topTitleTv = null;
    target.topRightIcon = null;
    target.titleRoot = null;
    target.pgBar = null;
    target.mianWebview = null;
  }
}
