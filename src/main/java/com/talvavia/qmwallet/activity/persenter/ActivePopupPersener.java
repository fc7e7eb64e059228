/*
 * Loads the list shown in the activity popup on a background thread and passes it to an
 * ActiveView. getActive posts to the server with no parameters, parses the response data into
 * ActiveBean items and wraps them in an ActiveListBean. The raw response and the parsed list then
 * go together through the UIHandler to onNext. The task is registered with addSubscription from
 * BasePresenter, and onDestroy drops the view reference.
 */
package com.talvavia.qmwallet.activity.persenter;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.talvavia.qmwallet.activity.model.ActiveBean;
import com.talvavia.qmwallet.activity.model.ActiveListBean;
import com.talvavia.qmwallet.activity.view.ActiveView;
import com.talvavia.qmwallet.base.async.AsyncHelper;
import com.talvavia.qmwallet.base.async.AsyncInterface;
import com.talvavia.qmwallet.base.async.UIHandler;
import com.talvavia.qmwallet.base.net.QmHttp;
import com.talvavia.qmwallet.base.net.ResponseBean;
import com.talvavia.qmwallet.base.net.ResponseParseBean;
import com.talvavia.qmwallet.base.presenter.BasePresenter;
import com.talvavia.qmwallet.utils.CommonUrl;

import java.util.List;

public class ActivePopupPersener extends BasePresenter {

    /**
     * The screen that receives the list; set once in the constructor and cleared in onDestroy.
     */
    private ActiveView mActiveView;

    public ActivePopupPersener(ActiveView activeView){
        mActiveView = activeView;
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
        mActiveView = null;
    }

    /**
     * Each call starts a new request, so calling it twice gives two independent callbacks to the
     * view.
     */
    public void getActive(){
        addSubscription(new AsyncHelper<ResponseParseBean<ActiveListBean>>().async(new AsyncInterface<ResponseParseBean<ActiveListBean>>() {
            @Override
            public void onBackground(UIHandler<ResponseParseBean<ActiveListBean>> uiHandler) {
                ResponseBean responseBean = QmHttp.getInstance().doPostJsonParse(CommonUrl.baseUrl() + "/hzed/bomb/getBombList", null);
                // The data field is parsed by fastjson as a JSON array of ActiveBean, and the list
                // is then wrapped in an ActiveListBean.
                List<ActiveBean> activeBeen = JSON.parseArray(responseBean.getData(), ActiveBean.class);
                ActiveListBean activeListBean = new ActiveListBean();
                activeListBean.setData(activeBeen);
                // The raw response is kept next to the parsed list so onNext can branch on the
                // server code.
                uiHandler.onNext(new ResponseParseBean<>(responseBean, activeListBean));
                uiHandler.onCompleted();
            }

            @Override
            public void onNext(ResponseParseBean<ActiveListBean> responseBean) {
                // Only code 0 reaches the view; every other code falls out of the switch with no
                // callback.
                switch (responseBean.responseBean.getCode()) {
                    case 0:
                        mActiveView.getActiveResult(responseBean.entity);
                        break;
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failure is only logged, so the view is never told the request failed.
                e.printStackTrace();
            }

            @Override
            public void onCompleted() {

            }
        }));
    }
}
