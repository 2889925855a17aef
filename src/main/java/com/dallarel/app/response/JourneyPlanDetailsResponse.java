/*
 * Holds a journey plan's details in public fields and exposes its day entries through
 * IPageResponse, plus helpers that read the first destination and check for missing dates or
 * travellers.
 */
package com.dallarel.app.response;

import com.dallarel.app.bean.Inner_Background;
import com.dallarel.app.bean.Inner_ShareObj;
import com.dallarel.app.bean.dest.DestBean;
import com.dallarel.app.bean.journeyplan.JourneyPlanDetailsDay;
import com.dallarel.app.bean.product.ProductPositon;

import java.util.Date;

public class JourneyPlanDetailsResponse implements IPageResponse<JourneyPlanDetailsDay> {

	public long id; // 行程id
	public String name; // 行程名
	public DestBean[] destList; // 目的地列表
	public Date startDate; // 出发日期
	public Date endDate; // 终点日期
	public int days; // 总天数
	public int adultCount; // 旅游者，限成人
	public int childCount; // 旅游者，限儿童
	public int maxPrdCnt; // 推荐最大产品数
	public String destName;
	public boolean isOver; // 是否已经完成 行程
	public boolean isStart; // 是 否已经开始行程
	public JourneyPlanDetailsDay[] journeyPlanDetailsDay;

	public Inner_Background background;
	public Inner_ShareObj share;
	
	public ProductPositon[] hotelCoord;

	@Override
	public JourneyPlanDetailsDay[] getPageData() {
		return journeyPlanDetailsDay;
	}

	@Override
	public String getPageToken() {
		// Always null: the day list is served as a single page.
		return null;
	}

	public DestBean getDest() {
		if (destList == null || destList.length == 0) {
			return null;
		}
		return destList[0];
	}

	public long getDestId() {
		// Returns 0 when destList is null, empty or starts with a null entry; otherwise the first
		// entry's id.
		return ((destList == null || destList.length == 0 || destList[0] == null) ? 0 : destList[0].getId());
	}

	public boolean needDate() {
		// True if any date part is missing, e.g. days 3 with endDate null still returns true.
		return days <= 0 || startDate == null || endDate == null;
	}

	public boolean needMember() {
		// Only adults count: adultCount 0 with childCount 2 still returns true.
		return adultCount <= 0;
	}

}
