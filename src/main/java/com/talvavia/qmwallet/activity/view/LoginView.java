/*
 * Code login and password login each report a result, whether the user is new, a LoginBean and a
 * message; SMS sending reports only a result and a message.
 */
package com.talvavia.qmwallet.activity.view;

import com.talvavia.qmwallet.activity.model.LoginBean;

public interface LoginView extends BaseView {
    void LoginByCodeResult(Boolean result, Boolean newUser, LoginBean loginBean, String msg);

    void loginByPwdResult(Boolean result, Boolean newUser, LoginBean loginBean, String msg);

    void sendSmsCodeResult(Boolean result, String msg);
}
