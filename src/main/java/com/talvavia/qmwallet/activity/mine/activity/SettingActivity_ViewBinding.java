/*
 * Connects SettingActivity's eight view fields, including the exit Button, to views in its window
 * and clears them in unbind. The one-argument constructor passes the decor view to the
 * two-argument one. That constructor looks up each id, checks the view's class and stores the view
 * in the activity. A missing view stops binding with an exception. unbind nulls every field and
 * the target, so it works only once.
 */
package com.talvavia.qmwallet.activity.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvavia.qmwallet.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Searches the whole window, so the layout must already be set with setContentView when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    target.topRightIcon = Utils.findRequiredViewAsType(source, R.id.top_right_icon, "field 'topRightIcon'", ImageView.class);
    target.settingPd = Utils.findRequiredViewAsType(source, R.id.setting_pd, "field 'settingPd'", RelativeLayout.class);
    // The view under exit_bt must be a Button or a subclass of one, or this lookup throws.
    target.exitBt = Utils.findRequiredViewAsType(source, R.id.exit_bt, "field 'exitBt'", Button.class);
    target.versionRl = Utils.findRequiredViewAsType(source, R.id.version_rl, "field 'versionRl'", RelativeLayout.class);
    target.topLeftIcon = Utils.findRequiredViewAsType(source, R.id.top_left_icon, "field 'topLeftIcon'", ImageView.class);
    target.topTitleTv = Utils.findRequiredViewAsType(source, R.id.top_title_tv, "field 'topTitleTv'", TextView.class);
    target.titleRoot = Utils.findRequiredViewAsType(source, R.id.title_root, "field 'titleRoot'", LinearLayout.class);
    target.version = Utils.findRequiredViewAsType(source, R.id.version, "field 'version'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // The check runs before anything is nulled, so a repeated call changes no field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topRightIcon = null;
    target.settingPd = null;
    target.exitBt = null;
    target.versionRl = null;
    target.topLeftIcon = null;
    target.topTitleTv = null;
    target.titleRoot = null;
    target.version = null;
  }
}
