/*
 * Builds and drives a four-tab filter bar for a hotel and flight product list. Two place tabs open
 * a searchable, column-based destination picker, and two tabs open a plain list of price or date
 * options. Clicks land in onClick, which records the current tab, highlights its title and calls
 * refreshFilterPanel to swap listView between destAdapter and commonAdapter and fill it. Place
 * picks go through onItemSelected, which builds a three-level FilterBarSelectedDest and reports a
 * leaf to OnHotelFlightFilterClickedListener; list picks reach the same listener through the two
 * nested item listeners. setFilterData and setFilterCounts supply the data and display modes that
 * the panels read when they open.
 */
package com.dallarel.app.module.search.view;

import android.animation.AnimatorSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallarel.app.R;
import com.dallarel.app.bean.product.FilterBarItemBean;
import com.dallarel.app.bean.search.SearchFilterDateItem;
import com.dallarel.app.bean.search.SearchFilterDestItem;
import com.dallarel.app.bean.search.SearchFilterPriceItem;
import com.dallarel.widget.SearchEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 酒店机票过滤栏
 */
public class PrdListHotelFlightFbViewHolder extends PrdListBaseFbViewHolder
		implements View.OnClickListener {

	/**
	 * Tab views map to layout ids out of order: origin is tab1, check-in is tab2, destination is
	 * tab3 and check-out is tab4. onClick switches on those ids.
	 */
	private LinearLayout originTab;
	private LinearLayout destinationTab;
	private LinearLayout checkOutTab;
	private LinearLayout checkInTab;

	private TextView originText;
	private TextView destinationText;
	private TextView checkOutText;
	private TextView checkInText;

	/**
	 * Highlight dots beside the tabs. Check-out has no dot, so showCheckOut only affects its tab.
	 */
	private View originIndicator;
	private View destinationIndicator;
	private View checkInIndicator;
	private View filterDivider;

	private RelativeLayout filterContainer;
	/**
	 * Flight destination tree of up to three levels (parent, child, meta lists), which
	 * selectMatchingDest walks. The hotel tree lives in the inherited destList.
	 */
	private List<SearchFilterDestItem> flightDestItems;

	/**
	 * Date options fill the check-out panel (currentTab 3), and the price options below fill the
	 * check-in panel (currentTab 2).
	 */
	private List<FilterBarItemBean> dateFilterItems;
	private List<FilterBarItemBean> priceFilterItems;
	/**
	 * Package-private so the static nested item listeners can reach it through their holder. It
	 * may stay null; picks then still collapse the panel but report nothing.
	 */
	OnHotelFlightFilterClickedListener filterListener;

	/** 出发地、目的地面板里逐级选择中的和已选定的 */
	private FilterBarSelectedDest originSelection = new FilterBarSelectedDest();
	private FilterBarSelectedDest destinationSelection = new FilterBarSelectedDest();
	/**
	 * Committed selections. A leaf pick points these at the working objects above by reference,
	 * without a copy. Both stay null until initSelectedDests runs or that pick happens, and
	 * selectMatchingDest writes into selectedDestination.
	 */
	private FilterBarSelectedDest selectedOrigin;
	private FilterBarSelectedDest selectedDestination;

	/**
	 * 过滤按钮的显示数量
	 */
	private int flightDisplayMode;

	/**
	 * Read by applyDisplayMode: 1 hides every column, 2 shows only firstList, and any other
	 * value shows both lists.
	 */
	private int hotelDisplayMode;

	/**
	 * Inflates the shared filter bar layout and wires views, adapters and click listeners.
	 * context, rootView, listView and the other unqualified view fields are inherited. Each show
	 * flag only switches its tab to VISIBLE, so a false flag leaves the tab at the visibility it
	 * has after inflation and initFilterState.
	 */
	public PrdListHotelFlightFbViewHolder(boolean showOrigin, boolean showDestination, boolean showCheckIn, boolean showCheckOut) {

		flightDestItems = new ArrayList<SearchFilterDestItem>();

		dateFilterItems = new ArrayList<FilterBarItemBean>();
		priceFilterItems = new ArrayList<FilterBarItemBean>();

		rootView = LayoutInflater.from(context).inflate(R.layout.search_filter_bar_common, null);
		originTab = (LinearLayout) rootView.findViewById(R.id.search_filter_tab1);
		destinationTab = (LinearLayout) rootView.findViewById(R.id.search_filter_tab3);
		checkInTab = (LinearLayout) rootView.findViewById(R.id.search_filter_tab2);
		checkOutTab = (LinearLayout) rootView.findViewById(R.id.search_filter_tab4);

		destinationIndicator = rootView.findViewById(R.id.search_filter_dot2);
		originIndicator = rootView.findViewById(R.id.search_filter_dot1);
		checkInIndicator = rootView.findViewById(R.id.search_filter_dot3);
		listView = (ListView) rootView.findViewById(R.id.list);
		panel = (LinearLayout) rootView.findViewById(R.id.filter_panel);
		// listView starts on commonAdapter. refreshFilterPanel swaps in destAdapter for place
		// filters and swaps back for price or date.
		listView.setAdapter(commonAdapter);

		originText = (TextView) originTab.findViewById(R.id.search_filter_title);
		destinationText = (TextView) destinationTab.findViewById(R.id.search_filter_title);
		checkInText = (TextView) checkInTab.findViewById(R.id.search_filter_title);
		checkOutText = (TextView) checkOutTab.findViewById(R.id.search_filter_title);

		container = (LinearLayout) rootView.findViewById(R.id.filter_containter);

		// 目的地选择界面
		searchBar = (LinearLayout) rootView.findViewById(R.id.search_header);
		searchEdit = (SearchEditText) searchBar.findViewById(R.id.search_edit);
		searchEdit.setEditTextHint("目的地");
		// firstList and secondList are the column lists whose visibility the display modes
		// control.
		firstList = (ListView) rootView.findViewById(R.id.select_dest_up);
		secondList = (ListView) rootView.findViewById(R.id.select_dest_down);
		// destAdapter serves listView on the place tabs, and the two level adapters drive the
		// column lists. Only the second-level adapter is built with true.
		destAdapter = new FilterBarDestAdapter(false);
		firstLevelAdapter = new FilterBarDestAdapter(false);
		secondLevelAdapter = new FilterBarDestAdapter(true);
		firstList.setAdapter(firstLevelAdapter);
		secondList.setAdapter(secondLevelAdapter);

		originText.setText(getString(R.string.mainsearch_filter_fetch_loc));
		destinationText.setText(getString(R.string.mainsearch_filter_hotel_current));
		checkInText.setText(getString(R.string.mainsearch_filter_date_checkin));
		checkOutText.setText(getString(R.string.mainsearch_filter_hotel_checkout));

		originTab.setOnClickListener(this);
		destinationTab.setOnClickListener(this);
		checkInTab.setOnClickListener(this);
		checkOutTab.setOnClickListener(this);

		initFilterState();

		if (showOrigin) {
			originTab.setVisibility(View.VISIBLE);
			originIndicator.setVisibility(View.VISIBLE);
		}
		if (showDestination) {
			destinationTab.setVisibility(View.VISIBLE);
			destinationIndicator.setVisibility(View.VISIBLE);
		}
		if (showCheckIn) {
			checkInTab.setVisibility(View.VISIBLE);
			checkInIndicator.setVisibility(View.VISIBLE);
		}
		if (showCheckOut) {
			checkOutTab.setVisibility(View.VISIBLE);
		}

		filterDivider = rootView.findViewById(R.id.divider1);

		filterContainer = (RelativeLayout) rootView.findViewById(R.id.filter_container);
	}

	/**
	 * Set these before a place panel opens, since applyDisplayMode reads them.
	 */
	public void setFilterCounts(int flightCount, int hotelCount) {
		this.flightDisplayMode = flightCount;
		this.hotelDisplayMode = hotelCount;
	}

	public void setFilterClickedListener(OnHotelFlightFilterClickedListener listener) {
		this.filterListener = listener;
	}

	@Override
	public void onClick(View v) {
		// 如果选项面板是展开的，不管点到哪个按钮，都收起面板
		if (panel.getVisibility() == View.VISIBLE) {
			// Setting currentTab to -1 leaves no tab current, so refreshFilterPanel and
			// showDestLists match none of their branches until the next tab click.
			animateExpand();
			resetIndicators();
			setCurrentTab(-1);
		} else {
			// Tabs 0 and 1 open the destination panel, and tabs 2 and 3 open the option list.
			switch (v.getId()) {
			case R.id.search_filter_tab1:
				// Clear the highlight only when switching tabs. setIndicator below must run
				// after the reset, or the clicked tab would stay unhighlighted.
				if (!isCurrentTab(0)) {
					setCurrentTab(0);
					resetIndicators();
				}
				setIndicator(originText, true);
				refreshFilterPanel();
				break;
			case R.id.search_filter_tab3:
				if (!isCurrentTab(1)) {
					setCurrentTab(1);
					resetIndicators();
				}
				setIndicator(destinationText, true);
				refreshFilterPanel();
				break;
			case R.id.search_filter_tab2:
				if (!isCurrentTab(2)) {
					setCurrentTab(2);
					resetIndicators();
				}
				setIndicator(checkInText, true);

				// Check-in and check-out share commonAdapter, so each click replaces the other
				// tab's item listener.
				if (commonAdapter != null) {
					commonAdapter.setOnListItemClickedListener(new CheckInItemClickedListener(this));
				}
				refreshFilterPanel();
				break;
			case R.id.search_filter_tab4:
				if (!isCurrentTab(3)) {
					setCurrentTab(3);
					resetIndicators();
				}
				// Marks the date item that matches the current check-out label before the panel is
				// filled, so the shown list agrees with the tab text.
				prepareDateFilter();
				setIndicator(checkOutText, true);
				if (commonAdapter != null) {
					commonAdapter.setOnListItemClickedListener(new CheckOutItemClickedListener(this));
				}
				refreshFilterPanel();
				break;
			}
		}
	}

	@Override
	protected void showDestLists() {
		// applyDisplayMode runs after the lists are made visible, so its mode can hide them again;
		// for example, hotelDisplayMode 1 turns firstList and the divider back to GONE. Listeners
		// are notified even when neither tab matches.
		if (currentTab == 0) {
			firstList.setVisibility(View.VISIBLE);
			filterDivider.setVisibility(View.VISIBLE);
			applyDisplayMode(destList);
			showDefaultHotelItems();
		} else if (currentTab == 1) {
			firstList.setVisibility(View.VISIBLE);
			secondList.setVisibility(View.VISIBLE);
			filterDivider.setVisibility(View.VISIBLE);
			applyDisplayMode(flightDestItems);
			showDefaultFlightItems();
		}
		notifyFilterChanged();
	}

	@Override
	protected void onSearchTextChanged(String text) {
		// Search results replace the column lists. destAdapter gets the filtered tree, and the
		// columns, divider and container stay hidden until showDestLists or refreshFilterPanel
		// shows them again.
		if (currentTab == 0) { // 根据文本过滤出发地
			showHotelSearchResults(filterDestItems(destList, text));
			filterDivider.setVisibility(View.GONE);
			filterContainer.setVisibility(View.GONE);
			firstList.setVisibility(View.GONE);
			secondList.setVisibility(View.GONE);
		} else if (currentTab == 1) { // 根据文本过滤目的地
			showFlightSearchResults(filterDestItems(flightDestItems, text));
			filterDivider.setVisibility(View.GONE);
			filterContainer.setVisibility(View.GONE);
			firstList.setVisibility(View.GONE);
			secondList.setVisibility(View.GONE);
		}
		notifyFilterChanged();
	}

	/**
	 * Matches by name down to three levels. There is no break, so every item with the same name
	 * gets selected. Earlier selections are not cleared. bean's name must be non-null, and
	 * selectedDestination must exist (the pick or initSelectedDests sets it).
	 */
	public void selectMatchingDest(SearchFilterDestItem bean) {
		// Example: a bean named X found as a meta item under child C of parent P gives level1 =
		// P's setName, level2 = C's setName, level3 = X, and marks all three selected. A child
		// with a null list is matched at level 2 with level3 empty. A parent with a null list is
		// matched at level 1 using its name, not its setName.
		for (SearchFilterDestItem parent : flightDestItems) {
			List<SearchFilterDestItem> children = parent.getList();
			if (children != null) {
				for (SearchFilterDestItem child : children) {
					List<SearchFilterDestItem> meta = child.getList();
					if (meta != null) {
						for (SearchFilterDestItem item : meta) {
							if (bean.getName().equals(item.getName())) {
								selectedDestination.setLevel1(parent.getSetName());
								selectedDestination.setLevel2(child.getSetName());
								selectedDestination.setLevel3(item.getName());
								item.setSelected(true);
								child.setSelected(true);
								parent.setSelected(true);
							}
						}
					} else {
						if (bean.getName().equals(child.getName())) {
							selectedDestination.setLevel1(parent.getSetName());
							selectedDestination.setLevel2(child.getName());
							selectedDestination.setLevel3("");
							child.setSelected(true);
							parent.setSelected(true);
						}
					}
				}
			} else {
				if (bean.getName().equals(parent.getName())) {
					selectedDestination.setLevel1(parent.getName());
					selectedDestination.setLevel2("");
					selectedDestination.setLevel3("");
					parent.setSelected(true);
				}
			}
		}
	}

	/**
	 * Hotel and flight results share destAdapter. currentTab decides which list it holds.
	 */
	public void showHotelSearchResults(List<SearchFilterDestItem> filteredItems) {
		destAdapter.setItems(filteredItems);
	}

	public void showDefaultHotelItems() {
		destAdapter.setItems(destList);
	}

	public void showFlightSearchResults(List<SearchFilterDestItem> filteredItems) {
		destAdapter.setItems(filteredItems);
	}

	public void showDefaultFlightItems() {
		destAdapter.setItems(flightDestItems);
	}
	
	/**
	 * 重设过滤面板
	 */
	private void refreshFilterPanel() {
		// An open panel is collapsed instead of refilled, so two calls in a row toggle it.
		if (panel.getVisibility() == View.VISIBLE) { // 隐藏面板
			animateExpand();
			setCurrentTab(-1);
		} else { // 显示面板 设置显示内容
			// Place tabs put destAdapter on listView and fill it with the hotel tree (tab 0) or
			// the flight tree (tab 1). resetSelection runs each time a panel opens.
			if (currentTab == 0) { // 酒店过滤地
				filterContainer.setVisibility(View.VISIBLE);
				filterDivider.setVisibility(View.VISIBLE);
				firstList.setVisibility(View.VISIBLE);
				secondList.setVisibility(View.VISIBLE);
				searchBar.setVisibility(View.VISIBLE);
				// The hint switches between "出发地" for currentTab 0 and "目的地" for 1. The
				// constructor starts with "目的地".
				searchEdit.setEditTextHint("出发地");
				resetSelection();

				listView.setAdapter(destAdapter);
				showDestItems(destList);
			} else if (currentTab == 1) { // 机票过滤地
				filterContainer.setVisibility(View.VISIBLE);
				filterDivider.setVisibility(View.VISIBLE);
				firstList.setVisibility(View.VISIBLE);
				secondList.setVisibility(View.VISIBLE);
				searchBar.setVisibility(View.VISIBLE);
				searchEdit.setEditTextHint("目的地");
				resetSelection();
				listView.setAdapter(destAdapter);
				showDestItems(flightDestItems);
			} else if (currentTab == 2) { // 过滤价格 
				// List tabs switch back to commonAdapter and restore the inherited containerParams
				// layout. Tab 2 shows the price items and tab 3 shows the date items.
				listView.setAdapter(commonAdapter);
				filterContainer.setVisibility(View.GONE);
				filterDivider.setVisibility(View.GONE);
				firstList.setVisibility(View.GONE);
				secondList.setVisibility(View.GONE);
				searchBar.setVisibility(View.GONE);
				resetSelection();
				container.setLayoutParams(containerParams);
				showOrderItems(priceFilterItems);
			} else if (currentTab == 3) { // 过滤时间 
				listView.setAdapter(commonAdapter);
				filterContainer.setVisibility(View.GONE);
				filterDivider.setVisibility(View.GONE);
				firstList.setVisibility(View.GONE);
				secondList.setVisibility(View.GONE);
				searchBar.setVisibility(View.GONE);
				resetSelection();
				container.setLayoutParams(containerParams);
				showOrderItems(dateFilterItems);
			}
		}
		
	}
	

	@Override
	protected void applyDisplayMode(List<SearchFilterDestItem> beans) {
		// Modes are per tab: hotelDisplayMode for tab 0 and flightDisplayMode for tab 1. Mode 2
		// shows firstList without the divider. The default branch leaves the divider as the caller
		// set it.
		if (currentTab == 0) { // 设置酒店地
			if (hotelDisplayMode == 1) { // 只有一个字段，要隐藏
				filterContainer.setVisibility(View.GONE);
				firstList.setVisibility(View.GONE);
				secondList.setVisibility(View.GONE);
				filterDivider.setVisibility(View.GONE);
			} else if (hotelDisplayMode == 2) {
				filterContainer.setVisibility(View.VISIBLE);
				filterDivider.setVisibility(View.GONE);
				firstList.setVisibility(View.VISIBLE);
				secondList.setVisibility(View.GONE);
			} else {
				firstList.setVisibility(View.VISIBLE);
				filterContainer.setVisibility(View.VISIBLE);
				secondList.setVisibility(View.VISIBLE);
			}
		}

		if (currentTab == 1) { // 设置机票目的地
			if (flightDisplayMode == 1) { // 只有一个字段，要隐藏
				filterContainer.setVisibility(View.GONE);
				firstList.setVisibility(View.GONE);
				secondList.setVisibility(View.GONE);
				filterDivider.setVisibility(View.GONE);
			} else if (flightDisplayMode == 2) {
				filterContainer.setVisibility(View.VISIBLE);
				filterDivider.setVisibility(View.GONE);
				firstList.setVisibility(View.VISIBLE);
				secondList.setVisibility(View.GONE);
			} else {
				firstList.setVisibility(View.VISIBLE);
				filterContainer.setVisibility(View.VISIBLE);
				secondList.setVisibility(View.VISIBLE);
			}
		}
	}

	public void setFilterData(List<SearchFilterPriceItem> prices, List<SearchFilterDestItem> hotelDests, List<SearchFilterDestItem> flightDests, List<SearchFilterDateItem> dateItems) {
		// A null argument keeps that list as it was. A non-null one replaces the list's contents
		// but keeps the same list object. Price options are built with the check-in tab's current
		// text and date options with the check-out tab's, so the labels in place at call time are
		// the ones passed.
		if (prices != null) {
			priceFilterItems.clear();
			priceFilterItems.addAll(FilterBarItemBean.getHfPriceItems(prices, readText(checkInText)));
		}
		if (hotelDests != null) {
			destList.clear();
			// prepareDestItems runs on the incoming tree before it is copied in.
			prepareDestItems(hotelDests);
			destList.addAll(hotelDests);
		}
		if (flightDests != null) {
			flightDestItems.clear();
			prepareDestItems(flightDests);
			flightDestItems.addAll(flightDests);
		}
		if (dateItems != null) {
			dateFilterItems.clear();
			dateFilterItems.addAll(FilterBarItemBean.getHfDateItems(dateItems, readText(checkOutText)));
		}
	}

	@Override
	protected void onItemSelected(SearchFilterDestItem item, int columnIndex) {
		// The base handler runs first, and then the working selection for the current tab is
		// updated.
		super.onItemSelected(item, columnIndex);

		// 判断选择线路范围
		if (currentTab == 0) { // 过滤出发地
			// Picking in a column sets that level and clears every deeper one. Column 0 item A
			// gives (A, "", ""), and then column 1 item B gives (A, B, ""). Any column index above
			// 1 sets level 3 only.
			if (columnIndex == 0) {
				originSelection.setLevel1(item.getShowId());
				originSelection.setLevel2("");
				originSelection.setLevel3("");
			} else if (columnIndex == 1) {
				originSelection.setLevel2(item.getShowId());
				originSelection.setLevel3("");
			} else {
				originSelection.setLevel3(item.getShowId());
			}
		} else if (currentTab == 1) { // 过滤目的地
			if (columnIndex == 0) {
				destinationSelection.setLevel1(item.getShowId());
				destinationSelection.setLevel2("");
				destinationSelection.setLevel3("");
			} else if (columnIndex == 1) {
				destinationSelection.setLevel2(item.getShowId());
				destinationSelection.setLevel3("");
			} else {
				destinationSelection.setLevel3(item.getShowId());
			}
		}

		// Only a leaf pick commits the selection and collapses the panel; other picks leave it
		// open for the next column. The panel collapses even when no listener is set.
		if (item.isLeafDest()) { // leaf destination
			if (filterListener != null) {
				if (currentTab == 0) {
					selectedOrigin = originSelection;
					filterListener.onOriginDestSelected(item);
				} else if (currentTab == 1) {
					selectedDestination = destinationSelection;
					filterListener.onDestinationDestSelected(item);
				}
			}
			animateExpand();
			resetIndicators();
		}
	}

	/**
	 * 设置机票出发地或酒店目的地的文字说明
	 */
	public void setDepartureText(String text) {
		// text must be non-null. The all-origins value shows the plain tab label instead.
		if (text.equals("全部出发地")) {
			text = "出发地";
		}
		setViewText(originText, text);
	}

	/**
	 * 设置机票目的地的文字说明
	 */
	public void setDestinationText(String text) {
		// text must be non-null. The "all" value shows the plain destination label instead.
		if (text.equals("全部")) {
			text = "目的地";
		}
		setViewText(destinationText, text);
	}

	/**
	 * 设置酒店入住的文字说明
	 */
	public void setCheckInText(String text) {
		setViewText(checkInText, text);
	}

	/**
	 * 设置酒店退房的文字说明
	 */
	public void setCheckOutText(String text) {
		setViewText(checkOutText, text);
	}

	@Override
	protected void resetIndicators() {
		// Clears the highlight on all four tab titles. onClick then re-highlights the clicked tab.
		setIndicator(originText, false);
		setIndicator(destinationText, false);
		setIndicator(checkInText, false);
		setIndicator(checkOutText, false);
	}


	public void initSelectedDests() {
		// Origin level1 holds the same all-origins text that setDepartureText maps to its label,
		// and the destination starts empty. selectMatchingDest needs selectedDestination to exist.
		selectedOrigin = new FilterBarSelectedDest();
		selectedOrigin.setLevel1("全部出发地");
		selectedDestination = new FilterBarSelectedDest();
	}

	/**
	 * 按退房Tab上的文字重设日期选项的选中状态
	 */
	private void prepareDateFilter() {
		// Each date item is selected only if its title equals the check-out label, so every other
		// item is deselected.
		String title = readText(checkOutText);
		for (FilterBarItemBean bean : dateFilterItems) {
			bean.setSelected(title.equals(bean.getTitle()));
		}
	}

	/**
	 * 隐藏过滤面板 重设各元素 
	 */
	@Override
	public void animateExpand() {
		// Collapses the panel. Indicators are cleared even when the panel or list view is missing.
		resetIndicators();
		if (panel == null || listView == null) {
			return;
		}
		// A running animation is ended first, so its final state is applied before the new set
		// starts.
		if (animator.isRunning()) {
			animator.end();
		}
		if (searchEdit != null) {
			// Clearing the search word means the next place panel opens without the old query.
			searchEdit.setEditTextWord("");
		}
		animator = new AnimatorSet();
		// The fade, the slides of both column lists and the expand animator play together.
		animator.playTogether(createAlphaAnimator(0L, true),
				createSlideAnimator(firstList), createSlideAnimator(secondList), createExpandAnimator());
		animator.start();
	}

	/**
	 * Item handler for the check-in list of price options. It clears highlights and collapses the
	 * panel before it forwards the bean as an origin bean pick.
	 */
	static class CheckInItemClickedListener implements FilterBarCommonAdapter.OnListItemClickedListener {
        final PrdListHotelFlightFbViewHolder holder;

        CheckInItemClickedListener(PrdListHotelFlightFbViewHolder viewHolder) {
            holder = viewHolder;
        }

        @Override
        public void onItemClicked(FilterBarItemBean bean) {
            holder.resetIndicators();
            holder.animateExpand();
            if (holder.filterListener != null) {
                holder.filterListener.onOriginBeanSelected(bean);
            }
        }
	}

	/**
	 * Item handler for the check-out list of date options. It clears highlights and collapses the
	 * panel before it reports the bean as a destination bean pick.
	 */
	static class CheckOutItemClickedListener implements FilterBarCommonAdapter.OnListItemClickedListener {
        final PrdListHotelFlightFbViewHolder holder;

        CheckOutItemClickedListener(PrdListHotelFlightFbViewHolder viewHolder) {
            holder = viewHolder;
        }

        @Override
        public void onItemClicked(FilterBarItemBean bean) {
            holder.resetIndicators();
            holder.animateExpand();
            if (holder.filterListener != null) {
                holder.filterListener.onDestinationBeanSelected(bean);
            }
        }
	}

	/**
	 * The Bean callbacks come from commonAdapter items through the nested listeners. The Dest
	 * callbacks come from leaf picks in onItemSelected.
	 */
	public interface OnHotelFlightFilterClickedListener {
        void onDestinationBeanSelected(FilterBarItemBean bean);

        void onDestinationDestSelected(SearchFilterDestItem item);

        void onOriginBeanSelected(FilterBarItemBean bean);

        void onOriginDestSelected(SearchFilterDestItem item);
	}
}
