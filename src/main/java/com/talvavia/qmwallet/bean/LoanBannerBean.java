/*
 * Turns a banner reply into a code and a list of banners. parse reads the code, walks the "data"
 * array and passes each object entry to ItemBean.parse, appending the results in array order. Only
 * the opt getters are used, so missing keys give defaults instead of exceptions.
 */
package com.talvavia.qmwallet.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 旧接口 /Application/getBanner 的回复：code(1 成功)和 Banner 列表
 */
public class LoanBannerBean {

    /**
     * Stays 0 until setCode or parse sets it.
     */
    private int code;
    /**
     * Starts empty; parse appends the entries of "data" that are JSON objects.
     */
    private ArrayList<ItemBean> dataList = new ArrayList<>();

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Returns the list itself, not a copy, so a caller that changes it changes this bean.
     */
    public ArrayList<ItemBean> getDataList() {
        return dataList;
    }

    /**
     * jsonObject must not be null. A missing code becomes 0.
     */
    public static LoanBannerBean parse(JSONObject jsonObject) {
        LoanBannerBean loanBannerBean = new LoanBannerBean();
        loanBannerBean.setCode(jsonObject.optInt("code", 0));
        // A missing "data" key, or one that is not an array, gives null and leaves dataList empty.
        JSONArray data = jsonObject.optJSONArray("data");
        if (data != null) {
            for (int i = 0; i < data.length(); i++) {
                // Entries that are not objects, such as numbers or null, are skipped, so positions
                // in dataList can differ from those in data; for example [obj, 5, obj] gives two
                // banners at indexes 0 and 1.
                JSONObject item = data.optJSONObject(i);
                if (item != null) {
                    loanBannerBean.dataList.add(ItemBean.parse(item));
                }
            }
        }
        return loanBannerBean;
    }

    /**
     * 一个 Banner
     */
    public static class ItemBean {
        private String imgLink;
        private String bannerLink;

        public static ItemBean parse(JSONObject jsonObject) {
            ItemBean itemBean = new ItemBean();
            // optString returns an empty string for a missing key, so after parse neither link is
            // null.
            itemBean.setImgLink(jsonObject.optString("imgLink"));
            itemBean.setBannerLink(jsonObject.optString("bannerLink"));
            return itemBean;
        }

        public String getImgLink() {
            return imgLink;
        }

        public void setImgLink(String imgLink) {
            this.imgLink = imgLink;
        }

        public String getBannerLink() {
            return bannerLink;
        }

        public void setBannerLink(String bannerLink) {
            this.bannerLink = bannerLink;
        }
    }
}
