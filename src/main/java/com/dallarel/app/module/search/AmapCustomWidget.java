/*
 * Wraps an AirMapView in a custom layout, turns Product or Scenery items into map markers, and
 * reports marker taps and visible map areas to an ItemChangedListener. One of the init methods
 * must run first: it registers listeners, initialises a web map and may queue markers. When the
 * map is ready, onMapInitialized fits the camera to every marker and reports a slightly padded
 * box. After that, camera changes report screen bounds while zoom requests are enabled. The
 * canRequestPrd flag makes the first camera change after the fit or after a marker tap report
 * nothing.
 */
package com.dallarel.app.module.search;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.airbnb.android.airmapview.AirMapMarker;
import com.airbnb.android.airmapview.AirMapView;
import com.airbnb.android.airmapview.AirMapViewTypes;
import com.airbnb.android.airmapview.DefaultAirMapViewBuilder;
import com.airbnb.android.airmapview.listeners.OnCameraChangeListener;
import com.airbnb.android.airmapview.listeners.OnMapBoundsCallback;
import com.airbnb.android.airmapview.listeners.OnMapInitializedListener;
import com.airbnb.android.airmapview.listeners.OnMapMarkerClickListener;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.dallarel.app.R;
import com.dallarel.app.bean.dest.Scenery;
import com.dallarel.app.bean.journeyplan.MapHelper;
import com.dallarel.app.bean.product.Product;
import com.dallarel.app.model.product.GetProductsListModel;
import com.dallarel.app.module.product.ProductMapFragment;
import com.dallarel.app.module.product.ProductMapFragment.ItemChangedListener;

import java.util.ArrayList;

public class AmapCustomWidget extends RelativeLayout implements OnCameraChangeListener, OnMapInitializedListener ,OnMapMarkerClickListener {
	
	private AirMapView mapView;
	private Context context;
    private ImageView myLocation;
	/**
	 * The builders give ids 0, 1, 2… in adding order, which onMapMarkerClick turns back into a
	 * list position.
	 */
	private ArrayList<AirMapMarker<Object>> markers = new ArrayList<AirMapMarker<Object>>();
	private DefaultAirMapViewBuilder mapViewBuilder;
	private GetProductsListModel proudctListModel;
	private boolean isZoomGetNewPrd;
	private int markerId;
	ItemChangedListener callback;
	/**
	 * Cleared after the fit or a marker tap, and set back to true by each camera change; all reads
	 * and writes go through lock.
	 */
	private boolean canRequestPrd = true;
	private Object lock = new Object();
	/**
	 * Used as both width and height for every marker icon.
	 */
	private int width = 24;
	public AmapCustomWidget(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public AmapCustomWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public AmapCustomWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}
	private void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.search_amap_layout, this);
		mapView = (AirMapView) findViewById(R.id.map_view);
		myLocation = (ImageView) findViewById(R.id.myLocation);
		
	}
	public void initMap(FragmentManager fragmentManager) {
		// The listeners are set before initialize, so onMapInitialized is registered when the map
		// reports ready.
		setUpMapListener();
		
		mapViewBuilder = new DefaultAirMapViewBuilder(context);
		mapView.initialize(fragmentManager, mapViewBuilder.builder(AirMapViewTypes.WEB).build());
		mapView.setOnCameraChangeListener(this);
	}
	
	public void initMap(FragmentManager fragmentManager, ArrayList<Product> dataList) {
		setUpMapListener();
		
		mapViewBuilder = new DefaultAirMapViewBuilder(context);
		mapView.initialize(fragmentManager, mapViewBuilder.builder(AirMapViewTypes.WEB).build());
		mapView.setOnCameraChangeListener(this);
		markerId = 0;
		for (Product prd : dataList) {
			AirMapMarker<Object> marker = new AirMapMarker<Object>(new LatLng(prd.getPrdLat(), prd.getPrdLng()), 0);
			marker.setId(markerId);
			markerId++;
			marker.setObject(prd);
			markers.add(marker);
		}
	}
	public void initMapDataForScenery(FragmentManager fragmentManager, ArrayList<Scenery> dataList) {
		setUpMapListener();
		mapViewBuilder = new DefaultAirMapViewBuilder(context);
		mapView.initialize(fragmentManager, mapViewBuilder.builder(AirMapViewTypes.WEB).build());
		mapView.setOnCameraChangeListener(this);
		markerId = 0;
		for (Scenery scenery : dataList) {
			AirMapMarker<Object> marker = new AirMapMarker<Object>(new LatLng(scenery.getLat(), scenery.getLng()), 0);
			marker.setId(markerId);
			markerId++;
			marker.setObject(scenery);
			markers.add(marker);
		}
	}
	public synchronized void setMapDataList(ArrayList<Product> dataList, boolean isDrawMarker) {
		// Clearing both the list and the map before rebuilding keeps marker ids equal to list
		// positions.
		clearMarkers();
		markerId = 0;
		for (Product prd : dataList) {
			AirMapMarker<Object> marker = new AirMapMarker<Object>(new LatLng(prd.getPrdLat(), prd.getPrdLng()), 0);
			marker.setId(markerId);
			markerId++;
			marker.setObject(prd);
			markers.add(marker);
		}
		if (isDrawMarker) {
			drawMarkers(false, 0);
		}
	}
	private void clearMarkers() {
		markers.clear();
		mapView.clearMarkers();
	}
	public void setModel(GetProductsListModel model) {
		this.proudctListModel = model;
	}
	public void setUpMapListener() {
		mapView.setOnMapInitializedListener(this);
		mapView.setOnMarkerClickListener(this);
	}
	@Override
	public void onMapInitialized() {
		if (markers.size() > 0) {
			// The start values lie outside valid latitude and longitude, so the first marker
			// replaces all four. Example: markers at (30, 120) and (31, 121) give the callback
			// 29.9, 119.9, 31.1, 121.1.
			double maxLat = -91, maxLng = -181, minLat = 91, minLng = 181;
			for (int i = 0; i< markers.size(); i++) {
				LatLng latlng = markers.get(i).getLatLng();
				minLat = latlng.latitude <= minLat ? latlng.latitude : minLat;
				maxLat = latlng.latitude >= maxLat ? latlng.latitude : maxLat;
				minLng = latlng.longitude <= minLng ? latlng.longitude : minLng;
				maxLng = latlng.longitude >= maxLng ? latlng.longitude : maxLng;
			}
			LatLngBounds.Builder mAreaBuilder = LatLngBounds.builder();
			mAreaBuilder.include(new LatLng(minLat, minLng)).include(new LatLng(maxLat, maxLng));
			LatLngBounds mApiBounds = mAreaBuilder.build();
			mapView.setBounds(mApiBounds, 8);
			if (callback != null) {
				callback.onBoundsChanged(minLat - 0.1, minLng - 0.1, maxLat + 0.1, maxLng + 0.1);
			}
			// Only scenery markers are drawn here; product markers appear once setMapDataList is
			// called with isDrawMarker true.
			if (markers.size() > 0 && markers.get(0).getObject() instanceof Scenery) {
				drawMarkers(false, 0);
			}
			setCanRequestPrd(false);
		}
	}
	public void setChangedListener(ItemChangedListener callback) {
		this.callback = callback;
	}
	@Override
	public void onMapMarkerClick(long markerId) {
		// The index of the matching id is what the listener receives as a page. Clearing the flag
		// stops the next camera change from requesting new items.
		for (int i = 0; i< markers.size(); i++) {
			long markerId2 = markers.get(i).getId();
				if (markerId == markerId2) {
					setCanRequestPrd(false);
					if (callback != null) {
						callback.onPageSelected(i);
					}
				break;
			}
		}
	}
	@Override
	public void onMapMarkerClick(Marker arg0) {}
	private void drawMarkers(boolean isDrawSelectedPrd, int selectedIndex) {
        LatLngBounds.Builder mAreaBuilder = LatLngBounds.builder();
		for (int i = 0; i< markers.size(); i++) {
			
            AirMapMarker<Object> marker = markers.get(i);
            // Type 1 gives the normal icon and type 2 the selected one, both looked up by category
            // name.
            markers.get(i).setIconAsset(getIconPath(marker, 1), width, width);
            markers.get(i).setSelectedIconAsset(getIconPath(marker, 2), width, width);
            markers.get(i).setHighlight(false);
            if (i == 0) {
            	markers.get(i).setSelected(true);
            	markers.get(i).setInFront(true);
            }
            mAreaBuilder.include(marker.getLatLng());
            mapView.addMarker(marker);
		}
	}
	
	private String getIconPath(AirMapMarker<Object> marker, int type) {
		// Items that are neither Product nor Scenery get an empty icon path.
		String tempStr = "";
		if (marker.getObject() instanceof Product) {
			tempStr = MapHelper.getIcon(((Product)marker.getObject()).getProductCateName(), type);
		}
		
		if (marker.getObject() instanceof Scenery) {
			tempStr = MapHelper.getIcon(((Scenery)marker.getObject()).getCategoryName(), type);
		}
		return tempStr;
	}
	
	public void selectedMapMarker(int selectedIndex) {
		// Every marker is deselected first so only the chosen one ends up selected, and re-adding
		// it refreshes it on the map. An index outside the list throws IndexOutOfBoundsException.
		for (AirMapMarker<Object> marker : markers) {
			marker.setInFront(false);
			marker.setSelected(false);
		}
		markers.get(selectedIndex).setInFront(true);
		markers.get(selectedIndex).setSelected(true);
		mapView.addMarker(markers.get(selectedIndex));
	}
	@Override
	public void onCameraChanged(LatLng latLng, int zoom) {
		// Nothing happens unless setZoomGetNewPrd(true) was called.
		if (isZoomGetNewPrd) {
			if(getCanRequestPrd()) {
				mapView.getScreenBounds(new OnMapBoundsCallback() {
					
					@Override
					public void onMapBoundsReady(LatLngBounds latLngBounds) {
						LatLng templn = latLngBounds.northeast;
                        LatLng tempsw = latLngBounds.southwest;
						if (callback != null) {
							// Argument order is south latitude, west longitude, north
							// latitude, east longitude.
							callback.onBoundsChanged(tempsw.latitude, tempsw.longitude, templn.latitude, templn.longitude);
						}
					}
				});
			}
			// The flag is reset right after the bounds request is issued, not when its callback
			// runs.
			setCanRequestPrd(true);
		}
	}
	private void setCanRequestPrd(boolean canRequestPrd) {
		// The lock makes a value written on one thread visible to reads on another.
		synchronized(lock) {
			this.canRequestPrd = canRequestPrd;
		}
	}
	private boolean getCanRequestPrd() {
		synchronized(lock) {
			return this.canRequestPrd;
		}
	}
	public boolean isZoomGetNewPrd() {
		return isZoomGetNewPrd;
	}
	public void setZoomGetNewPrd(boolean isZoomGetNewPrd) {
		this.isZoomGetNewPrd = isZoomGetNewPrd;
	}
}
