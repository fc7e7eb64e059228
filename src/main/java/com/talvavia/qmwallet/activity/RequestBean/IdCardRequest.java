/*
 * Carries the values for one identity check in three fields, with plain getters and setters that
 * do no validation.
 */
package com.talvavia.qmwallet.activity.RequestBean;

import java.util.List;

/**
 * 身份认证请求：身份证号、姓名和正反面图片，fastjson 按 getter 名转成 JSON
 */
public class IdCardRequest {
    private String idcard;//：身份证号
    private String realName;//：真实姓名
    private List<IdcardParameterRequest> idcardParameter;//：正反面图片

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public List<IdcardParameterRequest> getIdcardParameter() {
        return idcardParameter;
    }

    /**
     * Keeps the given list itself rather than a copy; null is accepted and stays null.
     */
    public void setIdcardParameter(List<IdcardParameterRequest> idcardParameter) {
        this.idcardParameter = idcardParameter;
    }
}
