/*
 * Stand-in for AirMapView's AirMapPolyline (not served by any registry): a plain value that the
 * stand-in AirMapView keeps: its points in order, id, colour and whether it is dashed.
 */
package com.airbnb.android.airmapview;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AirMapPolyline<T> {
	private final List<T> points;
	private final long id;
	private final int color;
	private final boolean dashed;

	public AirMapPolyline(List<T> points, long id, int color, boolean dashed) {
		this.points = new ArrayList<T>(points);
		this.id = id;
		this.color = color;
		this.dashed = dashed;
	}

	public long getId() {
		return id;
	}

	public List<T> getPoints() {
		return Collections.unmodifiableList(points);
	}
}
