/*
 * Serializable holder for sharing content: a link, a picture name, a picture domain, a text and a
 * title, each with a getter and setter.
 */
package com.dallarel.app.bean.product;

import java.io.Serializable;

public class Share implements Serializable{

    /**
     * A fixed serialVersionUID keeps previously serialized instances readable after compatible
     * class changes. Changing it makes deserializing them fail with InvalidClassException.
     */
    private static final long serialVersionUID = -4601336088807001700L;
    private String shareUrl;//分享的链接
    private String sharePic;//分享的图片名
    private String shareTxt;//分享的文本
    private String shareTitle;//分享title
    private String sharePicDomain;
    
    public String getSharePicDomain() {
        return sharePicDomain;
    }


    public void setSharePicDomain(String sharePicDomain) {
        this.sharePicDomain = sharePicDomain;
    }


    public String getShareUrl() {
        return shareUrl;
    }


    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }


    public String getSharePic() {
        return sharePic;
    }


    public void setSharePic(String sharePic) {
        this.sharePic = sharePic;
    }


    public String getShareTxt() {
        return shareTxt;
    }


    public void setShareTxt(String shareTxt) {
        this.shareTxt = shareTxt;
    }


    public String getShareTitle() {
        return shareTitle;
    }


    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }
   
}
