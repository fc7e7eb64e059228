/*
 * Declares the callback that receives a BannerBean, plus the BaseView callbacks.
 */
package com.talvavia.qmwallet.activity.view;

import com.talvavia.qmwallet.activity.model.BannerBean;

public interface BannerView extends BaseView {
    void getBannerResult(BannerBean bannerBean);
}
