/*
 * Submits identity details (two ID-card image values, real name, ID number and user id) to the
 * updateIdcard endpoint and tells a SubmitView whether it succeeded. In onBackground the request
 * is sent as a plain string post and the reply is parsed into a JSONObject. onNext reads the code
 * field from that object. A failed request or an unparsable body is not raised as an error; it
 * becomes a null object, which onNext reports as failure.
 */
package com.talvavia.qmwallet.activity.persenter;

import android.os.Bundle;

import com.talvavia.qmwallet.activity.view.SubmitView;
import com.talvavia.qmwallet.base.async.AsyncHelper;
import com.talvavia.qmwallet.base.async.AsyncInterface;
import com.talvavia.qmwallet.base.async.UIHandler;
import com.talvavia.qmwallet.base.net.QmHttp;
import com.talvavia.qmwallet.base.presenter.BasePresenter;
import com.talvavia.qmwallet.utils.CommonUrl;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 提交认证
 */

public class SubmitPresenter extends BasePresenter {
    private SubmitView mSubmitView;

    public SubmitPresenter(SubmitView submitView) {
        mSubmitView = submitView;
    }

    /**
     * Each argument goes into the map unchanged under its own parameter name. That includes the
     * spelling idcardImgFornt, which is the key the server receives.
     */
    public void submit(final String idcardImgFornt, final String idcardImgBack, final String realName, final String idcard, final String userId) {
        addSubscription(new AsyncHelper<JSONObject>().async(new AsyncInterface<JSONObject>() {

            @Override
            public void onBackground(UIHandler<JSONObject> iHandler) {
                Map<String, Object> params = new HashMap<>();
                params.put("idcardImgFornt", idcardImgFornt);
                params.put("idcardImgBack", idcardImgBack);
                params.put("realName", realName);
                params.put("idcard", idcard);
                params.put("userId", userId);

                JSONObject jsonObject = null;

                // Catching every exception keeps onBackground from throwing. jsonObject stays null
                // and the null is still passed on, so the view learns of the failure through
                // onNext rather than onError.
                try {
                    String responseText = QmHttp.getInstance().doPostString(CommonUrl.baseUrl() + "/Application/updateIdcard", params, 0L);
                    jsonObject = new JSONObject(responseText);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                iHandler.onNext(jsonObject);
                iHandler.onCompleted();
            }

            @Override
            public void onNext(JSONObject result) {
                if (result != null) {
                    // This endpoint marks success with code 1, not 0. A body with no code field
                    // defaults to 0 and so counts as failure, and so does an explicit code of 0.
                    int code = result.optInt("code", 0);
                    if (code != 1) {
                        mSubmitView.submitResult(false, "失败");
                    } else {
                        mSubmitView.submitResult(true, "完成认证，快去取钱吧");
                    }
                } else {
                    mSubmitView.submitResult(false, "失败");
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                mSubmitView.submitResult(false, "未知异常");
            }
        }));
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
        mSubmitView = null;
    }


}
