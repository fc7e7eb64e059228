/*
 * Drives the first step of password recovery: sending an SMS code to a phone number, then checking
 * the code the user enters. Each of the two methods posts a small parameter map on a background
 * thread and forwards the plain ResponseBean to onNext. There the server code picks a callback on
 * the FindPwdView. Codes 1009, 1010 and 1011 send the user to login in both flows. The class does
 * not override onDestroy, so the view reference is kept for the presenter's lifetime.
 */
package com.talvavia.qmwallet.activity.persenter;

import android.os.Bundle;

import com.talvavia.qmwallet.activity.view.FindPwdView;
import com.talvavia.qmwallet.base.async.AsyncHelper;
import com.talvavia.qmwallet.base.async.AsyncInterface;
import com.talvavia.qmwallet.base.async.UIHandler;
import com.talvavia.qmwallet.base.net.QmHttp;
import com.talvavia.qmwallet.base.net.ResponseBean;
import com.talvavia.qmwallet.base.presenter.BasePresenter;
import com.talvavia.qmwallet.utils.CommonUrl;

import java.util.HashMap;
import java.util.Map;

public class FindPwdPersener extends BasePresenter {

    /**
     * The recovery screen that receives both results and login redirects.
     */
    private FindPwdView mFindPwdView;

    public FindPwdPersener(FindPwdView findPwdView) {
        this.mFindPwdView = findPwdView;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onResume() {

    }

    /**
     * Requests an SMS code for the given number; the screen learns the outcome through
     * sendSmsCodeResult or toLoginActivity.
     */
    public void sendSmsCode(final String mobile) {
        addSubscription(new AsyncHelper<ResponseBean>().async(new AsyncInterface<ResponseBean>() {
            @Override
            public void onBackground(UIHandler<ResponseBean> uiHandler) {
                Map<String, Object> params = new HashMap<>();
                params.put("mobile", mobile);//手机号
                params.put("codeType", "2");//验证码类型
                ResponseBean responseBean = QmHttp.getInstance().doPostJsonParse(CommonUrl.baseUrl() + "/hzed/admin/sendSmsCode", params);
                uiHandler.onNext(responseBean);
                uiHandler.onCompleted();
            }

            @Override
            public void onNext(ResponseBean responseBean) {
                // Code 0 reports success with the server message. The three grouped codes redirect
                // to login, and anything else reports failure with the server message.
                switch (responseBean.getCode()) {
                    case 0:
                        mFindPwdView.sendSmsCodeResult(true, responseBean.getMessage());
                        break;
                    case 1009:
                    case 1010:
                    case 1011:
                        mFindPwdView.toLoginActivity();
                        break;
                    default:
                        mFindPwdView.sendSmsCodeResult(false, responseBean.getMessage());
                        break;
                }
            }


            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // On an exception the view gets false and a fixed local message, since no server
                // message exists.
                mFindPwdView.sendSmsCodeResult(false, "未知异常");
            }

            @Override
            public void onCompleted() {

            }
        }));
    }


    /**
     * Posts the number and entered code for verification; success is reported with a null message,
     * so the view must accept null there.
     */
    public void checkSmsCode(final String mobile, final String smsCode) {
        addSubscription(new AsyncHelper<ResponseBean>().async(new AsyncInterface<ResponseBean>() {
            @Override
            public void onBackground(UIHandler<ResponseBean> uiHandler) {
                Map<String, Object> params = new HashMap<>();
                params.put("mobile", mobile);//手机号
                params.put("smsCode", smsCode);//验证码
                ResponseBean responseBean = QmHttp.getInstance().doPostJsonParse(CommonUrl.baseUrl() + "/hzed/admin/findPwdCheckSmsCode", params);
                uiHandler.onNext(responseBean);
                uiHandler.onCompleted();
            }

            @Override
            public void onNext(ResponseBean responseBean) {
                // Unlike sendSmsCode, failures here show fixed local texts rather than the server
                // message: one each for codes 2001 and 2002, and a generic text for any other
                // code.
                switch (responseBean.getCode()) {
                    case 0:
                        mFindPwdView.checkSmsCodeResult(true, null);
                        break;
                    case 1009:
                    case 1010:
                    case 1011:
                        mFindPwdView.toLoginActivity();
                        break;
                    case 2001:
                        mFindPwdView.checkSmsCodeResult(false, "验证码错误或已过期");
                        break;
                    case 2002:
                        mFindPwdView.checkSmsCodeResult(false, "手机号未注册");
                        break;
                    default:
                        mFindPwdView.checkSmsCodeResult(false, "设置失败");
                        break;
                }
            }


            @Override
            public void onError(Throwable e) {
                // Exceptions reuse the same generic failure text as the default branch.
                mFindPwdView.checkSmsCodeResult(false, "设置失败");
                e.printStackTrace();
            }

            @Override
            public void onCompleted() {

            }
        }));
    }

}
