/*
 * Stand-in for Google Maps' Marker (not served by Maven Central): only named by the app's
 * OnMapMarkerClickListener overloads, which it leaves empty; the stand-in AirMapView hands none out.
 */
package com.google.android.gms.maps.model;

public final class Marker {

	private Marker() {
	}
}
