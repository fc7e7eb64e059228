/*
 * Connects the registration screen's fifteen views to RegisterActivity fields and releases them.
 * The constructor looks up each id under the given root, casts the view to the declared widget
 * type and assigns the field; unbind nulls the same fields and forgets the activity. The
 * activity's layout must be set before binding, and unbind works once only.
 */
package com.talvavia.qmwallet.activity.other;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvavia.qmwallet.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // The decor view is the root of the whole window, so ids anywhere in the activity layout are
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
    this.target = target;

    // Throws if the layout lacks this id or holds a different widget type there; the quoted field
    // name goes into the error message.
    target.topLeftIcon = Utils.findRequiredViewAsType(source, R.id.top_left_icon, "field 'topLeftIcon'", ImageView.class);
    target.topRightIcon = Utils.findRequiredViewAsType(source, R.id.top_right_icon, "field 'topRightIcon'", ImageView.class);
    target.topTitleTv = Utils.findRequiredViewAsType(source, R.id.top_title_tv, "field 'topTitleTv'", TextView.class);
    target.titleRoot = Utils.findRequiredViewAsType(source, R.id.title_root, "field 'titleRoot'", LinearLayout.class);
    target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'phoneNumber'", EditText.class);
    target.delectNumber = Utils.findRequiredViewAsType(source, R.id.delect_number, "field 'delectNumber'", ImageView.class);
    target.messageNumber = Utils.findRequiredViewAsType(source, R.id.message_number, "field 'messageNumber'", EditText.class);
    target.phoneMessage = Utils.findRequiredViewAsType(source, R.id.phone_message, "field 'phoneMessage'", Button.class);
    target.messageLl = Utils.findRequiredViewAsType(source, R.id.message_ll, "field 'messageLl'", LinearLayout.class);
    target.phoneLeftIcon = Utils.findRequiredViewAsType(source, R.id.phone_left_icon, "field 'phoneLeftIcon'", ImageView.class);
    target.passwordNum = Utils.findRequiredViewAsType(source, R.id.password_num, "field 'passwordNum'", EditText.class);
    target.eyesSelect = Utils.findRequiredViewAsType(source, R.id.eyes_select, "field 'eyesSelect'", ImageView.class);
    // The view at agreement_check must be a CheckBox, or binding fails with an exception naming
    // agreementCheck.
    target.agreementCheck = Utils.findRequiredViewAsType(source, R.id.agreement_check, "field 'agreementCheck'", CheckBox.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.text_view, "field 'textView'", TextView.class);
    target.register = Utils.findRequiredViewAsType(source, R.id.register, "field 'register'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    // Calling unbind a second time fails here, since target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Releasing target means the binding no longer holds the activity once unbound.
    this.target = null;

    // Mirrors the constructor's assignments one for one; any field bound there must be nulled here
    // too.
    target.topLeftIcon = null;
    target.topRightIcon = null;
    target.topTitleTv = null;
    target.titleRoot = null;
    target.phoneNumber = null;
    target.delectNumber = null;
    target.messageNumber = null;
    target.phoneMessage = null;
    target.messageLl = null;
    target.phoneLeftIcon = null;
    target.passwordNum = null;
    target.eyesSelect = null;
    target.agreementCheck = null;
    target.textView = null;
    target.register = null;
  }
}
