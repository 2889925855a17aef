/*
 * Serializable picture reference made of a domain part and a url part, with one method that joins
 * them into a path.
 */
package com.dallarel.app.bean.community;

import android.text.TextUtils;

import java.io.Serializable;

public class PicObj implements Serializable{
    private static final long serialVersionUID = -2091548588667423431L;
    private String picDomain = "";
    private String picUrl = "";

    public String getPicUrl() {
        return picUrl;
    }
    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
    public String getPicDomain() {
        return picDomain;
    }
    public void setPicDomain(String picDomain) {
        this.picDomain = picDomain;
    }

    /**
     * No separator is added before "upload/", so a domain "a/" with url "b.jpg" gives
     * "a/upload/b.jpg"; an empty or null domain returns the url alone.
     */
    public String getLocalPicUrlStrPath(){
        return TextUtils.isEmpty(getPicDomain()) ? this.getPicUrl() : getPicDomain() + "upload/" + getPicUrl();
    }
}
