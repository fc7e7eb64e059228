/*
 * Connects the seven annotated view fields of ConfirmPasswaardActivity to views found by id under
 * a root view. Each lookup fails at once if a view is missing or has the wrong type. unbind sets
 * every field back to null and can run only once.
 */
package com.talvavia.qmwallet.activity.other;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvavia.qmwallet.R;

public class ConfirmPasswaardActivity_ViewBinding implements Unbinder {
  /**
   * Kept until unbind; null here marks the bindings as cleared.
   */
  private ConfirmPasswaardActivity target;

  @UiThread
  public ConfirmPasswaardActivity_ViewBinding(ConfirmPasswaardActivity target) {
    // Uses the window's decor view as the root, so ids anywhere in the activity's content can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConfirmPasswaardActivity_ViewBinding(ConfirmPasswaardActivity target, View source) {
    this.target = target;

    // The quoted field description is used only in the error message when the lookup fails.
    target.topLeftIcon = Utils.findRequiredViewAsType(source, R.id.top_left_icon, "field 'topLeftIcon'", ImageView.class);
    target.topTitleTv = Utils.findRequiredViewAsType(source, R.id.top_title_tv, "field 'topTitleTv'", TextView.class);
    target.topRightIcon = Utils.findRequiredViewAsType(source, R.id.top_right_icon, "field 'topRightIcon'", ImageView.class);
    target.titleRoot = Utils.findRequiredViewAsType(source, R.id.title_root, "field 'titleRoot'", LinearLayout.class);
    target.newPwdEt = Utils.findRequiredViewAsType(source, R.id.new_pwd_et, "field 'newPwdEt'", EditText.class);
    target.surePwd = Utils.findRequiredViewAsType(source, R.id.sure_pwd, "field 'surePwd'", EditText.class);
    target.sureButton = Utils.findRequiredViewAsType(source, R.id.sure_button, "field 'sureButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfirmPasswaardActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later call sees the bindings as gone.
    this.target = null;

    // Nulling the fields drops the activity's references to the views.
    target.topLeftIcon = null;
    target.topTitleTv = null;
    target.topRightIcon = null;
    target.titleRoot = null;
    target.newPwdEt = null;
    target.surePwd = null;
    target.sureButton = null;
  }
}
