/*
 * Stand-in for AirMapView's AirMapView (not served by any registry): no map is fetched or drawn.
 * A plain view that keeps the markers (by id; one added again moves to the front) and polylines it
 * is given and its camera: a centre and a zoom level, each level halving the degrees that a
 * 256-pixel tile spans (0 to 21; a view not yet laid out counts as 256 x 256 pixels). setBounds
 * centres the box and takes the deepest zoom that shows it within the padding. Initialization,
 * camera changes and screen bounds are told on the main thread to the listeners the app set.
 */
package com.airbnb.android.airmapview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.View;

import com.airbnb.android.airmapview.listeners.OnCameraChangeListener;
import com.airbnb.android.airmapview.listeners.OnMapBoundsCallback;
import com.airbnb.android.airmapview.listeners.OnMapInitializedListener;
import com.airbnb.android.airmapview.listeners.OnMapMarkerClickListener;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AirMapView extends View {
	private static final double TILE_SIZE = 256;
	private static final int MAX_ZOOM = 21;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final Map<Long, AirMapMarker<?>> markers = new LinkedHashMap<Long, AirMapMarker<?>>();
	private final Map<Long, AirMapPolyline<?>> polylines = new LinkedHashMap<Long, AirMapPolyline<?>>();
	private LatLng center = new LatLng(0, 0);
	private int zoom;
	private OnMapInitializedListener onMapInitializedListener;
	private OnMapMarkerClickListener onMarkerClickListener;
	private OnCameraChangeListener onCameraChangeListener;

	public AirMapView(Context context) {
		super(context);
	}

	public AirMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnMapInitializedListener(OnMapInitializedListener listener) {
		onMapInitializedListener = listener;
	}

	public void setOnMarkerClickListener(OnMapMarkerClickListener listener) {
		onMarkerClickListener = listener;
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		onCameraChangeListener = listener;
	}

	public void initialize(FragmentManager fragmentManager, AirMapViewTypes mapType) {
		mainHandler.post(() -> {
			if (onMapInitializedListener != null) {
				onMapInitializedListener.onMapInitialized();
			}
		});
	}

	public void addMarker(AirMapMarker<?> marker) {
		markers.remove(marker.getId());
		markers.put(marker.getId(), marker);
	}

	public void clearMarkers() {
		markers.clear();
	}

	public void addPolyline(AirMapPolyline<?> polyline) {
		polylines.put(polyline.getId(), polyline);
	}

	public void clearPolylines() {
		polylines.clear();
	}

	public List<AirMapMarker<?>> getMarkers() {
		return new ArrayList<AirMapMarker<?>>(markers.values());
	}

	public void animateCenterZoom(LatLng center, int zoom) {
		this.center = center;
		this.zoom = Math.max(0, Math.min(MAX_ZOOM, zoom));
		cameraChanged();
	}

	public void setBounds(LatLngBounds bounds, int padding) {
		center = new LatLng((bounds.southwest.latitude + bounds.northeast.latitude) / 2,
				(bounds.southwest.longitude + bounds.northeast.longitude) / 2);
		double width = Math.max(1, viewWidth() - 2 * padding);
		double height = Math.max(1, viewHeight() - 2 * padding);
		double latSpan = bounds.northeast.latitude - bounds.southwest.latitude;
		double lngSpan = bounds.northeast.longitude - bounds.southwest.longitude;
		double fit = Math.min(log2(360 * height / (TILE_SIZE * latSpan)), log2(360 * width / (TILE_SIZE * lngSpan)));
		zoom = (int) Math.max(0, Math.min(MAX_ZOOM, Math.floor(fit)));
		cameraChanged();
	}

	public void getScreenBounds(final OnMapBoundsCallback callback) {
		double degreesPerPixel = 360 / (TILE_SIZE * Math.pow(2, zoom));
		double halfLat = viewHeight() / 2 * degreesPerPixel;
		double halfLng = viewWidth() / 2 * degreesPerPixel;
		final LatLngBounds bounds = new LatLngBounds(
				new LatLng(Math.max(-90, center.latitude - halfLat), Math.max(-180, center.longitude - halfLng)),
				new LatLng(Math.min(90, center.latitude + halfLat), Math.min(180, center.longitude + halfLng)));
		mainHandler.post(() -> callback.onMapBoundsReady(bounds));
	}

	private void cameraChanged() {
		final LatLng movedTo = center;
		final int movedZoom = zoom;
		mainHandler.post(() -> {
			if (onCameraChangeListener != null) {
				onCameraChangeListener.onCameraChanged(movedTo, movedZoom);
			}
		});
	}

	private double viewWidth() {
		return getWidth() > 0 ? getWidth() : TILE_SIZE;
	}

	private double viewHeight() {
		return getHeight() > 0 ? getHeight() : TILE_SIZE;
	}

	private static double log2(double value) {
		return Math.log(value) / Math.log(2);
	}
}
