/*
 * Drives the two registration requests: asking for an SMS code and creating the account.
 * sendSmsCode posts the mobile number with codeType "3". registerUser posts the mobile number, SMS
 * code, password transformed by changePwd, OS version, release channel and device, then parses a
 * LoginBean from the response. Both run as AsyncHelper tasks registered through addSubscription
 * and report to a RegisterView. Nothing here ties the two calls together; the SMS code reaches
 * registerUser only as its argument.
 */
package com.talvavia.qmwallet.activity.persenter;

import android.os.Bundle;

import com.talvavia.qmwallet.activity.model.LoginBean;
import com.talvavia.qmwallet.activity.view.RegisterView;
import com.talvavia.qmwallet.base.async.AsyncHelper;
import com.talvavia.qmwallet.base.async.AsyncInterface;
import com.talvavia.qmwallet.base.async.UIHandler;
import com.talvavia.qmwallet.base.net.QmHttp;
import com.talvavia.qmwallet.base.net.ResponseBean;
import com.talvavia.qmwallet.base.net.ResponseParseBean;
import com.talvavia.qmwallet.base.presenter.BasePresenter;
import com.talvavia.qmwallet.utils.CommonUrl;
import com.talvavia.qmwallet.utils.Constants;
import com.talvavia.qmwallet.utils.EncryptionUtils;

import java.util.HashMap;
import java.util.Map;

public class RegisterPersenter extends BasePresenter {

    /**
     * Receives the result of both calls; null after onDestroy.
     */
    private RegisterView mRegisterView;

    public RegisterPersenter(RegisterView registerView) {
        mRegisterView = registerView;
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
        mRegisterView = null;
    }

    public void sendSmsCode(final String mobile) {
        addSubscription(new AsyncHelper<ResponseBean>().async(new AsyncInterface<ResponseBean>() {
            @Override
            public void onBackground(UIHandler<ResponseBean> uiHandler) {
                Map<String, Object> params = new HashMap<>();
                params.put("mobile", mobile);
                // codeType is the fixed string "3" on every call from this presenter.
                params.put("codeType", "3");
                ResponseBean responseBean = QmHttp.getInstance().doPostJsonParse(CommonUrl.baseUrl() + "/hzed/admin/sendSmsCode", params);
                uiHandler.onNext(responseBean);
                uiHandler.onCompleted();
            }

            @Override
            public void onNext(ResponseBean responseBean) {
                // The server's message reaches the view whether the code is 0 or not.
                switch (responseBean.getCode()) {
                    case 0:
                        mRegisterView.sendSmsCodeResult(true, responseBean.getMessage());
                        break;
                    default:
                        mRegisterView.sendSmsCodeResult(false, responseBean.getMessage());
                        break;
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // A thrown exception yields false with the fixed "unknown exception" text.
                mRegisterView.sendSmsCodeResult(false, "未知异常");
            }

            @Override
            public void onCompleted() {

            }
        }));
    }

    public void registerUser(final String mobile, final String smsCode, final String userPwd, final String device) {
        addSubscription(new AsyncHelper<ResponseParseBean<LoginBean>>().async(new AsyncInterface<ResponseParseBean<LoginBean>>() {
            @Override
            public void onBackground(UIHandler<ResponseParseBean<LoginBean>> uiHandler) {
                Map<String, Object> params = new HashMap<>();
                params.put("mobile", mobile);
                params.put("smsCode", smsCode);
                // The raw password is never sent; it goes through changePwd, the same transform
                // ResetPwdPersenter applies to both of its passwords.
                params.put("userPwd", changePwd(userPwd));
                // osModel comes from QmHttp.getSystemVersion and channelCode from
                // Constants.RELEASE_CHANNEL; the caller supplies only device.
                params.put("osModel", QmHttp.getSystemVersion());
                params.put("channelCode", Constants.RELEASE_CHANNEL);
                params.put("device", device);
                ResponseBean responseBean = QmHttp.getInstance().doPostJsonParse(CommonUrl.baseUrl() + "/hzed/admin/registerUser", params);
                // A LoginBean is parsed from the whole JSON object for every code, but onNext
                // forwards it only when the code is 0.
                LoginBean parse = LoginBean.parse(responseBean.getJsonObject());
                uiHandler.onNext(new ResponseParseBean<>(responseBean, parse));
                uiHandler.onCompleted();
            }

            @Override
            public void onNext(ResponseParseBean<LoginBean> responseBean) {
                switch (responseBean.responseBean.getCode()) {
                    case 0:
                        // The third argument carries an error text, so it is null on success. On
                        // every failure path the entity is null instead.
                        mRegisterView.registerUserResult(true, responseBean.entity, null);
                        break;
                    // Codes 2001 and 2006 replace the server message with fixed texts meaning
                    // "verification code wrong or expired" and "mobile number already registered".
                    // All other codes pass the server message through.
                    case 2001:
                        mRegisterView.registerUserResult(false, null, "验证码错误或已过期");
                        break;
                    case 2006:
                        mRegisterView.registerUserResult(false, null, "手机号已注册");
                        break;
                    default:
                        mRegisterView.registerUserResult(false, null, responseBean.responseBean.getMessage());
                        break;
                }
            }

            @Override
            public void onError(Throwable e) {
                mRegisterView.registerUserResult(false, null, "未知异常");
                e.printStackTrace();
            }

            @Override
            public void onCompleted() {
            }
        }));
    }

    //加密密码
    public String changePwd(String pwd) {
        // Two steps in a fixed order: encryptBASE64 runs on the plain password, then openPwd runs
        // on that result. The output is the value placed in the request.
        String base64Pwd = EncryptionUtils.encryptBASE64(pwd);
        return EncryptionUtils.openPwd(base64Pwd);
    }
}
