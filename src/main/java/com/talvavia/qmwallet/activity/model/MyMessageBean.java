/*
 * Turns one page of the user's messages into a list of title, content and push-time entries.
 * MyMessageBean.parse walks the page's "data" array and passes each object element to
 * ItemBean.parse, which copies three string keys. Elements that are not objects are skipped, so
 * the list can be shorter than the array.
 */
package com.talvavia.qmwallet.activity.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的消息，一页
 */
public class MyMessageBean {

    /**
     * Starts empty; parse appends the entries that are JSON objects.
     */
    private ArrayList<ItemBean> data = new ArrayList<>();

    /**
     * Returns the bean's own list rather than a copy, so a caller that adds or removes items
     * changes this bean.
     */
    public ArrayList<ItemBean> getData() {
        return data;
    }

    /**
     * Reads the page's "data" array. A null jsonObject or a missing array gives an empty list.
     */
    public static MyMessageBean parse(JSONObject jsonObject) {
        MyMessageBean myMessageBean = new MyMessageBean();
        JSONArray data = jsonObject == null ? null : jsonObject.optJSONArray("data");
        if (data != null) {
            // Example: an array of an object, the string "x" and another object gives two items,
            // because optJSONObject returns null at index 1.
            for (int i = 0; i < data.length(); i++) {
                JSONObject item = data.optJSONObject(i);
                if (item != null) {
                    myMessageBean.data.add(ItemBean.parse(item));
                }
            }
        }
        return myMessageBean;
    }

    /**
     * 一条消息
     */
    public static class ItemBean {
        private String title;
        private String content;
        /**
         * 推送时间，原样显示
         */
        private String pushDatetime;

        /**
         * Expects a non-null object; MyMessageBean.parse passes only elements that optJSONObject
         * returned as objects. Each missing key gives "".
         */
        public static ItemBean parse(JSONObject jsonObject) {
            ItemBean itemBean = new ItemBean();
            itemBean.setTitle(jsonObject.optString("title"));
            itemBean.setContent(jsonObject.optString("content"));
            itemBean.setPushDatetime(jsonObject.optString("pushDatetime"));
            return itemBean;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getPushDatetime() {
            return pushDatetime;
        }

        public void setPushDatetime(String pushDatetime) {
            this.pushDatetime = pushDatetime;
        }
    }
}
