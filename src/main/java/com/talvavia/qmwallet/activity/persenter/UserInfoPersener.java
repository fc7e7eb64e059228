/*
 * Fetches the current user's profile from the getUserInfo endpoint and hands it to a UserInfoView.
 * getUserInfo posts without a parameter map, parses the body into a UserInfoBean in onBackground
 * and pairs it with the ResponseBean. onNext selects one of four outcomes by response code, and
 * onError reports failure with no bean. onDestroy clears the view after the base cleanup runs.
 */
package com.talvavia.qmwallet.activity.persenter;

import android.os.Bundle;

import com.talvavia.qmwallet.activity.model.UserInfoBean;
import com.talvavia.qmwallet.activity.view.UserInfoView;
import com.talvavia.qmwallet.base.async.AsyncHelper;
import com.talvavia.qmwallet.base.async.AsyncInterface;
import com.talvavia.qmwallet.base.async.UIHandler;
import com.talvavia.qmwallet.base.net.QmHttp;
import com.talvavia.qmwallet.base.net.ResponseBean;
import com.talvavia.qmwallet.base.net.ResponseParseBean;
import com.talvavia.qmwallet.base.presenter.BasePresenter;
import com.talvavia.qmwallet.utils.CommonUrl;

/**
 * User中心
 *
 */

public class UserInfoPersener extends BasePresenter {

    private UserInfoView mUserInfoView;

    public UserInfoPersener(UserInfoView userInfoView) {
        mUserInfoView = userInfoView;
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
        mUserInfoView = null;
    }

    public void getUserInfo() {
        addSubscription(new AsyncHelper<ResponseParseBean<UserInfoBean>>().async(new AsyncInterface<ResponseParseBean<UserInfoBean>>() {
            @Override
            public void onBackground(UIHandler<ResponseParseBean<UserInfoBean>> iHandler) {

                // A null map is passed, so this call adds no fields of its own to the request.
                ResponseBean responseBean = QmHttp.getInstance().doPostJsonParse(CommonUrl.baseUrl() + "/hzed/user/getUserInfo", null);
                UserInfoBean userInfoBean = UserInfoBean.parse(responseBean.getJsonObject());
                iHandler.onNext(new ResponseParseBean<>(responseBean, userInfoBean));
                iHandler.onCompleted();
            }

            @Override
            public void onNext(ResponseParseBean<UserInfoBean> result) {
                // Code 0 delivers the bean. Codes 1009 to 1011 send the user to login. Code 1013
                // passes the server's message to otherLogin. Anything else, for example 1012,
                // reports failure with a null bean.
                switch (result.responseBean.getCode()) {
                    case 0:
                        mUserInfoView.getUserInfoResult(true, result.entity);
                        break;
                    case 1009:
                    case 1010:
                    case 1011:
                        mUserInfoView.toLoginActivity();
                        break;
                    // 其他设备登录
                    case 1013:
                        mUserInfoView.otherLogin(result.responseBean.getMessage());
                        break;
                    default:
                        mUserInfoView.getUserInfoResult(false, null);
                        break;
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                mUserInfoView.getUserInfoResult(false, null);
            }
        }));
    }

}
