/*
 * Declares two independent callbacks, one delivering a ModuleCodeListBean and one a
 * MessageListBean, on top of BaseView.
 */
package com.talvavia.qmwallet.activity.view;

import com.talvavia.qmwallet.activity.model.MessageListBean;
import com.talvavia.qmwallet.activity.model.ModuleCodeListBean;

public interface ModuleCodeView extends BaseView {
    void getCodeListResult(ModuleCodeListBean codeListBean);

    void getMessageListResult(MessageListBean messageListBean);
}
