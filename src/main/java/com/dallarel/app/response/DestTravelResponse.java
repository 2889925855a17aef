/*
 * DestBean list response with a top background, an array of banner blocks and an array of travel
 * categories, each held in its own field with a getter and setter.
 */
package com.dallarel.app.response;

import com.dallarel.app.bean.dest.DestBean;
import com.dallarel.app.bean.dest.DestTravelBanner;
import com.dallarel.app.bean.dest.DestTravelCategory;

/**
 * 目的地周边游数据Response
 * 主要包括
 * 1、目的地周边游封面信息
 * 2、banner信息 
 * 3、热门周边游目的地列表 
 * 4、热门周边游分类列表
 *
 */
public class DestTravelResponse extends BaseListResponse<DestBean> {
    
    /**
     * 封面信息
     */
    private DestTopBackground background;
    
    /**
     * banner信息
     */
    private DestTravelBanner[] bannerBlockList;
    
    /**
     * 热门周边游分类目的地列表
     */
    private DestTravelCategory[] travelCategoryList;

    
    public DestTravelBanner[] getBannerBlockList() {
        return bannerBlockList;
    }

    public void setBannerBlockList(DestTravelBanner[] bannerBlockList) {
        this.bannerBlockList = bannerBlockList;
    }

    public DestTravelCategory[] getTravelCategoryList() {
        return travelCategoryList;
    }

    public void setTravelCategoryList(
            DestTravelCategory[] travelCategoryList) {
        this.travelCategoryList = travelCategoryList;
    }
    /**
     * Null until setBackground is called; the getter returns the stored object, so edits to its
     * public fields change this response.
     */
    public DestTopBackground getBackground() {
        return background;
    }

    public void setBackground(DestTopBackground background) {
        this.background = background;
    }

    /**
     * Non-static inner class, so creating it in Java code needs an enclosing DestTravelResponse
     * instance; its fields are public and are read directly.
     */
    public class DestTopBackground{
        /**
         * 背景主题色值
         */
        public int gbColor;
        /**
         * 背景图片domain
         */
        public String bgPicDomain;
        /**
         * 背景图片url
         */
        public String bgPicUrl;
        /**
         * H1标题
         */
        public String h1;
        
        /**
         * H2标题
         */
        public String h2;
    }
}
