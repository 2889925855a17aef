/*
 * Contract for geographic records: read and write a name and a numeric id.
 */
package com.dallarel.app.bean;

public interface IGisData {
	
	public void setName(String name);
	
	public String getName();
	
	public void setGisId(long gisId);
	
	public long getGisId();

}
