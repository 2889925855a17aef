/*
 * Holds a marker's id, label text, color and sequence number.
 */
package com.dallarel.app.bean.product;

public class MarkerItem {
	
	private int markerColor;
	private double markerId;
	private String markerStr;
	private int markerSequence;
	
	public double getMarkerId() {
		return markerId;
	}
	public void setMarkerId(double markerId) {
		this.markerId = markerId;
	}
	public String getMarkerStr() {
		return markerStr;
	}
	public void setMarkerStr(String markerStr) {
		this.markerStr = markerStr;
	}
	public int getMarkerColor() {
		// ORing with 0xff000000 forces the alpha byte to 0xff, so the returned color is always
		// opaque: a stored 0x3366cc returns 0xff3366cc, and any alpha already stored is
		// overridden.
		return 0xff000000 | markerColor;
	}
	public void setMarkerColor(int markerColor) {
		this.markerColor = markerColor;
	}
	public int getMarkerSequence() {
		return markerSequence;
	}
	public void setMarkerSequence(int markerSequence) {
		this.markerSequence = markerSequence;
	}
}
