/*
 * City-level geographic record that adds an array of district beans to the id and name inherited
 * from BaseGisData.
 */
package com.dallarel.app.bean;

public class GisCity extends BaseGisData{
	
	private BaseGisBean[] districts;
	
	/**
	 * These overrides only read or write the inherited fields, so they behave exactly like the
	 * base class versions.
	 */
	@Override
	public String getName() {
		return this.name;
	}
	
	@Override
	public void setName(String name) {
		this.name = name;
	}
	
	@Override
	public long getGisId() {
		return this.gisId;
	}
	
	@Override
	public void setGisId(long gisId) {
		this.gisId = gisId;
	}

	public BaseGisBean[] getDistricts() {
		return districts;
	}
	
	public void setDistricts(BaseGisBean[] districts) {
		this.districts = districts;
	}
	
	

}
