/*
 * A generic envelope for a server reply: a status code, a message and typed data, plus optional
 * account fields. toString prints only some of them and leaves out appCode, userName, headUrl and
 * path.
 */
package com.talvavia.qmwallet.bean;

/**
 * 描述：服务器返回基类对象
 */
public class HttpResult<T> {
    public int code;
    public String msg;//返回的描述
    public T data;

    /**
     * This is a Boolean object, so it stays null when unset instead of defaulting to false.
     */
    public Boolean error;
    public String appCode;
    public String token;
    public int userId;
    public String mobile;
    public String userName;
    public String headUrl;
    public String path;

    @Override//友好输出
    public String toString() {
        return "BaseBean{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                ", error=" + error +
                ", token=" + token +
                ", userId=" + userId +
                ", mobile=" + mobile +
                '}';
    }
}
