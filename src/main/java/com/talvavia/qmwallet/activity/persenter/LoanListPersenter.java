/*
 * Serves a loan list screen with two independent requests, a banner list and a paged business
 * list, each run on a background task and reported to a LoanListView. Both post through
 * doPostJsonParse, parse the ResponseBean's payload (a JSON array for banners, a JSON object for
 * the list) and wrap the reply and the parsed result together in a ResponseParseBean. onNext then
 * branches on the reply code: 0 passes the parsed entity, 1009 to 1011 open the login screen, and
 * any other code passes null to the same result callback, as onError does. The two calls share
 * only the view reference, and neither depends on the other's result.
 */
package com.talvavia.qmwallet.activity.persenter;

import android.os.Bundle;

import com.talvavia.qmwallet.activity.model.BannerBean;
import com.talvavia.qmwallet.activity.model.BusinessListBean;
import com.talvavia.qmwallet.activity.view.LoanListView;
import com.talvavia.qmwallet.base.async.AsyncHelper;
import com.talvavia.qmwallet.base.async.AsyncInterface;
import com.talvavia.qmwallet.base.async.UIHandler;
import com.talvavia.qmwallet.base.net.QmHttp;
import com.talvavia.qmwallet.base.net.ResponseBean;
import com.talvavia.qmwallet.base.net.ResponseParseBean;
import com.talvavia.qmwallet.base.presenter.BasePresenter;
import com.talvavia.qmwallet.utils.CommonUrl;

import java.util.HashMap;
import java.util.Map;

/**
 * banner数据
 */
public class LoanListPersenter extends BasePresenter {
    /**
     * Target of every callback; set in the constructor and cleared in onDestroy.
     */
    private LoanListView mLoanListView;

    public LoanListPersenter(LoanListView mLoanListView) {
        this.mLoanListView = mLoanListView;
    }


    @Override
    public void initData(Bundle bundle) {

    }

    @Override
    public void onResume() {

    }

    public void getBanner() {
        addSubscription(new AsyncHelper<ResponseParseBean<BannerBean>>().async(new AsyncInterface<ResponseParseBean<BannerBean>>() {
            @Override
            public void onBackground(UIHandler<ResponseParseBean<BannerBean>> uiHandler) {

                // No parameters are sent; the banner payload is read as an array through
                // getJsonArray.
                ResponseBean responseBean = QmHttp.getInstance().doPostJsonParse(CommonUrl.baseUrl() + "/hzed/banner/getBannerList"
                        , null);
                BannerBean banners = BannerBean.parse(responseBean.getJsonArray());

                uiHandler.onNext(new ResponseParseBean<BannerBean>(responseBean, banners));
                uiHandler.onCompleted();
            }

            @Override
            public void onNext(ResponseParseBean<BannerBean> responseBean) {
                // The parameter is the wrapper, so the code lives on its responseBean field and
                // the parsed banners on entity.
                switch (responseBean.responseBean.getCode()) {
                    case 0:
                        mLoanListView.getBannerResult(responseBean.entity);
                        break;
                    case 1009:
                    case 1010:
                    case 1011:
                        mLoanListView.toLoginActivity();//token问题，去登录页面
                        break;
                    default:
                        // Null tells the view the load failed; it is also what onError sends.
                        mLoanListView.getBannerResult(null);
                        break;
                }
            }

            @Override
            public void onError(Throwable e) {
                mLoanListView.getBannerResult(null);
                e.printStackTrace();
            }

            @Override
            public void onCompleted() {

            }
        }));
    }

    /**
     * Unlike LoanChangeListPersenter.getList, the caller chooses the page number and no filter
     * criteria are sent.
     */
    public void getList(final String busiType, final int pageNo, final String pageSize) {
        addSubscription(new AsyncHelper<ResponseParseBean<BusinessListBean>>().async(new AsyncInterface<ResponseParseBean<BusinessListBean>>() {
            @Override
            public void onBackground(UIHandler<ResponseParseBean<BusinessListBean>> uiHandler) {


                Map<String, Object> params = new HashMap<String, Object>();
                params.put("busiType", busiType);
                // Values go into the map as given, so pageNo is an Integer and pageSize a String
                // when the params are posted.
                params.put("pageNo", pageNo);
                params.put("pageSize", pageSize);

                ResponseBean responseBean = QmHttp.getInstance().doPostJsonParse(CommonUrl.baseUrl() + "/hzed/business/getBusinessList"
                        , params);
                // The list payload is a JSON object, unlike the banner array above.
                BusinessListBean businessList = BusinessListBean.parse(responseBean.getJsonObject());

                uiHandler.onNext(new ResponseParseBean<BusinessListBean>(responseBean, businessList));
                uiHandler.onCompleted();
            }

            @Override
            public void onNext(ResponseParseBean<BusinessListBean> responseParseBean) {
                switch (responseParseBean.responseBean.getCode()) {
                    case 0:
                        mLoanListView.getListResult(responseParseBean.entity);
                        break;
                    case 1009:
                    case 1010:
                    case 1011:
                        // In the login cases getListResult is not called, so a view that only
                        // waits for that callback hears nothing then.
                        mLoanListView.toLoginActivity();//token问题，去登录页面
                        break;
                    default:
                        mLoanListView.getListResult(null);
                        break;
                }
            }

            @Override
            public void onError(Throwable e) {
                mLoanListView.getListResult(null);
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
        mLoanListView = null;
    }
}
