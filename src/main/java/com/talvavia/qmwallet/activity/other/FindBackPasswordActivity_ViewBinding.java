/*
 * Connects the thirteen annotated view fields of FindBackPasswordActivity to views found by id
 * under a root view. That covers the title bar, the phone, image-code and SMS inputs, and the
 * buttons. Each lookup fails at once if a view is missing or has the wrong type. unbind sets all
 * thirteen back to null and can run only once.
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

public class FindBackPasswordActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity whose fields are set; null after unbind.
   */
  private FindBackPasswordActivity target;

  @UiThread
  public FindBackPasswordActivity_ViewBinding(FindBackPasswordActivity target) {
    // The decor view is the root, so every id in the activity's window can be reached.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FindBackPasswordActivity_ViewBinding(FindBackPasswordActivity target, View source) {
    this.target = target;

    // Each quoted field description appears only in the error message when the lookup fails.
    target.topLeftIcon = Utils.findRequiredViewAsType(source, R.id.top_left_icon, "field 'topLeftIcon'", ImageView.class);
    target.topTitleTv = Utils.findRequiredViewAsType(source, R.id.top_title_tv, "field 'topTitleTv'", TextView.class);
    target.topRightIcon = Utils.findRequiredViewAsType(source, R.id.top_right_icon, "field 'topRightIcon'", ImageView.class);
    target.titleRoot = Utils.findRequiredViewAsType(source, R.id.title_root, "field 'titleRoot'", LinearLayout.class);
    target.phoneLeftIcon = Utils.findRequiredViewAsType(source, R.id.phone_left_icon, "field 'phoneLeftIcon'", ImageView.class);
    // Typed as EditText because the activity reads and sets its text and selection.
    target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'phoneNumber'", EditText.class);
    target.delectNumber = Utils.findRequiredViewAsType(source, R.id.delect_number, "field 'delectNumber'", ImageView.class);
    target.patternCode = Utils.findRequiredViewAsType(source, R.id.pattern_code, "field 'patternCode'", EditText.class);
    target.patternIv = Utils.findRequiredViewAsType(source, R.id.pattern_iv, "field 'patternIv'", ImageView.class);
    target.messageNumber = Utils.findRequiredViewAsType(source, R.id.message_number, "field 'messageNumber'", EditText.class);
    target.nextButton = Utils.findRequiredViewAsType(source, R.id.next_button, "field 'nextButton'", Button.class);
    target.messageLl = Utils.findRequiredViewAsType(source, R.id.message_ll, "field 'messageLl'", LinearLayout.class);
    // Typed as Button because the activity enables and disables it.
    target.phoneMessage = Utils.findRequiredViewAsType(source, R.id.phone_message, "field 'phoneMessage'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FindBackPasswordActivity target = this.target;
    // Calling unbind again throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeat call is detected even if clearing a field below fails.
    this.target = null;

    // Every bound field is set to null, in the same order as the lookups above.
    target.topLeftIcon = null;
    target.topTitleTv = null;
    target.topRightIcon = null;
    target.titleRoot = null;
    target.phoneLeftIcon = null;
    target.phoneNumber = null;
    target.delectNumber = null;
    target.patternCode = null;
    target.patternIv = null;
    target.messageNumber = null;
    target.nextButton = null;
    target.messageLl = null;
    target.phoneMessage = null;
  }
}
