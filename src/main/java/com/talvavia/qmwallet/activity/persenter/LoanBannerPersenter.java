/*
 * Fetches the home-page banner on a background task and hands it to a LoanBannerView. getBanner
 * posts to the getBanner endpoint and parses the raw string reply into a LoanBannerBean in the
 * background step. onNext then picks the view call from the bean's own code: 1 shows the banner,
 * 1009 to 1011 open the login screen, and any other code is dropped. The view reference is held
 * from construction until onDestroy clears it.
 */
package com.talvavia.qmwallet.activity.persenter;

import android.os.Bundle;

import com.talvavia.qmwallet.activity.view.LoanBannerView;
import com.talvavia.qmwallet.base.async.AsyncHelper;
import com.talvavia.qmwallet.base.async.AsyncInterface;
import com.talvavia.qmwallet.base.async.UIHandler;
import com.talvavia.qmwallet.base.net.QmHttp;
import com.talvavia.qmwallet.base.presenter.BasePresenter;
import com.talvavia.qmwallet.bean.LoanBannerBean;
import com.talvavia.qmwallet.utils.CommonUrl;

import org.json.JSONObject;

/**
 * 首页banner数据
 */
public class LoanBannerPersenter extends BasePresenter {
    /**
     * View that receives every result; set once in the constructor and set to null in onDestroy.
     */
    private LoanBannerView mView;

    public LoanBannerPersenter(LoanBannerView mView) {
        this.mView = mView;
    }


    @Override
    public void initData(Bundle bundle) {

    }

    @Override
    public void onResume() {

    }

    public void getBanner() {

        addSubscription(new AsyncHelper<LoanBannerBean>().async(new AsyncInterface<LoanBannerBean>() {
            @Override
            public void onBackground(UIHandler<LoanBannerBean> uiHandler) {
                LoanBannerBean loanBannerBean = null;
                try {

                    // Uses the string variant of the client, so the reply is parsed here into a
                    // JSONObject rather than wrapped in a ResponseBean; the null body and 0L are
                    // passed as given.
                    String bannerStr = QmHttp.getInstance().doPostString(CommonUrl.baseUrl() + "/Application/getBanner", null, 0L);
                    JSONObject jsonObject = new JSONObject(bannerStr);
                    loanBannerBean = LoanBannerBean.parse(jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The bean is delivered even when the try block failed, which is why onNext must
                // accept null.
                uiHandler.onNext(loanBannerBean);
                uiHandler.onCompleted();
            }

            @Override
            public void onNext(LoanBannerBean loanBanner) {
                // A failed request or reply gives no bean, and the failed banner load is ignored.
                if (loanBanner == null) {
                    return;
                }
                // Success here is code 1, read from the bean itself, while the ResponseBean-based
                // presenters treat 0 as success.
                switch (loanBanner.getCode()) {
                    case 1:
                        mView.getBannerResult(loanBanner);
                        break;
                    case 1009:
                    case 1010:
                    case 1011:
                        mView.toLoginActivity();//token问题，去登录页面
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors are only printed, so the view gets no callback for them.
                e.printStackTrace();
            }

            @Override
            public void onCompleted() {

            }
        }));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mView = null;
    }
}
