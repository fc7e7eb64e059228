/*
 * Wraps a list of ModuleItemBean entries in mData, which stays null until setmData is called.
 */
package com.talvavia.qmwallet.activity.model;

import java.util.List;

/**
 * 设置模版的Item实体类
 */
public class ModuleItemListBean {
    private List<ModuleItemBean> mData;

    public List<ModuleItemBean> getmData() {
        return mData;
    }

    public void setmData(List<ModuleItemBean> mData) {
        this.mData = mData;
    }
}
