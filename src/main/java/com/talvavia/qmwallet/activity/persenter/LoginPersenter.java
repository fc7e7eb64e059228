/*
 * Drives the login screen: sending an SMS code, logging in with that code, and logging in with a
 * password, each as a background request reporting to a LoginView. The two login calls add the OS
 * version from QmHttp.getSystemVersion and the caller's device string, parse the reply's JSON
 * object into a LoginBean, and hand it on with the ResponseBean so onNext can sort by code. Their
 * result callbacks take a success flag, a second flag set only when the server answers 2002, the
 * LoginBean on success, and a message otherwise. The password passes through changePwd before it
 * is sent, while the SMS code is sent as typed.
 */
package com.talvavia.qmwallet.activity.persenter;

import android.os.Bundle;

import com.talvavia.qmwallet.activity.model.LoginBean;
import com.talvavia.qmwallet.activity.view.LoginView;
import com.talvavia.qmwallet.base.async.AsyncHelper;
import com.talvavia.qmwallet.base.async.AsyncInterface;
import com.talvavia.qmwallet.base.async.UIHandler;
import com.talvavia.qmwallet.base.net.QmHttp;
import com.talvavia.qmwallet.base.net.ResponseBean;
import com.talvavia.qmwallet.base.net.ResponseParseBean;
import com.talvavia.qmwallet.base.presenter.BasePresenter;
import com.talvavia.qmwallet.utils.CommonUrl;
import com.talvavia.qmwallet.utils.EncryptionUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录
 */
public class LoginPersenter extends BasePresenter {
    /**
     * Set in the constructor and cleared in onDestroy; every callback in this class writes to it.
     */
    private LoginView mLoginView;

    public LoginPersenter(LoginView mLoginView) {
        this.mLoginView = mLoginView;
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
        mLoginView = null;
    }


    /**
     * 发送验证码
     *
     * @param mobile
     * @param codeType
     */
    public void sendSmsCode(final String mobile, final String codeType) {
        addSubscription(new AsyncHelper<ResponseBean>().async(new AsyncInterface<ResponseBean>() {
            @Override
            public void onBackground(UIHandler<ResponseBean> uiHandler) {
                // Both values are sent unchecked, exactly as the caller passed them.
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("mobile", mobile);
                params.put("codeType", codeType);

                ResponseBean responseBean = QmHttp.getInstance().doPostJsonParse(CommonUrl.baseUrl() + "/hzed/admin/sendSmsCode"
                        ,params);

                uiHandler.onNext(responseBean);
                uiHandler.onCompleted();
            }

            @Override
            public void onNext(ResponseBean responseBean) {
                // Both the success and the failure branch carry the server's message, so the view
                // can show it either way.
                switch (responseBean.getCode()) {
                    case 0:
                        mLoginView.sendSmsCodeResult(true, responseBean.getMessage());
                        break;
                    case 1009:
                    case 1010:
                    case 1011:
                        mLoginView.toLoginActivity();//token问题，去登录页面
                        break;
                    default:
                        mLoginView.sendSmsCodeResult(false, responseBean.getMessage());
                        break;
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // Request failures reach the view as false with a fixed message instead of the
                // server's text.
                mLoginView.sendSmsCodeResult(false, "未知异常");
            }

            @Override
            public void onCompleted() {

            }
        }));
    }

    /**
     * 验证码登录
     *
     * @param mobile
     * @param smsCode
     * @param device
     */
    public void loginByCode(final String mobile, final String smsCode, final String device) {
        addSubscription(new AsyncHelper<ResponseParseBean<LoginBean>>().async(new AsyncInterface<ResponseParseBean<LoginBean>>() {
            @Override
            public void onBackground(UIHandler<ResponseParseBean<LoginBean>> uiHandler) {

                Map<String, Object> params = new HashMap<String, Object>();
                params.put("mobile", mobile);
                params.put("smsCode", smsCode);
                // osModel and device go out with the credentials; loginByPwd sends the same pair.
                params.put("osModel", QmHttp.getSystemVersion());
                params.put("device", device);

                ResponseBean responseBean = QmHttp.getInstance().doPostJsonParse(CommonUrl.baseUrl() + "/hzed/admin/loginByCode"
                        , params);

                // Parsed before the code is checked, but entity is only passed on in the 0 branch
                // below.
                LoginBean loginBean = LoginBean.parse(responseBean.getJsonObject());

                uiHandler.onNext(new ResponseParseBean<LoginBean>(responseBean, loginBean));
                uiHandler.onCompleted();
            }

            @Override
            public void onNext(ResponseParseBean<LoginBean> responseBean) {
                // For example, a reply with code 2002 gives LoginByCodeResult(false, true, null,
                // "未注册"), the only branch where the second flag is true.
                switch (responseBean.responseBean.getCode()) {
                    case 0:
                        mLoginView.LoginByCodeResult(true, false, responseBean.entity, null);
                        break;
                    case 1009:
                    case 1010:
                    case 1011:
                        mLoginView.toLoginActivity();//token问题，去登录页面
                        break;
                    case 2001:
                        // 2001 and 2002 replace the server message with fixed text; only the
                        // default branch passes the server's own message.
                        mLoginView.LoginByCodeResult(false, false, null, "验证码错误");
                        break;
                    case 2002:
                        mLoginView.LoginByCodeResult(false, true, null, "未注册");
                        break;

                    default:
                        mLoginView.LoginByCodeResult(false, false, null, responseBean.responseBean.getMessage());
                        break;
                }
            }

            @Override
            public void onError(Throwable e) {
                // A thrown error leaves both flags false and no LoginBean.
                mLoginView.LoginByCodeResult(false, false, null, "未知异常");
                e.printStackTrace();
            }

            @Override
            public void onCompleted() {

            }
        }));
    }

    /**
     * 密码登录
     *
     * @param mobile
     * @param userPwd
     * @param device
     */
    public void loginByPwd(final String mobile, final String userPwd, final String device) {
        addSubscription(new AsyncHelper<ResponseParseBean<LoginBean>>().async(new AsyncInterface<ResponseParseBean<LoginBean>>() {
            @Override
            public void onBackground(UIHandler<ResponseParseBean<LoginBean>> uiHandler) {

                Map<String, Object> params = new HashMap<String, Object>();
                params.put("mobile", mobile);
                // The plain password never goes into the map; changePwd turns it into the value
                // sent as userPwd.
                params.put("userPwd", changePwd(userPwd));
                params.put("osModel", QmHttp.getSystemVersion());
                params.put("device", device);

                ResponseBean responseBean = QmHttp.getInstance().doPostJsonParse(CommonUrl.baseUrl() + "/hzed/admin/loginByPwd"
                        , params);

                LoginBean loginBean = LoginBean.parse(responseBean.getJsonObject());

                uiHandler.onNext(new ResponseParseBean<LoginBean>(responseBean, loginBean));
                uiHandler.onCompleted();
            }

            @Override
            public void onNext(ResponseParseBean<LoginBean> responseBean) {
                // Same shape as loginByCode, except that 2001 has no branch of its own and 2005
                // maps to a fixed message; for example, code 2005 gives loginByPwdResult(false,
                // false, null, "登录密码错误").
                switch (responseBean.responseBean.getCode()) {
                    case 0:
                        mLoginView.loginByPwdResult(true, false, responseBean.entity, null);
                        break;
                    case 1009:
                    case 1010:
                    case 1011:
                        mLoginView.toLoginActivity();//token问题，去登录页面
                        break;
                    case 2002:
                        mLoginView.loginByPwdResult(false, true, null, "未注册");
                        break;
                    case 2005:
                        mLoginView.loginByPwdResult(false, false, null, "登录密码错误");
                        break;
                    default:
                        mLoginView.loginByPwdResult(false, false, null, responseBean.responseBean.getMessage());
                        break;

                }
            }

            @Override
            public void onError(Throwable e) {
                mLoginView.loginByPwdResult(false, false, null, "未知异常");
                e.printStackTrace();
            }

            @Override
            public void onCompleted() {

            }
        }));
    }

    /**
     * 加密
     *
     * @param pwd
     */
    public String changePwd(String pwd) {
        // Base64-encodes the password with EncryptionUtils.encryptBASE64 first, then passes that
        // Base64 text to EncryptionUtils.openPwd and returns the result.
        String base64Pwd = EncryptionUtils.encryptBASE64(pwd);
        return EncryptionUtils.openPwd(base64Pwd);
    }
}
