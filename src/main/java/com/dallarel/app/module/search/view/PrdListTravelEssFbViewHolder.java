/*
 * Builds a two-tab filter bar: tab 0 is the destination picker, and tab 1, held in layoutCity and
 * textCity but titled with the category string, lists essentialItems. onClick collapses the panel
 * when it is visible; otherwise it selects the tab and calls refreshListState. Tab 0 shows
 * destAdapter with the search bar, and applyDisplayMode decides which level lists appear according
 * to displayMode. Tab 1 shows essentialItems through commonAdapter, and the holder receives those
 * picks as the item callback. Destination picks build pendingSelection from store names, and only
 * leaf picks are reported.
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
import com.dallarel.app.bean.search.SearchFilterDestItem;
import com.dallarel.widget.SearchEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the item callback itself so that tab 1 can register this holder on commonAdapter.
 */
public class PrdListTravelEssFbViewHolder extends PrdListBaseFbViewHolder 
								implements View.OnClickListener, FilterBarCommonAdapter.OnListItemClickedListener {
	
	private LinearLayout layoutDest;
	private LinearLayout layoutCity;
	private View overlay;
	private View divider;
	
	private TextView textDest;
	private TextView textCity;
	
	/**
	 * The tab-1 list, rebuilt by setFilterData from the given beans and the current tab-1 label.
	 */
	private List<FilterBarItemBean> essentialItems = new ArrayList<FilterBarItemBean>();

	private OnEssentionalFilterClickedListener listener;
	private RelativeLayout subPanel;
	/**
	 * Read only by applyDisplayMode: 1 hides the sub-panel and both level lists, 2 shows the
	 * sub-panel and the first list only, and any other value, including the default 0, shows both
	 * lists.
	 */
	private int displayMode;
	
	public interface OnEssentionalFilterClickedListener {
		public void onDestSelected(SearchFilterDestItem item);
		public void onBeanSelected(FilterBarItemBean bean);
	}

	/**
	 * isShowDest reveals tab 0 and its divider, and isMainland reveals tab 1; neither flag ever
	 * hides a view.
	 */
	public PrdListTravelEssFbViewHolder(boolean isShowDest, boolean isMainland){
		
		rootView = LayoutInflater.from(context).inflate(R.layout.srh_layout_filter_bar_ess_travel, null);
		
		layoutCity = (LinearLayout)rootView.findViewById(R.id.layout_filter1);
		layoutDest = (LinearLayout)rootView.findViewById(R.id.layout_filter0);
		textCity = (TextView)layoutCity.findViewById(R.id.tv_title);
		divider = rootView.findViewById(R.id.filter_bar_dest_righ_line);
		textDest = (TextView)layoutDest.findViewById(R.id.tv_title);
		listView = (ListView)rootView.findViewById(R.id.srh_panel_list);
		panel = (LinearLayout)rootView.findViewById(R.id.srh_prd_list_panel);
		
		container = (LinearLayout)rootView.findViewById(R.id.srh_panel_container);
		searchBar = (LinearLayout)rootView.findViewById(R.id.srh_panel_searchbar);
		searchEdit = (SearchEditText)searchBar.findViewById(R.id.search_entrance);
		searchEdit.setEditTextHint("目的地");
		
		firstList = (ListView)rootView.findViewById(R.id.srh_list_dest_first);
		secondList = (ListView)rootView.findViewById(R.id.srh_list_dest_second);
		
		subPanel = (RelativeLayout)rootView.findViewById(R.id.srh_panel_subpanel);
		overlay = rootView.findViewById(R.id.startwhere_panel_overlay);
		
		destAdapter = new FilterBarDestAdapter(false);
		firstLevelAdapter = new FilterBarDestAdapter(false);
		secondLevelAdapter = new FilterBarDestAdapter(true);
		
		listView.setAdapter(commonAdapter);
		firstList.setAdapter(firstLevelAdapter);
		secondList.setAdapter(secondLevelAdapter);
		
		textCity.setText(getString(R.string.srh_txt_comm_cate));
		textDest.setText(getString(R.string.srh_txt_search_filter_dest));
		
		layoutCity.setOnClickListener(this);
		layoutDest.setOnClickListener(this);
		
		setCurrentTab(-1);
		initFilterState();
		
		if (isShowDest){
			layoutDest.setVisibility(View.VISIBLE);
			divider.setVisibility(View.VISIBLE);
		}
		
		if (isMainland){
			layoutCity.setVisibility(View.VISIBLE);
		}
	}
	
	public void setDisplayMode(int mode){
		displayMode = mode;
	}
	
	public void setOnEssentionalFilterClickedListener(OnEssentionalFilterClickedListener listener){
		this.listener = listener;
	}
	
	/**
	 * The level lists are hidden first, then refreshDestList calls applyDisplayMode, which can
	 * show them again. With displayMode 2, for example, firstList ends up visible and secondList
	 * stays hidden.
	 */
	@Override
	protected void showDestLists() {
		if (currentTab == 0){
			firstList.setVisibility(View.GONE);
			secondList.setVisibility(View.GONE);
			refreshDestList();
		}
		
		notifyFilterChanged();
	}
	
	public void refreshDestList(){
		applyDisplayMode(destList);
		
		FilterBarDestAdapter adapter = (FilterBarDestAdapter)destAdapter;
		adapter.setItems(destList);
	}

	@Override
	protected void onSearchTextChanged(String text) {
		// Filters destList into destAdapter only and hides the level lists, the sub-panel and the
		// overlay so the flat results stand alone.
		if (currentTab == 0){
			List<SearchFilterDestItem> destResults = filterDestItems(destList, text);
			setDestItems(destResults);
			firstList.setVisibility(View.GONE);
			secondList.setVisibility(View.GONE);
			subPanel.setVisibility(View.GONE);
			overlay.setVisibility(View.GONE);
		}
		
		notifyFilterChanged();
	}

	public void setDestItems(List<SearchFilterDestItem> destItems){
		FilterBarDestAdapter adapter = (FilterBarDestAdapter)destAdapter;
		adapter.setItems(destItems);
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

			// 根据点击的布局进行分别的逻辑处理
			switch(v.getId()){
			case R.id.layout_filter0:
				if (!isCurrentTab(0)){
					setCurrentTab(0);
					resetIndicators();
					setIndicator(textDest, currentTab == 0);
				}
				// Tab 0 removes the item callback from commonAdapter; tapping tab 1 sets it again.
				if (commonAdapter != null){
					commonAdapter.setOnListItemClickedListener(null);
				}
				refreshListState();
				break;
			case R.id.layout_filter1:
				if (!isCurrentTab(1)){
					setCurrentTab(1);
					resetIndicators();
					setIndicator(textCity, currentTab == 1);
				}
				if (commonAdapter != null)
					commonAdapter.setOnListItemClickedListener(this);
				refreshListState();
				break;
			}
		}
	}
	
	@Override
	protected void resetIndicators(){
		setIndicator(textDest, false);
		setIndicator(textCity, false);
	}
	
	public void setFilterData(List<SearchFilterDestItem> destItems, List<FilterBarItemBean> beanItems){
		if (destItems != null){
			destList.clear();
			prepareDestItems(destItems);
			destList.addAll(destItems);
		}
		if (beanItems != null){
			this.essentialItems.clear();
			String curCity = readText(textCity);
			this.essentialItems.addAll(FilterBarItemBean.getTravelEssitionItems(beanItems, curCity));
		}
	}
	
	/**
	 * Collapses the panel if it is visible. Otherwise tab 0 applies displayMode before showing the
	 * search bar and destAdapter, and tab 1 hides all destination views before listing
	 * essentialItems.
	 */
	private void refreshListState(){
		if (panel.getVisibility() == View.VISIBLE){
			animateExpand();
			setCurrentTab(-1);
		} else {
			
			if (currentTab == 0){
				applyDisplayMode(destList);
				
				searchBar.setVisibility(View.VISIBLE);
				resetSelection();
				listView.setAdapter(destAdapter);
				showDestItems(destList);
			} else if (currentTab == 1){
				listView.setAdapter(commonAdapter);
				
				subPanel.setVisibility(View.GONE);
				overlay.setVisibility(View.GONE);
				firstList.setVisibility(View.GONE);
				secondList.setVisibility(View.GONE);
				searchBar.setVisibility(View.GONE);
				resetSelection();
				container.setLayoutParams(containerParams);
				showOrderItems(essentialItems);
			}
		}
	}
	
	@Override
	protected void applyDisplayMode(List<SearchFilterDestItem> items){
		// In the default branch the overlay keeps whatever visibility it had before.
		if (displayMode == 1){
			subPanel.setVisibility(View.GONE);
			firstList.setVisibility(View.GONE);
			secondList.setVisibility(View.GONE);
			overlay.setVisibility(View.GONE);
		} else if (displayMode == 2){
			subPanel.setVisibility(View.VISIBLE);
			overlay.setVisibility(View.GONE);
			firstList.setVisibility(View.VISIBLE);
			secondList.setVisibility(View.GONE);
		} else {
			firstList.setVisibility(View.VISIBLE);
			subPanel.setVisibility(View.VISIBLE);
			secondList.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Reports the picked tab-1 bean, then clears the indicators and the current tab.
	 */
	@Override
	public void onItemClicked(FilterBarItemBean bean) {
		if (listener != null)
			listener.onBeanSelected(bean);
		
		resetIndicators();
		setCurrentTab(-1);
	}

	public String getDestText(){
		return textDest.getText().toString();
	}
	
	public String getCityText(){
		return textCity.getText().toString();
	}
	
	public void initSelectedDest(){
		selectedDest = new FilterBarSelectedDest();
	}
	
	public void setCityText(String text){
		setViewText(textCity, text);
	}
	
	public void setDestText(String text){
		// Only the exact text "全部" is replaced with "目的地"; a null text throws.
		if (text.equals("全部")){
			text = "目的地";
		}
		setViewText(textDest, text);
	}
	
	@Override
	public void animateExpand() {
		if (panel != null && listView != null){
			if (animator.isRunning()) animator.end();
			
			animator = new AnimatorSet();
			animator.playTogether(createAlphaAnimator(0l, true), createSlideAnimator(firstList), 
					createSlideAnimator(secondList), createExpandAnimator());
			animator.start();
			
			// This runs as soon as the animation starts, not when it ends, so destList is
			// re-prepared while the panel is still animating.
			onExpandFinished();
		}
	}
	
	@Override
	protected void onExpandFinished(){
		super.onExpandFinished();
		
		// Runs prepareDestItems on destList again after the base handling.
		prepareDestItems(destList);
	}

	@Override
	protected void onItemSelected(SearchFilterDestItem item, int level) {
		super.onItemSelected(item, level);
		
		// Unlike the local filter bar, this records store names and updates pendingSelection
		// whatever the current tab is; a level 0 pick clears the deeper levels.
		if (level == 0){
			pendingSelection.setLevel1(item.getStoreName());
			pendingSelection.setLevel2("");
			pendingSelection.setLevel3("");
		} else if (level == 1){
			pendingSelection.setLevel2(item.getStoreName());
			pendingSelection.setLevel3("");
		} else {
			pendingSelection.setLevel3(item.getStoreName());
		}
		
		if (item.isLeafDest()){
			// 只有选中目的地才通知出去
			if (listener != null){
				// selectedDest is updated only when a listener is set, and it then refers to the
				// same object as pendingSelection.
				selectedDest = pendingSelection;
				listener.onDestSelected(item);
			}
			animateExpand();
			resetIndicators();
		}
	}
}
