/*
 * Declares submitResult, which delivers a primitive boolean result and a message.
 */
package com.talvavia.qmwallet.activity.view;

public interface SubmitView extends BaseView {
    void submitResult(boolean result, String msg);
}
