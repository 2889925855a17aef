/*
 * Static entry points that create a fresh JourneyDiaryOrderDbAdapter for each call and delegate to
 * it, either saving a batch of order operations with their details or reading one order's detail
 * text.
 */
package com.dallarel.storage;

import com.dallarel.app.DallarelApplication;
import com.dallarel.app.bean.journeyplan.JourneyDiaryOrder;
import com.dallarel.app.bean.journeyplan.JourneyOrderDetailMap;

import java.util.List;

/**
 * 行程日记可穿针引线的订单保存和查询
 */
public class JourneyOrderDiaryListUtil {
	
	public static void saveOrderDiaries(List<JourneyDiaryOrder> journeyDiaryOrders,List<JourneyOrderDetailMap> orderDetailMaps){
		JourneyDiaryOrderDbAdapter journeyDiaryOrderDbAdapter = new JourneyDiaryOrderDbAdapter(DallarelApplication.getInstance());
		journeyDiaryOrderDbAdapter.saveOrders(journeyDiaryOrders, orderDetailMaps);
	}
	
	/**
	 * orderId is passed without the "o" prefix, because the adapter adds it.
	 */
	public static String queryOrderDetail(String orderId){
		JourneyDiaryOrderDbAdapter journeyDiaryOrderDbAdapter = new JourneyDiaryOrderDbAdapter(DallarelApplication.getInstance());
		return journeyDiaryOrderDbAdapter.queryOrderDetail(orderId);
	}
}
