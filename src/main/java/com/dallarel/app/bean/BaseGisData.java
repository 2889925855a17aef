/*
 * Supplies the shared storage for geographic records, an id, a name and a parent id, behind the
 * IGisData accessors.
 */
package com.dallarel.app.bean;

public abstract class BaseGisData implements IGisData {

	protected long gisId;
	protected String name;
	/**
	 * Not part of IGisData, so it is reachable only through this class or its subclasses.
	 */
	protected long parentId;
	
	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String getName() {
		return this.name;
	}

	@Override
	public void setGisId(long gisId) {
		this.gisId = gisId;
	}

	@Override
	public long getGisId() {
		return this.gisId;
	}

	public long getParentId() {
		return parentId;
	}

	public void setParentId(long parentId) {
		this.parentId = parentId;
	}
}
