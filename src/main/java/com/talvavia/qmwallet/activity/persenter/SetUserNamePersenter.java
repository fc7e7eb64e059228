/*
 * Posts a new nickname to the editUserName endpoint and reports the outcome to a SetUserNameView.
 * editUserName builds a one-entry map in onBackground and hands the raw ResponseBean to the
 * handler. onNext reports success only for code 0, and onError reports a generic exception
 * message. onDestroy drops the view after the base cleanup runs.
 */
package com.talvavia.qmwallet.activity.persenter;

import android.os.Bundle;

import com.talvavia.qmwallet.activity.view.SetUserNameView;
import com.talvavia.qmwallet.base.async.AsyncHelper;
import com.talvavia.qmwallet.base.async.AsyncInterface;
import com.talvavia.qmwallet.base.async.UIHandler;
import com.talvavia.qmwallet.base.net.QmHttp;
import com.talvavia.qmwallet.base.net.ResponseBean;
import com.talvavia.qmwallet.base.presenter.BasePresenter;
import com.talvavia.qmwallet.utils.CommonUrl;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改用户昵称
 *
 */

public class SetUserNamePersenter extends BasePresenter {

    private SetUserNameView mSetUserNameView;

    public SetUserNamePersenter(SetUserNameView SetUserNameView) {
        mSetUserNameView = SetUserNameView;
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
        mSetUserNameView = null;
    }


    public void editUserName(final String newUserName) {
        addSubscription(new AsyncHelper<ResponseBean>().async(new AsyncInterface<ResponseBean>() {
            @Override
            public void onBackground(UIHandler<ResponseBean> iHandler) {
                Map<String, Object> params = new HashMap<>();
                params.put("newUserName", newUserName);
                // No entity is parsed here. The server's message on the ResponseBean is the only
                // detail the view receives.
                ResponseBean responseBean = QmHttp.getInstance().doPostJsonParse(CommonUrl.baseUrl() + "/hzed/user/editUserName", params);
                iHandler.onNext(responseBean);
                iHandler.onCompleted();
            }

            @Override
            public void onNext(ResponseBean result) {
                // Unlike the other account calls, codes such as 1009 are not routed to login here.
                // Every non-zero code becomes a failure that carries the server's own message, and
                // code 0 passes that message along with success.
                switch (result.getCode()) {
                    case 0:
                        mSetUserNameView.editUserNameResult(true, result.getMessage());
                        break;
                    default:
                        mSetUserNameView.editUserNameResult(false, result.getMessage());
                        break;
                }
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                mSetUserNameView.editUserNameResult(false, "未知异常");
            }
        }));
    }


}
