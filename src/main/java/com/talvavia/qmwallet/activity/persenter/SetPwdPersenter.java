/*
 * Sends a mobile number, an encoded password, the OS version, the release channel and a device
 * string to the setLoginPwd endpoint, and reports the outcome to a SetPwdView. setPwd builds the
 * request inside onBackground, parses the response into a SetPwdBean and hands both to the handler
 * as one ResponseParseBean. onNext then picks a view callback from the response code, and onError
 * reports a generic unknown-error message. onDestroy clears the view reference after the base
 * cleanup runs.
 */
package com.talvavia.qmwallet.activity.persenter;

import android.os.Bundle;

import com.talvavia.qmwallet.activity.model.SetPwdBean;
import com.talvavia.qmwallet.activity.view.SetPwdView;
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

/**
 * 设置登录密码
 *
 */

public class SetPwdPersenter extends BasePresenter {

    /**
     * Receives every result of setPwd. It is set by the constructor and cleared in onDestroy.
     */
    private SetPwdView mSetPwdView;

    public SetPwdPersenter(SetPwdView setPwdView) {
        mSetPwdView = setPwdView;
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
        mSetPwdView = null;
    }

    /**
     * The parameters are final so the anonymous callback can capture them. Only the value returned
     * by changePwd is put into the map, so the password is never sent as typed.
     */
    public void setPwd(final String mobile, final String userPwd, final String device) {
        addSubscription(new AsyncHelper<ResponseParseBean<SetPwdBean>>().async(new AsyncInterface<ResponseParseBean<SetPwdBean>>() {
            @Override
            public void onBackground(UIHandler<ResponseParseBean<SetPwdBean>> iHandler) {

                Map<String, Object> params = new HashMap<>();
                params.put("mobile", mobile);
                params.put("userPwd", changePwd(userPwd));
                params.put("osModel", QmHttp.getSystemVersion());
                params.put("channelCode", Constants.RELEASE_CHANNEL);
                params.put("device", device);
                ResponseBean responseBean = QmHttp.getInstance().doPostJsonParse(CommonUrl.baseUrl() + "/hzed/admin/setLoginPwd", params);
                // SetPwdBean.parse runs on the JSON object of every response, whatever its code,
                // but onNext gives the bean to the view only when the code is 0.
                SetPwdBean setPwdBean = SetPwdBean.parse(responseBean.getJsonObject());
                iHandler.onNext(new ResponseParseBean<>(responseBean, setPwdBean));
                iHandler.onCompleted();
            }

            @Override
            public void onNext(ResponseParseBean<SetPwdBean> result) {
                // Code 0 is success. Codes 2003 and 2006 get their own messages (phone not
                // verified, number already registered). Codes 1009, 1010 and 1011 all go to login
                // instead of reporting a result. Any other code, for example 500, falls through to
                // the generic failure message.
                switch (result.responseBean.getCode()) {
                    case 0:
                        mSetPwdView.SetPwdResult(true, result.entity, null);
                        break;
                    case 2003:
                        mSetPwdView.SetPwdResult(false, null, "手机未经过验证");
                        break;
                    case 2006:
                        mSetPwdView.SetPwdResult(false, null, "手机号已注册");
                        break;
                    case 1009:
                    case 1010:
                    case 1011:
                        mSetPwdView.toLoginActivity();
                        break;
                    default:
                        mSetPwdView.SetPwdResult(false, null, "设置失败");
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                mSetPwdView.SetPwdResult(false, null, "未知错误");
                e.printStackTrace();
            }
        }));
    }

    /**
     * Base64-encodes the password, then passes that string through EncryptionUtils.openPwd. The
     * returned value is what setPwd sends as userPwd.
     */
    public String changePwd(String pwd) {
        String base64Pwd = EncryptionUtils.encryptBASE64(pwd);
        return EncryptionUtils.openPwd(base64Pwd);
    }

}
