/*
 * Carries a page number and two strings over EventBus. MainNewActivity's onEvent reads only
 * pageNum, switching tabs for 1 to 3 and closing on 4, and MainNewActivity itself posts 11 and 12
 * with empty strings.
 */
package com.talvavia.qmwallet.activity;

public class MessageEvent {

    public int pageNum; // 1:平台  ，2：贷款记录  ，3：我的钱包

    public String titleStr;

    public String type;

    public MessageEvent(int pageNum, String titleStr, String type) {
        this.pageNum = pageNum;
        this.titleStr = titleStr;
        this.type = type;
    }


    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public String getTitleStr() {
        return titleStr;
    }

    public void setTitleStr(String titleStr) {
        this.titleStr = titleStr;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
