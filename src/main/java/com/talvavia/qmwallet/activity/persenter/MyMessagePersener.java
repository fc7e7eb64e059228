/*
 * Loads one page of the user's messages and reports it to a MyMessageView. getMessageList posts
 * pageNo and pageSize to the getMessageList endpoint inside an AsyncHelper task registered with
 * addSubscription. It parses the response's JSON object with MyMessageBean.parse and passes the
 * response and bean to uiHandler.onNext. onNext routes by response code: the parsed bean on 0, a
 * jump to login on 1009, 1010 or 1011, and null on anything else.
 */
package com.talvavia.qmwallet.activity.persenter;

import android.os.Bundle;

import com.talvavia.qmwallet.activity.model.MyMessageBean;
import com.talvavia.qmwallet.activity.view.MyMessageView;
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

public class MyMessagePersener extends BasePresenter {

    /**
     * Receives page results, null failures and login redirects; set once in the constructor.
     */
    private MyMessageView mMessageView;

    public MyMessagePersener(MyMessageView messageView) {
        mMessageView = messageView;
    }

    @Override
    public void initData(Bundle bundle) {

    }

    @Override
    public void onResume() {

    }

    // 消息列表
    public void getMessageList(final int pageNo, final int pageSize) {
        // pageNo and pageSize are final so the anonymous task can read them. They are sent
        // unchanged, so a call with 2 and 10 sends exactly those two numbers.
        addSubscription(new AsyncHelper<ResponseParseBean<MyMessageBean>>().async(new AsyncInterface<ResponseParseBean<MyMessageBean>>() {
            @Override
            public void onBackground(UIHandler<ResponseParseBean<MyMessageBean>> uiHandler) {
                Map<String, Object> params = new HashMap<>();
                params.put("pageNo", pageNo);
                params.put("pageSize", pageSize);
                ResponseBean response = QmHttp.getInstance().doPostJsonParse(CommonUrl.baseUrl() + "/hzed/message/getMessageList", params);
                // MyMessageBean.parse reads from getJsonObject rather than from the data string
                // that ModuleListPersenter and QuotaPersenter parse.
                MyMessageBean parse = MyMessageBean.parse(response.getJsonObject());
                uiHandler.onNext(new ResponseParseBean<MyMessageBean>(response, parse));
                uiHandler.onCompleted();
            }

            @Override
            public void onNext(ResponseParseBean<MyMessageBean> responseBean) {
                switch (responseBean.responseBean.getCode()) {
                    case 0:
                        mMessageView.getMessageListResult(responseBean.entity);
                        break;
                    // These three codes never call getMessageListResult; the view gets
                    // toLoginActivity instead of a null list.
                    case 1009:
                    case 1010:
                    case 1011:
                        mMessageView.toLoginActivity();
                        break;
                    default:
                        mMessageView.getMessageListResult(null);
                        break;
                }
            }

            @Override
            public void onError(Throwable e) {
                // An exception from the request or from parsing reaches the view as the same null
                // result used for unknown codes.
                mMessageView.getMessageListResult(null);
                e.printStackTrace();
            }

            @Override
            public void onCompleted() {

            }
        }));
    }
}
