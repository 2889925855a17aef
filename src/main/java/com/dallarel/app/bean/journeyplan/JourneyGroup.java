/*
 * Groups the plan details that share one point of interest, along with its name, address, tourist
 * spot id and coordinates. It answers questions about the group's size and whether it holds a
 * given plan.
 */
package com.dallarel.app.bean.journeyplan;

import java.util.ArrayList;
import java.util.List;

public class JourneyGroup {
	
	public String getPoiName() {
		return poiName;
	}
	public void setPoiName(String poiName) {
		this.poiName = poiName;
	}
	public String getPoiAddress() {
		return poiAddress;
	}
	public void setPoiAddress(String poiAddress) {
		this.poiAddress = poiAddress;
	}
	/**
	 * The list starts as an empty ArrayList, so the detail is dropped silently only after
	 * setData(null).
	 */
	public void addDetail(JourneyPlanDetails detail){
		if(data!=null){
			data.add(detail);
		}
	}
	public double getLng() {
		return lng;
	}
	public void setLng(double lng) {
		this.lng = lng;
	}
	public long getTourspotId() {
		return tourspotId;
	}
	public void setTourspotId(long tourspotId) {
		this.tourspotId = tourspotId;
	}
	public List<JourneyPlanDetails> getData() {
		return data;
	}
	public void setData(List<JourneyPlanDetails> data) {
		this.data = data;
	}
	public double getLat() {
		return lat;
	}
	public void setLat(double lat) {
		this.lat = lat;
	}
	/**
	 * Unlike addDetail and containsPlan, this does not check for null and throws after
	 * setData(null).
	 */
	public int getSize() {
		return data.size();
	}
	/**
	 * Linear scan on journeyPlanDetailsId: with details whose ids are 3 and 7, containsPlan(7) is
	 * true and containsPlan(5) false; a null or empty list gives false.
	 */
	public boolean containsPlan(int id){
		if(data==null||data.size()==0){
			return false;
		}else{
			for(JourneyPlanDetails plan:data){
				if(plan.journeyPlanDetailsId==id){
					return true;
				}
			}
			return false;
		}
	}
	private String poiName;
	private String poiAddress;
	private long tourspotId;
	private double lng, lat;
	private List<JourneyPlanDetails> data = new ArrayList<JourneyPlanDetails>();


}
