/*
 * Delivers a LoanBannerBean; it uses BannerView's method name but a different bean type.
 */
package com.talvavia.qmwallet.activity.view;

import com.talvavia.qmwallet.bean.LoanBannerBean;

public interface LoanBannerView extends BaseView {
    void getBannerResult(LoanBannerBean loanBannerBean);
}
