package com.talvavia.qmwallet.activity.view;

public interface ResetPwdView extends BaseView {
    /**
     * Implemented by ResetPwdActivity; editPwdResult delivers the Boolean outcome and a
     * description.
     */
    void editPwdResult(Boolean result, String resultDes);
}
