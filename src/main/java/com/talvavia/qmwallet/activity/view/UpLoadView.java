/*
 * Declares upLoadResult, which delivers a primitive boolean result and a message.
 */
package com.talvavia.qmwallet.activity.view;

public interface UpLoadView extends BaseView {
    void upLoadResult(boolean result, String msg);
}
