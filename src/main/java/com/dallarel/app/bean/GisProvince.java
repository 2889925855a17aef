/*
 * Province-level geographic record that holds its cities as an array of GisCity.
 */
package com.dallarel.app.bean;

public class GisProvince extends BaseGisData{

	protected GisCity[] cities;

	public GisCity[] getCities() {
		return cities;
	}

	public void setCities(GisCity[] cities) {
		this.cities = cities;
	}

	
	
}
