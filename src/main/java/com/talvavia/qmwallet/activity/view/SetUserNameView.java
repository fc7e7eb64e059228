/*
 * Delivers a Boolean result and a description after the user name edit.
 */
package com.talvavia.qmwallet.activity.view;

public interface SetUserNameView extends BaseView {
    void editUserNameResult(Boolean result, String resultDes);
}
