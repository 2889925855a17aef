package com.dallarel.app.bean;

/**
 * 本地存储(gislistinfo)中的一个地区: type 1 省, 2 市, 3 区县; parentId 为上一级的 gisId, 省的为 0.
 */
public class BaseGisBean extends BaseGisData {

	private int type;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return name + "(" + gisId + "," + parentId + "," + type + ")";
	}
}
