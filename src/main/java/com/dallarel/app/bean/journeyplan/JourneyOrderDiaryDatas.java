/*
 * Holds one incremental sync result: the next reference timestamp, the orders with their diary
 * data, and the detail maps of deleted orders. Each is exposed through a plain getter and setter
 * with no checks.
 */
package com.dallarel.app.bean.journeyplan;

import java.util.List;

public class JourneyOrderDiaryDatas {
	
	/** 增量更新时间，此时间做为下次同步数据是的参照点，如果没有数据变化，则返回传递的时间戳 */
	private String incrementalTime;
	
	/** 订单即日记信息列表 */
	private List<JourneyDiaryOrder> list;
	
	/** 已经删除的订单信息 */
	private List<JourneyOrderDetailMap> orderDetailMaps;

	public String getIncrementalTime() {
	    return incrementalTime;
	}

	public void setIncrementalTime(String incrementalTime) {
	    this.incrementalTime = incrementalTime;
	}

	public List<JourneyDiaryOrder> getList() {
	    return list;
	}

	public void setList(List<JourneyDiaryOrder> list) {
	    this.list = list;
	}

	public List<JourneyOrderDetailMap> getOrderDetailMaps() {
		return orderDetailMaps;
	}

	public void setOrderDetailMaps(List<JourneyOrderDetailMap> orderDetailMaps) {
		this.orderDetailMaps = orderDetailMaps;
	}
	
}
