/*
 * Stand-in for the Baidu location SDK's LocationClientOption (not served by any registry): the
 * stand-in LocationClient reads only the scan span (0: one fix; 1000 ms or more: a fix each span);
 * the other options are kept and change nothing.
 */
package com.baidu.location;

public class LocationClientOption {

	public enum LocationMode {
		Hight_Accuracy
	}

	private int scanSpan;
	private boolean openGps;
	private String coorType;
	private boolean needAddress;
	private LocationMode locationMode;
	private int timeOut;

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	int getScanSpan() {
		return scanSpan;
	}

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setIsNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}

	public void setLocationMode(LocationMode locationMode) {
		this.locationMode = locationMode;
	}

	public void setTimeOut(int timeOut) {
		this.timeOut = timeOut;
	}
}
