package com.talvavia.qmwallet.activity.view;

/**
 * Delivers a Boolean result and a description after the login password reset.
 */
public interface FindPwdTwoView extends BaseView {
    void resetLoginPwdResult(Boolean result, String resultDes);
}
