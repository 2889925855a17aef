/*
 * Result of an image upload: a picture domain and URL kept as separate fields, plus an error
 * message set on failure. Unlike the other responses it does not extend BaseImResponse, and
 * toString prints all three fields.
 */
package com.dallarel.app.bean.im.response;

public class UploadImgResponse {

    /**
     * 图片域名
     */
    private String picDomain;

    private String picUrl;

    /**
     * 表示出错
     */
    private String errorMsg;

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getPicDomain() {
        return picDomain;
    }

    public void setPicDomain(String picDomain) {
        this.picDomain = picDomain;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    @Override
    public String toString() {
        return "UploadImgResponse{" +
                "picDomain='" + picDomain + '\'' +
                ", picUrl='" + picUrl + '\'' +
                ", errorMsg='" + errorMsg + '\'' +
                '}';
    }
}
