/*
 * Declares the callback that delivers a MyMessageBean, plus the BaseView callbacks.
 */
package com.talvavia.qmwallet.activity.view;

import com.talvavia.qmwallet.activity.model.MyMessageBean;

public interface MyMessageView extends BaseView {
    void getMessageListResult(MyMessageBean myMessageBean);
}
