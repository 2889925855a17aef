/*
 * Stand-in for AirMapView's OnMapMarkerClickListener (not served by any registry): both overloads
 * that the app implements.
 */
package com.airbnb.android.airmapview.listeners;

import com.google.android.gms.maps.model.Marker;

public interface OnMapMarkerClickListener {

	void onMapMarkerClick(long id);

	void onMapMarkerClick(Marker marker);
}
