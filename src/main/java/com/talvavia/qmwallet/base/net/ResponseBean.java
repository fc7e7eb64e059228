package com.talvavia.qmwallet.base.net;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：服务器返回的数据 {code, message, data}
 */
public class ResponseBean {

    /**
     * Code given to a reply that is empty or not JSON (no connection, timeout, server error page).
     * It is none of the server's codes, so the callers take their failure branch.
     */
    public static final int CODE_PARSE_ERROR = -1;

    private int code;
    private String message;
    /**
     * "data" as text (an object or array in JSON form), for fastjson. "" when absent.
     */
    private String data = "";
    /**
     * "data" when it is an object, else null.
     */
    private JSONObject jsonObject;
    /**
     * "data" when it is an array, else null.
     */
    private JSONArray jsonArray;

    public static ResponseBean parse(String responseStr) {
        ResponseBean responseBean = new ResponseBean();
        try {
            JSONObject jsonObject = new JSONObject(responseStr);
            responseBean.code = jsonObject.optInt("code", CODE_PARSE_ERROR);
            responseBean.message = jsonObject.optString("message");
            responseBean.data = jsonObject.optString("data");
            responseBean.jsonObject = jsonObject.optJSONObject("data");
            responseBean.jsonArray = jsonObject.optJSONArray("data");
        } catch (JSONException e) {
            responseBean.code = CODE_PARSE_ERROR;
            responseBean.message = "网络异常，请稍后重试";
        }
        return responseBean;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public JSONArray getJsonArray() {
        return jsonArray;
    }
}
