/*
 * Uploads real-name identity details: a name, an ID number and front and back ID card images.
 * submit builds an IdCardRequest on a background thread, attaching one IdcardParameterRequest per
 * image with a fixed type tag and the jpg format. The request is serialized with fastjson and
 * posted as a JSON string. onNext maps the result to the view's addContactResult callback, with
 * codes 1009–1011 redirecting to login. onDestroy clears the view.
 */
package com.talvavia.qmwallet.activity.persenter;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.talvavia.qmwallet.activity.RequestBean.IdCardRequest;
import com.talvavia.qmwallet.activity.RequestBean.IdcardParameterRequest;
import com.talvavia.qmwallet.activity.view.OtherInfoView;
import com.talvavia.qmwallet.base.async.AsyncHelper;
import com.talvavia.qmwallet.base.async.AsyncInterface;
import com.talvavia.qmwallet.base.async.UIHandler;
import com.talvavia.qmwallet.base.net.QmHttp;
import com.talvavia.qmwallet.base.net.ResponseBean;
import com.talvavia.qmwallet.base.presenter.BasePresenter;
import com.talvavia.qmwallet.utils.CommonUrl;

import java.util.ArrayList;
import java.util.List;

public class IdentityPresenter extends BasePresenter {

    /**
     * The view is an OtherInfoView, and results are reported through its addContactResult method.
     */
    private OtherInfoView mOtherInfoView;

    public IdentityPresenter(OtherInfoView otherInfoView) {
        mOtherInfoView = otherInfoView;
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
        mOtherInfoView = null;
    }

    /**
     * The two image arguments are passed into the request unchanged; whatever form the caller
     * supplies is what gets sent.
     */
    public void submit(final String realName, final String idcard, final String idcardImgFornt, final String idcardImgBack) {
        addSubscription(new AsyncHelper<ResponseBean>().async(new AsyncInterface<ResponseBean>() {
            @Override
            public void onBackground(UIHandler<ResponseBean> uiHandler) {
                IdCardRequest idCardRequest = new IdCardRequest();
                idCardRequest.setIdcard(idcard);
                idCardRequest.setRealName(realName);
                // The list order is fixed: front image first with the ZM tag, back image second
                // with the FM tag, both with the jpg format.
                List<IdcardParameterRequest> idcardParameterRequests = new ArrayList<>();
                idcardParameterRequests.add(new IdcardParameterRequest(idcardImgFornt, "AUTH_IDCARD_ZM", "jpg"));
                idcardParameterRequests.add(new IdcardParameterRequest(idcardImgBack, "AUTH_IDCARD_FM", "jpg"));
                idCardRequest.setIdcardParameter(idcardParameterRequests);
                // The request is a nested object with a list, so it is serialized to a JSON string
                // and sent with doPostJsonParseStr instead of a flat parameter map.
                ResponseBean responseBean = QmHttp.getInstance().doPostJsonParseStr(CommonUrl.baseUrl() + "/hzed/auth/uploadIdcard", JSON.toJSONString(idCardRequest));
                uiHandler.onNext(responseBean);
                uiHandler.onCompleted();
            }

            @Override
            public void onNext(ResponseBean responseBean) {
                // Code 0 reports success with the server message; any code other than 0 and
                // 1009–1011 reports failure with the server message.
                switch (responseBean.getCode()) {
                    case 0:
                        mOtherInfoView.addContactResult(true, responseBean.getMessage());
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
                // Exceptions report failure with a fixed local text, because there is no server
                // message to show.
                mOtherInfoView.addContactResult(false, "未知异常");
                e.printStackTrace();
            }

            @Override
            public void onCompleted() {

            }
        }));
    }

}
