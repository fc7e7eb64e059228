/*
 * Fetches two lists for a ModuleCodeView: business type codes from getBusiTypeList, and messages
 * from getDictByModuleCodeList for one fixed module code. Each request runs on a background task,
 * turns the reply's data string into typed beans with fastjson's parseArray, wraps that list in
 * its list bean and pairs it with the ResponseBean. Only code 0 reaches the view, and any other
 * code or thrown error ends with no view callback. Unlike the other presenters here, neither call
 * routes 1009 to 1011 to the login screen.
 */
package com.talvavia.qmwallet.activity.persenter;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.talvavia.qmwallet.activity.model.MessageBean;
import com.talvavia.qmwallet.activity.model.MessageListBean;
import com.talvavia.qmwallet.activity.model.ModuleCodeBean;
import com.talvavia.qmwallet.activity.model.ModuleCodeListBean;
import com.talvavia.qmwallet.activity.view.ModuleCodeView;
import com.talvavia.qmwallet.base.async.AsyncHelper;
import com.talvavia.qmwallet.base.async.AsyncInterface;
import com.talvavia.qmwallet.base.async.UIHandler;
import com.talvavia.qmwallet.base.net.QmHttp;
import com.talvavia.qmwallet.base.net.ResponseBean;
import com.talvavia.qmwallet.base.net.ResponseParseBean;
import com.talvavia.qmwallet.base.presenter.BasePresenter;
import com.talvavia.qmwallet.utils.CommonUrl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 模板编码,消息
 */
public class ModuleCodePersenter extends BasePresenter {
    /**
     * Set by the constructor and cleared in onDestroy.
     */
    private ModuleCodeView mModuleCodeView;

    public ModuleCodePersenter(ModuleCodeView mModuleCodeView) {
        this.mModuleCodeView = mModuleCodeView;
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
        mModuleCodeView = null;
    }

    /**
     * 模板编码
     */
    public void getCodeList() {
        addSubscription(new AsyncHelper<ResponseParseBean<ModuleCodeListBean>>().async(new AsyncInterface<ResponseParseBean<ModuleCodeListBean>>() {
            @Override
            public void onBackground(UIHandler<ResponseParseBean<ModuleCodeListBean>> uiHandler) {

                // Sent with no parameters.
                ResponseBean responseBean = QmHttp.getInstance().doPostJsonParse(CommonUrl.baseUrl() + "/hzed/business/getBusiTypeList"
                        , null);

                // The data field is read as JSON array text and mapped to ModuleCodeBean items;
                // this runs before the code check, so failed replies are parsed too.
                List<ModuleCodeBean> moduleCodeBeenList = JSON.parseArray(responseBean.getData(), ModuleCodeBean.class);

                // Wrapping the list in ModuleCodeListBean gives the ResponseParseBean a single
                // entity type.
                ModuleCodeListBean moduleCodeListBean = new ModuleCodeListBean();
                moduleCodeListBean.setData(moduleCodeBeenList);
                uiHandler.onNext(new ResponseParseBean<ModuleCodeListBean>(responseBean, moduleCodeListBean));
                uiHandler.onCompleted();
            }

            @Override
            public void onNext(ResponseParseBean<ModuleCodeListBean> responseBean) {
                switch (responseBean.responseBean.getCode()) {
                    case 0:
                        mModuleCodeView.getCodeListResult(responseBean.entity);
                        break;
                    default:
                        // Non-zero codes are dropped without telling the view.
                        break;
                }
            }

            @Override
            public void onError(Throwable e) {
                // Only printed; the view is not told about the failure.
                e.printStackTrace();
            }

            @Override
            public void onCompleted() {

            }
        }));
    }

    /**
     * Same flow as getCodeList, but with one request parameter and MessageBean items.
     */
    public void getMessageList() {
        addSubscription(new AsyncHelper<ResponseParseBean<MessageListBean>>().async(new AsyncInterface<ResponseParseBean<MessageListBean>>() {
            @Override
            public void onBackground(UIHandler<ResponseParseBean<MessageListBean>> uiHandler) {


                Map<String, Object> params = new HashMap<String, Object>();
                // The module code is fixed here, so every call asks for the entries of the same
                // module.
                params.put("moduleCode", "HOEMPAGE_MESSAGE");

                ResponseBean responseBean = QmHttp.getInstance().doPostJsonParse(CommonUrl.baseUrl() + "/hzed/dict/getDictByModuleCodeList"
                        , params);

                // Parsed from the data string before the code is known, as in getCodeList.
                List<MessageBean> messageBeenList = JSON.parseArray(responseBean.getData(), MessageBean.class);

                MessageListBean messageListBean = new MessageListBean();
                messageListBean.setData(messageBeenList);
                uiHandler.onNext(new ResponseParseBean<MessageListBean>(responseBean, messageListBean));
                uiHandler.onCompleted();
            }

            @Override
            public void onNext(ResponseParseBean<MessageListBean> responseBean) {
                switch (responseBean.responseBean.getCode()) {
                    case 0:
                        mModuleCodeView.getMessageListResult(responseBean.entity);
                        break;
                    default:
                        // As in getCodeList, any other code gives no callback.
                        break;
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onCompleted() {

            }
        }));
    }
}
