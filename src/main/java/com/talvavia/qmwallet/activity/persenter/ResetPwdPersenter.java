/*
 * Sends an old and a new password to the editPwd endpoint and reports the result to a
 * ResetPwdView. editPwd transforms both passwords with changePwd and posts them as oldPwd and
 * newPwd inside an AsyncHelper task registered with addSubscription. onNext reports true or false
 * together with the server message, depending only on whether the code is 0. onError reports false
 * with a fixed text, and onDestroy clears the view.
 */
package com.talvavia.qmwallet.activity.persenter;

import android.os.Bundle;

import com.talvavia.qmwallet.activity.view.ResetPwdView;
import com.talvavia.qmwallet.base.async.AsyncHelper;
import com.talvavia.qmwallet.base.async.AsyncInterface;
import com.talvavia.qmwallet.base.async.UIHandler;
import com.talvavia.qmwallet.base.net.QmHttp;
import com.talvavia.qmwallet.base.net.ResponseBean;
import com.talvavia.qmwallet.base.presenter.BasePresenter;
import com.talvavia.qmwallet.utils.CommonUrl;
import com.talvavia.qmwallet.utils.EncryptionUtils;

import java.util.HashMap;
import java.util.Map;

public class ResetPwdPersenter extends BasePresenter {

    /**
     * Receives editPwdResult for each request; null after onDestroy.
     */
    private ResetPwdView mResetPwdView;

    public ResetPwdPersenter(ResetPwdView resetPwdView) {
        mResetPwdView = resetPwdView;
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
        mResetPwdView = null;
    }

    public void editPwd(final String oldPwd, final String newPwd) {
        addSubscription(new AsyncHelper<ResponseBean>().async(new AsyncInterface<ResponseBean>() {
            @Override
            public void onBackground(UIHandler<ResponseBean> uiHandler) {
                Map<String, Object> params = new HashMap<>();
                // Both values go through the same two-step transform that
                // RegisterPersenter.changePwd applies at registration.
                params.put("oldPwd", changePwd(oldPwd));
                params.put("newPwd", changePwd(newPwd));
                ResponseBean responseBean = QmHttp.getInstance().doPostJsonParse(CommonUrl.baseUrl() + "/hzed/user/editPwd", params);
                uiHandler.onNext(responseBean);
                uiHandler.onCompleted();
            }

            @Override
            public void onNext(ResponseBean responseBean) {
                // Any code other than 0, including the 1009 to 1011 codes that other presenters
                // here turn into login redirects, is reported as a plain failure with the server
                // message.
                switch (responseBean.getCode()) {
                    case 0:
                        mResetPwdView.editPwdResult(true, responseBean.getMessage());
                        break;
                    default:
                        mResetPwdView.editPwdResult(false, responseBean.getMessage());
                        break;
                }
            }

            @Override
            public void onError(Throwable e) {
                // No server message exists when the task throws, so the fixed "unknown error" text
                // is used.
                mResetPwdView.editPwdResult(false, "未知错误");
                e.printStackTrace();
            }

            @Override
            public void onCompleted() {

            }
        }));
    }

    //加密密码
    public String changePwd(String pwd) {
        // encryptBASE64 runs first and openPwd runs on its output; swapping them would change what
        // is sent.
        String base64Pwd = EncryptionUtils.encryptBASE64(pwd);
        return EncryptionUtils.openPwd(base64Pwd);
    }
}
