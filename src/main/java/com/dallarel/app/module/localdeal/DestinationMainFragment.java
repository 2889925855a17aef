/*
 * Shows a destination home screen: a list whose headers hold the current destination, a grid of
 * nearby destinations and a two-tab switch bar, with rows taken from either an abroad list or a
 * domestic list. On the first view creation it reads the device location, passes it to
 * GetDestIndexModel and shows a loading state. The model answers through onHandleData, which calls
 * setDataAndView to rebuild the headers and both adapters. Two switch bars both call switchTopBar:
 * one sits inside the list and one floats above it. switchTopBar keeps selectedTab, the highlight
 * lines, the title colours and the active adapter in step. Paging and pull-to-refresh go from the
 * DestAdapter callbacks back into the model, and selectedTab decides which list grows and whose
 * footer is updated.
 */
package com.dallarel.app.module.localdeal;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallarel.app.bean.dest.DestBean;
import com.dallarel.config.AppConfig;
import com.dallarel.app.data.ClickReferData;
import com.dallarel.app.model.dest.GetDestIndexModel;
import com.dallarel.app.module.surrounding.DestViewHolder;
import com.dallarel.app.proxy.GetProductProxy;
import com.dallarel.app.response.GetDestIndexResponse;
import com.dallarel.app.troadon.R;
import com.dallarel.app.widget.CommonNavBar;
import com.dallarel.app.widget.TRoadonNavBar;
import com.dallarel.framework.BaseFragment;
import com.tornerex.lib.util.resource.ColorUtil;
import com.tornerex.lib.util.device.DeviceConfig;
import com.dallarel.widget.AdapterRefreshAndMore;
import com.dallarel.widget.Listener.EndlessScrollListener;
import com.dallarel.widget.LoadingView;
import com.dallarel.widget.MultiLineViewLinearLayout;
import com.dallarel.widget.RefreshListView_Gesture;
import com.tornerex.androidloclib.TornerexLocationManager;
import com.tornerex.androidloclib.bean.TornerexLocation;
import com.tornerex.lib.util.imageloader.TornerexImageLoader;
import com.tornerex.lib.util.GsonUtil;

import java.util.List;

public class DestinationMainFragment extends BaseFragment implements  CommonNavBar.NavBarClickListener {

	private View rootView;
	public static double curLat = GetProductProxy.INVALID_VALUE;
	public static double curLng = GetProductProxy.INVALID_VALUE;
	/**
	 * Created with reqHandler, so its results come back through onHandleData and onHandleErrMsg.
	 */
	private GetDestIndexModel model;
	private View emptyll;
	private GetDestIndexResponse data;
	private LoadingView loadingView;
	private View currentDestHeaderView;
	private View nearByDestHeaderView;
	private View topBar;
	
	private RefreshListView_Gesture listView;
	/**
	 * Rows for the right (domestic) tab, backed by model.getInner(); outerAdapter backs the left
	 * tab with model.getOuter().
	 */
	private DestAdapter innerAdapter;
	private DestAdapter outerAdapter;
	private EndlessScrollListener listener;
	private TornerexLocation location;
	private TextView leftTitle;
	private TextView rightTitle;
	private TextView leftFloatTitle;
	private TextView rightFloatTitle;
	private TRoadonNavBar navbar;

	private double mLat;
	private double mLng;
	private String mCity;
	private String mCountry;
	private String mProvince;
	
	private int selectedTab = 0; // 选择 tab类型 - 0代表国外，1代表国内
	private static final int POS_LEFT = 0;
	private static final int POS_RIGHT = 1;	//右边为国内

	/**
	 * Number of header rows that setDataAndView adds above the switch bar. With the current
	 * destination, the nearby grid and the spacer all present, it is 3. It is used both to jump to
	 * the start of the rows and to decide when the floating bar appears.
	 */
	private int topPos = 0; //置顶位置
	public static final int IMAGES_PER_ITEM = 3;
	public static final int TAG_VIEW_ALL_NEARBY = 1000; //view all nearby Destination
	public static final int TAG_VIEW_ALL_HOTS_DOMESTIC = 1001; //view all hot domestic Destination
	public static final int TAG_VIEW_ALL_HOTS_ABROAD = 1002; //view all hot abroad Destination

	public static DestinationMainFragment newInstance() {
		DestinationMainFragment f = new DestinationMainFragment();
		
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onResume() {
		
		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
        // The inflated view is cached, so later calls reuse it and do not repeat the location
        // lookup or the request.
        if (rootView == null) {
        	model = new GetDestIndexModel(reqHandler);
        	location = TornerexLocationManager.INSTANCE.getCurrentLocation();
        	// Falls back to the last known fix. If both are null, mLat and mLng stay at 0.0 and
        	// the place names stay null when they are sent to the model.
        	if(location == null){
        		location = TornerexLocationManager.INSTANCE.getLastKnownLocation();
        	}
			if(location != null){
				mLat = location.getLat();
				mLng = location.getLng();
				mProvince = location.getProvince();
				mCountry = location.getCountry();
				mCity = location.getCity();
			}

            rootView = inflater.inflate(R.layout.v21_main_local_dest_layout,
                    container, false);
            navbar = (TRoadonNavBar)rootView.findViewById(R.id.navbar);
            navbar.setLeftButtonVisible(false);
            navbar.setTitle("目的地");
            navbar.setRightButtonIcon(R.drawable.icon_actionbar_search_96, R.drawable.icon_actionbar_search_96);
            navbar.setRightButtonVisible(true);
            navbar.setNavBarClickListener(this);
    		loadingView = (LoadingView) rootView.findViewById(R.id.ptr_loadingview);
    		listView = (RefreshListView_Gesture) rootView.findViewById(R.id.listview);
        	listView.setFooter();
        	
        	// The floating copy of the switch bar lives in the fragment layout, not in the list,
        	// so its labels and listeners are set up once here. The in-list copy is rebuilt on
        	// each data load.
        	leftFloatTitle = (TextView)rootView.findViewById(R.id.top_bar_suspend).findViewById(R.id.left).findViewById(com.dallarel.lib.base.R.id.title);
        	leftFloatTitle.setText("境外");
        	rightFloatTitle = (TextView)rootView.findViewById(R.id.top_bar_suspend).findViewById(R.id.right).findViewById(com.dallarel.lib.base.R.id.title);
        	rightFloatTitle.setText("境内");
        	
        	rootView.findViewById(R.id.top_bar_suspend).findViewById(R.id.left).setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View arg0) {
					switchTopBar(true);
				}
        		
        	});
        	rootView.findViewById(R.id.top_bar_suspend).findViewById(R.id.right).setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View arg0) {
					switchTopBar(false);
				}
        		
        	});
        	
        	// Starts on the left tab, which matches the default selectedTab of 0.
        	rootView.findViewById(R.id.top_bar_suspend).findViewById(R.id.left).findViewById(R.id.hightlight_line).setVisibility(View.VISIBLE);
        	rootView.findViewById(R.id.top_bar_suspend).findViewById(R.id.right).findViewById(R.id.hightlight_line).setVisibility(View.GONE);
        	
        	
        	// The loading view stays up until onHandleData or onHandleErrMsg replaces it.
        	requestDest();
        	loadingView.loading();
        }

        // A cached view may still be attached to the container from an earlier creation. It is
        // detached first because Android does not let a view be added to a second parent.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
		return rootView;
	}
	
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}
	
	private void requestDest(){
		if(model != null){
			model.requestDestMain(mLat, mLng, mCountry, mProvince, mCity);
		}
	}
	
	public void updatePullToRefresh() {
		
	}
	
	/**
	 * Rebuilds all list headers and both adapters from the latest response. It must run after data
	 * has been assigned, because it reads data without a null check.
	 */
	private void setDataAndView(){
		
		boolean emptyView = false;
		topPos = 0;
		// Removes the headers from the previous load, so a refresh does not stack a second copy of
		// each one.
		if(listView.getHearderViewCount() > 0){ 
			if(currentDestHeaderView != null) {
				listView.removeHeadView(currentDestHeaderView);
			}
			if(topBar != null) {
				listView.removeHeadView(topBar);
			}
			if(nearByDestHeaderView != null) {
				listView.removeHeadView(nearByDestHeaderView);
			}
			if(emptyll != null) {
				listView.removeHeadView(emptyll);
			}
		}
		
		///////////current dest view/////////////
		if(data.getCurDest() != null){
			DestViewHolder viewHolder = new DestViewHolder(getActivity());
			currentDestHeaderView = viewHolder.getView();
			int width = DeviceConfig.getScreenWidth();
			// Keeps a 640:260 aspect ratio at full screen width; for example, a width of 1080
			// gives a height of 438.
			int height = (int) (width * 260.0f / 640.0f);
			android.widget.RelativeLayout.LayoutParams lp1 = (android.widget.RelativeLayout.LayoutParams) viewHolder.img.getLayoutParams();
			lp1.height = height;
			lp1.width = width;
			lp1.leftMargin = 0;
			lp1.rightMargin = 0;
			lp1.topMargin = 0;
			viewHolder.img.setLayoutParams(lp1);
			viewHolder.setDatas(data.getCurDest());
            viewHolder.view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Passes isCurDest true and no refer data, so this is the only path that opens
                    // a destination with destIsNearby set.
                    invokeSingleDestination(data.getCurDest(), true, null);

                }
            });
			topPos ++;
			listView.addHeaderView(currentDestHeaderView);
			emptyView = true;
		}	
		

		///////////nearby dest view/////////////
		if (data.getNearbyDestList() != null) {
			MultiLineViewLinearLayout multilinell = new MultiLineViewLinearLayout(getActivity());
			// Three cells share the screen width minus 4dp. Height follows a 214:64 ratio, so a
			// 214px cell is 64px tall.
			final int cell_width = (DeviceConfig.getDeviceScreenWidth(getActivity()) - DeviceConfig.getPxByDp(4)) / 3;
			final int cell_height = cell_width * 64/214;
			multilinell.setmCellWidth(cell_width);
			multilinell.setmCellHeight(cell_height);
			int padding = DeviceConfig.getPxByDp(6);
			multilinell.setStartY(padding);
			// Four or more items reserve two rows of height, fewer reserve one. For example, 5
			// items give 2 * cell_height plus 6dp of padding above and below.
			int lines = data.getNearbyDestList().length >= 4 ? 2 : 1;
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, cell_height * lines + padding * 2);
			multilinell.setLayoutParams(lp);
			multilinell.setBackgroundResource(R.color.white);

			for (int i = 0; i < data.getNearbyDestList().length; i++) {
				View genreItemLayout = getActivity().getLayoutInflater().inflate(
						R.layout.v120_filter_dialog_genre, multilinell, false);
				TextView genreTitleView = (TextView) genreItemLayout.findViewById(R.id.genre_filter_txt);				
				// The label fills 189/214 of the cell width and 58/82 of its height. For a 214x64
				// cell that is 189 by 45 after integer division.
				genreTitleView.setWidth(cell_width * 189 / 214);
				genreTitleView.setHeight(cell_height * 58 / 82);
				genreTitleView.setText(data.getNearbyDestList()[i].getName());
                // Copied into a final local so each click listener keeps its own index.
                final int pos = i;
				genreTitleView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickReferData refer = new ClickReferData(ClickReferData.CLICK_DEST_DEST_AROUND, "", "");
                        invokeSingleDestination(data.getNearbyDestList()[pos], false, refer);
                    }
                });
				multilinell.addView(genreItemLayout);
			}
			topPos ++;
			nearByDestHeaderView = multilinell;
			listView.addHeaderView(nearByDestHeaderView);
			emptyView = true;
		}
		
		// A 12dp spacer is added only when at least one of the two upper headers exists, and it
		// counts toward topPos.
		if(emptyView) {
			emptyll = new LinearLayout(getActivity());
			AbsListView.LayoutParams lp1 = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DeviceConfig.getPxByDp(12));
			emptyll.setLayoutParams(lp1);
			emptyll.setBackgroundResource(R.color.background);
			listView.addHeaderView(emptyll);
			topPos ++;
		}
		
		///////////all dest view/////////////
		if(data.getHotDestList() != null){
			// The in-list switch bar is inflated again on every load. Its views replace leftTitle
			// and rightTitle, which switchTopBar then updates.
			topBar = (View)LayoutInflater.from(getActivity()).inflate(R.layout.destination_main_switch_bar, null);
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DeviceConfig.getPxByDp(40));
			topBar.setLayoutParams(lp);
			leftTitle = (TextView)topBar.findViewById(R.id.left).findViewById(com.dallarel.lib.base.R.id.title);
			leftTitle.setText("境外");
        	rightTitle = (TextView)topBar.findViewById(R.id.right).findViewById(com.dallarel.lib.base.R.id.title);
        	rightTitle.setText("境内");
        	
        	topBar.findViewById(R.id.left).setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View arg0) {
					switchTopBar(true);
				}
        		
        	});
        	topBar.findViewById(R.id.right).setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View arg0) {
					switchTopBar(false);
				}
        		
        	});
        	
        	topBar.findViewById(R.id.left).findViewById(R.id.hightlight_line).setVisibility(View.VISIBLE);
        	topBar.findViewById(R.id.right).findViewById(R.id.hightlight_line).setVisibility(View.GONE);
        	listView.addHeaderView(topBar);
			
			// Both adapters are built around the model's lists. The one shown is chosen from
			// selectedTab, so a refresh keeps the tab the user was on.
			innerAdapter = new DestAdapter(model.getInner());
			outerAdapter = new DestAdapter(model.getOuter());
			if(selectedTab == POS_RIGHT){
				listView.setAdapter(innerAdapter);
			}else{
				listView.setAdapter(outerAdapter);
			}
			
			// Paging goes through DestAdapter.requestMoreData instead of this listener:
			// loadMoreData is empty and hasMoreDataToLoad returns false. The override exists to
			// handle scrolling.
			listener = new EndlessScrollListener(-1) {

				@Override
				protected void loadMoreData(int page) {					
				}

				@Override
				protected boolean hasMoreDataToLoad() {
					return false;
				}
				
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					// Hands the event on to the base listener before adjusting the floating bar.
					invokeOnScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

					// show the floating switch bar once the in-list one has scrolled away
					if(firstVisibleItem >= topPos + 2){
						rootView.findViewById(R.id.top_bar_suspend).setVisibility(View.VISIBLE);
					}else{
						rootView.findViewById(R.id.top_bar_suspend).setVisibility(View.GONE);
					}
				}

				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					switch(scrollState) {
					case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
						TornerexImageLoader.getInstance().resume();
						break;
					// Image loading pauses during a fling and resumes when scrolling is idle or
					// touch-driven, which keeps decoding off fast scrolls.
					case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
						TornerexImageLoader.getInstance().pause();
						break;
					default:
						break;
					}
				}
				
			};
			
			// Colours start on the left tab; switchTopBar changes them on every later switch.
			leftFloatTitle.setTextColor(ColorUtil.getColor(R.color.brand_color));
			rightFloatTitle.setTextColor(ColorUtil.getColor(R.color.v120_font_subtitle_and_note));
			leftTitle.setTextColor(ColorUtil.getColor(R.color.brand_color));
			rightTitle.setTextColor(ColorUtil.getColor(R.color.v120_font_subtitle_and_note));
			listView.setOnScrollListener(listener);
		}
	}

	
	/**
	 * Both bar copies are updated together, so the floating bar and the in-list bar always show
	 * the same tab. This method needs setDataAndView to have run, because it uses topBar, both
	 * adapters, leftTitle, rightTitle and listener.
	 */
	private void switchTopBar(boolean isLeft){
		selectedTab = isLeft ? POS_LEFT : POS_RIGHT;
		
		topBar.findViewById(R.id.left).findViewById(R.id.hightlight_line).setVisibility(isLeft ? View.VISIBLE : View.GONE);
		topBar.findViewById(R.id.right).findViewById(R.id.hightlight_line).setVisibility(isLeft ? View.GONE : View.VISIBLE);
		
		rootView.findViewById(R.id.top_bar_suspend).findViewById(R.id.left).findViewById(R.id.hightlight_line).setVisibility(isLeft ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.top_bar_suspend).findViewById(R.id.right).findViewById(R.id.hightlight_line).setVisibility(isLeft ? View.GONE : View.VISIBLE);
		
		if(isLeft){
			innerAdapter.notifyDataSetChanged();
			listView.setAdapter(outerAdapter);
			leftFloatTitle.setTextColor(ColorUtil.getColor(R.color.brand_color));
			rightFloatTitle.setTextColor(ColorUtil.getColor(R.color.v120_font_subtitle_and_note));
			leftTitle.setTextColor(ColorUtil.getColor(R.color.brand_color));
			rightTitle.setTextColor(ColorUtil.getColor(R.color.v120_font_subtitle_and_note));
		}else{
			outerAdapter.notifyDataSetChanged();
			listView.setAdapter(innerAdapter);
			// Jumps to the first row below the headers counted in topPos.
			listView.setSelection(topPos);
			leftFloatTitle.setTextColor(ColorUtil.getColor(R.color.v120_font_subtitle_and_note));
			rightFloatTitle.setTextColor(ColorUtil.getColor(R.color.brand_color));
			leftTitle.setTextColor(ColorUtil.getColor(R.color.v120_font_subtitle_and_note));
			rightTitle.setTextColor(ColorUtil.getColor(R.color.brand_color));
		}
		 listView.setSelection(topPos);

		// Resets the scroll listener's paging state, because the new adapter has a different row
		// count. The footer is then recomputed for the new tab.
		listener.resetState();
		updateFooterView();
	}
	
	@Override
	public void onHandleData(int cmd) {
		switch (cmd) {
		// Reads the model's response, ends the loading state and rebuilds the list. If a current
		// destination came back, it is stored as JSON in AppConfig.
		case 13009:
			data = model.getResponse();
			loadingView.ok();
			setDataAndView();
			if (data != null && data.getCurDest() != null) {
				AppConfig.setCurrentDestJson(GsonUtil.toJson(data
						.getCurDest()));
			}
			// The adapters exist only if the response had a hot destination list. After a load,
			// both adapters leave refresh mode and allow loading more.
			if (innerAdapter != null && outerAdapter != null) {
				innerAdapter.notifyRefreshComplete();
				outerAdapter.notifyRefreshComplete();
				innerAdapter.notifyMayHaveMoreData();
				outerAdapter.notifyMayHaveMoreData();
			}
			  break;
		// A further page of the left (abroad) list has arrived. 13021 does the same for the right
		// (domestic) list.
		case 13020:
			outerAdapter.notifyDataSetChanged();
			updateFooterView();
			break;
		case 13021:
			innerAdapter.notifyDataSetChanged();
			updateFooterView();
			break;
		}
	}

	@Override
	public void onHandleErrMsg(int cmd, int errCode, String errorMsg) {
		switch(errCode){
		// Error 2002 swaps the loading view for the network-error empty view. Other errors end the
		// refresh on the adapter of the visible tab, then go to the base class handling.
		case 2002:
			showNetWorkErr();
			break;
		default:
			if(selectedTab == 0){
				if(outerAdapter != null) outerAdapter.notifyRefreshComplete();
			}else if(innerAdapter != null){
				innerAdapter.notifyRefreshComplete();
			}
			super.onHandleErrMsg(cmd, errCode, errorMsg);
			break;
		}
	}

	private void showNetWorkErr() {
		if (loadingView != null) {
			loadingView.showEmptyView(R.drawable.v120_loading_icon_error_network,
					getResources().getString(R.string.v21_net_work_error));
		}
	}
	
	public void onWindowFocusChanged(boolean hasFocus) {
	}
	
	/**
	 * List adapter over one destination list. Each row is a DestViewHolder, and a tap opens that
	 * destination with click-source data for the current tab.
	 */
	private class DestAdapter extends AdapterRefreshAndMore {

		private List<DestBean> dest;
		
		public DestAdapter(List<DestBean> dest) {
			this.dest = dest;
		}
		public void setDatas(List<DestBean> dest){
			this.dest = dest;
		}
		
		@Override
		public int getCount() {
			// Throws if it was built with a null list, so the model's lists must be non-null
			// before setDataAndView runs.
			return dest.size();
		}

		@Override
		public Object getItem(int arg0) {
			// Returns null, so rows are reached only through dest inside this adapter.
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public int getItemViewType(int position) {
			return 0;
		}

		@Override
		public int getViewTypeCount() {
			return 1;
		}
		
		@Override
		public View getRefreshAndMoreView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				DestViewHolder viewHolder = new DestViewHolder(getActivity());
				convertView = viewHolder.getView();
			}

			 // The cast expects the view's tag to be its DestViewHolder, both for new views and
			 // for recycled ones.
			 DestViewHolder viewHolder = (DestViewHolder)convertView.getTag();
			 viewHolder.setDatas(dest.get(position));	

			final int pos = position;
			 viewHolder.view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
                    // Records the source section: "1" when the domestic tab is selected, "2"
                    // otherwise. The row position goes in as the second id.
                    ClickReferData referData = new ClickReferData(
                            ClickReferData.CLICK_DEST_HOME_SECTION,
                            selectedTab == POS_RIGHT ? "1" : "2",
                            "" + pos);
					invokeSingleDestination(dest.get(pos), false, referData);

				}

			});
			 
			 return convertView;
		}

		@Override
		protected void requestMoreData(int page) {
			if(model != null){
				if(selectedTab == POS_LEFT){
					model.requestForeignMore();
				}else{
					model.requestDomesticMore();
				}
			}
			
		}

		@Override
		protected void requestRefreshData() {
			if(model != null){
				requestDest();
			}
		}
			 
	}
	
	/**
	 * Opens SingleDestinationActivity with the destination's name, id and foreign flag. The
	 * click-source extras are added only when refer is non-null.
	 */
	private void invokeSingleDestination(DestBean b, boolean isCurDest, ClickReferData refer) {

		Intent intent = new Intent(getActivity(), SingleDestinationActivity.class);
		intent.putExtra("destName", b.getName());
		intent.putExtra("destId", b.getId());
		intent.putExtra("destIsNearby", isCurDest);
		intent.putExtra("isForeign", b.getIsForeign());
		
		if(refer != null) {
			intent.putExtra(ClickReferData.REFER_CONSTANT, refer.type);
			intent.putExtra(ClickReferData.ID1_CONSTANT, refer.getId1());
			intent.putExtra(ClickReferData.ID2_CONSTANT, refer.getId2());
		}
		
		getActivity().startActivity(intent);
	}
	
	
	/**
	 * Only the adapter of the selected tab gets its footer set. It shows may-have-more or no-more
	 * from the model's flag for that list.
	 */
	private void updateFooterView() {
		if(selectedTab == POS_RIGHT){
			if (model.isHasMoreDomestic()){
				innerAdapter.notifyMayHaveMoreData();
			}else{
				innerAdapter.notifyNoMoreData();
			}
		}
		
		if(selectedTab == POS_LEFT){
			if (model.isHasMoreForeign()){
				outerAdapter.notifyMayHaveMoreData();
			}else{
				outerAdapter.notifyNoMoreData();
			}
		}
	}

	@Override
	public void onTitleClick(View view) {
		
	}

	@Override
	public void onLeftButtonClick(View view) {
		
	}

	@Override
	public void onRightButtonClick(View view) {
		Intent intent = new Intent(getActivity(), DestinationAllActivity.class);
		startActivity(intent);
	}
	
}
