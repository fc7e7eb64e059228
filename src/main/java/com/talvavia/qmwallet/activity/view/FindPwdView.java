/*
 * Reports checking an SMS code and sending one through separate result-and-message callbacks.
 */
package com.talvavia.qmwallet.activity.view;

public interface FindPwdView extends BaseView {
    void checkSmsCodeResult(Boolean result, String msg);

    void sendSmsCodeResult(Boolean result, String msg);
}
