/*
 * Declares LoginOutResult, which delivers a Boolean result and a message, plus the BaseView
 * callbacks.
 */
package com.talvavia.qmwallet.activity.view;

public interface LoginOutView  extends BaseView {
    void LoginOutResult(Boolean result, String msg);
}
