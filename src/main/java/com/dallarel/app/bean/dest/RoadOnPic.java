/*
 * Plain getter/setter holder for one picture tied to a tour. The picture's domain and path are
 * kept in separate fields, next to the tour id and a picture nickname.
 */
package com.dallarel.app.bean.dest;

public class RoadOnPic {
	private String picDomain;
	private String picUrl;
	private long tourId;
	private String picNick;

	public String getPicDomain() {
		return picDomain;
	}

	public void setPicDomain(String picDomain) {
		this.picDomain = picDomain;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public long getTourId() {
		return tourId;
	}

	public void setTourId(long tourId) {
		this.tourId = tourId;
	}

	public String getPicNick() {
		return picNick;
	}

	public void setPicNick(String picNick) {
		this.picNick = picNick;
	}
}
