/*
 * Turns a JSON array of banner objects into a list of ItemBean. parse walks the array and skips
 * any entry that is not an object. For each object it has ItemBean.parse copy three string fields.
 * Keys are read with optString, so a missing key gives an empty string rather than null.
 */
package com.talvavia.qmwallet.activity.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页 Banner 列表
 */
public class BannerBean {

    /**
     * Starts empty; parse appends the entries that are JSON objects.
     */
    private ArrayList<ItemBean> data = new ArrayList<>();

    /**
     * Returns the bean's own list, not a copy, so a caller that changes it changes this bean.
     */
    public ArrayList<ItemBean> getData() {
        return data;
    }

    /**
     * A null jsonArray gives an empty list.
     */
    public static BannerBean parse(JSONArray jsonArray) {
        BannerBean bannerBean = new BannerBean();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                // optJSONObject gives null for entries that are not objects; for example, an array
                // holding one object, one string and one null yields a single item.
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                if (jsonObject != null) {
                    bannerBean.data.add(ItemBean.parse(jsonObject));
                }
            }
        }
        return bannerBean;
    }

    /**
     * 一个 Banner
     */
    public static class ItemBean {
        /**
         * 图片地址
         */
        private String imgLink;
        /**
         * 点击打开的地址
         */
        private String bannerLink;
        private String bannerName;

        /**
         * Each field is read with optString; for example, an object with only imgLink set to
         * "a.png" gives imgLink "a.png" and empty bannerLink and bannerName.
         */
        public static ItemBean parse(JSONObject jsonObject) {
            ItemBean itemBean = new ItemBean();
            itemBean.setImgLink(jsonObject.optString("imgLink"));
            itemBean.setBannerLink(jsonObject.optString("bannerLink"));
            itemBean.setBannerName(jsonObject.optString("bannerName"));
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

        public String getBannerName() {
            return bannerName;
        }

        public void setBannerName(String bannerName) {
            this.bannerName = bannerName;
        }
    }
}
