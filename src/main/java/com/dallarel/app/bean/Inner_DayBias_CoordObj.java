/*
 * Groups one day's route coordinates, tagged with that day's dayBias.
 */
package com.dallarel.app.bean;

import com.dallarel.app.bean.product.ProductPositon;

public class Inner_DayBias_CoordObj {

	public int dayBias; //路线所在的day
	public ProductPositon[] coordList; //每天路线所相关的定位信息数组
	
}
