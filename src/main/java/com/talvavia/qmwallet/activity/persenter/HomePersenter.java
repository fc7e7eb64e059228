/*
 * Loads a user's identity data for the home screen on a background thread. getIdData posts the
 * user id, reads the reply as a raw string, builds a JSONObject from it and parses it into
 * IdentityData. The parsed object, or null on any failure, goes to onNext. Unlike the other
 * presenters, success here is code 1. The class keeps its view reference because it does not
 * override onDestroy.
 */
package com.talvavia.qmwallet.activity.persenter;

import android.os.Bundle;

import com.talvavia.qmwallet.activity.view.HomeView;
import com.talvavia.qmwallet.base.async.AsyncHelper;
import com.talvavia.qmwallet.base.async.AsyncInterface;
import com.talvavia.qmwallet.base.async.UIHandler;
import com.talvavia.qmwallet.base.net.QmHttp;
import com.talvavia.qmwallet.base.presenter.BasePresenter;
import com.talvavia.qmwallet.bean.IdentityData;
import com.talvavia.qmwallet.utils.CommonUrl;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HomePersenter extends BasePresenter {

    /**
     * Home screen receiving the identity data or a login redirect.
     */
    private HomeView mView;

    public HomePersenter(HomeView homeView){
        mView = homeView;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onResume() {

    }

    public void getIdData(final String userId){
        addSubscription(new AsyncHelper<IdentityData>().async(new AsyncInterface<IdentityData>() {
            @Override
            public void onBackground(UIHandler<IdentityData> uiHandler) {
                Map<String, Object> params = new HashMap<>();
                params.put("userId", userId);
                IdentityData parse = null;
                try {
                    // Uses doPostString rather than doPostJsonParse, so the reply is not wrapped
                    // in a ResponseBean and is parsed by hand below.
                    String dataStr = QmHttp.getInstance().doPostString(CommonUrl.baseUrl() + "/Application/getUser", params, 0L);
                    JSONObject jsonObject = new JSONObject(dataStr);
                    parse = IdentityData.parse(jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Null is sent on purpose; onNext checks for it before reading the code.
                uiHandler.onNext(parse);
                uiHandler.onCompleted();
            }

            @Override
            public void onNext(IdentityData responseBean) {
                // null when the request or parsing failed in the background
                if (responseBean == null) {
                    return;
                }
                // Code 1 means success for this call. Codes 1009–1011 redirect to login, and any
                // other code is ignored without a callback.
                switch (responseBean.getCode()) {
                    case 1:
                        mView.getIdDataResult(responseBean);
                        break;
                    case 1009:
                    case 1010:
                    case 1011:
                        mView.toLoginActivity();
                        break;
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onCompleted() {

            }
        }));
    }

}
