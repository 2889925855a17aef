/*
 * Stand-in for AirMapView's AirMapViewTypes (not served by any registry): the kind of map asked for.
 */
package com.airbnb.android.airmapview;

public enum AirMapViewTypes {
	WEB
}
