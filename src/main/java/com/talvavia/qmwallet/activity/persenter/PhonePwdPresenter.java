/*
 * Sends a mobileSign value to the addMobileSign endpoint and reports the outcome to a SubmitView.
 * addMobileSign escapes the value with escapeJson and wraps it in a one-field JSON object. It
 * posts that object as a raw string inside an AsyncHelper task registered through addSubscription.
 * onNext turns the response code into submitResult or a login redirect, onError reports a fixed
 * failure message, and onDestroy clears the view reference.
 */
package com.talvavia.qmwallet.activity.persenter;

import android.os.Bundle;

import com.talvavia.qmwallet.activity.view.SubmitView;
import com.talvavia.qmwallet.base.async.AsyncHelper;
import com.talvavia.qmwallet.base.async.AsyncInterface;
import com.talvavia.qmwallet.base.async.UIHandler;
import com.talvavia.qmwallet.base.net.QmHttp;
import com.talvavia.qmwallet.base.net.ResponseBean;
import com.talvavia.qmwallet.base.presenter.BasePresenter;
import com.talvavia.qmwallet.utils.CommonUrl;

public class PhonePwdPresenter extends BasePresenter {

    /**
     * Receives submitResult or toLoginActivity; null once onDestroy has run.
     */
    private SubmitView mSubmitView;

    public PhonePwdPresenter(SubmitView submitView) {
        mSubmitView = submitView;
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
        // Cleared after the base teardown so the destroyed screen is no longer referenced.
        mSubmitView = null;
    }

    public void addMobileSign(final String mobileSign) {
        addSubscription(new AsyncHelper<ResponseBean>().async(new AsyncInterface<ResponseBean>() {
            @Override
            public void onBackground(UIHandler<ResponseBean> uiHandler) {
                // Built by hand, so the value must pass through escapeJson; a value of x"y is sent
                // as {"mobileSign":"x\"y"}.
                String jsonStr = "{" +
                        "\"mobileSign\":\"" + escapeJson(mobileSign) + "\"" +
                        "}";
                ResponseBean responseBean = QmHttp.getInstance().doPostJsonParseStr(CommonUrl.baseUrl() + "/hzed/auth/addMobileSign", jsonStr);
                uiHandler.onNext(responseBean);
                uiHandler.onCompleted();
            }

            @Override
            public void onNext(ResponseBean responseBean) {
                // Code 0 is success. Codes 1009 to 1011 go to toLoginActivity without calling
                // submitResult. Any other code passes the server message with false.
                switch (responseBean.getCode()) {
                    case 0:
                        mSubmitView.submitResult(true,responseBean.getMessage());
                        break;
                    case 1009:
                    case 1010:
                    case 1011:
                        mSubmitView.toLoginActivity();
                        break;
                    default:
                        mSubmitView.submitResult(false, responseBean.getMessage());
                        break;
                }
            }

            @Override
            public void onError(Throwable e) {
                // A thrown exception leaves no server message, so a fixed "unknown error" text is
                // reported instead.
                mSubmitView.submitResult(false,"未知错误");
                e.printStackTrace();
            }

            @Override
            public void onCompleted() {

            }
        }));
    }

    // 转义字符串，使其可安全放入 JSON 字符串字面量中
    private static String escapeJson(String value) {
        // Follows the same rules as OtherInfoPersener.escapeJson: a null input stays null, and the
        // caller's concatenation writes it as the text null.
        if (value == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // A quote or backslash gets a leading backslash, so x\y becomes x\\y.
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
