/*
 * Shows the area around a chosen destination as one list: header rows (banner, nearby-destination
 * tags, a spacer, a category tab strip) above product or scenery rows for the selected category.
 * When the view is first created, a cached response is shown and a parameter request is sent. The
 * parameter reply picks the destination and starts a refresh through the list view. Each full
 * reply rebuilds every header and the adapter, and a tab change either swaps in cached rows or
 * asks the model for more. The inline tab strip and a floating copy share selectedTab and scroll
 * offset, topPos marks where the category rows begin, and a side panel offers the same categories.
 */
package com.dallarel.app.module.destTravel;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallarel.app.ModuleFactory;
import com.dallarel.app.StatisticManager;
import com.dallarel.app.bean.dest.DestBean;
import com.dallarel.app.bean.dest.DistanceUtil;
import com.dallarel.app.bean.dest.SurroundingCategory;
import com.dallarel.app.bean.dest.TravBanner;
import com.dallarel.app.bean.product.Product;
import com.dallarel.config.AppConfig;
import com.dallarel.app.data.ClickReferData;
import com.dallarel.app.model.dest.DestSurroundingDestModel;
import com.dallarel.app.model.dest.DestSurroundingParameterModel;
import com.dallarel.app.module.localdeal.DestinationAllActivity;
import com.dallarel.app.module.localdeal.SingleSceneryActivity;
import com.dallarel.app.module.product.ProductBigItemViewHolder;
import com.dallarel.app.module.search.ProductListActivity;
import com.dallarel.app.module.search.SearchFromTypes;
import com.dallarel.app.module.surrounding.SceneryViewHolder;
import com.dallarel.app.module.surrounding.WeekendToGoDestActivity;
import com.dallarel.app.response.DestSurroundingParameterResponse;
import com.dallarel.app.response.DestSurroundingResponse;
import com.dallarel.app.troadon.MainActivity;
import com.dallarel.app.troadon.R;
import com.dallarel.app.widget.HorizontalSlidingTab;
import com.dallarel.app.widget.SlidingTabWithDescriptionWidget;
import com.dallarel.app.widget.TornerexDragableListView;
import com.dallarel.app.widget.taggroup.ITag;
import com.dallarel.app.widget.taggroup.MyCustomTag;
import com.dallarel.app.widget.taggroup.TagGroup;
import com.dallarel.framework.BaseFragment;
import com.tornerex.lib.util.resource.ColorUtil;
import com.dallarel.util.TEventActionUtil;
import com.dallarel.util.UmengUtil;
import com.tornerex.lib.util.device.DeviceConfig;
import com.dallarel.widget.AdapterRefreshAndMore;
import com.dallarel.widget.BannerView;
import com.dallarel.widget.CommonButton;
import com.dallarel.widget.LoadingView;
import com.tornerex.androidloclib.TornerexLocationManager;
import com.tornerex.androidloclib.bean.TornerexLocation;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.util.imageloader.TornerexImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Receives clicks, list scrolls, selections from both tab strips, horizontal tab scrolls and
 * banner clicks; each of these callbacks reads the shared fields below.
 */
public class DestSurroundingFragment extends BaseFragment implements View.OnClickListener, AbsListView.OnScrollListener,
		SlidingTabWithDescriptionWidget.OnMyTabItemClickedListener, HorizontalSlidingTab.OnTabItemClickedListener,
		HorizontalSlidingTab.HorizontalScrollViewListener, BannerView.OnBannerViewClickedListener {

	private View leftLl;
	private TextView destTitleTv, nearbyTtileTv;
	private CommonButton rightSearchButton;
	private TornerexDragableListView listView;
	private LoadingView loading;
	private View rootView;
	private SelectCategoryAdapter selectCategoryAdapter;
	private ListView selectCategoryList;
	private View selectCategoryContainer, suspendTabView;
	/**
	 * Counts the header rows this fragment adds above the category rows. With banner, section
	 * title, tag grid, spacer and tab strip all present it is 5, so list position 5 is the first
	 * category row; scrolling, the floating tab and the "more" buttons all rely on it.
	 */
	private int topPos = 0;

	private TextView viewMoreCategoryFloat, viewMoreCategory;

	private BannerView bannerView;
	private View emptyll;
	/**
	 * Set when a banner or the nearby-destination block is added, so that a 12 dp spacer row
	 * follows them.
	 */
	private boolean haveEmptyView;
	private View nearByDestTitle;
	private View nearByDestView;
	private View switchTabView;

	private SlidingTabWithDescriptionWidget mainTab;
	
	/**
	 * Sent as the "from" extra when the destination picker is opened from the left title area.
	 */
	public static final String PARAM_FROM = DestSurroundingFragment.class.getName() + "weekend";
	/**
	 * Matched in onActivityResult to take the destination the picker returns.
	 */
	public static final int REQEUST_CODE = 15417;
	public static final int DEFAULT_HEADER_COUNT = 0;
	/**
	 * Index into the response's category list; reset to 0 on every full load and on every
	 * destination change.
	 */
	private int selectedTab = 0;
	/**
	 * True from the start of the show animation until the hide animation's mask fade ends, which
	 * gates hideCategorySelectLayout.
	 */
	private boolean isShowCategoryList = false;
	/**
	 * currentDestId is the app's configured destination and selectedDestId is the one on screen;
	 * when they are equal, the title uses the fixed label, product rows show getDistance, and
	 * search is flagged as the current destination.
	 */
	private long currentDestId = 0, selectedDestId;
	/**
	 * Location read when the view is created and reused by every later setParams call; it is not
	 * reread on refresh.
	 */
	TornerexLocation currentLoc;
	private String selectedDestName = "";
	
	/**
	 * tab1 is the strip inside the list header and tab2 is the floating strip over the list;
	 * selection and horizontal offset are copied between them.
	 */
	private HorizontalSlidingTab tab1, tab2;
	private DestSurroundingDestModel model;
	private DestSurroundingParameterModel parameterModel;
	private DestSurroundingAdapter destAdapter;
	/**
	 * Cached response read once at view creation so content appears before the network replies;
	 * data is the response currently rendered.
	 */
	private DestSurroundingResponse lastData;
	private DestSurroundingResponse data;
	private ImageView tab2FadingRight, tab2FadingLeft;

	public static DestTravelFragment newInstance() {
		return new DestTravelFragment();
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
	public View onCreateViewDelegate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The root view is built once and reused, so the inflation, model setup and first requests
		// run only on the first call.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.surrounding_main_layout, container, false);
			initViews();
			currentLoc = TornerexLocationManager.INSTANCE.getCurrentLocationWithoutTimeOut();
			// -1000 marks an unknown location
			if (model != null) {
				model.setParams(selectedDestId,
						currentDestId,
						currentLoc == null ? -1000.0 : currentLoc.getLat(),
						currentLoc == null ? -1000.0 : currentLoc.getLng(),
						currentLoc == null ? "" : currentLoc.getCity(),
						currentLoc == null ? "" : currentLoc.getProvince(),
						currentLoc == null ? "" : currentLoc.getCountry());
			}
			// A cached response is rendered at once and the pull-refresh indicator is closed, so
			// the list is not left waiting for the network.
			lastData = model.getLastSurroundingResponse();
			listView.initListView(model);
			if (lastData != null) {
				data = lastData;
				setDataAndView();
				listView.refreshFinished();
			}
			listView.setOnScrollListener(this);

			// Destination ids are filled from app config and then overridden by the cached
			// response's current destination; handleRequestParameter compares these values when
			// the parameter reply arrives.
			DestBean dest = AppConfig.getCurrentDest();
			selectedDestId = 0;
			if (dest != null) {
				selectedDestId = dest.getId();
				currentDestId = dest.getId();
				selectedDestName = dest.getName();
			}
			if (lastData != null && lastData.getCurDest() != null) {
				selectedDestId = data.getCurDest().getId();
				selectedDestName = data.getCurDest().getName();
			}
			// The reply comes back through onHandleData as command 13027 and goes on to
			// handleRequestParameter.
			parameterModel.getParameter(getCurrentLocation());
		}

		// A reused root may still be attached to an earlier container; it is detached so it can be
		// returned again, and the category panel is closed with zero duration so no half-open
		// state survives.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
			hideCategorySelectLayout(0L);
		}

		return rootView;
	}

	private void initViews() {
		// Both models report through reqHandler, so their replies and failures arrive in
		// onHandleData and onHandleErr keyed by command id.
		model = new DestSurroundingDestModel(reqHandler);
		parameterModel = new DestSurroundingParameterModel(reqHandler);

		leftLl = rootView.findViewById(R.id.nearby_left_rl);
		destTitleTv = (TextView) rootView.findViewById(R.id.dest_title);
		nearbyTtileTv = (TextView) rootView.findViewById(R.id.nearbytitle);
		rightSearchButton = (CommonButton) rootView.findViewById(R.id.nearby_button_right);
		listView = (TornerexDragableListView) rootView.findViewById(R.id.listview);
		loading = (LoadingView) rootView.findViewById(R.id.ptr_loadingview);
		suspendTabView = rootView.findViewById(R.id.top_bar_suspend_surrounding);
		rightSearchButton.setIconId(R.drawable.icon_actionbar_search_96, R.drawable.icon_actionbar_search_96);

		// tab2, the "more" button and the fading edges are looked up inside the floating bar, so
		// they exist before any data arrives, unlike tab1.
		tab2 = (HorizontalSlidingTab) suspendTabView.findViewById(R.id.strip);
		selectCategoryContainer = rootView.findViewById(R.id.select_layout_root);
		viewMoreCategoryFloat = (TextView) suspendTabView.findViewById(R.id.right_more_btn);
		viewMoreCategoryFloat.setOnClickListener(this);
		tab2.setBackgroundColor(ColorUtil.getColor(R.color.white));
		viewMoreCategoryFloat.setBackgroundResource(R.color.white);
		selectCategoryList = (ListView) selectCategoryContainer.findViewById(R.id.select_layout_listview);
		selectCategoryContainer.setOnClickListener(this);
		tab2FadingLeft = (ImageView) suspendTabView.findViewById(R.id.sticker_hs_tag_shadow_left);
		tab2FadingLeft.setImageResource(R.drawable.bg_tab_left_white);
		tab2FadingRight = (ImageView) suspendTabView.findViewById(R.id.sticker_hs_tag_shadow_right);
		tab2.setScrollViewListener(this);
		leftLl.setOnClickListener(this);
		// The loading state stays until setDataAndView, onHandleData or an error view replaces it.
		loading.loading();
	}

	/**
	 * Rebuilds the whole header stack and both adapters from data; topPos is recounted from zero
	 * as each header is added, so the order of additions fixes the list positions.
	 */
	private void setDataAndView() {
		if (data != null) {
			topPos = DEFAULT_HEADER_COUNT;
			loading.ok();

			if (data.getCurDest() != null) {
				destTitleTv.setText(data.getCurDest().getName());
				selectedDestId = data.getCurDest().getId();
				selectedDestName = data.getCurDest().getName();
				rightSearchButton.setOnClickListener(this);
				// Title depends on whether the shown destination is the configured one: a fixed
				// label if so, otherwise the destination name plus a suffix.
				if (selectedDestId == currentDestId) {
					nearbyTtileTv.setText("我的周边");
				} else {
					nearbyTtileTv.setText(selectedDestName + "周边");
				}
			}
			// Earlier headers are removed before new ones are added so a reload does not stack
			// duplicates; the removal is skipped while the list has no child views.
			if (listView.getChildCount() > 0) {
				if (bannerView != null)
					listView.removeHeaderView(bannerView);
				if (switchTabView != null)
					listView.removeHeaderView(switchTabView);
				if (nearByDestView != null)
					listView.removeHeaderView(nearByDestView);
				if (emptyll != null)
					listView.removeHeaderView(emptyll);
				if (nearByDestTitle != null)
					listView.removeHeaderView(nearByDestTitle);
			}
			if (data.getDestBannerList() != null && data.getDestBannerList().length > 0) {
				bannerView = new BannerView(getActivity());
				bannerView.setListener(this);
				bannerView.setBanners(data.getDestBannerList() == null ? null : Arrays.asList(data.getDestBannerList()), null);
				listView.addHeaderView(bannerView);
				topPos++;
				haveEmptyView = true;
			}
			if (data.getNearbyDestList() != null) {
				TagGroup destTags = new TagGroup(getActivity());
				destTags.setPadding(DeviceConfig.getPxByDp(10), 0, DeviceConfig.getPxByDp(10), 0);
				destTags.setmTagRoudnCorner(false);
				destTags.setmTagBackgroundResource(R.color.white);
				// Height comes from the first width and keeps a 56:243 ratio; the width is then
				// recomputed with a 40 dp margin. If 10 dp is 30 px and 40 dp is 120 px on a 1080
				// px screen, height = 350*56/243 = 80 and width = (1080-120)/3 = 320.
				int cell_width = (DeviceConfig.getDeviceScreenWidth(getActivity()) - DeviceConfig.getPxByDp(10)) / 3, cell_height = cell_width * 56 / 243;
				cell_width = (DeviceConfig.getDeviceScreenWidth(getActivity()) - DeviceConfig.getPxByDp(40)) / 3;
				destTags.setmTagItemHeight(cell_height);
				destTags.setmTagItemWidth(cell_width);
				List<ITag> tags = new ArrayList<ITag>();
				// With more destinations available, one extra slot is reserved; for example 8
				// nearby plus "more" gives len 9, so tags 0 to 4 are names and tag 5 is the "more"
				// tag.
				int len = data.getNearbyDestList().length;
				if (data.isHasNearbyMoreDest()) {
					len++;
				}
				// at most six tags; the sixth becomes "more" when there are further destinations
				for (int i = 0; i < len && i < 6; i++) {
					if (data.isHasNearbyMoreDest() && i == 5)
						tags.add(new MyCustomTag("更多"));
					else
						tags.add(new MyCustomTag(data.getNearbyDestList()[i].getName()));
				}
				destTags.setTagsList(tags);
				destTags.setTagClickListener(new TagGroup.OnTagClickListener() {
					@Override
					public void onTagClicked(String tag, int pos) {
						// Position 5 matches the "more" tag only when more destinations exist;
						// every other position indexes the nearby list directly, the same way the
						// tags were built.
						if (data.isHasNearbyMoreDest() && pos == 5) {
							Intent intent = new Intent(getActivity(), WeekendToGoDestActivity.class);
							intent.putExtra("from", 1);
							intent.putExtra("lat", data.getCurDest().getLat());
							intent.putExtra("lng", data.getCurDest().getLng());
							getActivity().startActivity(intent);
						} else {
							UmengUtil.stat(getActivity(), "HomenearPageRecDestClicked");
							ClickReferData refer = new ClickReferData(ClickReferData.CLICK_DEST_HOME_NEAR, "", "" + pos);
							DestSurroundingFragment.this.invokeSingleDestination(data.getNearbyDestList()[pos], false, refer);
						}
					}
				});
				nearByDestTitle = LayoutInflater.from(getActivity()).inflate(R.layout.v22_section_title, null);
				RelativeLayout titleRl = (RelativeLayout) nearByDestTitle.findViewById(R.id.root);
				AbsListView.LayoutParams lpTitle = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DeviceConfig.getPxByDp(40));
				titleRl.setLayoutParams(lpTitle);
				((TextView) nearByDestTitle.findViewById(R.id.section_title)).setText("周边目的地");
				listView.addHeaderView(nearByDestTitle);
				topPos++;
				nearByDestView = destTags;
				listView.addHeaderView(nearByDestView);
				topPos++;
				haveEmptyView = true;
			}
			if (haveEmptyView) {
				emptyll = new LinearLayout(getActivity());
				AbsListView.LayoutParams lp1 = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DeviceConfig.getPxByDp(12));
				emptyll.setLayoutParams(lp1);
				emptyll.setBackgroundResource(R.color.background);
				listView.addHeaderView(emptyll);
				topPos++;
			}
			// Both strips get the same title list, so a position means the same category in either
			// strip and in the side panel.
			if (data.getSurroundingCategoryList() != null && data.getSurroundingCategoryList().length > 0) {
				switchTabView = new SlidingTabWithDescriptionWidget(getActivity());
				mainTab = (SlidingTabWithDescriptionWidget) switchTabView;
				viewMoreCategory = (TextView) switchTabView.findViewById(R.id.right_more_btn_1);
				viewMoreCategory.setOnClickListener(this);
				tab1 = mainTab.getTab();
				tab1.setScrollViewListener(this);
				ArrayList<HorizontalSlidingTab.DescriptionAndName> titles = new ArrayList<HorizontalSlidingTab.DescriptionAndName>();
				for (int i = 0; i < data.getSurroundingCategoryList().length; i++) {
					HorizontalSlidingTab.DescriptionAndName temp = new HorizontalSlidingTab.DescriptionAndName();
					temp.name = data.getSurroundingCategoryList()[i].getName();
					temp.description = data.getSurroundingCategoryList()[i].getDescription();
					temp.markerList = data.getSurroundingCategoryList()[i].getMarkerList();
					titles.add(temp);
				}
				mainTab.setDatas(titles);
				mainTab.setOnItemClickedListener(this);
				tab2.setDatas(titles);
				tab2.setListener(this);
				// The floating strip's fading edges follow the inline strip's visibility flags,
				// not tab2's own, so both bars show the same edges.
				tab2.setScrollStateListener(new HorizontalSlidingTab.IScrollStateListener() {
					@Override
					public void onScrollMostLeft() {
						tab2FadingLeft.setVisibility(mainTab.isLeftVisible() ? View.VISIBLE : View.INVISIBLE);
					}

					@Override
					public void onScrollFromMostLeft() {
						tab2FadingLeft.setVisibility(mainTab.isLeftVisible() ? View.VISIBLE : View.INVISIBLE);
					}

					@Override
					public void onScrollMostRight() {
						tab2FadingRight.setVisibility(mainTab.isRightVisible() ? View.VISIBLE : View.INVISIBLE);
					}

					@Override
					public void onScrollFromMostRight() {
						tab2FadingRight.setVisibility(mainTab.isRightVisible() ? View.VISIBLE : View.INVISIBLE);
					}
				});
				// topPos is raised before the tab header is added, so after this it points at the
				// first adapter row, just below the inline tab strip.
				topPos++;
				listView.addHeaderView(switchTabView);
				// The adapter shows only the selected category; other categories are swapped in
				// later by updateDatas.
				destAdapter = new DestSurroundingAdapter(data.getSurroundingCategoryList()[selectedTab]);
				listView.setAdapter(destAdapter);
				destAdapter.notifyDataSetChanged();
			} else {
				destAdapter = new DestSurroundingAdapter(null);
				listView.setAdapter(destAdapter);
			}

			selectCategoryAdapter = new SelectCategoryAdapter();
			selectCategoryList.setAdapter(selectCategoryAdapter);

			selectCategoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The position is range-checked against the category list before it is used; a
					// tap outside the range still closes the panel.
					if (position >= 0 && position < data.getSurroundingCategoryList().length) {
						selectedTab = position;
						tab1.selectTab(selectedTab);
						tab2.selectTab(selectedTab);
						updateDatas();
					}
					hideCategorySelectLayout(300);
				}
			});
			// A fresh load always starts on the first category, matching selectedTab being reset
			// to 0 in onHandleData.
			if (tab1 != null && tab2 != null) {
				tab1.selectTab(0);
				tab2.selectTab(0);
			}
		}
	}

	private void invokeSingleDestination(DestBean b, boolean isCurDest, ClickReferData refer) {
		TEventActionUtil.invokeSingleDestination(getActivity(), b, isCurDest, refer);
	}

	/**
	 * Without a location, the destination is chosen by priority: default id, then GIS id, then the
	 * cached response's destination, each replacing the last when present. For example, default 5
	 * and GIS 0 give 5, GIS 7 gives 7, and a cached destination 9 gives 9; the settings dialog
	 * then follows.
	 */
	private void handleRequestParameter(DestSurroundingParameterResponse response) {
		if (getCurrentLocation() == null) {
			selectedDestId = response.getDefaultDestId() <= 0 ? selectedDestId : response.getDefaultDestId();
			selectedDestId = response.getGisIdDestId() <= 0 ? selectedDestId : response.getGisIdDestId();
			if (lastData != null && lastData.getCurDest() != null) {
				selectedDestId = lastData.getCurDest().getId();
			}
			refreshData();
			showDialog2();
		} else {
			// With a location and a configured destination, a different selected destination
			// prompts the switch dialog only when the last switch was over an hour ago; otherwise
			// the current selection is simply refreshed.
			if (currentDestId > 0) {
				if(selectedDestId != currentDestId){
					if(largerThanOneHour()){
						showDialog1();
					}else{
						refreshData();
					}
				}else{
					refreshData();
				}
			} else {
				// No configured destination: search is detached and the empty view replaces the
				// list.
				destTitleTv.setText("选择位置");
				rightSearchButton.setOnClickListener(null);
				showEmptyView();
			}
		}
	}
	
	/**
	 * Elapsed time since the stored switch time is compared with 3,600,000 ms.
	 */
	private boolean largerThanOneHour(){
		return System.currentTimeMillis() - AppConfig.getV31WeekendLastTime()  > 3600 * 1000;
	}

	private void showDialog1() {
		if (parameterModel != null && parameterModel.getResponse() != null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle("是否切换到" + parameterModel.getResponse().getDestName() + "?");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The weekend destination id is preferred when it is positive, else the GIS
					// id; the stored time is then renewed, which keeps the prompt away for another
					// hour.
					selectedDestId = parameterModel.getResponse().getWeekendDestId() > 0 ? parameterModel.getResponse()
							.getWeekendDestId() : parameterModel.getResponse().getGisIdDestId();
					destTitleTv.setText(parameterModel.getResponse().getDestName());
					refreshData();
					AppConfig.setV31WeekendLastTime();
				}
			});
			builder.setNegativeButton("取消", null);
			builder.show();
		}
	}
	
	/**
	 * Pushes the current destination and location into the model and starts the list's refresh;
	 * the reply returns as command 13025 or 13028.
	 */
	private void refreshData(){
		if (model != null)
			model.setParams(selectedDestId,
					currentDestId,
					currentLoc == null ? -1000.0 : currentLoc.getLat(),
					currentLoc == null ? -1000.0 : currentLoc.getLng(),
					currentLoc == null ? "" : currentLoc.getCity(),
					currentLoc == null ? "" : currentLoc.getProvince(),
					currentLoc == null ? "" : currentLoc.getCountry());
		listView.startRefresh();
	}

	private void showDialog2() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("请到系统设置检查“淘在路上”定位服务是否开启");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	@Override
	public void onHandleData(AbstractProxyId id) {
		// 13025 and 13028 both deliver a full response that is rebuilt from scratch; 13026 and
		// 13029 deliver rows for one category; 13027 is the parameter reply.
		switch (id.getCmd()) {
		case 13025:
		case 13028:
			selectedTab = 0;
			data = model.getResponse();
			loading.ok();
			listView.refreshFinished();
			topPos = DEFAULT_HEADER_COUNT;
			setDataAndView();
			break;
		case 13026:
		case 13029:
			// append data
			destAdapter.setDatas(data.getSurroundingCategoryList()[selectedTab]);
			destAdapter.notifyDataSetChanged();
			listView.loadMoreFinished();
			break;
		case 13027:
			handleRequestParameter(parameterModel.getResponse());
			break;
		default:
			break;
		}
	}

	@Override
	public void onHandleErr(AbstractProxyId id, int errCode, String errMsg) {
		// The refresh indicator is closed first for every failure, and the base class still sees
		// each error after the case-specific handling.
		listView.refreshFinished();
		switch (id.getCmd()) {
		case 13025:
		case 13028:
			// Error code 2002 shows the network-error empty view; any other code on a full load
			// goes to the base class's message handling.
			if (errCode == 2002) {
				showNetWorkErr();
			} else {
				super.onHandleErrMsg(id.getCmd(), errCode, errMsg);
			}
			break;
		case 13026:
		case 13029:
			// A failed load of more rows lets the adapter try to load more again instead of ending
			// paging.
			destAdapter.notifyMayHaveMoreData();
			break;
		// A failed parameter request leaves no destination, so the screen drops to the same empty
		// state as having no configured destination.
		case 13027:
			destTitleTv.setText("选择位置");
			rightSearchButton.setOnClickListener(null);
			showEmptyView();
			break;
		default:
			break;
		}
		super.onHandleErr(id, errCode, errMsg);
	}

	private void showNetWorkErr() {
		if (loading != null) {
			loading.showEmptyView(R.drawable.v120_loading_icon_error_network, getResources().getString(R.string.v21_net_work_error));
		}
	}

	private TornerexLocation getCurrentLocation() {
		return TornerexLocationManager.INSTANCE.getCurrentLocationWithoutTimeOut();
	}

	private void showEmptyView() {
		loading.showEmptyView(R.drawable.v21_icon_error_nothing2, "您的周边暂无商品\n换个地方试试吧");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.select_layout_root:
			hideCategorySelectLayout(300);
			break;
		case R.id.right_more_btn:
		case R.id.right_more_btn_1:
			// The list is first scrolled so the category rows start at the top, then the panel
			// slides in.
			listView.setSelection(topPos);
			showCategorySelectLayout();
			break;
		case R.id.nearby_left_rl:
			Intent intent1 = new Intent(getActivity(), DestinationAllActivity.class);
			intent1.putExtra("from", PARAM_FROM);
			startActivityForResult(intent1, REQEUST_CODE);
			break;
		case R.id.nearby_button_right:
			UmengUtil.stat(getActivity(), "NearSearchClicked");
			Intent intent = new Intent(getActivity(), ProductListActivity.class);
			// The search listener is attached only in setDataAndView after a current destination
			// is known, and it is cleared when no destination can be chosen, so data.getCurDest()
			// is set here.
			intent.putExtra("destId", data.getCurDest().getId());
			intent.putExtra("destName", data.getCurDest().getName());
			intent.putExtra("lat", data.getCurDest().getLat());
			intent.putExtra("lng", data.getCurDest().getLng());
			intent.putExtra("searchFrom", SearchFromTypes.FROM_SURROUNDING_SEARCH.getValue());
			intent.putExtra("isCurrentDest", currentDestId == selectedDestId);
			intent.putExtra("isDestIn100KM", DistanceUtil.isDestIn300Km(data.getCurDest().getLat(), data.getCurDest().getLng()));
			intent.putExtra("excludeFlightHotel", 1);
			intent.putExtra("destCenterDistance", 1);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	private void showCategorySelectLayout() {
		selectCategoryContainer.setVisibility(View.VISIBLE);
		selectCategoryAdapter.notifyDataSetChanged();
		// 遮罩初始化
		Animator anim = ObjectAnimator.ofFloat(selectCategoryContainer.findViewById(R.id.mask_layout), "alpha", 1f, 0f).setDuration(1);
		anim.start();
		int width = DeviceConfig.getPxByDp(120);
		// The list and floating tab move 120 dp left while the category list slides in from 120 dp
		// right, all over 300 ms.
		Animator anim1 = ObjectAnimator.ofFloat(listView, "translationX", 0, -width).setDuration(300);
		Animator anim2 = ObjectAnimator.ofFloat(selectCategoryList, "translationX", width, 0).setDuration(300);
		Animator anim3 = ObjectAnimator.ofFloat(selectCategoryContainer.findViewById(R.id.mask_layout), "alpha", 0, 1).setDuration(300);
		Animator anim4 = ObjectAnimator.ofFloat(suspendTabView, "translationX", 0, -width).setDuration(300);
		AnimatorSet set = new AnimatorSet();
		set.playTogether(anim1, anim2, anim3, anim4);
		set.start();

		isShowCategoryList = true;
	}

	private void hideCategorySelectLayout(long duration) {
		// Only runs while the panel is marked as shown; the flag is cleared when the mask fade
		// ends, so calling again during a hide replays the animation.
		if (isShowCategoryList) {
			int width = DeviceConfig.getPxByDp(120);
			Animator anim = ObjectAnimator.ofFloat(listView, "translationX", -width, 0).setDuration(duration);
			Animator anim2 = ObjectAnimator.ofFloat(selectCategoryList, "translationX", 0, width).setDuration(duration);
			Animator anim3 = ObjectAnimator.ofFloat(selectCategoryContainer.findViewById(R.id.mask_layout), "alpha", 1, 0).setDuration(
					duration);
			Animator anim4 = ObjectAnimator.ofFloat(suspendTabView, "translationX", -width, 0).setDuration(duration);
			// 关闭
			anim3.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {

				}

				@Override
				public void onAnimationEnd(Animator animation) {
					selectCategoryContainer.setVisibility(View.GONE);
					isShowCategoryList = false;
				}

				@Override
				public void onAnimationCancel(Animator animation) {

				}

				@Override
				public void onAnimationRepeat(Animator animation) {

				}
			});

			AnimatorSet set = new AnimatorSet();
			set.playTogether(anim, anim2, anim3, anim4);
			set.start();
		}
	}

	/**
	 * Rows for one category: item type 1 lists products and type 2 lists sceneries; any other
	 * type, or null data, gives zero rows.
	 */
	private class DestSurroundingAdapter extends AdapterRefreshAndMore {

		public DestSurroundingAdapter(SurroundingCategory data) {
			setDatas(data);
		}

		private SurroundingCategory data;

		public void setDatas(SurroundingCategory dest) {
			this.data = dest;
		}

		@Override
		public int getCount() {
			// Because null data or an unknown type gives a count of 0, getItem and getItemViewType
			// are only reached when data is non-null.
			int i = 0;
			if (data == null) {
				i = 0;
			} else {
				if (data.getItemType() == 1 && data.getProductList() != null) {
					i = data.getProductList().length;
				} else if (data.getItemType() == 2 && data.getSceneryList() != null) {
					i = data.getSceneryList().length;
				}
			}

			return i;
		}

		@Override
		protected void requestMoreData(int page) {
			// no use
		}

		@Override
		protected void requestRefreshData() {
			// no use
		}

		@Override
		public Object getItem(int position) {
			return data.getItemType() == 1 ? data.getProductList()[position]
					: data.getItemType() == 2 ? data.getSceneryList()[position] : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Two view types keep recycled product and scenery rows apart when a category switch
		 * changes the row kind.
		 */
		@Override
		public int getViewTypeCount() {
			return 2;
		}

		private static final int TYPE_PRODUCT = 0;
		private static final int TYPE_SCENERY = 1;

		@Override
		public int getItemViewType(int position) {
			return data.getItemType() == 1 ? TYPE_PRODUCT : data.getItemType() == 2 ? TYPE_SCENERY
					: TYPE_PRODUCT;
		}

		@Override
		public View getRefreshAndMoreView(int position, View convertView, ViewGroup parent) {
			int type = getItemViewType(position);
			switch (type) {
			case TYPE_PRODUCT:
				if (convertView == null) {
					ProductBigItemViewHolder viewholder = new ProductBigItemViewHolder(getActivity());
					convertView = viewholder.getView();
				}
				// The cast requires the holder's view to carry its holder as the view tag,
				// including views just created above.
				ProductBigItemViewHolder viewholder = (ProductBigItemViewHolder) convertView.getTag();
				viewholder.setData(data.getProductList()[position]);
				Product tempPrd = data.getProductList()[position];
				// Distance text depends on whether the shown destination is the configured one.
				if (selectedDestId == currentDestId) {
					viewholder.prdDistance.setText(tempPrd.getDistance());
				} else {
					viewholder.prdDistance.setText(tempPrd.getDistanceStr());
				}
				final int pos = position;
				viewholder.view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The section id is read from the model's response when the row is
						// clicked, and the selected index is checked against the list length
						// first.
						String section_id = "";
						if (model.getResponse().getSurroundingCategoryList() != null
								&& selectedTab < model.getResponse().getSurroundingCategoryList().length)
							section_id = model.getResponse().getSurroundingCategoryList()[selectedTab].getName();
						ClickReferData referData = new ClickReferData(ClickReferData.CLICK_PRODUCT_SURROUNDING_SECTION, section_id, "" + pos);
						ModuleFactory.getInstance().startProductOutlinePage(getActivity(), data.getProductList()[pos].getProductId(), referData,
								MainActivity.class.getName());
					}
				});
				break;
			case TYPE_SCENERY:
				if (convertView == null) {
					SceneryViewHolder viewHolder = new SceneryViewHolder(getActivity());
					convertView = viewHolder.getView();
				}
				SceneryViewHolder viewHolder = (SceneryViewHolder) convertView.getTag();
				viewHolder.setUpSceneryData(data.getSceneryList()[position]);
				viewHolder.root.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(getActivity(), SingleSceneryActivity.class);
						// The position and selectedTab are read at click time, so the referral
						// extras report the tab selected when the row is tapped.
						intent.putExtra("id", data.getSceneryList()[position].getSceneryId());
						intent.putExtra("name", data.getSceneryList()[position].getName());
						intent.putExtra(ClickReferData.REFER_CONSTANT, 223);
						intent.putExtra(ClickReferData.ID1_CONSTANT, "" + selectedTab);
						intent.putExtra(ClickReferData.ID2_CONSTANT, "" + position);
						getActivity().startActivity(intent);
					}
				});
				// Only the last scenery row gets bottom padding; the others rely on the next row's
				// top padding for spacing.
				if (position == data.getSceneryList().length - 1) {
					int paddingEight = DeviceConfig.getPxByDp(8);
					viewHolder.view.setPadding(paddingEight, paddingEight, paddingEight, paddingEight);
				} else {
					int paddingEight = DeviceConfig.getPxByDp(8);
					viewHolder.view.setPadding(paddingEight, paddingEight, paddingEight, 0);
				}
				break;
			}
			return convertView;
		}
	}

	/**
	 * Fills the side panel from the model's latest response; a missing model, response or list
	 * gives zero rows.
	 */
	public class SelectCategoryAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return (model == null || model.getResponse() == null || model.getResponse().getSurroundingCategoryList() == null) ? 0 : model
					.getResponse().getSurroundingCategoryList().length;
		}

		@Override
		public Object getItem(int position) {
			return model.getResponse().getSurroundingCategoryList()[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				SelectCategoryViewHolder holder = new SelectCategoryViewHolder();
				convertView = holder.getView(parent, getActivity());
			}
			SelectCategoryViewHolder holder = (SelectCategoryViewHolder) convertView.getTag();
			holder.setDatas(model.getResponse().getSurroundingCategoryList()[position]);
			// The selected category uses the brand color and the others the main font color;
			// showCategorySelectLayout calls notifyDataSetChanged so this stays current.
			if (selectedTab == position)
				holder.categoryName.setTextColor(ColorUtil.getColor(R.color.brand_color));
			else
				holder.categoryName.setTextColor(ColorUtil.getColor(R.color.font_main));
			return convertView;
		}
	}

	@Override
	public void onBannerClicked(TravBanner banner, int pos) {
		// The banner id is sent for statistics before the banner's target action runs.
		StatisticManager.getInstance().send("bannerClick", banner.getId());
		UmengUtil.stat(getActivity(), "HomenearPageBannerClicked");
		TEventActionUtil.action(getActivity(), banner.getType(), banner.getTargetId(), banner.getTargetUrl(), 8, banner.getTargetTitle());
	}

	@Override
	public void onTabItemClicked(int pos) {
		if (pos >= 0 && pos < data.getSurroundingCategoryList().length) {
			selectedTab = pos;
			tab2.selectTab(selectedTab);
			updateDatas();
		}
	}

	@Override
	public void onTabClicked(int pos) {
		if (pos >= 0 && pos < data.getSurroundingCategoryList().length) {
			selectedTab = pos;
			tab1.selectTab(selectedTab);
			tab2.selectTab(selectedTab);
			updateDatas();
		}
	}

	/**
	 * A category that asks for new data is cleared from the list and loaded through the model,
	 * arriving as 13026 or 13029. A cached category is shown at once, and if the list was scrolled
	 * past the tab strip it jumps back to topPos so the new rows start at the top.
	 */
	private void updateDatas() {
		UmengUtil.stat(getActivity(), "HomenearPageNaviTabClicked");
		model.setCurrentTab(selectedTab);
		if (data.getSurroundingCategoryList()[selectedTab].shouldRequestNewData()) {
			destAdapter.setDatas(null);
			destAdapter.notifyDataSetChanged();
			model.getMore();
		} else {
			destAdapter.setDatas(data.getSurroundingCategoryList()[selectedTab]);
			destAdapter.notifyDataSetChanged();
			if (listView.getFirstVisiblePosition() > topPos) {
				listView.setSelection(topPos);
			}
			listView.refreshFinished();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The picker returns the chosen id and name; the switch time is stored, the first tab is
		// selected and a full refresh is started.
		if (requestCode == REQEUST_CODE && data != null) {
			selectedTab = 0;
			selectedDestId = data.getLongExtra("id", 0);
			String name = data.getStringExtra("name");
			destTitleTv.setText(name);
			AppConfig.setV31WeekendLastTime();
			loading.loading();
			model.setCurrentTab(selectedTab);
			if (model != null) 
				refreshData();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			// Image loading is paused only during a fling and resumed when the list is idle or
			// dragged.
			TornerexImageLoader.getInstance().resume();// 会恢复当前可见的图片的下载
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			TornerexImageLoader.getInstance().pause();
			break;
		default:
			break;
		}
	}

	@Override
	public void onScrollChanged(HorizontalSlidingTab view, int x, int y, int oldx, int oldy) {
		// Scrolling one strip scrolls the other to the same offset, so the floating bar lines up
		// with the inline one.
		if (view == tab1 && tab2 != null) {
			tab2.scrollTo(x, y);
		} else if (view == tab2 && tab1 != null) {
			tab1.scrollTo(x, y);
		}
		if (tab2FadingRight != null && tab2FadingLeft != null && mainTab != null) {
			tab2FadingLeft.setVisibility(mainTab.isLeftVisible() ? View.VISIBLE : View.INVISIBLE);
			tab2FadingRight.setVisibility(mainTab.isRightVisible() ? View.VISIBLE : View.INVISIBLE);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The floating tab appears once the first visible row reaches topPos, which is when the
		// inline tab row has scrolled off; with topPos 5 this happens at first visible position 5.
		if (firstVisibleItem >= topPos) {
			suspendTabView.setVisibility(View.VISIBLE);
		} else {
			suspendTabView.setVisibility(View.INVISIBLE);
		}
		if (tab1 != null && tab2 != null) {
			// The floating strip is realigned to the inline strip's offset on every list scroll in
			// case the two drifted apart while one was hidden.
			if (tab2.getScrollX() != tab1.getScrollX()) {
				tab2.scrollTo(tab1.getScrollX(), 0);
			}
		}
		if (tab2FadingRight != null && tab2FadingLeft != null && mainTab != null) {
			tab2FadingLeft.setVisibility(mainTab.isLeftVisible() ? View.VISIBLE : View.INVISIBLE);
			tab2FadingRight.setVisibility(mainTab.isRightVisible() ? View.VISIBLE : View.INVISIBLE);
		}
	}

}
