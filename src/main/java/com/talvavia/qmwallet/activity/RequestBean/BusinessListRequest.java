/*
 * Holds the paging and filter values for one product-list request as plain fields. Each field has
 * a getter and a setter, and neither checks the value. Unset values keep Java defaults: 0 for the
 * ints, false for change, and null for the strings and the list.
 */
package com.talvavia.qmwallet.activity.RequestBean;

import java.util.List;

/**
 * 产品列表请求，fastjson 按 getter 名转成 JSON
 */
public class BusinessListRequest {
    /**
     * pageNo and pageSize are stored as given; nothing here checks that they are positive or which
     * number the first page has.
     */
    private int pageNo;//：第几页
    private boolean change;//：是否为“换一换”
    private String busiType;//：业务类型
    private int pageSize;//：每页条数
    private String criteriaLoanMoney;//：金额条件
    private String criteriaSort;//：排序条件
    /**
     * Null until setCriteriaType is called; the setter keeps the caller's list itself, so later
     * changes to that list show up in this request.
     */
    private List<String> criteriaType;//：类型条件

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public boolean isChange() {
        return change;
    }

    public void setChange(boolean change) {
        this.change = change;
    }

    public String getBusiType() {
        return busiType;
    }

    public void setBusiType(String busiType) {
        this.busiType = busiType;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public String getCriteriaLoanMoney() {
        return criteriaLoanMoney;
    }

    public void setCriteriaLoanMoney(String criteriaLoanMoney) {
        this.criteriaLoanMoney = criteriaLoanMoney;
    }

    public String getCriteriaSort() {
        return criteriaSort;
    }

    public void setCriteriaSort(String criteriaSort) {
        this.criteriaSort = criteriaSort;
    }

    public List<String> getCriteriaType() {
        return criteriaType;
    }

    public void setCriteriaType(List<String> criteriaType) {
        this.criteriaType = criteriaType;
    }
}
