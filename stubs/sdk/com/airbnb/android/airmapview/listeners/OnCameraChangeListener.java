/*
 * Stand-in for AirMapView's OnCameraChangeListener (not served by any registry): told the centre
 * and zoom after each camera move.
 */
package com.airbnb.android.airmapview.listeners;

import com.google.android.gms.maps.model.LatLng;

public interface OnCameraChangeListener {

	void onCameraChanged(LatLng center, int zoom);
}
