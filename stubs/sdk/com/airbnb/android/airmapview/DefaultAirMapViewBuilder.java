/*
 * Stand-in for AirMapView's DefaultAirMapViewBuilder (not served by any registry): builds the
 * choice of map kind that AirMapView.initialize takes.
 */
package com.airbnb.android.airmapview;

import android.content.Context;

public class DefaultAirMapViewBuilder {
	private AirMapViewTypes type = AirMapViewTypes.WEB;

	public DefaultAirMapViewBuilder(Context context) {
	}

	public DefaultAirMapViewBuilder builder(AirMapViewTypes type) {
		this.type = type;
		return this;
	}

	public AirMapViewTypes build() {
		return type;
	}
}
