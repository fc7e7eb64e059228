/*
 * Connects AboutActivity's seven view fields to views in its window and clears them in unbind. The
 * one-argument constructor searches the decor view. The two-argument one looks up each id, checks
 * its class, and throws if any view is missing or of another type. unbind can run only once,
 * because it clears the stored target before nulling the fields.
 */
package com.talvavia.qmwallet.activity.mine.activity;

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

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    // Uses the window's decor view as the search root, so setContentView must have run before this
    // binding is made.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target, View source) {
    this.target = target;

    target.topLeftIcon = Utils.findRequiredViewAsType(source, R.id.top_left_icon, "field 'topLeftIcon'", ImageView.class);
    target.versionRl = Utils.findRequiredViewAsType(source, R.id.version_rl, "field 'versionRl'", RelativeLayout.class);
    target.appIcon = Utils.findRequiredViewAsType(source, R.id.app_icon, "field 'appIcon'", ImageView.class);
    target.version = Utils.findRequiredViewAsType(source, R.id.version, "field 'version'", TextView.class);
    target.topTitleTv = Utils.findRequiredViewAsType(source, R.id.top_title_tv, "field 'topTitleTv'", TextView.class);
    target.topRightIcon = Utils.findRequiredViewAsType(source, R.id.top_right_icon, "field 'topRightIcon'", ImageView.class);
    target.titleRoot = Utils.findRequiredViewAsType(source, R.id.title_root, "field 'titleRoot'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutActivity target = this.target;
    // A second unbind lands here with target already null and throws, so the caller must unbind
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topLeftIcon = null;
    target.versionRl = null;
    target.appIcon = null;
    target.version = null;
    target.topTitleTv = null;
    target.topRightIcon = null;
    target.titleRoot = null;
  }
}
