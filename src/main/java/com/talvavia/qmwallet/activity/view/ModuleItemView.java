/*
 * Declares the callback that delivers a ModuleItemListBean, plus the BaseView callbacks.
 */
package com.talvavia.qmwallet.activity.view;

import com.talvavia.qmwallet.activity.model.ModuleItemListBean;

public interface ModuleItemView extends BaseView {
    void getListResult(ModuleItemListBean moduleItemListBean);
}
