/*
 * Logs the user out by posting to the loginOut endpoint on a background task and reporting to a
 * LoginOutView. onNext maps code 0 to LoginOutResult(true, message), 1009 to 1011 to the login
 * screen, and any other code to LoginOutResult(false, message) with the server's text. A thrown
 * error gives false with the fixed "未知异常" message.
 */
package com.talvavia.qmwallet.activity.persenter;

import android.os.Bundle;

import com.talvavia.qmwallet.activity.view.LoginOutView;
import com.talvavia.qmwallet.base.async.AsyncHelper;
import com.talvavia.qmwallet.base.async.AsyncInterface;
import com.talvavia.qmwallet.base.async.UIHandler;
import com.talvavia.qmwallet.base.net.QmHttp;
import com.talvavia.qmwallet.base.net.ResponseBean;
import com.talvavia.qmwallet.base.presenter.BasePresenter;
import com.talvavia.qmwallet.utils.CommonUrl;

/**
 * 退出登录
 */
public class LoginOutPersenter extends BasePresenter {
    /**
     * Set once in the constructor and dropped in onDestroy.
     */
    private LoginOutView mLoginOutView;

    public LoginOutPersenter(LoginOutView mLoginOutView) {
        this.mLoginOutView = mLoginOutView;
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
        mLoginOutView = null;
    }

    public void LoginOut() {
        addSubscription(new AsyncHelper<ResponseBean>().async(new AsyncInterface<ResponseBean>() {
            @Override
            public void onBackground(UIHandler<ResponseBean> uiHandler) {

                // Sent with no body parameters; only the reply code and message are used, so
                // nothing is parsed beyond the ResponseBean.
                ResponseBean responseBean = QmHttp.getInstance().doPostJsonParse(CommonUrl.baseUrl() + "/hzed/admin/loginOut"
                        , null);

                uiHandler.onNext(responseBean);
                uiHandler.onCompleted();
            }

            @Override
            public void onNext(ResponseBean responseBean) {
                switch (responseBean.getCode()) {
                    case 0:
                        mLoginOutView.LoginOutResult(true,responseBean.getMessage());
                        break;
                    case 1009:
                    case 1010:
                    case 1011:
                        mLoginOutView.toLoginActivity();//token问题，去登录页面
                        break;
                    default:
                        mLoginOutView.LoginOutResult(false,responseBean.getMessage());
                        break;
                }
            }

            @Override
            public void onError(Throwable e) {
                // Uses fixed text because no server message exists when the request throws.
                mLoginOutView.LoginOutResult(false,"未知异常");
                e.printStackTrace();
            }

            @Override
            public void onCompleted() {

            }
        }));
    }
}
