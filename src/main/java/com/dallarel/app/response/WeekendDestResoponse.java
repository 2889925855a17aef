/*
 * Response typed by DestBean whose destList field has a getter but no setter, so nothing in this
 * class assigns it.
 */
package com.dallarel.app.response;

import com.dallarel.app.bean.dest.DestBean;

import java.util.List;

/**
 * 周末有去目的地数据
 */
public class WeekendDestResoponse extends BaseListResponse<DestBean>
{
	private List<DestBean> destList;

	public List<DestBean> getDestList() {
		return destList;
	}
	
}
