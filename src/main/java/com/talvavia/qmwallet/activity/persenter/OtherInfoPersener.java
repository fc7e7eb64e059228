/*
 * Submits three contacts with their mobile numbers to the addContact endpoint and reports success
 * or failure to an OtherInfoView. addContact builds the JSON body by hand, passing each name and
 * number through escapeJson. It tags the three entries with relation "1", "2" and "3" in argument
 * order, then posts the text with doPostJsonParseStr inside an AsyncHelper task registered through
 * addSubscription. onNext maps the response code to addContactResult or toLoginActivity. onError
 * reports failure with a fixed message, and onDestroy clears the view.
 */
package com.talvavia.qmwallet.activity.persenter;

import android.os.Bundle;

import com.talvavia.qmwallet.activity.view.OtherInfoView;
import com.talvavia.qmwallet.base.async.AsyncHelper;
import com.talvavia.qmwallet.base.async.AsyncInterface;
import com.talvavia.qmwallet.base.async.UIHandler;
import com.talvavia.qmwallet.base.net.QmHttp;
import com.talvavia.qmwallet.base.net.ResponseBean;
import com.talvavia.qmwallet.base.presenter.BasePresenter;
import com.talvavia.qmwallet.utils.CommonUrl;

public class OtherInfoPersener extends BasePresenter {

    /**
     * Receives addContactResult or toLoginActivity for each submission; null after onDestroy.
     */
    private OtherInfoView mOtherInfoView;

    public OtherInfoPersener(OtherInfoView otherInfoView) {
        mOtherInfoView=otherInfoView;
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
        mOtherInfoView=null;
    }

    //其他信息
    public void addContact(final String realName, final String mobile, final String realNameTwo,
                           final String mobileTwo, final String realNameThree, final String mobileThree) {
        // Arguments come in pairs: realName with mobile is relation 1, realNameTwo with mobileTwo
        // is relation 2, and realNameThree with mobileThree is relation 3. All six are final so
        // the task can read them.
        addSubscription(new AsyncHelper<ResponseBean>().async(new AsyncInterface<ResponseBean>() {
            @Override
            public void onBackground(UIHandler<ResponseBean> uiHandler) {
                // The body is assembled as text rather than from a map, so every user value goes
                // through escapeJson. Without it, a quote in a name would end the JSON string
                // early; for example, a"b is written as a\"b.
                String  jsonStr = "{" +
                        "\"contactList\":[" +
                            "{" +
                                "\"realName\":\"" + escapeJson(realName) + "\"," +
                                "\"relation\": \"" + "1" + "\"," +
                                "\"mobile\":\"" + escapeJson(mobile) + "\"" +
                            "}," +
                            "{" +
                                "\"realName\": \"" + escapeJson(realNameTwo) + "\"," +
                                "\"relation\": \"" + "2" + "\"," +
                                "\"mobile\": \"" + escapeJson(mobileTwo) + "\"" +
                            "}," +
                            "{" +
                                "\"realName\": \"" + escapeJson(realNameThree) + "\"," +
                                "\"relation\": \"" + "3" + "\"," +
                                "\"mobile\": \"" + escapeJson(mobileThree) + "\"" +
                            "}" +
                            "]" +
                        "}";
                // doPostJsonParseStr is used because the body is already a finished JSON string,
                // unlike the map-based doPostJsonParse calls.
                ResponseBean responseBean = QmHttp.getInstance().doPostJsonParseStr(CommonUrl.baseUrl() + "/hzed/auth/addContact", jsonStr);
                uiHandler.onNext(responseBean);
                uiHandler.onCompleted();
            }

            @Override
            public void onNext(ResponseBean responseBean) {
                // The server's message is forwarded on both success and failure; only onError
                // substitutes the fixed "unknown error" text.
                switch (responseBean.getCode()) {
                    case 0:
                        mOtherInfoView.addContactResult(true,responseBean.getMessage());
                        break;
                    case 1009:
                    case 1010:
                    case 1011:
                        mOtherInfoView.toLoginActivity();
                        break;
                    default:
                        mOtherInfoView.addContactResult(false, responseBean.getMessage());
                        break;
                }
            }

            @Override
            public void onError(Throwable e) {
                mOtherInfoView.addContactResult(false,"未知错误");
                e.printStackTrace();
            }

            @Override
            public void onCompleted() {

            }
        }));
    }

    // 转义字符串，使其可安全放入 JSON 字符串字面量中
    private static String escapeJson(String value) {
        // A null input returns null, which the caller's string concatenation writes as the text
        // null between the quotes.
        if (value == null) {
            return null;
        }
        // Capacity starts at the input length; escaping only makes the output longer, and
        // StringBuilder grows as needed.
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // A quote or backslash gets a backslash prefix: a"b becomes a\"b and a\b becomes a\\b.
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                // Every other character, including non-ASCII text, is copied unchanged.
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
