/*
 * Destination page data: a DestBean list response plus a top background, navigation entries,
 * frequent and nearby destinations, grouped destination blocks and a more-nearby flag. Four
 * non-static inner classes describe the nested objects, so each one needs an enclosing
 * DestinationResponse instance when built in Java code.
 */
package com.dallarel.app.response;

import com.dallarel.app.bean.dest.DestBean;
import com.dallarel.app.bean.product.MarkerItem;

public class DestinationResponse extends BaseListResponse<DestBean> {
	
	private DestTopBackground background;
	
	private DestNav[] navList;
	
    private DestBean[] oftenDestList; //常去目的地
	
	private DestBean[] nearbyDestList; //周边目的地
	
	private DestBlock[] blockDestList; //block目的地
	
	private boolean hasNearbyMoreDest; //是否有“更多”周边目的地
	
	public DestTopBackground getBackground() {
		return background;
	}

	public void setBackground(DestTopBackground background) {
		this.background = background;
	}

	public DestNav[] getNavList() {
		return navList;
	}

	public void setNavList(DestNav[] navList) {
		this.navList = navList;
	}

    public DestBean[] getOftenDestList() {
        return oftenDestList;
    }

    public void setOftenDestList(DestBean[] oftenDestList) {
        this.oftenDestList = oftenDestList;
    }

	public DestBean[] getNearbyDestList() {
		return nearbyDestList;
	}

	public void setNearbyDestList(DestBean[] nearbyDestList) {
		this.nearbyDestList = nearbyDestList;
	}

	public DestBlock[] getBlockDestList() {
		return blockDestList;
	}

	public void setBlockDestList(DestBlock[] blockDestList) {
		this.blockDestList = blockDestList;
	}

	/**
	 * Returns false until setHasNearByMoreDest is called.
	 */
	public boolean getHasNearByMoreDest() {
		return hasNearbyMoreDest;
	}

	public void setHasNearByMoreDest(boolean hasNearByMoreDest) {
		this.hasNearbyMoreDest = hasNearByMoreDest;
	}

	/**
	 * Same shape as DestTravelResponse.DestTopBackground, but the colour field here is named
	 * bgColor.
	 */
	public class DestTopBackground{
		public int bgColor;
		public String bgPicDomain;
		public String bgPicUrl;
		public String h1;
		public String h2;
	}
	
	
	/**
	 * Navigation entry with a name and an int id.
	 */
	public class DestNav{
	    public String name;
		public int id;		
	}
	
	   
	/**
	 * A DestBean array and a paging string, reachable both as public fields and through accessors.
	 */
	public class DestMoreList
	{
		public DestBean[] destList;
		public String pageToken; 
		
		public void setDestList(DestBean[] destList) {
			this.destList = destList;
		}
		public DestBean[] getDestList() {
			return destList;
		}
		public void setPageToken(String pageToken) {
			this.pageToken = pageToken;
		}
		public String getPageToken() {
			return pageToken;
		}
	}
	
	/**
	 * One group of destinations: name, description, id, a DestBean array, a MarkerItem array and
	 * its own paging string, so each block carries a token of its own.
	 */
	public class DestBlock
	{
		public String name;
		public String description;
		public int id;
		public DestBean[] destList;
		public MarkerItem[] markerList;
		public String pageToken; 
	}
	

}
