/*
 * Combines two independent callbacks, one for a BannerBean and one for a BusinessListBean, with
 * the BaseView callbacks.
 */
package com.talvavia.qmwallet.activity.view;

import com.talvavia.qmwallet.activity.model.BannerBean;
import com.talvavia.qmwallet.activity.model.BusinessListBean;

public interface LoanListView extends BaseView {

    void getBannerResult(BannerBean bannerBean);

    void getListResult(BusinessListBean businessListBean);
}
