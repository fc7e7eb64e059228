/*
 * Fetches a module list from the server and hands it to a ModuleItemView. getList registers an
 * AsyncHelper task through addSubscription. Its onBackground posts to the getModuleCriteraList
 * endpoint with no parameters, parses the data field as a JSON array of ModuleItemBean, wraps the
 * list in a ModuleItemListBean and passes it with the raw response to uiHandler.onNext. onNext
 * then forwards the list on code 0 and null on any other code. The view field is set in the
 * constructor and cleared in onDestroy.
 */
package com.talvavia.qmwallet.activity.persenter;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.talvavia.qmwallet.activity.model.ModuleItemBean;
import com.talvavia.qmwallet.activity.model.ModuleItemListBean;
import com.talvavia.qmwallet.activity.view.ModuleItemView;
import com.talvavia.qmwallet.base.async.AsyncHelper;
import com.talvavia.qmwallet.base.async.AsyncInterface;
import com.talvavia.qmwallet.base.async.UIHandler;
import com.talvavia.qmwallet.base.net.QmHttp;
import com.talvavia.qmwallet.base.net.ResponseBean;
import com.talvavia.qmwallet.base.net.ResponseParseBean;
import com.talvavia.qmwallet.base.presenter.BasePresenter;
import com.talvavia.qmwallet.utils.CommonUrl;

import java.util.List;

public class ModuleListPersenter extends BasePresenter {
    /**
     * Receives every getList outcome, either a list or null; set to null by onDestroy.
     */
    private ModuleItemView mModuleItemView;

    public ModuleListPersenter(ModuleItemView moduleItemView) {
        mModuleItemView = moduleItemView;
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
        // Cleared after the base teardown so the presenter no longer holds the screen once it is
        // destroyed.
        mModuleItemView = null;
    }

    public void getList(){
        // The task that AsyncHelper.async returns is handed to addSubscription so the base
        // presenter keeps track of it.
        addSubscription(new AsyncHelper<ResponseParseBean<ModuleItemListBean>>().async(new AsyncInterface<ResponseParseBean<ModuleItemListBean>>() {
            @Override
            public void onBackground(UIHandler<ResponseParseBean<ModuleItemListBean>> uiHandler) {
                ResponseBean responseBean = QmHttp.getInstance().doPostJsonParse(CommonUrl.baseUrl() + "/hzed/dict/getModuleCriteraList",null);
                // The data field must be a JSON array; fastjson's parseArray turns each element
                // into one ModuleItemBean.
                List<ModuleItemBean> moduleItemList=JSON.parseArray(responseBean.getData(),ModuleItemBean.class);
                ModuleItemListBean moduleItemListBean=new ModuleItemListBean();
                moduleItemListBean.setmData(moduleItemList);
                uiHandler.onNext(new ResponseParseBean<>(responseBean, moduleItemListBean));
                uiHandler.onCompleted();
            }
            @Override
            public void onNext(ResponseParseBean<ModuleItemListBean> responseBean) {
                // Only code 0 passes the parsed list. Any other code, and any exception reported
                // to onError, gives the view null, so the view must treat null as failure.
                switch (responseBean.responseBean.getCode()) {
                    case 0:
                        mModuleItemView.getListResult(responseBean.entity);
                        break;
                    default:
                        mModuleItemView.getListResult(null);
                        break;
                }
            }
            @Override
            public void onError(Throwable e) {
                mModuleItemView.getListResult(null);
                e.printStackTrace();
            }

            @Override
            public void onCompleted() {

            }
        }));
    }
}
