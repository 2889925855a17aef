/*
 * Describes one product category, such as "吃", with its map markers, destination list and paging
 * state for the category list. pageToken and currentPageByPageToken track paging, and
 * shouldRequestNewData reads the page counter to decide whether to fetch again. showBanner is an
 * optional banner for the category.
 */
package com.dallarel.app.bean.dest;

import com.dallarel.app.bean.product.MarkerItem;

/**
 * 品类, 附加带预览统计信息的商品列表
 */
public class DestTravelCategory {
    // 品类id
    private long id;
    //品类名称 name: "吃"
    private String name;
    //品类的描述 description
	private String description;
    //地图的MarkerInfo mList
    private MarkerItem[] markerList;
	//目的地列表
    private DestBean[] destList;
    //分页
    private String pageToken;
    //当前分页进度
    private int currentPageByPageToken = 0;
    private TravBanner showBanner;
    
    
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
    
    public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	 public MarkerItem[] getMarkerList() {
        return markerList;
    }

    public void setMarkerList(MarkerItem[] markerList) {
        this.markerList = markerList;
    }

    public DestBean[] getDestList() {
        return destList;
    }

    public void setDestList(DestBean[] destList) {
        this.destList = destList;
    }

    public String getPageToken() {
		return pageToken;
	}

	public void setPageToken(String pageToken) {
		this.pageToken = pageToken;
	}
	
	/**
	 * Nothing in this class advances the counter; callers set it through the setter.
	 */
	public int getCurrentPageByPageToken() {
		return currentPageByPageToken;
	}

	public void setCurrentPageByPageToken(int currentPageByPageToken) {
		this.currentPageByPageToken = currentPageByPageToken;
	}

	public TravBanner getShowBanner() {
		return showBanner;
	}
	
	public void setShowBanner(TravBanner showBanner) {
		this.showBanner = showBanner;
	}

	/**
	 * 当前分页进度为1时需要重新拉取数据
	 */
	public boolean shouldRequestNewData() {
		// True only when the counter equals 1; the initial 0, or 2, gives false.
		return (this.currentPageByPageToken == 1 ? true : false);
	}
}
