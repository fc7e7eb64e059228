/*
 * One filter option: its code and display name come from the server, while click starts false on
 * every new instance and changes only through setClick, so all options begin unselected.
 */
package com.talvavia.qmwallet.activity.model;

/**
 * 一个筛选条件，由 fastjson 按字段名填充；click 为列表中的选中状态
 */
public class ModuleItem {
    private String dicCode;
    private String dicName;
    private boolean click;

    public String getDicCode() {
        return dicCode;
    }

    public void setDicCode(String dicCode) {
        this.dicCode = dicCode;
    }

    public String getDicName() {
        return dicName;
    }

    public void setDicName(String dicName) {
        this.dicName = dicName;
    }

    public boolean isClick() {
        return click;
    }

    public void setClick(boolean click) {
        this.click = click;
    }
}
