/*
 * Holds the initApp settings in plain fields that have only getters, so values come only from
 * deserialization. A list, or headPageSize, stays null when the reply lacks that key, so callers
 * must check before use.
 */
package com.talvavia.qmwallet.bean;

import java.util.List;

/**
 * initApp 的数据(Gson 按字段名填充)：首页每页条数、借款类型和筛选条件
 */
public class LoanBean {
    /**
     * 首页列表每页条数
     */
    private Integer headPageSize;
    /**
     * 借款类型
     */
    private List<LoadResultBean> loadResult;
    /**
     * 筛选条件
     */
    private List<ConditionsResultBean> conditionsResult;

    /**
     * This is a boxed Integer, so unboxing it to an int when the key was absent throws
     * NullPointerException.
     */
    public Integer getHeadPageSize() {
        return headPageSize;
    }

    public List<LoadResultBean> getLoadResult() {
        return loadResult;
    }

    public List<ConditionsResultBean> getConditionsResult() {
        return conditionsResult;
    }

    /**
     * 一个借款类型；imgUrl 相对于 CommonUrl.baseUrl()
     */
    public static class LoadResultBean {
        private String itemName;
        private String itemValue;
        private String imgUrl;

        public String getItemName() {
            return itemName;
        }

        public String getItemValue() {
            return itemValue;
        }

        public String getImgUrl() {
            return imgUrl;
        }
    }

    /**
     * 一个筛选条件
     */
    public static class ConditionsResultBean {
        /**
         * Holds the same name and value pair as LoadResultBean, but without an image.
         */
        private String itemName;
        private String itemValue;

        public String getItemName() {
            return itemName;
        }

        public String getItemValue() {
            return itemValue;
        }
    }
}
