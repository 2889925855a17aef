/*
 * Read-only journey list entry filled from a reply. The cover image address is not stored whole:
 * getJourneyPicUrl builds it on each call through ApiConfig.getPicUrl from the stored domain and
 * path.
 */
package com.dallarel.app.bean.journeyplan;

import com.dallarel.config.ApiConfig;

/**
 * 行程列表中的一个行程
 */
public class JourneyPlanItem {

	private long id;
	private String name;
	private int days;
	/** 出发日期 yyyy-MM-dd, 未确定时为空 */
	private String startDate;
	private String destName;
	/** 是否已经出行 */
	private boolean isOver;
	private String picDomain;
	private String picUrl;

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getDays() {
		return days;
	}

	public String getStartDate() {
		return startDate;
	}

	public String getDestName() {
		return destName;
	}

	public boolean isOver() {
		return isOver;
	}

	public String getJourneyPicUrl() {
		return ApiConfig.getPicUrl(picDomain, picUrl);
	}
}
