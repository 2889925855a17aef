/*
 * Stand-in for AirMapView's AirMapMarker (not served by any registry): a plain value that the
 * stand-in AirMapView keeps: its position, id, the app's object, its icons (asset path and size)
 * and its highlighted, selected and in-front states.
 */
package com.airbnb.android.airmapview;

import com.google.android.gms.maps.model.LatLng;

public class AirMapMarker<T> {
	private final LatLng latLng;
	private long id;
	private T object;
	private Icon icon;
	private Icon selectedIcon;
	private Icon highlightIcon;
	private boolean highlight;
	private boolean selected;
	private boolean inFront;

	public AirMapMarker(LatLng latLng, long id) {
		this(null, latLng, id);
	}

	public AirMapMarker(T object, LatLng latLng, long id) {
		this.object = object;
		this.latLng = latLng;
		this.id = id;
	}

	public LatLng getLatLng() {
		return latLng;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public T getObject() {
		return object;
	}

	public void setObject(T object) {
		this.object = object;
	}

	public void setIconAsset(String assetPath, int width, int height) {
		icon = new Icon(assetPath, width, height);
	}

	public void setSelectedIconAsset(String assetPath, int width, int height) {
		selectedIcon = new Icon(assetPath, width, height);
	}

	public void setHighlightIconAsset(String assetPath, int width, int height) {
		highlightIcon = new Icon(assetPath, width, height);
	}

	public void setHighlight(boolean highlight) {
		this.highlight = highlight;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setInFront(boolean inFront) {
		this.inFront = inFront;
	}

	private static final class Icon {
		final String assetPath;
		final int width;
		final int height;

		Icon(String assetPath, int width, int height) {
			this.assetPath = assetPath;
			this.width = width;
			this.height = height;
		}
	}
}
