/*
 * Uploads an ID-card photo from a file path to the uploadIdcardImg endpoint and passes either the
 * returned data string or a failure message to an UpLoadView. onBackground loads the file as a
 * bitmap, scales it with TestUpload.compressScale, uploads it and logs the raw response. Parsing
 * is left to onNext. Only code 1 counts as success; a non-JSON body, any other code and onError
 * all show the same retry message.
 */
package com.talvavia.qmwallet.activity.persenter;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.talvavia.qmwallet.activity.view.UpLoadView;
import com.talvavia.qmwallet.base.async.AsyncHelper;
import com.talvavia.qmwallet.base.async.AsyncInterface;
import com.talvavia.qmwallet.base.async.UIHandler;
import com.talvavia.qmwallet.base.presenter.BasePresenter;
import com.talvavia.qmwallet.myutils.LogUtils;
import com.talvavia.qmwallet.myutils.TestUpload;
import com.talvavia.qmwallet.utils.CommonUrl;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传照片
 */

public class UpLoadPersenter extends BasePresenter {

    private UpLoadView mView;

    public UpLoadPersenter(UpLoadView mView) {
        this.mView = mView;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onResume() {

    }

    public void upLoadPhoto(final String path) {
        addSubscription(new AsyncHelper<String>().async(new AsyncInterface<String>() {

            @Override
            public void onBackground(UIHandler<String> iHandler) {
                Bitmap bitmap = TestUpload.pathToBitmap(path);
                Bitmap smallBitmap = TestUpload.compressScale(bitmap);
                // Both the original File and the scaled bitmap go to uploadFile. Its string result
                // is handed on without being parsed.
                String response = TestUpload.uploadFile(new File(path), smallBitmap, CommonUrl.baseUrl() + "/Application/uploadIdcardImg");
                LogUtils.i("QmHttp",response);
                iHandler.onNext(response);
                iHandler.onCompleted();
            }

            @Override
            public void onNext(String response) {

                JSONObject jsonObject = null;
                try {
                    // A body that is not JSON leaves jsonObject null, and the failure is reported below.
                    jsonObject = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (jsonObject != null) {
                    // A missing code defaults to 0, so only an explicit code of 1 succeeds. On
                    // success, the data field is read with optString, which gives an empty string
                    // when the field is absent. That value goes to the view as the second
                    // argument, in place of a message.
                    int code = jsonObject.optInt("code", 0);
                    if (code != 1) {
                        mView.upLoadResult(false, "上传失败，请重新上传。");
                    } else {
                        String url = jsonObject.optString("data");
                        mView.upLoadResult(true, url);
                    }
                } else {
                    mView.upLoadResult(false, "上传失败，请重新上传。");
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                mView.upLoadResult(false, "上传失败，请重新上传。");
                e.printStackTrace();
            }
        }));
    }
}
