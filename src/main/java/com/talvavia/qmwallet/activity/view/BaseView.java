/*
 * Declares two shared callbacks, otherLogin with a message and toLoginActivity, which most other
 * view interfaces inherit.
 */
package com.talvavia.qmwallet.activity.view;

public interface BaseView {
    void otherLogin(String msg);

    void toLoginActivity();
}
