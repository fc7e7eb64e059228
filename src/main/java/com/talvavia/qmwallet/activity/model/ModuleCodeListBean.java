/*
 * Wraps a list of ModuleCodeBean entries; the list stays null until setData is called.
 */
package com.talvavia.qmwallet.activity.model;

import java.util.List;

/**
 * 版块Code实体类
 */
public class ModuleCodeListBean {
    private List<ModuleCodeBean> data;

    public List<ModuleCodeBean> getData() {
        return data;
    }

    public void setData(List<ModuleCodeBean> data) {
        this.data = data;
    }

}
