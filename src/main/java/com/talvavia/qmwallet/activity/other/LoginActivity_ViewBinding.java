/*
 * Connects the login screen's eleven views to LoginActivity fields and disconnects them again. The
 * constructor finds each view by layout id under the given root and stores it, cast to the widget
 * type, in the matching field; unbind sets those same fields to null. Binding needs the activity's
 * layout already set, and unbind may run only once.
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

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the root, so each id is searched in the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent from the layout or the view has another
    // type; the quoted field name appears in that error message.
    target.topLeftIcon = Utils.findRequiredViewAsType(source, R.id.top_left_icon, "field 'topLeftIcon'", ImageView.class);
    target.topRightIcon = Utils.findRequiredViewAsType(source, R.id.top_right_icon, "field 'topRightIcon'", ImageView.class);
    target.topTitleTv = Utils.findRequiredViewAsType(source, R.id.top_title_tv, "field 'topTitleTv'", TextView.class);
    target.titleRoot = Utils.findRequiredViewAsType(source, R.id.title_root, "field 'titleRoot'", LinearLayout.class);
    target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'phoneNumber'", EditText.class);
    target.passwordNum = Utils.findRequiredViewAsType(source, R.id.password_num, "field 'passwordNum'", EditText.class);
    target.delectNumber = Utils.findRequiredViewAsType(source, R.id.delect_number, "field 'delectNumber'", ImageView.class);
    target.eyesSelect = Utils.findRequiredViewAsType(source, R.id.eyes_select, "field 'eyesSelect'", ImageView.class);
    target.loginBtn = Utils.findRequiredViewAsType(source, R.id.login_btn, "field 'loginBtn'", Button.class);
    target.forgetPwd = Utils.findRequiredViewAsType(source, R.id.forget_pwd, "field 'forgetPwd'", TextView.class);
    target.freeRegistered = Utils.findRequiredViewAsType(source, R.id.free_registered, "field 'freeRegistered'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws here instead of doing nothing, because the first call already cleared
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference to the activity means this binding object no longer keeps it
    // reachable after unbinding.
    this.target = null;

    // Each field assigned in the constructor is nulled here; a field added to one list must also
    // be added to the other.
    target.topLeftIcon = null;
    target.topRightIcon = null;
    target.topTitleTv = null;
    target.titleRoot = null;
    target.phoneNumber = null;
    target.passwordNum = null;
    target.delectNumber = null;
    target.eyesSelect = null;
    target.loginBtn = null;
    target.forgetPwd = null;
    target.freeRegistered = null;
  }
}
