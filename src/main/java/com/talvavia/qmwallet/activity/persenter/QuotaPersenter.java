/*
 * Fetches the user's authentication info and passes it to a QuotaView. getUserAuthInfo posts with
 * no parameters to the getUserAuthInfo endpoint inside an AsyncHelper task registered through
 * addSubscription. It parses the data field into a UserAuthInfoBean with fastjson and wraps the
 * bean with the raw response for uiHandler.onNext. onNext reports success with the bean on code 0,
 * redirects to login on 1009 to 1011, and reports false with null otherwise. onDestroy clears the
 * view.
 */
package com.talvavia.qmwallet.activity.persenter;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.talvavia.qmwallet.activity.model.UserAuthInfoBean;
import com.talvavia.qmwallet.activity.view.QuotaView;
import com.talvavia.qmwallet.base.async.AsyncHelper;
import com.talvavia.qmwallet.base.async.AsyncInterface;
import com.talvavia.qmwallet.base.async.UIHandler;
import com.talvavia.qmwallet.base.net.QmHttp;
import com.talvavia.qmwallet.base.net.ResponseBean;
import com.talvavia.qmwallet.base.net.ResponseParseBean;
import com.talvavia.qmwallet.base.presenter.BasePresenter;
import com.talvavia.qmwallet.utils.CommonUrl;

public class QuotaPersenter extends BasePresenter {

    /**
     * Receives getUserAuthInfoResult or toLoginActivity; null after onDestroy.
     */
    private QuotaView mQuotaView;

    public QuotaPersenter(QuotaView quotaView) {
        mQuotaView = quotaView;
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
        mQuotaView=null;
    }

    //获取用户认证信息
    public void getUserAuthInfo() {
        // Each call registers its own separate task with addSubscription.
        addSubscription(new AsyncHelper<ResponseParseBean<UserAuthInfoBean>>().async(new AsyncInterface<ResponseParseBean<UserAuthInfoBean>>() {
            @Override
            public void onBackground(UIHandler<ResponseParseBean<UserAuthInfoBean>> uiHandler) {
                ResponseBean response = QmHttp.getInstance().doPostJsonParse(CommonUrl.baseUrl() + "/hzed/auth/getUserAuthInfo", null);
                // The data field is parsed as a single JSON object, unlike the parseArray call in
                // ModuleListPersenter.
                UserAuthInfoBean userAuthInfoBean = JSON.parseObject(response.getData(), UserAuthInfoBean.class);
                uiHandler.onNext(new ResponseParseBean<UserAuthInfoBean>(response, userAuthInfoBean));
                uiHandler.onCompleted();
            }

            @Override
            public void onNext(ResponseParseBean<UserAuthInfoBean> responseBean) {
                switch (responseBean.responseBean.getCode()) {
                    case 0:
                        // The boolean tells the view whether the entity is usable. Whenever it is
                        // false, from an unknown code or from onError, the entity is null.
                        mQuotaView.getUserAuthInfoResult(true, responseBean.entity);
                        break;
                    case 1009:
                    case 1010:
                    case 1011:
                        mQuotaView.toLoginActivity();
                        break;
                    default:
                        mQuotaView.getUserAuthInfoResult(false, null);
                        break;
                }
            }

            @Override
            public void onError(Throwable e) {
                mQuotaView.getUserAuthInfoResult(false, null);
                e.printStackTrace();
            }

            @Override
            public void onCompleted() {

            }
        }));
    }
}
