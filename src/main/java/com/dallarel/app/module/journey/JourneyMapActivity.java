/*
 * Shows a journey plan on a web-backed map. Every coordinate of each map-visible plan detail
 * becomes a marker, and details at identical coordinates share one JourneyGroup; each plan day is
 * drawn as a polyline, joined to the next day by a connector line. A row of day tabs, with an
 * overview tab first, sets dayIndex, and refreshDay then redraws the markers (highlighting and
 * framing that day's) and the polylines (colouring that day's). Markers are collected once in
 * onCreate, but the first drawing waits for onMapInitialized. Tapping a marker fills
 * MapProductListAdapter with its group's details, optionally below a location header that opens
 * the tourspot web page, and sizes the list to its row count.
 */
package com.dallarel.app.module.journey;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.dallarel.app.bean.dest.DestBean;
import com.dallarel.app.bean.journeyplan.JourneyGroup;
import com.dallarel.app.bean.journeyplan.JourneyPlanDetails;
import com.dallarel.app.bean.journeyplan.JourneyPlanDetailsDay;
import com.dallarel.app.bean.journeyplan.MapHelper;
import com.dallarel.app.bean.product.ProductPositon;
import com.dallarel.app.module.webview.TaoWebViewActivity;
import com.dallarel.app.response.JourneyPlanDetailsResponse;
import com.dallarel.app.widget.TRoadonNavBar;
import com.dallarel.config.ApiConfig;
import com.dallarel.framework.activity.AndroidDallarelActivity;
import com.dallarel.util.image.ImageLoader;
import com.tornerex.androidloclib.TornerexLocationManager;
import com.tornerex.androidloclib.bean.TornerexLocation;
import com.tornerex.lib.util.device.DeviceConfig;
import com.tornerex.lib.util.resource.ColorUtil;

import java.util.ArrayList;
import java.util.List;

public class JourneyMapActivity extends AndroidDallarelActivity implements OnMapInitializedListener,
		OnMapMarkerClickListener {
	protected AirMapView mapView;
	/**
	 * Built once by collectMarkers, one per distinct coordinate, and re-added to the map on every
	 * redraw.
	 */
	private List<AirMapMarker<JourneyGroup>> markers;
	/**
	 * Ids are handed out in increasing order from 0 so onMapMarkerClick can match a clicked id
	 * back to an entry in markers.
	 */
	private long nextMarkerId = 0;
	/**
	 * Keeps counting across redraws, so each polyline added, including day connectors, gets a new
	 * id.
	 */
	private long nextPolylineId = 0;
	private DefaultAirMapViewBuilder mapViewBuilder;
	private JourneyPlanDetailsResponse planDetails;
	/**
	 * 0 means the whole-plan overview; otherwise it holds a day's dateNum as set by the day tabs
	 * or the day_index extra.
	 */
	int dayIndex;
	private DayIndicatorClickListener dayClickListener;
	/**
	 * The tab TextView currently marked selected, kept so the click listener can unselect it
	 * before selecting another.
	 */
	View selectedDayView;
	private ListView productListView;
	private MapProductListAdapter productListAdapter;
	private LinearLayout dayIndicatorContainer;
	private View hintView;
	private HorizontalScrollView dayScrollView;
	/**
	 * -1 when the intent has no plan_detail_id; only the first draw in onMapInitialized passes it
	 * on.
	 */
	private int planDetailId;

	// Lets the product list's click listener open the tourspot page.
	static void accessOpenWebPage(JourneyMapActivity activity, long tourspotId) {
		activity.openWebPage(tourspotId);
	}

	@Override
	protected int getRootIdForClean() {
		return R.id.container;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_journey_map);
		dayScrollView = (HorizontalScrollView) findViewById(R.id.day_scroll);
		navbar = (TRoadonNavBar) findViewById(R.id.navbar);
		dayIndicatorContainer = (LinearLayout) findViewById(R.id.day_indicator_container);
		productListView = (ListView) findViewById(R.id.product_list);
		hintView = findViewById(R.id.hint);
		this.initData();
		this.initDayIndicators();
		this.initMapView();
	}

	/**
	 * Treats day as a child index in dayIndicatorContainer, where child 0 is the overview tab, and
	 * scrolls the strip by day times the tab width; e.g. day 3 with a 60px tab width scrolls to x
	 * = 180. An index past the end makes getChildAt return null, which the inner check absorbs.
	 */
	private void selectDayIndicator(int day) {
		if (day <= dayIndicatorContainer.getChildCount()) {
			View dayIndicator = dayIndicatorContainer.getChildAt(day);
			if (dayIndicator != null) {
				TextView dayTextView = (TextView) dayIndicator.findViewById(R.id.day);
				dayTextView.setSelected(true);
				selectedDayView = dayTextView;
				int dayIndicatorWidth = (int) getResources().getDimension(R.dimen.day_indicator_width);
				int scrollX = day * dayIndicatorWidth;
				dayScrollView.scrollTo(scrollX, 0);
			}
		}

	}

	/**
	 * The plan response comes from JourneyPlanDetailActivity rather than the intent;
	 * collectMarkers returns early on null, leaving markers empty.
	 */
	private void initData() {
		dayIndex = getIntent().getIntExtra("day_index", 0);
		planDetailId = getIntent().getIntExtra("plan_detail_id", -1);
		dayClickListener = new DayIndicatorClickListener(this);
		planDetails = JourneyPlanDetailActivity.getInstance(0).getResponse();
		markers = new ArrayList();
		this.collectMarkers(planDetails);
	}

	/**
	 * Both listeners are set before initialize, so that the first drawing in onMapInitialized and
	 * the marker taps reach this activity.
	 */
	private void initMapView() {
		mapView = (AirMapView) this.findViewById(R.id.map_view);
		mapView.setOnMapInitializedListener(this);
		mapView.setOnMarkerClickListener(this);
		mapViewBuilder = new DefaultAirMapViewBuilder(this);
		mapView.initialize(this.getSupportFragmentManager(), mapViewBuilder.builder(AirMapViewTypes.WEB).build());
	}

	/**
	 * Starts at i = -1 so the first tab is the overview, tagged with the whole response; tab i + 1
	 * then stands for array index i. A day is tagged and clickable only when it has at least one
	 * detail; otherwise its tab is disabled and untagged.
	 */
	private void initDayIndicators() {
		if (planDetails != null && planDetails.journeyPlanDetailsDay != null) {
			int i = -1;

			for (int dayCount = planDetails.journeyPlanDetailsDay.length; i < dayCount; ++i) {
				View dayIndicator = this.getLayoutInflater().inflate(R.layout.item_journey_map_day_indicator, null);
				dayIndicatorContainer.addView(dayIndicator);
				TextView dayTextView = (TextView) dayIndicator.findViewById(R.id.day);
				if (i == -1) {
					dayTextView.setText(R.string.plan_details);
					dayTextView.setTag(planDetails);
					dayTextView.setOnClickListener(this.dayClickListener);
				} else {
					// Labels count from 1, so array index 0 is shown as day 1.
					dayTextView.setText("第" + (i + 1) + "天");
					JourneyPlanDetailsDay day = planDetails.journeyPlanDetailsDay[i];
					JourneyPlanDetails[] details = day != null ? day.journeyPlanDetails : null;
					if (day != null && details != null && details.length != 0) {
						dayTextView.setTag(day);
						dayTextView.setOnClickListener(this.dayClickListener);
					} else {
						dayTextView.setEnabled(false);
					}
				}
			}

		}
	}

	/**
	 * Clears before adding, so markers and lines are not doubled. Passing -1 instead of
	 * planDetailId means the intent's preselection applies only to the first draw.
	 */
	final void refreshDay() {
		this.clearMarkers();
		this.drawMarkers(markers, dayIndex, -1);
		this.clearPolylines();
		this.drawPolylines(planDetails, dayIndex);
	}

	private void clearPolylines() {
		mapView.clearPolylines();
	}

	/**
	 * First draw, using the intent's planDetailId so the matching marker shows as selected. With
	 * no markers at all, the camera centres at zoom 16 on the first destination, or else on the
	 * last known device location; with neither, it is left unchanged.
	 */
	@Override
	public void onMapInitialized() {
		this.selectDayIndicator(dayIndex);
		this.drawMarkers(markers, dayIndex, planDetailId);
		this.drawPolylines(planDetails, dayIndex);
		if (markers.size() == 0) {
			DestBean[] destList = planDetails.destList;
			if (destList != null && destList.length > 0) {
				DestBean dest = destList[0];
				LatLng center = new LatLng(dest.getLat(), dest.getLng());
				mapView.animateCenterZoom(center, 16);
			} else {
				TornerexLocation loc = TornerexLocationManager.INSTANCE.getLastKnownLocation();
				if (loc != null && loc.hasLocation()) {
					LatLng localLatLng = new LatLng(loc.getLat(), loc.getLng());
					mapView.animateCenterZoom(localLatLng, 16);
				}
			}
		}

	}

	private void clearMarkers() {
		mapView.clearMarkers();
	}

	/**
	 * Gives each marker its three icon variants (0 normal, 2 selected, 1 highlighted), highlights
	 * markers with a detail on the given day, and selects those whose group contains planDetailId.
	 * The bounds cover every marker for day 0 and only the highlighted ones otherwise; if no
	 * marker falls on the day, setBounds is skipped.
	 */
	private void drawMarkers(List<AirMapMarker<JourneyGroup>> markers, int day, int planDetailId) {
		boolean dayExist = false;
		LatLngBounds.Builder builder = LatLngBounds.builder();
		List<AirMapMarker> markersOnSelectedDay = new ArrayList();
		int i = 0;

		for (int size = markers.size(); i < size; ++i) {
			AirMapMarker marker = markers.get(i);
			JourneyGroup group = (JourneyGroup) marker.getObject();
			marker.setIconAsset(this.getMarkerIcon(marker, 0), 24, 24);
			marker.setSelectedIconAsset(this.getMarkerIcon(marker, 2), 24, 24);
			marker.setHighlightIconAsset(this.getMarkerIcon(marker, 1), 24, 24);
			if (this.isGroupOnDay(group, day)) {
				marker.setHighlight(true);
				markersOnSelectedDay.add(marker);
			} else {
				marker.setHighlight(false);
			}

			if (group.containsPlan(planDetailId)) {
				marker.setSelected(true);
			} else {
				marker.setSelected(false);
			}

			if (day == 0) {
				dayExist = true;
				builder.include(marker.getLatLng());
			} else if (this.isGroupOnDay(group, day)) {
				dayExist = true;
				builder.include(marker.getLatLng());
			}

			// Markers off the day are added here and highlighted ones after the loop, so
			// highlighted markers are added last. For day 0, isGroupOnDay is false for every
			// group, so every marker is added in this loop.
			if (!this.isGroupOnDay(group, day)) {
				mapView.addMarker(marker);
			}
		}

		for (AirMapMarker markerOnSelectedDay : markersOnSelectedDay) {
			mapView.addMarker(markerOnSelectedDay);
		}

		if (dayExist) {
			LatLngBounds bounds = builder.build();
			mapView.setBounds(bounds, 8);
		}

	}

	/**
	 * True when any detail in the group has dateNum equal to day. A null group or day 0 gives
	 * false, so nothing is highlighted in the overview.
	 */
	private boolean isGroupOnDay(JourneyGroup group, int day) {
		boolean hasGroupOnDay = false;
		if (group == null) {
			hasGroupOnDay = false;
		} else if (day == 0) {
			hasGroupOnDay = false;
		} else {
			List data = group.getData();

			for (int i = 0; i < data.size(); ++i) {
				JourneyPlanDetails detail = (JourneyPlanDetails) data.get(i);
				if (detail.dateNum == day) {
					hasGroupOnDay = true;
					break;
				}
			}
		}

		return hasGroupOnDay;
	}

	/**
	 * Uses the first detail's category when every detail in the group shares it, and a fixed
	 * mixed-category name as soon as one differs. For example, two details of one category give
	 * that category's icon, and a third of another category gives the mixed icon. variation picks
	 * the normal, highlighted or selected icon as drawMarkers asks.
	 */
	private String getMarkerIcon(AirMapMarker<JourneyGroup> marker, int variation) {
		List data = marker.getObject().getData();
		String lastCategory = "";
		// 查看所有的项目里面有无相同分类.
		for (int i = 0; i < data.size(); ++i) {
			JourneyPlanDetails detail = (JourneyPlanDetails) data.get(i);
			String currentCate = detail.productCateName;
			if (lastCategory.equals("")) {
				lastCategory = currentCate;
			} else if (!detail.productCateName.equals(lastCategory)) {
				return MapHelper.getIcon("更多", variation);
			}
		}
		return MapHelper.getIcon(lastCategory, variation);
	}


	/**
	 * Draws one polyline per day through every coordinate of its details, in order. The last
	 * coordinate of a day's last detail is kept in polylineStart and joined by a separate
	 * connector to the first coordinate of the next day's first detail.
	 */
	private void drawPolylines(JourneyPlanDetailsResponse response, int day) {
		List polylineStart = null;
		JourneyPlanDetailsDay[] dayArray = response.journeyPlanDetailsDay;
        int i = 0;
        for(int dayCount = dayArray != null? dayArray.length:0; i < dayCount; ++i) {
			ArrayList posList = new ArrayList();
			JourneyPlanDetails[] details = dayArray[i].journeyPlanDetails;
            int j = 0;
            for(int detailCount = details != null? details.length:0; j < detailCount; ++j) {
				JourneyPlanDetails detail = details[j];
                int k = 0;
                for(int coordCount = detail != null && detail.coordSequenceList != null ?detail.coordSequenceList.length:0; k < coordCount; ++k) {
					ProductPositon position = detail.coordSequenceList[k];
					LatLng pos = new LatLng(position.getLat(), position.getLng());
					posList.add(pos);
					// Fires only on the first coordinate of a day's first detail, and only once an
					// earlier day has set polylineStart, so the first day gets no connector.
					if (k == 0 && j == 0 && polylineStart != null) {
						polylineStart.add(pos);
						AirMapPolyline connector = new AirMapPolyline(polylineStart, nextPolylineId, 10066329, true);
						++nextPolylineId;
						mapView.addPolyline(connector);
					}

					// polylineStart moves only when the day's final detail has coordinates;
					// otherwise the earlier end point stays and the next connector starts from
					// there.
					if (j == details.length - 1 && k == detail.coordSequenceList.length - 1) {
						polylineStart = new ArrayList();
						polylineStart.add(pos);
					}
				}
			}

            AirMapPolyline polyline;
			// dayIndex holds a dateNum and is compared with the array index plus one: dayIndex 2
			// colours index 1, and the overview's 0 matches no day.
			if (i == day - 1) {
				polyline = new AirMapPolyline(posList, nextPolylineId, ColorUtil.getColor2(R.color.app_green), false);
			} else {
				polyline = new AirMapPolyline(posList, nextPolylineId, 10066329, false);
			}

			++nextPolylineId;
			mapView.addPolyline(polyline);
		}

	}

	/**
	 * Reuses one adapter, resetting its marker and setting its day filter to 0, so every detail at
	 * the tapped spot is listed whatever day is selected. The height follows getCount, which
	 * includes the header row when hasLocationInfo is true.
	 */
	private void showProductList(AirMapMarker<JourneyGroup> marker) {
		if (productListAdapter == null) {
			productListAdapter = new MapProductListAdapter(this, marker, 0);
			productListView.setAdapter(productListAdapter);
		} else {
			productListAdapter.setMarker(marker);
			MapProductListAdapter.accessSetDayFilter(productListAdapter, 0);
			productListAdapter.notifyDataSetChanged();
		}

		int count = this.productListAdapter.getCount();
		LinearLayout.LayoutParams layoutParams;
		if (this.hasLocationInfo(marker)) {
			layoutParams = (LinearLayout.LayoutParams) this.productListView.getLayoutParams();
			// With a header, the height is (count - 1) * 52 + 43 dp, capped at 173dp beyond three
			// rows; e.g. count 3 gives 2 * 52 + 43 = 147dp, and count 0 gives 0.
			if (count > 3) {
				layoutParams.height = DeviceConfig.dpToPx(173);
			} else if (count > 0) {
				layoutParams.height = DeviceConfig.dpToPx((count - 1) * 52 + 43);
			} else {
				layoutParams.height = 0;
			}
		} else {
			layoutParams = (LinearLayout.LayoutParams) this.productListView.getLayoutParams();
			// Without a header, each row is 52dp, capped at 130dp beyond two rows; e.g. count 2
			// gives 104dp.
			if (count > 2) {
				layoutParams.height = DeviceConfig.dpToPx(130);
			} else if (count > 0) {
				layoutParams.height = DeviceConfig.dpToPx(count * 52);
			} else {
				layoutParams.height = 0;
			}
		}

		productListView.setVisibility(View.VISIBLE);
	}

	/**
	 * INVISIBLE rather than GONE, so the list keeps its space in the layout.
	 */
	final void hideProductList() {
		productListView.setVisibility(View.INVISIBLE);
	}

	/**
	 * For each detail with showMap set, every coordinate either joins the marker already at
	 * exactly that latitude and longitude or creates a new marker. A new marker's JourneyGroup
	 * takes that position's name, address and tourspot id, so the first detail seen at a spot
	 * decides them. New markers are appended to the markers field, which is also returned.
	 */
	private List<AirMapMarker<JourneyGroup>> collectMarkers(JourneyPlanDetailsResponse response) {
		JourneyPlanDetailsDay[] dayArray;
		if (response == null) {
			return markers;
		} else {
			dayArray = response.journeyPlanDetailsDay;
            int i = 0;
            int dayCount = dayArray != null? dayArray.length:0;
            for(; i < dayCount; ++i) {
				JourneyPlanDetails[] details = dayArray[i].journeyPlanDetails;
                int j = 0;
                for(int detailCount = details != null? details.length:0; j < detailCount; ++j) {
					JourneyPlanDetails detail = details[j];
					if (detail.showMap) {
						int k = 0;
                        int coordCount = detail != null && detail.coordSequenceList != null ?detail.coordSequenceList.length:0;
                        for(; k < coordCount; ++k) {
							ProductPositon position = detail.coordSequenceList[k];
							AirMapMarker existMarker = this.findMarker(position.lat, position.lng);
							if (existMarker != null) {
								((JourneyGroup) existMarker.getObject()).addDetail(detail);
							} else {

								// The id given to the constructor is replaced at once by the
								// running counter.
								AirMapMarker marker = new AirMapMarker(new LatLng(position.lat, position.lng), 0L);
								marker.setId(nextMarkerId);
								++nextMarkerId;
								JourneyGroup group = new JourneyGroup();
								group.setLat(position.lat);
								group.setLng(position.lng);
								group.setPoiAddress(position.address);
								group.setPoiName(position.name);
								group.setTourspotId(position.tourspotId);
								group.addDetail(detail);
								marker.setObject(group);
								markers.add(marker);
							}
						}
					}
				}
			}

			return markers;
		}
	}

	/**
	 * Matches on exact double equality, so coordinates that differ in the last digit make separate
	 * markers.
	 */
	private AirMapMarker<JourneyGroup> findMarker(double lat, double lng) {
		AirMapMarker marker = null;
        int i = 0;
        for(int markerCount = markers.size(); i < markerCount; ++i) {
			marker = markers.get(i);
			if (marker.getLatLng() != null && marker.getLatLng().latitude == lat && marker.getLatLng().longitude == lng) {
				return marker;
			}
		}

		return null;
	}

	/**
	 * Checks the clicked id against every marker. A match hides the hint if it is still shown and
	 * lists that marker's group.
	 */
	@Override
	public void onMapMarkerClick(long id) {
		AirMapMarker marker = null;
		int i = 0;

		for (int size = markers.size(); i < size; ++i) {
			marker = markers.get(i);
			if (id == marker.getId()) {
				if (this.hintView.isShown()) {
					this.hintView.setVisibility(View.INVISIBLE);
				}

				this.showProductList(marker);
			}
		}

	}

	/**
	 * True for a group with a positive tourspot id or a non-empty address. This decides both
	 * whether the list has a header row and which height rules showProductList applies.
	 */
	final boolean hasLocationInfo(AirMapMarker<JourneyGroup> marker) {
		boolean hasLocation = false;
		if (marker != null) {
			JourneyGroup group = marker.getObject();
			if (group != null) {
				if (group.getTourspotId() > 0L) {
					hasLocation = true;
				} else {
					hasLocation = group.getPoiAddress() != null && group.getPoiAddress().length() > 0;
				}
			}
		}

		return hasLocation;
	}

	/**
	 * Builds the spot page URL from the id and hands it to the web view screen as the url extra.
	 */
	private void openWebPage(long tourspotId) {
		String url = ApiConfig.getSpotUrl(tourspotId);
		Intent intent = new Intent(this, TaoWebViewActivity.class);
		intent.putExtra("url", url);
		startActivity(intent);
	}

    @Override
    public void onMapMarkerClick(Marker marker) {
    }

	static class EmptyPlaceholder {
	}

	/**
	 * Tells tabs apart by their tag: the whole response means the overview (dayIndex 0), and a day
	 * object sets dayIndex to its dateNum. Selection moves to the tapped tab every time, but the
	 * map is redrawn and the product list hidden only when dayIndex actually changes.
	 */
	static class DayIndicatorClickListener implements View.OnClickListener {
		final JourneyMapActivity activity;

		DayIndicatorClickListener(JourneyMapActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			if(this.activity.selectedDayView != null) {
				this.activity.selectedDayView.setSelected(false);
			}

			v.setSelected(true);
			this.activity.selectedDayView = v;
			Object tag = v.getTag();
			if(tag instanceof JourneyPlanDetailsResponse) {
				if(this.activity.dayIndex != 0) {
					this.activity.dayIndex = 0;
					this.activity.refreshDay();
					this.activity.hideProductList();
				}
			} else if(tag instanceof JourneyPlanDetailsDay) {
				JourneyPlanDetailsDay plan = (JourneyPlanDetailsDay)tag;
				if(this.activity.dayIndex != plan.dateNum) {
					this.activity.dayIndex = plan.dateNum;
					this.activity.refreshDay();
					this.activity.hideProductList();
				}
			}

		}
	}

	/**
	 * Lists the details of one marker's group, with an optional location header at position 0 and
	 * a day filter, where 0 or less shows every detail.
	 */
	static class MapProductListAdapter extends BaseAdapter {
		private AirMapMarker<JourneyGroup> marker;
		private int dayFilter;
		final JourneyMapActivity activity;

		// Lets the activity reset the day filter.
		static void accessSetDayFilter(MapProductListAdapter adapter, int day) {
			adapter.setDayFilter(day);
		}

		public MapProductListAdapter(JourneyMapActivity activity, AirMapMarker marker, int dayFilter) {
			super();
			this.activity = activity;
			this.setMarker(marker);
			this.setDayFilter(dayFilter);
		}

		private void setDayFilter(int day) {
			this.dayFilter = day;
		}

		public void setMarker(AirMapMarker<JourneyGroup> marker) {
			this.marker = marker;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			// Only position 0 can be the header, and only when hasPoiHeader is true.
			return position == 0 && this.hasPoiHeader()?0:1;
		}

		/**
		 * A group with no matching details gives 0 even when it has location info, so the header
		 * never shows alone; otherwise the header adds one, e.g. 2 details plus a header give 3.
		 */
		@Override
		public int getCount() {
			int count = 0;
			if(this.marker != null) {
				List<JourneyPlanDetails> list = this.getFilteredDetails();
				if(list.size() == 0) {
					count = 0;
				} else {
					count = this.hasPoiHeader()?list.size() + 1:list.size();
				}
			}

			return count;
		}

		private boolean hasPoiHeader() {
			return this.activity.hasLocationInfo(this.marker);
		}

		/**
		 * A positive filter builds a new list on each call, so getCount and getView each run the
		 * filter again.
		 */
		private List<JourneyPlanDetails> getFilteredDetails() {
			JourneyGroup group = this.marker.getObject();
			if(group == null) {
				return new ArrayList<>();
			} else if(this.dayFilter <= 0) {
				return group.getData();
			} else {
				List<JourneyPlanDetails> data = group.getData();
				List<JourneyPlanDetails> filteredList = new ArrayList<>();

				for(int i = 0; i < data.size(); ++i) {
					JourneyPlanDetails detail = data.get(i);
					if(detail.dateNum == this.dayFilter) {
						filteredList.add(detail);
					}
				}

				return filteredList;
			}
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0L;
		}

		/**
		 * The header row is inflated anew on every call and ignores the recycled view; product
		 * rows reuse the view and its ViewHolderMapProduct tag. Because getItemViewType separates
		 * the two types, ListView hands product rows only recycled product views.
		 */
		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolderMapProduct holder;
			if(this.getItemViewType(position) == 0) {
				view = this.activity.getLayoutInflater().inflate(R.layout.item_journey_map_location_info, null);
				TextView addressView = (TextView)view.findViewById(R.id.poi_address);
				TextView nameView = (TextView)view.findViewById(R.id.poi_name);
				View gapView = view.findViewById(R.id.gap);
				JourneyGroup group = this.marker.getObject();
				String poiName = group.getPoiName();
				String poiAddress = group.getPoiAddress();
				long tourspotId = group.getTourspotId();
				// With a tourspot id, the address and name show only when non-blank, and the gap
				// view follows the name. Without one, only the address shows, and hasLocationInfo
				// has already required it to be non-empty for this row to exist.
				if(tourspotId > 0L) {
					if(poiAddress != null && !"".equals(poiAddress.trim())) {
						addressView.setVisibility(View.VISIBLE);
						addressView.setText(poiAddress);
					} else {
						addressView.setVisibility(View.GONE);
					}

					if(poiName != null && poiName.trim().length() != 0) {
						nameView.setVisibility(View.VISIBLE);
						gapView.setVisibility(View.VISIBLE);
						nameView.setText(poiName);
					} else {
						nameView.setVisibility(View.GONE);
						gapView.setVisibility(View.GONE);
					}
				} else {
					addressView.setVisibility(View.VISIBLE);
					nameView.setVisibility(View.GONE);
					addressView.setText(poiAddress);
					gapView.setVisibility(View.GONE);
				}

				// The listener ignores taps on a header that has no positive tourspot id.
				view.setOnClickListener(new LocationHeaderClickListener(this, tourspotId));
			} else {
				if(view == null) {
					view = this.activity.getLayoutInflater().inflate(R.layout.item_product_small, null);
					holder = new ViewHolderMapProduct(activity);
					holder.divider = view.findViewById(R.id.divider);
					holder.image = (ImageView)view.findViewById(R.id.img_product);
					holder.title = (TextView)view.findViewById(R.id.tv_product_title);
					view.setTag(holder);
				} else {
					holder = (ViewHolderMapProduct)view.getTag();
				}

				JourneyGroup group = this.marker.getObject();
				JourneyPlanDetails detail = null;
				// Shifts by one when the header takes position 0, e.g. position 1 maps to detail
				// 0.
				if(this.hasPoiHeader()) {
					detail = this.getFilteredDetails().get(position - 1);
				} else {
					detail = this.getFilteredDetails().get(position);
				}

				ImageLoader.displayImage(ApiConfig.getPicUrl(detail.picDomain, detail.picUrl), holder.image);
				holder.title.setText(detail.productName);
				// The last row hides its divider.
				if(position == this.getCount() - 1) {
					holder.divider.setVisibility(View.INVISIBLE);
				} else {
					holder.divider.setVisibility(View.VISIBLE);
				}

				view.setOnClickListener(new ProductRowClickListener(this));
			}

			return view;
		}

		static class LocationHeaderClickListener implements View.OnClickListener {
			final MapProductListAdapter adapter;
			final long tourspotId;

			LocationHeaderClickListener(MapProductListAdapter adapter, long tourspotId) {
				this.adapter = adapter;
				this.tourspotId = tourspotId;
			}

			@Override
			public void onClick(View view) {
				if(this.tourspotId > 0L) {
					JourneyMapActivity.accessOpenWebPage(this.adapter.activity, this.tourspotId);
				}

			}
		}

		static class ProductRowClickListener implements View.OnClickListener {
			final MapProductListAdapter adapter;

			ProductRowClickListener(MapProductListAdapter adapter) {
				this.adapter = adapter;
			}

			@Override
			public void onClick(View view) {
			}
		}
	}

	/**
	 * Caches a product row's views so a recycled row skips the findViewById lookups.
	 */
	static class ViewHolderMapProduct {
		public ImageView image;
		public TextView title;
		public View divider;
		final JourneyMapActivity activity;

		ViewHolderMapProduct(JourneyMapActivity activity) {
			this.activity = activity;
		}
	}
}
