/*
 * Holds a list of MessageBean items; getData returns the stored list itself, null until setData
 * runs.
 */
package com.talvavia.qmwallet.activity.model;

import java.util.List;

/**
 * 首页滚动公告列表
 */
public class MessageListBean {
    private List<MessageBean> data;

    public List<MessageBean> getData() {
        return data;
    }

    public void setData(List<MessageBean> data) {
        this.data = data;
    }
}
