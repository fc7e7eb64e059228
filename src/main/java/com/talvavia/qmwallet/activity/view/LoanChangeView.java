/*
 * Declares the callback that delivers a BusinessListBean, plus the BaseView callbacks.
 */
package com.talvavia.qmwallet.activity.view;

import com.talvavia.qmwallet.activity.model.BusinessListBean;

public interface LoanChangeView extends BaseView {
    void getListResult(BusinessListBean businessListBean);
}
