/*
 * Runs business-list requests for a test screen away from the caller and reports each result to a
 * TestView. Every public method builds an AsyncHelper task and registers it through
 * addSubscription. In that task, onBackground posts to the getBusinessList endpoint, parses the
 * body into a BusinessListBean, wraps it with the raw response and pushes it through the
 * UIHandler. onNext then forwards the entity when the response code is 0, and null otherwise. The
 * getFirstList overloads always ask for page 1, the getNextList overloads take a page number, and
 * the String-pageSize overloads send a parameter map where the others send a serialized
 * BusinessListRequest with filter criteria.
 */
package com.talvavia.qmwallet.test;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.talvavia.qmwallet.activity.RequestBean.BusinessListRequest;
import com.talvavia.qmwallet.activity.model.BusinessListBean;
import com.talvavia.qmwallet.base.async.AsyncHelper;
import com.talvavia.qmwallet.base.async.AsyncInterface;
import com.talvavia.qmwallet.base.async.UIHandler;
import com.talvavia.qmwallet.base.net.QmHttp;
import com.talvavia.qmwallet.base.net.ResponseBean;
import com.talvavia.qmwallet.base.net.ResponseParseBean;
import com.talvavia.qmwallet.base.presenter.BasePresenter;
import com.talvavia.qmwallet.utils.CommonUrl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TestPersenter extends BasePresenter {

    /**
     * The view that receives results; the constructor sets it and onDestroy clears it, so it is
     * only non-null between those two calls.
     */
    private TestView mTestView;

    /**
     * A view is needed here because every success and failure callback below dereferences it.
     */
    public TestPersenter(TestView testView) {
        this.mTestView = testView;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {
        // The base class teardown runs first, then the view is released so this presenter stops
        // holding it.
        super.onDestroy();
        mTestView = null;
    }

    /**
     * First page using a map body: pageNo is fixed at 1, and pageSize stays a String in the map
     * while pageNo is an Integer.
     */
    public void getFirstList(final String busiType, final String pageSize) {
        // addSubscription hands the task to BasePresenter, and the anonymous AsyncInterface
        // carries both the background work and the callbacks that receive its result.
        addSubscription(new AsyncHelper<ResponseParseBean<BusinessListBean>>()
                .async(new AsyncInterface<ResponseParseBean<BusinessListBean>>() {
                    @Override
                    public void onBackground(UIHandler<ResponseParseBean<BusinessListBean>> uiHandler) {
                        //post json请求示例
                        Map<String, Object> params = new HashMap<>();
                        params.put("busiType", busiType);
                        params.put("pageNo", 1);
                        params.put("pageSize", pageSize);
                        // Blocking POST of the map as JSON to the base URL plus the list path.
                        ResponseBean responseBean = QmHttp.getInstance().doPostJsonParse(CommonUrl.baseUrl() + "/hzed/business/getBusinessList", params);
                        // The parsed entity and the raw response travel together so onNext can
                        // check the response code before using the entity.
                        BusinessListBean parse = BusinessListBean.parse(responseBean.getJsonObject());
                        ResponseParseBean<BusinessListBean> businessListBean = new ResponseParseBean<BusinessListBean>(responseBean, parse);
                        // One result is pushed per request, followed by completion.
                        uiHandler.onNext(businessListBean);
                        uiHandler.onCompleted();
                    }

                    @Override
                    public void onNext(ResponseParseBean<BusinessListBean> responseBean) {
                        // Only code 0 counts as success. Any other code reaches the view as null,
                        // for example code 1 gives getFirstListResult(null), so the view must
                        // treat null as a failed load.
                        switch (responseBean.responseBean.getCode()) {
                            case 0:
                                mTestView.getFirstListResult(responseBean.entity);
                                break;
                            default:
                                mTestView.getFirstListResult(null);
                            break;
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A thrown error reaches the view the same way as a non-zero code, as a
                        // null list.
                        mTestView.getFirstListResult(null);
                        e.printStackTrace();
                    }

                    @Override
                    public void onCompleted() {

                    }
                }));
    }

    /**
     * Later pages: the same map request as the first-page call, except pageNo comes from the
     * caller, so pageNo 3 with pageSize "10" asks for page 3 at 10 per page.
     */
    public void getNextList(final String busiType, final int pageNo, final String pageSize) {
        addSubscription(new AsyncHelper<ResponseParseBean<BusinessListBean>>()
                .async(new AsyncInterface<ResponseParseBean<BusinessListBean>>() {
                    @Override
                    public void onBackground(UIHandler<ResponseParseBean<BusinessListBean>> uiHandler) {
                        //post json请求示例
                        Map<String, Object> params = new HashMap<>();
                        params.put("busiType", busiType);
                        params.put("pageNo", pageNo);
                        params.put("pageSize", pageSize);
                        ResponseBean responseBean = QmHttp.getInstance().doPostJsonParse(CommonUrl.baseUrl() + "/hzed/business/getBusinessList", params);
                        BusinessListBean parse = BusinessListBean.parse(responseBean.getJsonObject());
                        ResponseParseBean<BusinessListBean> businessListBean = new ResponseParseBean<BusinessListBean>(responseBean, parse);
                        uiHandler.onNext(businessListBean);
                        uiHandler.onCompleted();
                    }

                    @Override
                    public void onNext(ResponseParseBean<BusinessListBean> responseBean) {
                        // Success and failure both go to getNextListResult, so first-page and
                        // later-page results never share a callback.
                        switch (responseBean.responseBean.getCode()) {
                            case 0:
                                mTestView.getNextListResult(responseBean.entity);
                                break;
                            default:
                                mTestView.getNextListResult(null);
                                break;
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        mTestView.getNextListResult(null);
                        e.printStackTrace();
                    }

                    @Override
                    public void onCompleted() {

                    }
                }));
    }

    /**
     * Filtered first page: a BusinessListRequest bean is filled and serialized with fastjson, so
     * pageSize is an int here and the criteria fields are sent as well.
     */
    public void getFirstList(final String busiType, final int pageSize, final String criteriaLoanMoney, final String criteriaSort, final List<String> criteriaType) {
        addSubscription(new AsyncHelper<ResponseParseBean<BusinessListBean>>()
                .async(new AsyncInterface<ResponseParseBean<BusinessListBean>>() {
                    @Override
                    public void onBackground(UIHandler<ResponseParseBean<BusinessListBean>> uiHandler) {
                        //post json请求示例
                        BusinessListRequest businessListRequest = new BusinessListRequest();
                        businessListRequest.setPageNo(1);//第几页
                        // setChange(false) is sent on every bean-based request, in this overload
                        // and in the paged one alike.
                        businessListRequest.setChange(false);//刷新
                        businessListRequest.setBusiType(busiType);
                        businessListRequest.setPageSize(pageSize);//页面尺寸
                        businessListRequest.setCriteriaLoanMoney(criteriaLoanMoney);
                        businessListRequest.setCriteriaSort(criteriaSort);
                        businessListRequest.setCriteriaType(criteriaType);
                        // doPostJsonParseStr takes the already serialized JSON string instead of a
                        // map, so the field names in the body come from fastjson's serialization
                        // of BusinessListRequest.
                        ResponseBean responseBean = QmHttp.getInstance().doPostJsonParseStr(CommonUrl.baseUrl() + "/hzed/business/getBusinessList", JSON.toJSONString(businessListRequest));
                        BusinessListBean parse = BusinessListBean.parse(responseBean.getJsonObject());
                        ResponseParseBean<BusinessListBean> businessListBean = new ResponseParseBean<BusinessListBean>(responseBean, parse);
                        uiHandler.onNext(businessListBean);
                        uiHandler.onCompleted();
                    }

                    @Override
                    public void onNext(ResponseParseBean<BusinessListBean> responseBean) {
                        // This is the same code check as the map-based first-page request, so
                        // callers see one result contract for both overloads.
                        switch (responseBean.responseBean.getCode()) {
                            case 0:
                                mTestView.getFirstListResult(responseBean.entity);
                                break;
                            default:
                                mTestView.getFirstListResult(null);
                                break;
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        mTestView.getFirstListResult(null);
                        e.printStackTrace();
                    }

                    @Override
                    public void onCompleted() {

                    }
                }));
    }

    /**
     * Filtered later page: the same bean-based body as the filtered first-page call, with pageNo
     * taken from the caller instead of fixed at 1.
     */
    public void getNextList(final String busiType, final int pageNo, final int pageSize, final String criteriaLoanMoney, final String criteriaSort, final List<String> criteriaType) {
        addSubscription(new AsyncHelper<ResponseParseBean<BusinessListBean>>()
                .async(new AsyncInterface<ResponseParseBean<BusinessListBean>>() {
                    @Override
                    public void onBackground(UIHandler<ResponseParseBean<BusinessListBean>> uiHandler) {
                        //post json请求示例
                        BusinessListRequest businessListRequest = new BusinessListRequest();
                        businessListRequest.setPageNo(pageNo);//第几页
                        businessListRequest.setChange(false);//刷新
                        businessListRequest.setBusiType(busiType);
                        businessListRequest.setPageSize(pageSize);//页面尺寸
                        businessListRequest.setCriteriaLoanMoney(criteriaLoanMoney);
                        businessListRequest.setCriteriaSort(criteriaSort);
                        businessListRequest.setCriteriaType(criteriaType);
                        ResponseBean responseBean = QmHttp.getInstance().doPostJsonParseStr(CommonUrl.baseUrl() + "/hzed/business/getBusinessList", JSON.toJSONString(businessListRequest));
                        BusinessListBean parse = BusinessListBean.parse(responseBean.getJsonObject());
                        ResponseParseBean<BusinessListBean> businessListBean = new ResponseParseBean<BusinessListBean>(responseBean, parse);
                        uiHandler.onNext(businessListBean);
                        uiHandler.onCompleted();
                    }

                    @Override
                    public void onNext(ResponseParseBean<BusinessListBean> responseBean) {
                        // Non-zero codes and errors both deliver null here, as in the other three
                        // requests.
                        switch (responseBean.responseBean.getCode()) {
                            case 0:
                                mTestView.getNextListResult(responseBean.entity);
                                break;
                            default:
                                mTestView.getNextListResult(null);
                                break;
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        mTestView.getNextListResult(null);
                        e.printStackTrace();
                    }

                    @Override
                    public void onCompleted() {

                    }
                }));
    }
}
