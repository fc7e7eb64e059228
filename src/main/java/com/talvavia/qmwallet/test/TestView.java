/*
 * Callbacks through which TestPersenter hands back a parsed business-list page, or null on
 * failure.
 */
package com.talvavia.qmwallet.test;

import com.talvavia.qmwallet.activity.model.BusinessListBean;
import com.talvavia.qmwallet.activity.view.BaseView;

public interface TestView extends BaseView{
    void getFirstListResult(BusinessListBean businessListBean);

    void getNextListResult(BusinessListBean businessListBean);
}
