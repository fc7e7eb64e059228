/*
 * Loads a filtered business list for the loan adjustment screen and returns it to a
 * LoanChangeView. getList builds a BusinessListRequest from the caller's filters, serialises it
 * with fastjson and posts it as JSON text. It then parses the reply's JSON object into a
 * BusinessListBean before onNext decides by response code. Every outcome other than code 0,
 * including a thrown error, reaches the view as getListResult(null), so the view gets data and
 * failure through one callback.
 */
package com.talvavia.qmwallet.activity.persenter;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.talvavia.qmwallet.activity.RequestBean.BusinessListRequest;
import com.talvavia.qmwallet.activity.model.BusinessListBean;
import com.talvavia.qmwallet.activity.view.LoanChangeView;
import com.talvavia.qmwallet.base.async.AsyncHelper;
import com.talvavia.qmwallet.base.async.AsyncInterface;
import com.talvavia.qmwallet.base.async.UIHandler;
import com.talvavia.qmwallet.base.net.QmHttp;
import com.talvavia.qmwallet.base.net.ResponseBean;
import com.talvavia.qmwallet.base.net.ResponseParseBean;
import com.talvavia.qmwallet.base.presenter.BasePresenter;
import com.talvavia.qmwallet.utils.CommonUrl;

import java.util.List;

/**
 * 信贷调整
 */
public class LoanChangeListPersenter extends BasePresenter {
    /**
     * Set in the constructor and cleared in onDestroy; the callbacks below call it directly.
     */
    private LoanChangeView mLoanChangeView;

    public LoanChangeListPersenter(LoanChangeView mLoanChangeView) {
        this.mLoanChangeView = mLoanChangeView;
    }

    @Override
    public void initData(Bundle bundle) {

    }

    @Override
    public void onResume() {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        mLoanChangeView = null;
    }

    public void getList(final String busiType, final int pageSize,
                        final String criteriaLoanMoney, final String criteriaSort,
                        final List<String> criteriaType) {
        addSubscription(new AsyncHelper<ResponseParseBean<BusinessListBean>>().async(new AsyncInterface<ResponseParseBean<BusinessListBean>>() {
            @Override
            public void onBackground(UIHandler<ResponseParseBean<BusinessListBean>> uiHandler) {

                BusinessListRequest businessListRequest = new BusinessListRequest();
                // Always the first page with the change flag set; the caller controls only the
                // page size and the filters, so this method cannot request a later page.
                businessListRequest.setPageNo(1);
                businessListRequest.setChange(true);
                businessListRequest.setBusiType(busiType);
                businessListRequest.setPageSize(pageSize);
                businessListRequest.setCriteriaLoanMoney(criteriaLoanMoney);
                businessListRequest.setCriteriaSort(criteriaSort);
                businessListRequest.setCriteriaType(criteriaType);

                // The body is the JSON string of the whole request object, so busiType, pageSize,
                // the money and sort criteria and the type list all travel as fields of one
                // object.
                ResponseBean responseBean = QmHttp.getInstance().doPostJsonParseStr(CommonUrl.baseUrl() + "/hzed/business/getBusinessList",
                        JSON.toJSONString(businessListRequest));
                // Parsing runs before the code is checked, so it also happens for failed replies;
                // onNext decides whether the entity is used.
                BusinessListBean businessList = BusinessListBean.parse(responseBean.getJsonObject());

                uiHandler.onNext(new ResponseParseBean<BusinessListBean>(responseBean, businessList));
                uiHandler.onCompleted();
            }

            @Override
            public void onNext(ResponseParseBean<BusinessListBean> responseParseBean) {
                switch (responseParseBean.responseBean.getCode()) {
                    case 0:
                        mLoanChangeView.getListResult(responseParseBean.entity);
                        break;
                    default:
                        // Any non-zero code, including 1009 to 1011, which other presenters route
                        // to login, is reported here as an empty result.
                        mLoanChangeView.getListResult(null);
                        break;
                }
            }

            @Override
            public void onError(Throwable e) {
                // Gives the view the same null result as a failed reply.
                mLoanChangeView.getListResult(null);
                e.printStackTrace();
            }

            @Override
            public void onCompleted() {

            }
        }));
    }
}
