/*
 * Extends Product with presale times, tag markers, a favorite flag and a favorite count.
 * getTagString joins these into one display line. The private Parcel constructor only delegates to
 * Product.
 */
package com.dallarel.app.bean.product;

import android.os.Parcel;
import android.text.TextUtils;

import com.dallarel.app.bean.weekend.WeekendTag;

import java.util.List;

public class WeekendProduct extends Product {
	
	private String presaleStartTime;
	private String presaleEndTime;
	private List<WeekendTag> weekendTagMarkerList;
	/**
	 * Starts false until setIsFavorite changes it. favCount below has a getter but no setter here.
	 */
	private boolean isFavorite = false;
	/** 收藏人数 */
	private int favCount;

	private WeekendProduct(Parcel in) {
		super(in);
	}

	public List<WeekendTag> getWeekendTagMarkerList() {
		return weekendTagMarkerList;
	}

	public void setWeekendTagMarkerList(List<WeekendTag> weekendTagMarkerList) {
		this.weekendTagMarkerList = weekendTagMarkerList;
	}

	public int getFavCount() {
		return favCount;
	}

	public boolean isFavorite() {
		return isFavorite;
	}

	public void setIsFavorite(boolean isFavorite) {
		this.isFavorite = isFavorite;
	}

	public String getPresaleStartTime() {
		return presaleStartTime;
	}

	public void setPresaleStartTime(String presaleStartTime) {
		this.presaleStartTime = presaleStartTime;
	}

	public String getPresaleEndTime() {
		return presaleEndTime;
	}

	public void setPresaleEndTime(String presaleEndTime) {
		this.presaleEndTime = presaleEndTime;
	}
	
	
	/**
	 * Appends each tag followed by a space, then the presale range only for content products whose
	 * start and end are both non-empty. For example, tags A and B with times x and y give "A B
	 * x~y". With a null or empty list on a non-content product, the result is "".
	 */
	public String getTagString() {
		String tagString = "";
		if (weekendTagMarkerList != null && weekendTagMarkerList.size() > 0) {
			for (WeekendTag weekendTag : weekendTagMarkerList) {
				tagString += weekendTag.getTag() + " ";
			}
		}
		if (this.isContentProduct()) {
			if (!TextUtils.isEmpty(presaleStartTime) && !TextUtils.isEmpty(presaleEndTime)) {
				tagString += presaleStartTime + "~" + presaleEndTime;
			}
		}
		return tagString;
	}
}
