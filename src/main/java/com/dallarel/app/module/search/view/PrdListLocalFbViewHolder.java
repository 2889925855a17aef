/*
 * Builds a filter bar with up to four tabs: destination (tab 0), city (1), distance (2) and order
 * (3). Each tab starts hidden unless a constructor flag shows it. When the panel is visible, a tap
 * in onClick collapses it through animateExpand and clears currentTab to -1. Otherwise the tap
 * selects a tab, points the shared commonAdapter's item callback at that tab, and calls
 * refreshListState, which swaps listView's adapter and shows either a flat list or the destination
 * sub-panel with its search bar. The order tab only toggles filterExpanded and its arrow and
 * reports the change through onOrderToggled. Destination picks pass through onItemSelected, which
 * builds pendingSelection level by level and reports only leaf items.
 */
package com.dallarel.app.module.search.view;

import android.animation.AnimatorSet;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallarel.app.R;
import com.dallarel.app.bean.product.FilterBarItemBean;
import com.dallarel.app.bean.search.SearchFilterDestItem;
import com.dallarel.widget.SearchEditText;
import com.tornerex.lib.util.resource.ColorUtil;

import java.util.ArrayList;
import java.util.List;

public class PrdListLocalFbViewHolder extends PrdListBaseFbViewHolder implements View.OnClickListener{
	private LinearLayout layoutDest;
	private LinearLayout layoutCity;
	private LinearLayout layoutDistance;
	private LinearLayout layoutOrder;
	private View overlay;
	
	private View dividerDest;
	private View dividerCity;
	private View dividerDistance;
	
	private TextView textDest;
	private TextView textCity;
	private TextView textDistance;
	private TextView textOrder;

	/**
	 * Despite the names, refreshListState shows localOrderListItems on the city tab and
	 * localOrderItems on the distance tab.
	 */
	private List<FilterBarItemBean> localOrderListItems = new ArrayList<FilterBarItemBean>();
	private List<FilterBarItemBean> localOrderItems = new ArrayList<FilterBarItemBean>();
	
	/** 排序筛选是否处于打开状态 */
	private boolean filterExpanded;
	
	/**
	 * Callbacks come from onClick, onItemSelected and animateExpand, and every call site checks
	 * that the listener is non-null first.
	 */
	public interface OnLocalFilterClickedListener {
		public void onDestSelected(SearchFilterDestItem item);
		public void onCitySelected(FilterBarItemBean item);
		public void onOrderToggled(boolean isOpen);
		public void onAnimationStart();
		public void onDistanceSelected(FilterBarItemBean item);
		public void onFilterTapped();
	}
	
	OnLocalFilterClickedListener listener;

	private RelativeLayout subPanel;
	/**
	 * Holds the last leaf destination reported through onItemSelected and stays null until one is
	 * picked.
	 */
	private SearchFilterDestItem selectedItem;

	/**
	 * The four show flags only ever switch views to VISIBLE, so a tab whose flag is false keeps
	 * the visibility the layout gives it; isFilterBarShowDateStay and isMainland only shape the
	 * distance-tab item list.
	 */
	public PrdListLocalFbViewHolder(boolean isFilterBarShowDateStay, boolean hasDest, boolean hasCity, boolean hasOrder, boolean isShowDistance, boolean isMainland) {
		filterExpanded = false;

		rootView = LayoutInflater.from(context).inflate(R.layout.srh_layout_filter_bar, null);

		layoutCity = (LinearLayout)rootView.findViewById(R.id.layout_filter1);
		layoutDistance = (LinearLayout)rootView.findViewById(R.id.layout_filter_3);
		dividerDest = rootView.findViewById(R.id.srh_filter_bar_divider_1);
		dividerCity = rootView.findViewById(R.id.srh_filter_bar_divider_2);
		layoutOrder = (LinearLayout)rootView.findViewById(R.id.layout_filter_4);
		dividerDistance = rootView.findViewById(R.id.srh_filter_bar_divider_3);
		
		listView = (ListView)rootView.findViewById(R.id.srh_panel_list);
		
		panel = (LinearLayout)rootView.findViewById(R.id.srh_prd_list_panel);
		
		listView.setAdapter(commonAdapter);
		
		layoutDest = (LinearLayout)rootView.findViewById(R.id.layout_filter0);
		textDest = (TextView)layoutDest.findViewById(R.id.tv_title);
		textCity = (TextView)layoutCity.findViewById(R.id.tv_title);
		textDistance = (TextView)layoutDistance.findViewById(R.id.tv_title);
		textOrder = (TextView)layoutOrder.findViewById(R.id.tv_title);
		
		textDest.setText(getString(R.string.srh_txt_search_filter_dest));
		textCity.setText(getString(R.string.srh_txt_comm_city));
		textDistance.setText(getString(R.string.srh_txt_filter_distance));
		textOrder.setText(getString(R.string.srh_txt_comm_order));
		
		container = (LinearLayout)rootView.findViewById(R.id.srh_panel_container);
		searchBar = (LinearLayout)rootView.findViewById(R.id.srh_panel_searchbar);
		searchEdit = (SearchEditText)searchBar.findViewById(R.id.search_entrance);
		
		firstList = (ListView)rootView.findViewById(R.id.srh_list_dest_first);
		firstList.setBackgroundColor(ColorUtil.getColor2(R.color.stay_content_bg));
		secondList = (ListView)rootView.findViewById(R.id.srh_list_dest_second);
		
		destAdapter = new FilterBarDestAdapter(false);
		firstLevelAdapter = new FilterBarDestAdapter(false);
		secondLevelAdapter = new FilterBarDestAdapter(true);
		
		firstList.setAdapter(firstLevelAdapter);
		secondList.setAdapter(secondLevelAdapter);
		
		layoutCity.setOnClickListener(this);
		layoutDistance.setOnClickListener(this);
		layoutOrder.setOnClickListener(this);
		layoutDest.setOnClickListener(this);
		
		// Replaces the empty list from the field initializer; setDistanceEnabled later adds or
		// removes the distance entry in this list.
		localOrderItems = FilterBarItemBean.getLocalOrderItems(isFilterBarShowDateStay, isMainland);
		
		overlay = rootView.findViewById(R.id.startwhere_panel_overlay);
		subPanel = (RelativeLayout)rootView.findViewById(R.id.srh_panel_subpanel);
		
		// Starts with a closed arrow and no current tab, which matches filterExpanded being false.
		setArrowDrawable(textOrder, false);
		setCurrentTab(-1);
		
		if (hasDest){
			layoutDest.setVisibility(View.VISIBLE);
			dividerDest.setVisibility(View.VISIBLE);
		}
		
		if (hasCity){
			layoutCity.setVisibility(View.VISIBLE);
			dividerCity.setVisibility(View.VISIBLE);
		}
		
		if (isShowDistance){
			layoutDistance.setVisibility(View.VISIBLE);
			dividerDistance.setVisibility(View.VISIBLE);
		}
		
		if (hasOrder){
			layoutOrder.setVisibility(View.VISIBLE);
		}
		
		initFilterState();
	}
	
	public String getDestText(){
		return textDest.getText().toString();
	}
	
	public String getCityText(){
		return textCity.getText().toString();
	}
	
	public void setOnLocalFilterClickedListener(OnLocalFilterClickedListener listener){
		this.listener = listener;
	}
	
	/**
	 * A null argument leaves that list as it is. The city-tab list is built from orderItems
	 * together with the city label as it reads at the time of this call.
	 */
	public void setFilterData(List<SearchFilterDestItem> destItems, List<FilterBarItemBean> orderItems){
		if (destItems != null){
			destList.clear();
			prepareDestItems(destItems);
			destList.addAll(destItems);
		}
		if (orderItems != null){
			localOrderListItems.clear();
			String curCity = readText(textCity);
			localOrderListItems.addAll(FilterBarItemBean.getLocalOrderListItem(orderItems, curCity));
		}
	}
	
	/**
	 * Membership uses contains and indexOf, so it relies on FilterBarItemBean equality, and
	 * enabling twice adds the item only once.
	 */
	public void setDistanceEnabled(boolean isEnabled){
		FilterBarItemBean distanceItem = FilterBarItemBean.getDistanceItem();
		if (isEnabled){
			if (!localOrderItems.contains(distanceItem)){
				localOrderItems.add(distanceItem);
			}
		} else {
			if (localOrderItems.contains(distanceItem)){
				int index = localOrderItems.indexOf(distanceItem);
				// If the removed entry was selected, item 0 is marked and selectDistance re-marks
				// the list by the default distance title, which also resets the tab label before
				// the entry is removed.
				if (localOrderItems.get(index) != null && localOrderItems.get(index).isSelected()){
					localOrderItems.get(0).setSelected(true);
					selectDistance(getString(R.string.srh_txt_filter_distance));
				}
				localOrderItems.remove(distanceItem);
			}
		}
	}

	
	@Override
	public void onClick(View v) {
		// 如果筛选条处于展开状态，则进行渐变动画，将列表隐藏
		if (panel.getVisibility() == View.VISIBLE){
			// 动画离开
			animateExpand();
			resetIndicators();
			setCurrentTab(-1);
		} else {
			
			// Fires on every tap that opens or switches a tab, and never on a tap that only
			// collapses an open panel.
			if (listener != null){
				listener.onFilterTapped();
			}
			
			switch(v.getId()){
			// The order tab opens only when it is not current and filterExpanded is false; any
			// other state closes it. For example, the first tap moves from -1/false to 3/true and
			// reports true, and the next tap returns to -1/false and reports false.
			// refreshListState is not called for this tab.
			case R.id.layout_filter_4:
				if (!isCurrentTab(3) && !filterExpanded){
						setCurrentTab(3);
						resetIndicators();
						filterExpanded = true;					
				} else {
					setCurrentTab(-1);
					filterExpanded = false;
				}
				setArrowDrawable(textOrder, currentTab == 3);
				
				if (listener != null){
					listener.onOrderToggled(currentTab == 3);
				}
				break;
			// Tapping the already current tab keeps it selected. The item callback is replaced on
			// every tap, so a pick from the shared adapter reaches onDistanceSelected only while
			// this tab set it last.
			case R.id.layout_filter_3:
				if (!isCurrentTab(2)){
					setCurrentTab(2);
					resetIndicators();
					setIndicator(textDistance, currentTab == 2);
				}
				
				// With no braces, the null check covers only the setOnListItemClickedListener call
				// that follows.
				if (commonAdapter != null)
				commonAdapter.setOnListItemClickedListener(new FilterBarCommonAdapter.OnListItemClickedListener() {

					@Override
					public void onItemClicked(final FilterBarItemBean bean) {
						animateExpand();
						resetIndicators();
						if (listener != null){
							listener.onDistanceSelected(bean);
						}
					}
				});
				refreshListState();
				break;
			// Works the same way as the distance tab, but routes picks to onCitySelected and
			// refreshListState shows localOrderListItems.
			case R.id.layout_filter1:
				if (!isCurrentTab(1)){
					setCurrentTab(1);
					resetIndicators();
					setIndicator(textCity, currentTab == 1);
				}
				
				if (commonAdapter != null)
				commonAdapter.setOnListItemClickedListener(new FilterBarCommonAdapter.OnListItemClickedListener() {

					@Override
					public void onItemClicked(final FilterBarItemBean bean) {
						resetIndicators();
						animateExpand();
						if (listener != null){
							listener.onCitySelected(bean);
						}
					}
				});
				refreshListState();
				break;
			// Leaves the commonAdapter callback alone, because destination picks arrive through
			// onItemSelected instead.
			case R.id.layout_filter0:
				if (!isCurrentTab(0)){
					setCurrentTab(0);
					resetIndicators();
					setIndicator(textDest, currentTab == 0);
				}
				refreshListState();
				break;
			}
		}
	}
	
	/**
	 * Collapses the panel if it is already visible. Otherwise it lays out the panel for
	 * currentTab, and tabs 3 and -1 match no branch, so nothing changes for them.
	 */
	private void refreshListState(){
		if (panel.getVisibility() == View.VISIBLE){
			animateExpand();
			setCurrentTab(-1);
		} else {
			if (currentTab == 2){
				listView.setAdapter(commonAdapter);
				
				subPanel.setVisibility(View.GONE);
				overlay.setVisibility(View.GONE);
				firstList.setVisibility(View.GONE);
				secondList.setVisibility(View.GONE);
				searchBar.setVisibility(View.GONE);
				resetSelection();
				container.setLayoutParams(containerParams);
				
				showOrderItems(localOrderItems);
			} else if (currentTab == 1){
				listView.setAdapter(commonAdapter);
				
				subPanel.setVisibility(View.GONE);
				overlay.setVisibility(View.GONE);
				firstList.setVisibility(View.GONE);
				secondList.setVisibility(View.GONE);
				searchBar.setVisibility(View.GONE);
				resetSelection();
				container.setLayoutParams(containerParams);
				showOrderItems(localOrderListItems);
			} else if (currentTab == 0){
				// The destination tab shows the sub-panel, the overlay, both level lists and the
				// search bar, then puts destAdapter into listView.
				subPanel.setVisibility(View.VISIBLE);
				overlay.setVisibility(View.VISIBLE);
				firstList.setVisibility(View.VISIBLE);
				secondList.setVisibility(View.VISIBLE);
				searchBar.setVisibility(View.VISIBLE);
				
				listView.setAdapter(destAdapter);
				showDestItems(destList);
			}
		}
	}
	
	/**
	 * Hides the sub-panel as well, since only this subclass holds that view.
	 */
	@Override
	protected void resetPanel() {
		super.resetPanel();
		
		subPanel.setVisibility(View.GONE);
	}
	
	/**
	 * On tab 0 a pick at level 0 clears levels 2 and 3, and a pick at level 1 clears level 3; any
	 * higher level sets only level 3. For example, picking A at level 0 and then B at level 1
	 * leaves A's and B's show ids with an empty level 3.
	 */
	@Override
	protected void onItemSelected(SearchFilterDestItem item, int level) {
		super.onItemSelected(item, level);
		if (currentTab == 0){
			if (level == 0){
				pendingSelection.setLevel1(item.getShowId());
				pendingSelection.setLevel2("");
				pendingSelection.setLevel3("");
			} else if (level == 1){
				pendingSelection.setLevel2(item.getShowId());
				pendingSelection.setLevel3("");
			} else {
				pendingSelection.setLevel3(item.getShowId());
			}
		}
		
		if (item.isLeafDest()){
			// This assigns a reference, so selectedDest and pendingSelection point to the same
			// object afterwards.
			selectedDest = pendingSelection;
		
			if (listener != null)
				listener.onDestSelected(item);
			
			selectedItem = item;
			
			animateExpand();
			resetIndicators();
		}
	}
	
	/**
	 * Notifies onAnimationStart, then ends any running set so its end state lands before a new
	 * AnimatorSet plays the fade, both list slides and the expand together.
	 */
	@Override
	public void animateExpand() {
		resetIndicators();
		if (panel != null && listView != null){
			if (listener != null){
				listener.onAnimationStart();
			}
			if (animator.isRunning()) animator.end();
			
			animator = new AnimatorSet();
			animator.playTogether(createAlphaAnimator(0l, true), createSlideAnimator(firstList), createSlideAnimator(secondList), createExpandAnimator());
			animator.start();
		}
	}

	/**
	 * On tab 0 this brings back the sub-panel and level lists and reloads the full destList.
	 * notifyFilterChanged runs on every tab.
	 */
	@Override
	protected void showDestLists() {
		if (currentTab == 0){
			subPanel.setVisibility(View.VISIBLE);
			overlay.setVisibility(View.VISIBLE);
			firstList.setVisibility(View.VISIBLE);
			secondList.setVisibility(View.VISIBLE);
			refreshDestList();
		}
		
		notifyFilterChanged();
	}
	
	/**
	 * Filters destList into destAdapter only, so the full list survives the search, and hides the
	 * level lists so only the results remain in view.
	 */
	@Override
	protected void onSearchTextChanged(String text) {
		if (currentTab == 0){
			List<SearchFilterDestItem> destResults = filterDestItems(destList, text);
			setDestItems(destResults);
			subPanel.setVisibility(View.GONE);
			overlay.setVisibility(View.GONE);
			firstList.setVisibility(View.GONE);
			secondList.setVisibility(View.GONE);
		}
		
		notifyFilterChanged();
	}

	/**
	 * 设置目的地列表内容
	 * @param destItems
	 */
	public void setDestItems(List<SearchFilterDestItem> destItems){
		FilterBarDestAdapter adapter = (FilterBarDestAdapter)destAdapter;
		adapter.setItems(destItems);
	}
	
	/**
	 * Puts the full destList back into destAdapter, which undoes any search filtering applied by
	 * onSearchTextChanged.
	 */
	public void refreshDestList(){
		applyDisplayMode(destList);
		
		FilterBarDestAdapter adapter = (FilterBarDestAdapter)destAdapter;
		adapter.setItems(destList);
	}
	
	/**
	 * The order label is left out here because its state is shown by the arrow drawable, not by an
	 * indicator.
	 */
	@Override
	protected void resetIndicators(){
		setIndicator(textDistance, false);
		setIndicator(textCity, false);
		setIndicator(textDest, false);
	}
	
	public void setCityText(String text){
		setViewText(textCity, text);
	}
	
	/**
	 * Marks every item whose title equals title and unmarks all others, then sets the label even
	 * when no item matches; a null title throws.
	 */
	public void selectDistance(String title)
	{
		for(FilterBarItemBean fitem : localOrderItems)
		{
			if(title.equals(fitem.getTitle()))
			{
				fitem.setSelected(true);
			}
			else
			{
				fitem.setSelected(false);
			}
		}
		setViewText(textDistance, title);
	}
	
	/**
	 * Only the exact text "全部" is replaced with "目的地"; a null text throws.
	 */
	public void setDestText(String text){
		if (text.equals("全部")){
			text = "目的地";
		}
		setViewText(textDest, text);
	}
	
	/**
	 * setBounds is required because setCompoundDrawables draws a drawable at its own bounds, and
	 * the arrow sits on the right of the label.
	 */
	private void setArrowDrawable(TextView textView, boolean isOpen){
		Drawable d = null;
		if (isOpen){
			d = context.getResources().getDrawable(R.drawable.icon_filter_order_open);
		} else {
			d = context.getResources().getDrawable(R.drawable.icon_filter_order_close);
		}
		
		d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
		textView.setCompoundDrawables(null, null, d, null);
	}
	
	public void setOrderArrow(boolean isOpen){
		// This records whether the order filter is expanded, so the next order tap takes the
		// matching branch.
		filterExpanded = isOpen;
		// Clears the tab only when order is the current one, so a selection on another tab is
		// kept.
		if (!isOpen && isCurrentTab(3)){
			setCurrentTab(-1);
		}
		setArrowDrawable(textOrder, isOpen);
	}
	
	public void initSelectedDest(){
		selectedDest = new FilterBarSelectedDest();
	}

	/**
	 * Returns null until a leaf destination has been picked.
	 */
	public SearchFilterDestItem getSelectedItem() {
		return selectedItem;
	}
}
