/*
 * Holds one popup's image address and click address in plain fields; both stay null until their
 * setters run.
 */
package com.talvavia.qmwallet.activity.model;

/**
 * 首页活动弹窗，由 fastjson 按字段名填充
 */
public class ActiveBean {
    /**
     * 弹窗图片地址
     */
    private String imgLink;
    /**
     * 点击打开的地址
     */
    private String bombLink;

    public String getImgLink() {
        return imgLink;
    }

    public void setImgLink(String imgLink) {
        this.imgLink = imgLink;
    }

    public String getBombLink() {
        return bombLink;
    }

    public void setBombLink(String bombLink) {
        this.bombLink = bombLink;
    }
}
