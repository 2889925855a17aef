/*
 * Carries the weekend listing response: the base response typed by WeekendData, plus a title, a
 * total count, the destination, the filter bar items, a default recommendation list with its own
 * title, and a no-date title. Every field is reached only through a plain getter and setter with
 * no checks, so fields never set stay null, or 0 for the count.
 */
package com.dallarel.app.response;

import com.dallarel.app.bean.dest.DestBean;
import com.dallarel.app.bean.weekend.FilterBarItem;
import com.dallarel.app.bean.weekend.WeekendData;

import java.util.List;

public class WeekendDataResponse extends BaseListResponse<WeekendData> {

	//周末有去标题
	private String title;
	//总数
	private int totalCnt;
	//目的地信息
	private DestBean dest;
	//抬头筛选器
	private List<FilterBarItem> screenList;
	//默认推荐列表
	private List<WeekendData> defaultList;
	//默认推荐列表标题
	private String defaultTitle;
	private String noDateTitle;
	
	public String getTitle() {
		return title;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public int getTotalCnt() {
		return totalCnt;
	}
	
	public void setTotalCnt(int totalCnt) {
		this.totalCnt = totalCnt;
	}
	
	public DestBean getDest() {
		return dest;
	}
	
	public void setDest(DestBean dest) {
		this.dest = dest;
	}
	
	public List<FilterBarItem> getScreenList() {
		return screenList;
	}
	
	public void setScreenList(List<FilterBarItem> screenList) {
		this.screenList = screenList;
	}

	/**
	 * Kept apart from whatever the base type holds, though it uses the same WeekendData element
	 * type.
	 */
	public List<WeekendData> getDefaultList() 
	{
		return defaultList;
	}

	public void setDefaultList(List<WeekendData> defaultList) 
	{
		this.defaultList = defaultList;
	}

	public String getDefaultTitle() 
	{
		return defaultTitle;
	}

	public void setDefaultTitle(String defaultTitle) 
	{
		this.defaultTitle = defaultTitle;
	}

	public String getNoDateTitle() 
	{
		return noDateTitle;
	}

	public void setNoDateTitle(String noDateTitle) 
	{
		this.noDateTitle = noDateTitle;
	}
	
}
