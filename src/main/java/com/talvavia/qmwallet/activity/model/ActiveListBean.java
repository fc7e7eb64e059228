/*
 * Holds a list of ActiveBean items; getData returns the stored list itself, null until setData
 * runs.
 */
package com.talvavia.qmwallet.activity.model;

import java.util.List;

/**
 * 活动弹窗列表
 */
public class ActiveListBean {
    private List<ActiveBean> data;

    public List<ActiveBean> getData() {
        return data;
    }

    public void setData(List<ActiveBean> data) {
        this.data = data;
    }
}
