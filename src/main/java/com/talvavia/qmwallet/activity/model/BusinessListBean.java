/*
 * Turns one page of a JSON list response into objects. BusinessListBean.parse copies the paging
 * counters, then hands each element of the "data" array to ItemBean.parse and collects the results
 * in array order. ItemBean.parse reads the per-business scalar fields with opt* defaults and fills
 * two string lists from the "loanFeeLimitList" and "titleList" arrays. An element that throws
 * JSONException is printed and skipped, so one malformed entry shortens a list rather than failing
 * the whole parse. Beyond parsing, both classes are plain getters and setters with no checks.
 */
package com.talvavia.qmwallet.activity.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusinessListBean {
    /**
     * 当前页码
     */
    private int pageNo;
    /**
     * 分页个数
     */
    private int pageSize;
    /**
     * 共多少笔
     */
    private int total;
    /**
     * Starts as an empty list, so getData returns a list, not null, for a freshly built or parsed
     * bean. parse appends into this same instance, and setData replaces it outright, storing
     * whatever is passed, null included.
     */
    private ArrayList<ItemBean> data = new ArrayList<>();

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public ArrayList<ItemBean> getData() {
        return data;
    }

    public void setData(ArrayList<ItemBean> data) {
        this.data = data;
    }

    /**
     * Needs a non-null jsonObject, since optInt is called on it directly. Missing or non-numeric
     * paging keys become 0, and a missing "data" array leaves the list empty. Example:
     * {"pageNo":2,"pageSize":10,"total":35,"data":[{...},{...}]} gives pageNo 2, pageSize 10,
     * total 35 and two ItemBeans.
     */
    public static BusinessListBean parse(JSONObject jsonObject) {
        BusinessListBean businessListBean = new BusinessListBean();
        businessListBean.setPageNo(jsonObject.optInt("pageNo", 0));
        businessListBean.setPageSize(jsonObject.optInt("pageSize", 0));
        businessListBean.setTotal(jsonObject.optInt("total", 0));
        // optJSONArray returns null both when the key is absent and when it holds something other
        // than an array; the null check covers both cases.
        JSONArray data = jsonObject.optJSONArray("data");
        if (data != null && data.length() > 0) {
            for (int i = 0; i < data.length(); i++) {
                JSONObject item;
                try {
                    // getJSONObject throws when the element is not an object, such as a number or
                    // a string. That element is then logged and left out while the loop goes on,
                    // so for [{...}, 5, {...}] the list ends with two items, in array order.
                    item = data.getJSONObject(i);
                    businessListBean.data.add(ItemBean.parse(item));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return businessListBean;
    }


    /**
     * One business entry in the list; parse builds it from a single object of the outer "data"
     * array.
     */
    public static class ItemBean {
        private String id;
        private String businessName;
        private String logo;
        private int maxAmounts;
        private int minAmounts;
        private String applyNum;
        private double rate;
        private int periodUnit;
        private String aboutInfo;
        private String businessCode;
        private String enterTime;
        private double loanFee;
        private String applyConditions;
        private int rateUnit;
        /**
         * Starts as an empty string, and parse overwrites it with optString, which also gives an
         * empty string when the key is missing.
         */
        private String servicePhone = "";
        // 放款费
        private ArrayList<String> limitList = new ArrayList<String>();

        /**
         * Reads each scalar with an opt* call, so a missing key gives an empty string for text, 0
         * for ints and 0.0 for rate, never an exception. businessCode, enterTime, loanFee,
         * applyConditions, neededCondition and neededMaterial are not read here and keep null or 0
         * until their setters are called. Like the outer parse, it calls methods on jsonObject
         * without a null check.
         */
        public static ItemBean parse(JSONObject jsonObject) {
            ItemBean itemBean = new ItemBean();
            itemBean.setId(jsonObject.optString("id"));
            itemBean.setBusinessName(jsonObject.optString("businessName"));
            itemBean.setLogo(jsonObject.optString("logo"));
            itemBean.setMaxAmounts(jsonObject.optInt("maxAmounts", 0));
            itemBean.setMinAmounts(jsonObject.optInt("minAmounts", 0));
            itemBean.setApplyNum(jsonObject.optString("applyNum"));
            itemBean.setRate(jsonObject.optDouble("rate", 0));
            itemBean.setPeriodUnit(jsonObject.optInt("periodUnit", 0));
            itemBean.setAboutInfo(jsonObject.optString("aboutInfo"));
            itemBean.setRateUnit(jsonObject.optInt("rateUnit", 0));
            itemBean.setServicePhone(jsonObject.optString("servicePhone"));
            // Fee limits are kept as strings in JSON order; an absent key or a non-array value
            // leaves limitList empty.
            JSONArray loanFeeLimitList = jsonObject.optJSONArray("loanFeeLimitList");
            if (loanFeeLimitList != null && loanFeeLimitList.length() > 0) {
                for (int i = 0; i < loanFeeLimitList.length(); i++) {
                    try {
                        // An element that getString cannot return is logged and skipped, so
                        // limitList may hold fewer entries than the JSON array.
                        itemBean.limitList.add(loanFeeLimitList.getString(i));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Same pattern as the fee limits. titleList is declared further down the class, but it
            // already holds its empty list here, because field initializers run when the object is
            // constructed.
            JSONArray titleList = jsonObject.optJSONArray("titleList");
            if (titleList != null && titleList.length() > 0) {
                for (int i = 0; i < titleList.length(); i++) {
                    try {
                        itemBean.titleList.add(titleList.getString(i));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            return itemBean;
        }

        /**
         * Returns the live list, so any change the caller makes shows up in this ItemBean.
         */
        public ArrayList<String> getLimitList() {
            return limitList;
        }

        /**
         * Replaces the list that parse filled; the bean no longer refers to the old one.
         */
        public void setLimitList(ArrayList<String> limitList) {
            this.limitList = limitList;
        }

        /**
         * 业务id
         */
        public String getId() {
            return id;
        }

        /**
         * 业务id
         */
        public void setId(String id) {
            this.id = id;
        }

        /**
         * 业务名称
         */
        public String getBusinessName() {
            return businessName;
        }

        /**
         * 业务名称
         */
        public void setBusinessName(String businessName) {
            this.businessName = businessName;
        }

        /**
         * 业务logo
         */
        public String getLogo() {
            return logo;
        }

        /**
         * 业务logo
         */
        public void setLogo(String logo) {
            this.logo = logo;
        }

        /**
         * 最大借款费用
         */
        public int getMaxAmounts() {
            return maxAmounts;
        }

        /**
         * 最大借款费用
         */
        public void setMaxAmounts(int maxAmounts) {
            this.maxAmounts = maxAmounts;
        }

        /**
         * 最小借款费用
         */
        public int getMinAmounts() {
            return minAmounts;
        }

        /**
         * 最小借款费用
         */
        public void setMinAmounts(int minAmounts) {
            this.minAmounts = minAmounts;
        }

        /**
         * 申请人数
         */
        public String getApplyNum() {
            return applyNum;
        }

        /**
         * 申请人数
         */
        public void setApplyNum(String applyNum) {
            this.applyNum = applyNum;
        }

        /**
         * 利息费率
         */
        public double getRate() {
            return rate;
        }

        /**
         * 利息费率
         */
        public void setRate(double rate) {
            this.rate = rate;
        }

        public int getPeriodUnit() {
            return periodUnit;
        }

        public void setPeriodUnit(int periodUnit) {
            this.periodUnit = periodUnit;
        }

        /**
         * 详情信息
         */
        public String getAboutInfo() {
            return aboutInfo;
        }

        /**
         * 详情信息
         */
        public void setAboutInfo(String aboutInfo) {
            this.aboutInfo = aboutInfo;
        }

        /**
         * 业务code
         */
        public String getBusinessCode() {
            return businessCode;
        }

        /**
         * 业务code
         */
        public void setBusinessCode(String businessCode) {
            this.businessCode = businessCode;
        }

        /**
         * 结算时间
         */
        public String getEnterTime() {
            return enterTime;
        }

        /**
         * 结算时间
         */
        public void setEnterTime(String enterTime) {
            this.enterTime = enterTime;
        }

        /**
         * 放款费
         */
        public double getLoanFee() {
            return loanFee;
        }

        /**
         * 放款费
         */
        public void setLoanFee(double loanFee) {
            this.loanFee = loanFee;
        }

        /**
         * 申请要求
         */
        public String getApplyConditions() {
            return applyConditions;
        }

        public int getRateUnit() {
            return rateUnit;
        }

        public void setRateUnit(int rateUnit) {
            this.rateUnit = rateUnit;
        }

        /**
         * 申请要求
         */
        public void setApplyConditions(String applyConditions) {
            this.applyConditions = applyConditions;
        }

        public String getServicePhone() {
            return servicePhone;
        }

        public void setServicePhone(String servicePhone) {
            this.servicePhone = servicePhone;
        }

        /**
         * 申请条件
         */
        private String neededCondition;
        /**
         * 所需材料
         */
        private String neededMaterial;

        public String getNeededCondition() {
            return neededCondition;
        }

        public void setNeededCondition(String neededCondition) {
            this.neededCondition = neededCondition;
        }

        public String getNeededMaterial() {
            return neededMaterial;
        }

        public void setNeededMaterial(String neededMaterial) {
            this.neededMaterial = neededMaterial;
        }


        // 流程 title
        private ArrayList<String> titleList = new ArrayList<>();

        /**
         * Returns the same live list that parse appends to, not a copy.
         */
        public ArrayList<String> getTitleList() {
            return titleList;
        }

        public void setTitleList(ArrayList<String> titleList) {
            this.titleList = titleList;
        }
    }
}
