/*
 * Declares the callback that delivers a Boolean result with UserInfoBean data.
 */
package com.talvavia.qmwallet.activity.view;

import com.talvavia.qmwallet.activity.model.UserInfoBean;

public interface UserInfoView extends BaseView {
    void getUserInfoResult(Boolean result, UserInfoBean data);
}
