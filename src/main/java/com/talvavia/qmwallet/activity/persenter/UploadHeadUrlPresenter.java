/*
 * Sends a Base64-encoded avatar image and its file suffix to the uploadUserImg endpoint and
 * reports the parsed HeadUrlBean to an UploadHeadUrlView. Unlike the map-based calls, the request
 * body is a HeadUrlRequest serialized to a JSON string with fastjson and posted through
 * doPostJsonParseStr. onBackground pairs the ResponseBean with the parsed bean, onNext picks the
 * callback by code, and onError passes a null bean. onDestroy drops the view after the base
 * cleanup runs.
 */
package com.talvavia.qmwallet.activity.persenter;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.talvavia.qmwallet.activity.RequestBean.HeadUrlRequest;
import com.talvavia.qmwallet.activity.model.HeadUrlBean;
import com.talvavia.qmwallet.activity.view.UploadHeadUrlView;
import com.talvavia.qmwallet.base.async.AsyncHelper;
import com.talvavia.qmwallet.base.async.AsyncInterface;
import com.talvavia.qmwallet.base.async.UIHandler;
import com.talvavia.qmwallet.base.net.QmHttp;
import com.talvavia.qmwallet.base.net.ResponseBean;
import com.talvavia.qmwallet.base.net.ResponseParseBean;
import com.talvavia.qmwallet.base.presenter.BasePresenter;
import com.talvavia.qmwallet.utils.CommonUrl;

/**
 * 上传头像url
 */

public class UploadHeadUrlPresenter extends BasePresenter {
    private UploadHeadUrlView mUploadHeadUrlView;

    public UploadHeadUrlPresenter(UploadHeadUrlView uploadHeadUrlView) {
        this.mUploadHeadUrlView = uploadHeadUrlView;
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
        mUploadHeadUrlView = null;
    }

    /**
     * The image must already be Base64 text. This method only copies it and the suffix into the
     * request object, with no check on either value.
     */
    public void uploadUserImg(final String userImgBase64, final String picSuffix) {
        addSubscription(new AsyncHelper<ResponseParseBean<HeadUrlBean>>().async(new AsyncInterface<ResponseParseBean<HeadUrlBean>>() {

            @Override
            public void onBackground(UIHandler<ResponseParseBean<HeadUrlBean>> iHandler) {
                HeadUrlRequest headUrlRequest = new HeadUrlRequest();
                headUrlRequest.setUserImgBase64(userImgBase64);
                headUrlRequest.setPicSuffix(picSuffix);
                // fastjson builds the body from the request object's properties, so the field
                // names sent follow HeadUrlRequest's getters.
                ResponseBean responseBean = QmHttp.getInstance().doPostJsonParseStr(CommonUrl.baseUrl() + "/hzed/user/uploadUserImg", JSON.toJSONString(headUrlRequest));
                // The bean is parsed from the response's JSON object whatever the code; an error
                // response's bean comes with a failure.
                HeadUrlBean headUrlBean = HeadUrlBean.parse(responseBean.getJsonObject());
                iHandler.onNext(new ResponseParseBean<>(responseBean, headUrlBean));
                iHandler.onCompleted();
            }

            @Override
            public void onNext(ResponseParseBean<HeadUrlBean> result) {
                // Code 0 is a success, codes 1009–1011 route to login, and every other code is a
                // failure.
                switch (result.responseBean.getCode()) {
                    case 0:
                        mUploadHeadUrlView.uploadUserImgResult(true, result.entity);
                        break;
                    case 1009:
                    case 1010:
                    case 1011:
                        mUploadHeadUrlView.toLoginActivity();
                        break;
                    default:
                        // A failure reported here still carries the bean parsed from the error
                        // response, while onError passes null. So the view must accept both a
                        // filled and a null entity when success is false.
                        mUploadHeadUrlView.uploadUserImgResult(false, result.entity);
                }
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                mUploadHeadUrlView.uploadUserImgResult(false, null);
                e.printStackTrace();
            }
        }));
    }
}
