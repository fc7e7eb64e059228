/*
 * Fetches display settings for a given app version from the getAndroidShowByVersion endpoint and
 * passes the parsed VersionControlBean to a VersionControlView. onBackground posts the version
 * string, then parses the reply first into a JSONObject and then into a bean. onNext treats only a
 * non-null bean with code 1 as success. Every other outcome, including onError, reaches the view
 * as failure with a null bean.
 */
package com.talvavia.qmwallet.activity.persenter;

import android.os.Bundle;

import com.talvavia.qmwallet.activity.view.VersionControlView;
import com.talvavia.qmwallet.base.async.AsyncHelper;
import com.talvavia.qmwallet.base.async.AsyncInterface;
import com.talvavia.qmwallet.base.async.UIHandler;
import com.talvavia.qmwallet.base.net.QmHttp;
import com.talvavia.qmwallet.base.presenter.BasePresenter;
import com.talvavia.qmwallet.bean.VersionControlBean;
import com.talvavia.qmwallet.utils.CommonUrl;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 首页显隐控制
 */

public class VersionControlPersenter extends BasePresenter {
    private VersionControlView mView;

    public VersionControlPersenter(VersionControlView mView) {
        this.mView = mView;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onResume() {

    }

    public void getControl(final String version) {
        addSubscription(new AsyncHelper<VersionControlBean>().async(new AsyncInterface<VersionControlBean>() {
            @Override
            public void onBackground(UIHandler<VersionControlBean> iHandler) {
                Map<String, Object> params = new HashMap<>();
                params.put("version", version);
                VersionControlBean versionControlBean = null;

                // One try block covers the post, the JSON parse and the bean parse. A failure at
                // any step skips the remaining steps and leaves the bean null, and that null is
                // still sent on.
                try {
                    String responseText = QmHttp.getInstance().doPostString(CommonUrl.baseUrl() + "/Application/getAndroidShowByVersion", params, 0L);
                    JSONObject jsonObject = new JSONObject(responseText);
                    versionControlBean = VersionControlBean.parse(jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                iHandler.onNext(versionControlBean);
                iHandler.onCompleted();

            }

            @Override
            public void onNext(VersionControlBean result) {
                // result is null when the request or parsing failed
                if (result != null && result.getCode() == 1) {
                    mView.getVersionControlResult(true, result);
                }else {
                    // On failure the view gets null, not the bean, even when the server replied
                    // with a parsable bean whose code is something else, such as 0.
                    mView.getVersionControlResult(false, null);
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

                mView.getVersionControlResult(false,null);
                e.printStackTrace();
            }
        }));
    }

    /**
     * Only the base cleanup runs here; mView keeps its reference after destroy.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
