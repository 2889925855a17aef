/*
 * Stand-in for AirMapView's OnMapInitializedListener (not served by any registry): told once the
 * stand-in AirMapView is initialized.
 */
package com.airbnb.android.airmapview.listeners;

public interface OnMapInitializedListener {

	void onMapInitialized();
}
