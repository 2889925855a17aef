/*
 * Shows a list of scenery spots on a map widget, with a bottom info panel for the spot whose page
 * is selected. onCreate reads the parcelable scenery list and the title from the launching intent,
 * then gives the list and a change listener to the map widget. When the widget reports a selected
 * page, the listener fills the panel from sceneries at that position and makes a tap open
 * SingleSceneryActivity for that spot. The listener reads sceneries, infoView, nameView and
 * countView, so these must be set before any page event arrives.
 */
package com.dallarel.app.module.localdeal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dallarel.app.R;
import com.dallarel.app.bean.dest.Scenery;
import com.dallarel.app.bean.product.Product;
import com.dallarel.app.module.product.ProductMapFragment.ItemChangedListener;
import com.dallarel.app.module.search.AmapCustomWidget;
import com.dallarel.app.widget.TRoadonNavBar;
import com.dallarel.framework.activity.AndroidDallarelActivity;

import java.util.ArrayList;

public class MapWhereToPlay extends AndroidDallarelActivity {

	ArrayList<Scenery> sceneries;
	public AmapCustomWidget mapWidget;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map_where_to_play);
		
		navbar = (TRoadonNavBar) findViewById(R.id.where_to_play_top_navbar);
		
		// Must run after navbar is found, since it sets the title on it, and before the map setup,
		// since it fills sceneries.
		readIntentExtras();
		
		mapWidget = (AmapCustomWidget) findViewById(R.id.where_to_play_map_container);
		mapWidget.setChangedListener(changedListener);
		mapWidget.initMapDataForScenery(getSupportFragmentManager(), sceneries);
		
		infoView = (View) findViewById(R.id.where_to_play_bottom_info_view);
		nameView = (TextView) infoView.findViewById(R.id.fullmap_prd_name);
		countView = (TextView) infoView.findViewById(R.id.fullmap_prd_count);
	}

	private void readIntentExtras() {
		Intent intent = getIntent();
		
		// Null when the intent carries no "scenery" extra.
		sceneries = intent.getParcelableArrayListExtra("scenery");
		
		String title = intent.getStringExtra("title");
		
		navbar.setTitle(title);
	}
	
	/**
	 * Called from the info panel's click handler with the name and id of the spot last selected.
	 */
	final void openScenery(String name, long id) {
		
		Intent intent = new Intent(this, SingleSceneryActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("name", name);
		startActivity(intent);
		
	}
	TextView nameView;
	TextView countView;

	/**
	 * Only onPageSelected acts; the other callbacks are empty. The position is used as an index
	 * into sceneries, so the widget's pages must follow the list's order.
	 */
	ItemChangedListener changedListener = new ItemChangedListener() {

		@Override
		public void onAddToJourney(int position, Product product) {
		}

		@Override
		public void onBoundsChanged(double antiX, double antiY, double
				bigX,
				double bigY) {
		}

		@Override
		public void onMarkerSelected(int position) {
		}

		@Override
		public void onPageSelected(final int position) {
			infoView.setVisibility(View.VISIBLE);
			nameView.setText(sceneries.get(position).getName());
			// The product count is followed by the literal label, e.g. a spot with 12 products
			// shows "12 商品".
			countView.setText(sceneries.get(position).getPrdCnt()
					+ " 商品");
			
			// A new click listener replaces the old one on each page change, and its captured
			// position makes a tap open the spot shown last.
			infoView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					openScenery(sceneries.get(position).getName(), sceneries.get(position).getSceneryId());
				}
			});
			
		}
		

	};
	View infoView;

	@Override
	protected int getRootIdForClean() {
		return 0;
	}
}
