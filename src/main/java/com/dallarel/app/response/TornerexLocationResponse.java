/*
 * Holds a banner block array and a travel category array as private fields, with no accessor
 * methods declared in this class.
 */
package com.dallarel.app.response;

import com.dallarel.app.bean.dest.DestTravelBanner;
import com.dallarel.app.bean.dest.DestTravelCategory;

/**
 * 旅行地点列表返回：banner内容与分类栏目
 */
public class TornerexLocationResponse {
	private DestTravelBanner[] bannerBlockList; // banner内容
    private DestTravelCategory[] travelCategoryList; // 分类栏目
}
