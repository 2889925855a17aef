package com.dallarel.app.bean.journeyplan;

import com.dallarel.app.bean.product.MarkerItem;

/**
 * 自由行移行计划校验产品数据bean
 */

public class JourneyPlanCheckProduct {
	/**
	 * Check result for one product item on one day, keyed by itemId, productId and date.
	 */
	public long itemId;
	
	public String date;
	
	public long productId;
	
	public float salePrice;
	
	public String itemName;
	
	public boolean isCheckValid;
	
	public MarkerItem[] productMarker;
}
