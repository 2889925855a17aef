package com.dallarel.app.response;

import com.dallarel.app.bean.dest.Scenery;

/**
 * Scenery list plus the destination name sent alongside the items.
 */
public class GetSceneriesResponse extends BaseListResponse<Scenery> {

	private String destName;

	/** 
	 * @return the destName
	 */
	public String getDestName() {
		return destName;
	}

	/** 
	 * @param destName the destName to set
	 */
	public void setDestName(String destName) {
		this.destName = destName;
	}
}
