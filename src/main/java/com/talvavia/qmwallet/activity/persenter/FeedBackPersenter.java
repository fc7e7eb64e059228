/*
 * Sends user feedback text and a phone number to the server and tells a FeedBackView whether it
 * was accepted. addFeedback posts both values as a map on a background thread. The plain
 * ResponseBean then goes to onNext, which reports true for code 0 and false otherwise, passing the
 * server message along. An exception is reported as false with a fixed text. onDestroy clears the
 * view.
 */
package com.talvavia.qmwallet.activity.persenter;

import android.os.Bundle;

import com.talvavia.qmwallet.activity.view.FeedBackView;
import com.talvavia.qmwallet.base.async.AsyncHelper;
import com.talvavia.qmwallet.base.async.AsyncInterface;
import com.talvavia.qmwallet.base.async.UIHandler;
import com.talvavia.qmwallet.base.net.QmHttp;
import com.talvavia.qmwallet.base.net.ResponseBean;
import com.talvavia.qmwallet.base.presenter.BasePresenter;
import com.talvavia.qmwallet.utils.CommonUrl;

import java.util.HashMap;
import java.util.Map;

public class FeedBackPersenter extends BasePresenter {

    /**
     * Receiver of the submit result; set in the constructor, nulled in onDestroy.
     */
    private FeedBackView mFeedBackView;

    public FeedBackPersenter(FeedBackView feedBackView) {
        mFeedBackView = feedBackView;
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
        mFeedBackView = null;
    }

    /**
     * Both arguments are final because they are read later inside the background callback.
     */
    public void addFeedback(final String content, final String mobile) {
        addSubscription(new AsyncHelper<ResponseBean>().async(new AsyncInterface<ResponseBean>() {
                    @Override
                    public void onBackground(UIHandler<ResponseBean> uiHandler) {
                        Map<String, Object> params = new HashMap<>();
                        params.put("content", content);//反馈内容
                        params.put("mobile", mobile);//手机号
                        ResponseBean responseBean = QmHttp.getInstance().doPostJsonParse(CommonUrl.baseUrl() + "/hzed/feedback/addFeedback", params);
                        // The response is forwarded unparsed; only its code and message are used.
                        uiHandler.onNext(responseBean);
                        uiHandler.onCompleted();
                    }

                    @Override
                    public void onNext(ResponseBean responseBean) {
                        switch (responseBean.getCode()) {
                            case 0:
                                mFeedBackView.addFeedbackResult(true, responseBean.getMessage());
                                break;
                            // Any non-zero code counts as failure and shows the server's own
                            // message to the user.
                            default:
                                mFeedBackView.addFeedbackResult(false, responseBean.getMessage());
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // A thrown exception gives the same false result with a fixed local
                        // message instead of a server message.
                        mFeedBackView.addFeedbackResult(false, "未知异常");
                    }

                    @Override
                    public void onCompleted() {

                    }
                }
        ));
    }

}
