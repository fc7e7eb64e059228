/*
 * Pairs a ResponseBean with an entity of type T; the constructor stores both references exactly as
 * passed.
 */
package com.talvavia.qmwallet.base.net;

/**
 * 描述：服务器返回外部数据
 */

public class ResponseParseBean<T> {

    public ResponseBean responseBean;
    public T entity;

    public ResponseParseBean(ResponseBean responseBean, T entity) {
        this.responseBean = responseBean;
        this.entity = entity;
    }
}
