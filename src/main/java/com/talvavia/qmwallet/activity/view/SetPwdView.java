/*
 * Declares SetPwdResult, which delivers a result flag, SetPwdBean data and a message.
 */
package com.talvavia.qmwallet.activity.view;

import com.talvavia.qmwallet.activity.model.SetPwdBean;

public interface SetPwdView extends BaseView {
    void SetPwdResult(Boolean result, SetPwdBean data, String msg);
}
