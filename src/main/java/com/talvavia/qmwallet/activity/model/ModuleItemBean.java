/*
 * Groups the filter options of one criterion; criteriaCode tells which filter the options in
 * valueList belong to, and valueList stays null when the reply has no list.
 */
package com.talvavia.qmwallet.activity.model;

import java.util.List;

/**
 * 一组筛选条件，由 fastjson 按字段名填充
 */
public class ModuleItemBean {
    /**
     * 条件类别：CRITERIA_LOAN_MONEY、CRITERIA_SORT、CRITERIA_TYPE_ALL
     */
    private String criteriaCode;
    private List<ModuleItem> valueList;

    public String getCriteriaCode() {
        return criteriaCode;
    }

    public void setCriteriaCode(String criteriaCode) {
        this.criteriaCode = criteriaCode;
    }

    public List<ModuleItem> getValueList() {
        return valueList;
    }

    public void setValueList(List<ModuleItem> valueList) {
        this.valueList = valueList;
    }
}
