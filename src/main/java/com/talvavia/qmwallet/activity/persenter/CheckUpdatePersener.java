/*
 * Asks the server whether a newer app version exists and passes the answer to a CheckUpdateView.
 * getAppVersion builds a parameter map holding the platform flag and the installed version name,
 * then posts it on a background thread. It parses the response's JSON object into a
 * CheckUpdateBean and sends the raw response and the bean together to onNext. Only a success code
 * reaches the view. onDestroy releases the view.
 */
package com.talvavia.qmwallet.activity.persenter;

import android.os.Bundle;

import com.talvavia.qmwallet.App;
import com.talvavia.qmwallet.AppManager;
import com.talvavia.qmwallet.activity.model.CheckUpdateBean;
import com.talvavia.qmwallet.activity.view.CheckUpdateView;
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

public class CheckUpdatePersener extends BasePresenter {

    /**
     * Target for the version result; nulled in onDestroy.
     */
    private CheckUpdateView mCheckUpdateView;

    public CheckUpdatePersener(CheckUpdateView checkUpdateView) {
        mCheckUpdateView = checkUpdateView;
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
        mCheckUpdateView = null;
    }

    /**
     * Can be called at any time after construction; each call issues a fresh request.
     */
    public void getAppVersion() {
        addSubscription(new AsyncHelper<ResponseParseBean<CheckUpdateBean>>().async(new AsyncInterface<ResponseParseBean<CheckUpdateBean>>() {
                    @Override
                    public void onBackground(UIHandler<ResponseParseBean<CheckUpdateBean>> uiHandler) {
                        Map<String, Object> params = new HashMap<>();
                        params.put("os","1");//os：申请渠道标识 1 android
                        // The version name is read through App.newInstance(), so this method does
                        // not need the caller's Context.
                        params.put("oldVersion", AppManager.getVersionName(App.newInstance()));//当前版本名
                        ResponseBean responseBean = QmHttp.getInstance().doPostJsonParse(CommonUrl.baseUrl() + "/hzed/app/getAppVersion", params);
                        // CheckUpdateBean is built from the response's JSON object, not from an
                        // array.
                        CheckUpdateBean parse = CheckUpdateBean.parse(responseBean.getJsonObject());
                        uiHandler.onNext(new ResponseParseBean<>(responseBean, parse));
                        uiHandler.onCompleted();
                    }

                    @Override
                    public void onNext(ResponseParseBean<CheckUpdateBean> responseBean) {
                        // Code 0 calls the view with true. No other code or error produces a call,
                        // so the view must not wait for a negative answer.
                        switch (responseBean.responseBean.getCode()) {
                            case 0:
                                mCheckUpdateView.getAppVersionResult(true, responseBean.entity);
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only printed; no update prompt appears.
                        e.printStackTrace();
                    }

                    @Override
                    public void onCompleted() {

                    }
                }
        ));
    }

}
