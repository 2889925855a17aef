/*
 * Shows points of interest from JSON passed in the intent on a web-based AirMapView. onCreate
 * turns the JSON into pathList, a list of paths of PoiBean, and starts the map; onMapInitialized
 * then places markers, optional lines and the camera. Marker ids encode path and point index,
 * which onMapMarkerClick decodes to fill the bottom info panel and set selectedPoi. The panel's
 * open button hands selectedPoi to MapSelectionView, so it does nothing until a marker has been
 * chosen.
 */
package com.dallarel.app.module.product;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.airbnb.android.airmapview.AirMapMarker;
import com.airbnb.android.airmapview.AirMapPolyline;
import com.airbnb.android.airmapview.AirMapView;
import com.airbnb.android.airmapview.AirMapViewTypes;
import com.airbnb.android.airmapview.DefaultAirMapViewBuilder;
import com.airbnb.android.airmapview.listeners.OnMapInitializedListener;
import com.airbnb.android.airmapview.listeners.OnMapMarkerClickListener;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.dallarel.app.R;
import com.dallarel.app.bean.MapObj;
import com.dallarel.app.bean.MapPathArrayObj;
import com.dallarel.app.bean.journeyplan.MapHelper;
import com.dallarel.app.bean.product.PoiBean;
import com.dallarel.framework.activity.AndroidDallarelActivity;
import com.dallarel.widget.MapSelectionView;
import com.tornerex.lib.util.GsonUtil;

import java.util.ArrayList;
import java.util.List;

public class ProductJsMapActivity extends AndroidDallarelActivity implements View.OnClickListener, OnMapInitializedListener,OnMapMarkerClickListener {
	protected View backButton;
	protected AirMapView mapView;
	protected View bottomPanel;
	private TextView nameView;
	private TextView addressView;
	protected PoiBean selectedPoi;
	protected View mapBackdrop;
	protected String mapDataJson;
	protected List<List<PoiBean>> pathList;
	protected int initialIndex;
	private boolean showLine;

	@Override
	protected int getRootIdForClean() {
		return R.id.backing_web_view;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_js_map);
		
		mapDataJson = getIntent().getStringExtra("key_map_data");
		Log.d("debug", String.valueOf(mapDataJson));
		MapObj mapObj = GsonUtil.fromJson(mapDataJson, MapObj.class);
		
		// pathList is filled before the map is initialized, because the map callback reads it. A
		// null mapObj gives an empty list and showLine false, so onMapInitialized returns without
		// drawing.
		pathList = buildPathList(mapObj);
		showLine = mapObj != null ? mapObj.showLine : false;
		
		backButton = (View) findViewById(R.id.btn_back_region);
		backButton.setOnClickListener(this);
		
		bottomPanel = (View) findViewById(R.id.map_poi_info_panel);
		mapBackdrop = (View) findViewById(R.id.map_backdrop);
		nameView = (TextView) bottomPanel.findViewById(R.id.map_poi_info_panel_name);
		addressView = (TextView) bottomPanel.findViewById(R.id.map_poi_info_panel_address);
		bottomPanel.findViewById(R.id.map_poi_info_panel_open_baidu).setOnClickListener(this);
		
		mapView = (AirMapView) findViewById(R.id.map);
		mapView.setOnMapInitializedListener(this);
		mapView.setOnMarkerClickListener(this);
		DefaultAirMapViewBuilder builder = new DefaultAirMapViewBuilder(this);
		mapView.initialize(getSupportFragmentManager(), builder.builder(AirMapViewTypes.WEB).build());
		
		initialIndex = getIntent().getIntExtra("index", 0);
	}
	
	protected void showPoiInfo(PoiBean poi) {
		mapBackdrop.setVisibility(View.VISIBLE);
		bottomPanel.setVisibility(View.VISIBLE);
		// The address line is made visible again before the check, so a hide left by an earlier
		// point without an address does not carry over; a null poi leaves the previous texts in
		// place.
		addressView.setVisibility(View.VISIBLE);
		if (poi != null) {
			nameView.setText(poi.getName());
			if (TextUtils.isEmpty(poi.getAddress())) {
				addressView.setVisibility(View.GONE);
			} else {
				addressView.setText(poi.getAddress());
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back_region:
				onBackPressed();
				break;
			case R.id.map_poi_info_panel_open_baidu:
				if (selectedPoi != null) {
					openMapSelection(selectedPoi.getLat(), selectedPoi.getLng(), selectedPoi.getName());
				}
				break;
			default:
				break;
		}
	}
	
	private void openMapSelection(double lat, double lng, String title) {
	  	MapSelectionView mapSelection = new MapSelectionView(ProductJsMapActivity.this);
	  	mapSelection.setData(lat, lng, title);
	  	mapSelection.buildMapSelectionView();
	}
	
	private AirMapMarker<PoiBean> createMarker(PoiBean bean, long id) {
		final AirMapMarker<PoiBean> airMapMarker = new AirMapMarker<PoiBean>(bean, new LatLng(bean.getLat(), bean.getLng()), id);
		// Icon variant 1 is used for the normal state and 2 for the selected state, both at 24 by
		// 24.
		airMapMarker.setIconAsset(MapHelper.getIcon(bean.getType(), 1), 24, 24);
		airMapMarker.setSelectedIconAsset(MapHelper.getIcon(bean.getType(), 2), 24, 24);
		return airMapMarker;
	}
	
	@Override
	public void onMapInitialized() {
		// Returns without drawing when there are no paths or the first path is null or empty.
		if (pathList == null || pathList.size() == 0 || pathList.get(0) == null || pathList.get(0).size() == 0) {
			return;
		} 
		
		// A single point gets a marker with the selected-style icon and id 0, plus a zoom-15
		// centre. It is then selected at once through onMapMarkerClick(0), which decodes to path
		// 0, point 0.
		if (pathList.size() == 1 && pathList.get(0).size() == 1) {
			PoiBean bean = pathList.get(0).get(0);
			final LatLng latLng = new LatLng(bean.getLat(), bean.getLng());
			final AirMapMarker<PoiBean> airMapMarker = new AirMapMarker<PoiBean>(bean, latLng, 0);
			airMapMarker.setIconAsset(MapHelper.getIcon(bean.getType(), 2), 24, 24);
			mapView.addMarker(airMapMarker);
			mapView.animateCenterZoom(latLng, 15);
			onMapMarkerClick(0L);
			return;
		} 
		
		LatLngBounds.Builder bounds = LatLngBounds.builder();
		LatLng lastLatLng = null;
		
		for (int i = 0; i < pathList.size(); i++) {
			List<LatLng> linePoint = new ArrayList<LatLng>();
			for (int j = 0; j < pathList.get(i).size(); j++) {
				PoiBean bean = pathList.get(i).get(j);
				LatLng point = new LatLng(bean.getLat(), bean.getLng());
					// The marker id is 1000 * path + point, the form onMapMarkerClick decodes;
					// point 5 of path 2 gets 2005.
					mapView.addMarker(createMarker(bean, 1000 * i + j));
					bounds.include(point);
					linePoint.add(point);
				// link the last point of the previous path to the first point of this one
				if (showLine && j == 0 && lastLatLng != null) {
					List<LatLng> twoPoint = new ArrayList<LatLng>();
					twoPoint.add(lastLatLng);
					twoPoint.add(point);
					// The connector id 1000 * i differs from the path-line ids, which are plain i,
					// as long as there are fewer than 1000 paths.
					AirMapPolyline<LatLng> polyline = new AirMapPolyline<LatLng>(twoPoint, 1000 * i, 0x999999, true);
					mapView.addPolyline(polyline);
				}
			 	// lastLatLng is set only at a path's last point, so an empty path leaves the
			 	// previous path's end as the link source.
			 	if (j == pathList.get(i).size() - 1) {
					lastLatLng = point;
				}
			}
			
			if (showLine && linePoint.size() > 1) {
				AirMapPolyline<LatLng> polyline = new AirMapPolyline<LatLng>(linePoint, i, 0x999999, false);
				mapView.addPolyline(polyline);
			}
		}
		// Fits the camera to every marker with padding 8.
		mapView.setBounds(bounds.build(), 8);
	}
	
	@Override
	public void onMapMarkerClick(long markerId) {
		// Reverses the id scheme: 2005 gives path 2 and point 5. This holds only while each path
		// has fewer than 1000 points.
		int index = (int)(markerId / 1000);
		int poiIndex = (int)(markerId % 1000);
		PoiBean bean = pathList.get(index).get(poiIndex);
		showPoiInfo(selectedPoi = bean);
	}

	@Override
	public void onMapMarkerClick(Marker marker) {
		
	}
	

	/**
	 * Copies each raw point's coordinates, name, address and type into a PoiBean, keeping path and
	 * point order; a null object or a null pathArray gives an empty list.
	 */
	private List<List<PoiBean>> buildPathList(MapObj mapObj) {
		List<List<PoiBean>> plist = new ArrayList<List<PoiBean>>();
		if (mapObj != null && mapObj.pathArray != null) {
			for (int i = 0; i < mapObj.pathArray.length; i++) {
				List<PoiBean> path = new ArrayList<PoiBean>();
				MapPathArrayObj[] arr = mapObj.pathArray[i];
				for (int j = 0; j < arr.length; j++) {
					MapPathArrayObj pos = arr[j];
					PoiBean b = new PoiBean();
					b.setLat(pos.lat);
					b.setLng(pos.lng);
					b.setName(pos.name);
					b.setAddress(pos.address);
					b.setType(pos.type);
					path.add(b);
				}
				plist.add(path);
			}
		}
		return plist;
	}
	
}
