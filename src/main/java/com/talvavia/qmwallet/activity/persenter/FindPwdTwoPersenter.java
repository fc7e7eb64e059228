/*
 * Finishes password recovery by sending the phone number and a new login password to the server.
 * resetLoginPwd runs on a background thread and encodes the password through changePwd before it
 * goes into the parameter map. The plain ResponseBean then reaches onNext, which maps server codes
 * to FindPwdTwoView callbacks: success, a login redirect for 1009–1011, two specific failures, and
 * a generic one. onDestroy clears the view.
 */
package com.talvavia.qmwallet.activity.persenter;

import android.os.Bundle;

import com.talvavia.qmwallet.activity.view.FindPwdTwoView;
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

public class FindPwdTwoPersenter extends BasePresenter {

    /**
     * Screen receiving the reset result; nulled in onDestroy.
     */
    private FindPwdTwoView mFindPwdTwoView;

    public FindPwdTwoPersenter(FindPwdTwoView findPwdTwoView){
        this.mFindPwdTwoView = findPwdTwoView;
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
        mFindPwdTwoView = null;
    }

    public void resetLoginPwd(final String mobile, final String userPwd){
        addSubscription(new AsyncHelper<ResponseBean>().async(new AsyncInterface<ResponseBean>() {
            @Override
            public void onBackground(UIHandler<ResponseBean> uiHandler) {
                Map<String, Object> params = new HashMap<>();
                params.put("mobile", mobile);//手机号
                // The raw password never goes into the map; only the output of changePwd is sent.
                params.put("userPwd", changePwd(userPwd));//新登录密码
                ResponseBean responseBean = QmHttp.getInstance().doPostJsonParse(CommonUrl.baseUrl() + "/hzed/admin/resetLoginPwd", params);
                uiHandler.onNext(responseBean);
                uiHandler.onCompleted();
            }

            @Override
            public void onNext(ResponseBean responseBean) {
                switch (responseBean.getCode()) {
                    case 0:
                        // On success the server message gets a fixed suffix appended, telling the
                        // user to log in again.
                        mFindPwdTwoView.resetLoginPwdResult(true, responseBean.getMessage() + "，请重新登录");
                        break;
                    case 1009:
                    case 1010:
                    case 1011:
                        mFindPwdTwoView.toLoginActivity();
                        break;
                    // Codes 2002 and 2003 get their own local texts; every other unhandled code
                    // falls to the generic text below.
                    case 2002:
                        mFindPwdTwoView.resetLoginPwdResult(false, "手机号未注册");
                        break;
                    case 2003:
                        mFindPwdTwoView.resetLoginPwdResult(false, "手机未经过验证");
                        break;
                    default:
                        mFindPwdTwoView.resetLoginPwdResult(false, "设置失败");
                        break;
                }
            }


            @Override
            public void onError(Throwable e) {
                // Exceptions use a separate fixed text, distinct from the default-branch text.
                mFindPwdTwoView.resetLoginPwdResult(false, "未知错误");
                e.printStackTrace();
            }

            @Override
            public void onCompleted() {

            }
        }));
    }

    //加密
    public String changePwd(String pwd){
        // Two stages: the plain password is first Base64-encoded by EncryptionUtils.encryptBASE64.
        String base64Pwd = EncryptionUtils.encryptBASE64(pwd);
        // The Base64 string is then passed to EncryptionUtils.openPwd, and that result is what
        // resetLoginPwd sends.
        return EncryptionUtils.openPwd(base64Pwd);
    }
}
