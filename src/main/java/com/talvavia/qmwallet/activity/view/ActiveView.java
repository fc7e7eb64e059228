/*
 * Declares the callback that receives an ActiveListBean; unlike its siblings, it does not extend
 * BaseView.
 */
package com.talvavia.qmwallet.activity.view;

import com.talvavia.qmwallet.activity.model.ActiveListBean;

public interface ActiveView {
    void getActiveResult(ActiveListBean activeListBean);
}
