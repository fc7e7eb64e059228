/*
 * Delivers a Boolean result together with CheckUpdateBean data from the app version check.
 */
package com.talvavia.qmwallet.activity.view;

import com.talvavia.qmwallet.activity.model.CheckUpdateBean;

public interface CheckUpdateView extends BaseView {
    void getAppVersionResult(Boolean result, CheckUpdateBean data);
}
