/*
 * Describes one business type from a dictionary list: its code, display name and icon address,
 * filled by field name from the server's JSON. Keys without a matching field are dropped, and
 * fields whose keys are absent stay null.
 */
package com.talvavia.qmwallet.activity.model;

/**
 * 业务类型(字典项)，由 fastjson 按字段名填充
 */
public class ModuleCodeBean {
    /**
     * 类型编码，如 BUSI_TYPE1
     */
    private String dicCode;
    /**
     * 类型名称
     */
    private String dicName;
    /**
     * 图标地址
     */
    private String dicValue;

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

    public String getDicValue() {
        return dicValue;
    }

    public void setDicValue(String dicValue) {
        this.dicValue = dicValue;
    }
}
