/*
 * Fetches the banner list on a background thread and always reports back to a BannerView, passing
 * null whenever no banner data is available. getBanner posts to the server with no parameters and
 * builds a BannerBean from the response's JSON array. The raw response and the parsed bean then go
 * to onNext, which branches on the server code. onDestroy clears the view reference.
 */
package com.talvavia.qmwallet.activity.persenter;

import android.os.Bundle;

import com.talvavia.qmwallet.activity.model.BannerBean;
import com.talvavia.qmwallet.activity.view.BannerView;
import com.talvavia.qmwallet.base.async.AsyncHelper;
import com.talvavia.qmwallet.base.async.AsyncInterface;
import com.talvavia.qmwallet.base.async.UIHandler;
import com.talvavia.qmwallet.base.net.QmHttp;
import com.talvavia.qmwallet.base.net.ResponseBean;
import com.talvavia.qmwallet.base.net.ResponseParseBean;
import com.talvavia.qmwallet.base.presenter.BasePresenter;
import com.talvavia.qmwallet.utils.CommonUrl;

public class BannerPersenter extends BasePresenter {

    /**
     * Receives the banner result; cleared in onDestroy.
     */
    private BannerView mBannerView;

    public BannerPersenter(BannerView mBannerView) {
        this.mBannerView = mBannerView;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mBannerView = null;
    }

    public void getBanner() {


        addSubscription(new AsyncHelper<ResponseParseBean<BannerBean>>().async(new AsyncInterface<ResponseParseBean<BannerBean>>() {
            @Override
            public void onBackground(UIHandler<ResponseParseBean<BannerBean>> uiHandler) {
                ResponseBean responseBean = QmHttp.getInstance().doPostJsonParse(CommonUrl.baseUrl() + "/hzed/banner/getBannerList", null);
                // BannerBean.parse reads the response's JSON array; the parsed value and the raw
                // response travel together to onNext.
                BannerBean parse = BannerBean.parse(responseBean.getJsonArray());
                uiHandler.onNext(new ResponseParseBean<>(responseBean, parse));
                uiHandler.onCompleted();
            }

            @Override
            public void onNext(ResponseParseBean<BannerBean> responseBean) {
                // Code 0 delivers the parsed banners. Any other code sends null, so the view can
                // treat null as "show no banner".
                switch (responseBean.responseBean.getCode()) {
                    case 0:
                        mBannerView.getBannerResult(responseBean.entity);
                        break;
                    default:
                        mBannerView.getBannerResult(null);
                        break;
                }
            }

            @Override
            public void onError(Throwable e) {
                // An exception also yields null, so every outcome ends in exactly one
                // getBannerResult call.
                mBannerView.getBannerResult(null);
                e.printStackTrace();
            }

            @Override
            public void onCompleted() {

            }
        }));

    }

}
