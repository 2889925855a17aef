/*
 * Stand-in for AirMapView's OnMapBoundsCallback (not served by any registry): receives the box
 * that the map shows.
 */
package com.airbnb.android.airmapview.listeners;

import com.google.android.gms.maps.model.LatLngBounds;

public interface OnMapBoundsCallback {

	void onMapBoundsReady(LatLngBounds bounds);
}
