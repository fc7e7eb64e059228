/*
 * Delivers a primitive boolean result with a UserAuthInfoBean, plus the BaseView callbacks.
 */
package com.talvavia.qmwallet.activity.view;

import com.talvavia.qmwallet.activity.model.UserAuthInfoBean;

public interface QuotaView extends BaseView {
    void getUserAuthInfoResult(boolean result, UserAuthInfoBean userAuthInfoBean);
}
