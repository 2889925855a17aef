/*
 * Data for the invite-user entry block, which IndexBlock picks for type 5. It holds an image as
 * domain plus path, a banner text, an H5 link and an integer jump type.
 */
package com.dallarel.app.bean;

/**
 * 直邀用户入口item
 */
public class IndexBlockInviteUserItem extends IndexBlockItem {

    private String picDomain;
    private String picUrl;
    private String bannerStr;
    private String targetH5Url;//h5的链接
    /**
     * Here targetType is an int, while FavorBlockModule stores its targetType as a String.
     */
    private int targetType;//跳转类型

    
    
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

    public String getBannerStr() {
        return bannerStr;
    }

    public void setBannerStr(String bannerStr) {
        this.bannerStr = bannerStr;
    }

    public int getTargetType() {
        return targetType;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public String getTargetH5Url() {
        return targetH5Url;
    }

    public void setTargetH5Url(String targetH5Url) {
        this.targetH5Url = targetH5Url;
    }

}
