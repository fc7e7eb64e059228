/*
 * Declares the callback that delivers a Boolean result with a VersionControlBean, plus the
 * BaseView callbacks.
 */
package com.talvavia.qmwallet.activity.view;

import com.talvavia.qmwallet.bean.VersionControlBean;

public interface VersionControlView extends BaseView {
    void getVersionControlResult(Boolean result, VersionControlBean versionControlBean);
}
