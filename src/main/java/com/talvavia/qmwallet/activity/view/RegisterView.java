/*
 * Reports the SMS send outcome and, for registration, a result, a LoginBean and a message.
 */
package com.talvavia.qmwallet.activity.view;

import com.talvavia.qmwallet.activity.model.LoginBean;

public interface RegisterView extends BaseView {
    void sendSmsCodeResult(Boolean result, String msg);

    void registerUserResult(Boolean result, LoginBean loginBean, String msg);
}
