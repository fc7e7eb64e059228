/*
 * Holds one identity-card image upload: the picture as base64, which side of the card it shows,
 * and its file suffix. The constructor sets all three values together, and the setters can change
 * them afterwards.
 */
package com.talvavia.qmwallet.activity.RequestBean;

public class IdcardParameterRequest {
    private String idcardPicBase64;//：身份证图片
    private String idcardType;//：身份证类型，1-正面，2-反面  备注：正反面都需要上传
    private String picSuffix;//：图片类型：jpg，png等

    /**
     * Takes the three values in field order and stores them as given, with no check, so a null or
     * unexpected side code is kept unchanged.
     */
    public IdcardParameterRequest(String idcardPicBase64, String idcardType,String picSuffix){
        this.idcardPicBase64 = idcardPicBase64;
        this.idcardType = idcardType;
        this.picSuffix = picSuffix;
    }

    public String getIdcardPicBase64() {
        return idcardPicBase64;
    }

    public void setIdcardPicBase64(String idcardPicBase64) {
        this.idcardPicBase64 = idcardPicBase64;
    }

    public String getIdcardType() {
        return idcardType;
    }

    public void setIdcardType(String idcardType) {
        this.idcardType = idcardType;
    }

    public String getPicSuffix() {
        return picSuffix;
    }

    public void setPicSuffix(String picSuffix) {
        this.picSuffix = picSuffix;
    }
}
