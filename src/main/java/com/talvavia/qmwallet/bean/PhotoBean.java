/*
 * Mutable holder that pairs a local image path with a selection flag, which callers toggle through
 * setSelect; select starts false.
 */
package com.talvavia.qmwallet.bean;

/**
 * 本地图片：路径和是否选中
 */
public class PhotoBean {
    private String imgPath;
    private boolean select;

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
