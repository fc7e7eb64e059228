/*
 * One home-page notice entry whose only kept value is its text in dicValue; any other keys in the
 * server's item are dropped when it is filled.
 */
package com.talvavia.qmwallet.activity.model;

/**
 * 首页滚动公告的一条(字典项)，由 fastjson 按字段名填充
 */
public class MessageBean {
    /**
     * 公告文字
     */
    private String dicValue;

    public String getDicValue() {
        return dicValue;
    }

    public void setDicValue(String dicValue) {
        this.dicValue = dicValue;
    }
}
