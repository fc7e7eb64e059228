/*
 * Mutable holder for one filter option; all four fields start null.
 */
package com.talvavia.qmwallet.bean;

/**
 * 筛选页的一个选项：类型/条件用 itemValue，金额用 minMoney、maxMoney
 */
public class SelectLoanBean {
    private String itemName;
    private String itemValue;
    /**
     * Amounts are kept as text, so callers must parse minMoney and maxMoney before comparing them;
     * nothing here checks that they are numeric or that min is not above max.
     */
    private String minMoney;
    private String maxMoney;

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemValue() {
        return itemValue;
    }

    public void setItemValue(String itemValue) {
        this.itemValue = itemValue;
    }

    public String getMinMoney() {
        return minMoney;
    }

    public void setMinMoney(String minMoney) {
        this.minMoney = minMoney;
    }

    public String getMaxMoney() {
        return maxMoney;
    }

    public void setMaxMoney(String maxMoney) {
        this.maxMoney = maxMoney;
    }
}
