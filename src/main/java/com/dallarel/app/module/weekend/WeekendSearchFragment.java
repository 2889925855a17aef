/*
 * Runs a search screen for weekend products: before any query it lists filter categories parsed
 * from the JSON argument, and after a query it switches to a pull-to-refresh result list. The
 * search box's search callback passes the keyword to WeekendDataSearchModel, and results come back
 * through onHandleData into WeekendAdapter. Location and destination IDs from setSearchParams
 * reach the model only when the view is first built, so that call must come before the view is
 * created. Tag taps go to the onSearchUiCallBack holder, and product taps open a URL or a product
 * page.
 */
package com.dallarel.app.module.weekend;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallarel.app.ModuleFactory;
import com.dallarel.app.R;
import com.dallarel.app.bean.weekend.FilterBarItem.WeekendBarSubItem;
import com.dallarel.app.bean.weekend.FilterBarItem;
import com.dallarel.app.bean.weekend.WeekendData;
import com.dallarel.app.bean.weekend.WeekendTopic;
import com.dallarel.app.data.ClickReferData;
import com.dallarel.app.model.weekend.WeekendDataSearchModel;
import com.dallarel.app.module.webview.TUrlActionHandler;
import com.dallarel.app.widget.TornerexDragableListView;
import com.dallarel.app.widget.TroadonFragmentNavBarWithEditTextView;
import com.dallarel.app.widget.taggroup.ITag;
import com.dallarel.app.widget.taggroup.MyCustomTag;
import com.dallarel.app.widget.taggroup.TagGroup;
import com.dallarel.framework.BaseFragment;
import com.dallarel.util.UmengUtil;
import com.dallarel.widget.LoadingView;
import com.dallarel.widget.SearchEditText;
import com.tornerex.androidloclib.bean.TornerexLocation;
import com.tornerex.lib.util.GsonUtil;
import com.tornerex.lib.util.device.DeviceConfig;
import com.tornerex.lib.util.resource.ColorUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class WeekendSearchFragment extends BaseFragment
		implements
			View.OnClickListener,
			WeekendAdapter.WeekendProductClicked,
			TornerexDragableListView.DragableListViewCallBack,
			SearchEditText.SearchEditTextListener {
	
	private TroadonFragmentNavBarWithEditTextView navBar;
	private View rootView;
	private SearchEditText searchEditText;
	
	private ListView categoryListView;
	private TornerexDragableListView dragableListView;
	private LoadingView loadingView;
	/**
	 * Package-private so the nested category adapter can read it; it is filled once in onCreate
	 * and drives that adapter's row count.
	 */
	List<FilterBarItem> filterBarItems = new ArrayList<FilterBarItem>();
	private List<WeekendData> weekendDatas = new ArrayList<WeekendData>();
	private WeekendDataSearchModel searchModel;
	private WeekendAdapter weekendAdapter;
	private TornerexLocation location;
	private long destId;
	private long curDestId;
	
	/**
	 * May stay null; the tag listener checks it before calling.
	 */
	onSearchUiCallBack searchUiCallBack;

	@Override
	public View onCreateViewDelegate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated tree is kept across view recreations, so initViews and the search model
		// setup run only once per fragment instance.
		if (rootView == null) {
			rootView = LayoutInflater.from(getActivity()).inflate(R.layout.weekend_fragment_search_layout, container, false);
			initViews();
		}
		
		// A reused rootView may still be attached to the previous container, and Android refuses
		// to add a view that already has a parent.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
			
		return rootView;
	}
	
	private void initViews() {
		navBar = (TroadonFragmentNavBarWithEditTextView) rootView.findViewById(R.id.weekend_fragment_search_navbar);
		
		navBar.getLeftButton().setVisibility(View.GONE);
		
		searchEditText = navBar.getSearchEditText();
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)searchEditText.getLayoutParams();
		layoutParams.setMargins(DeviceConfig.dpToPx(10), DeviceConfig.dpToPx(8), 0, DeviceConfig.dpToPx(8));
		searchEditText.setEditTextHint("搜索周末去哪儿的商品");
		searchEditText.setEditTextWord("");
		searchEditText.setBackgroundResource(R.drawable.share_product_input);
		searchEditText.setEditTextSizeDp(14);
		searchEditText.setEditTextColor(ColorUtil.getColor2(R.color.app_color_black2));
		
		navBar.getRightButton().setIcon(null, null);
		navBar.getRightButton().setText("取消");
		navBar.getRightButton().setTextColor(getResources().getColor(R.color.app_color_weekend), getResources().getColor(R.color.app_color_weekend));
		navBar.getRightButton().setVisibility(View.VISIBLE);
		navBar.getRightButton().setOnClickListener(new CancelClickListener(this));
		searchEditText.setSearchEditTextListener(this);
		
		categoryListView = (ListView) rootView.findViewById(R.id.weekend_fragment_search_log_listview);
		RecommandWeekendCategoryAdapter adapter = new RecommandWeekendCategoryAdapter(this);
		categoryListView.setAdapter(adapter);
		
		dragableListView = (TornerexDragableListView) rootView.findViewById(R.id.weekend_fragment_search_result_listview);
		// The model is built once and kept, so a search already in progress survives if the views
		// are rebuilt.
		if (searchModel == null) {
			searchModel = new WeekendDataSearchModel(reqHandler);
		}
		// Copies the values stored by setSearchParams; a later call to setSearchParams does not
		// reach the model.
		searchModel.setLocation(location);
		searchModel.setDestId(destId);
		searchModel.setCurDestId(curDestId);
		searchModel.setKeyword("");
		dragableListView.initListView(this);
		
		loadingView = (LoadingView) rootView.findViewById(R.id.weekend_fragment_loading_view);
		// Creates the adapter here, so weekendAdapter is non-null from then on and the check in
		// showSearchResults passes.
		dragableListView.setAdapter(getWeekendAdapter());
		
		// Setting any click listener makes the root clickable, so taps on empty areas are consumed
		// by the root.
		rootView.setOnClickListener(new RootClickListener(this));
	}
	
	/**
	 * Only stores the values; they take effect in initViews, which runs when the view is first
	 * created.
	 */
	public void setSearchParams(TornerexLocation location, long destId, long curDestId) {
		this.location = location;
		this.destId = destId;
		this.curDestId = curDestId;
	}
	
	/**
	 * The string is expected to be a JSON array of FilterBarItem, which onCreate parses.
	 */
	public static WeekendSearchFragment newInstance(String data) {
		WeekendSearchFragment searchFragment = new WeekendSearchFragment();
		Bundle bundle = new Bundle();
		bundle.putString("weekend_search_bar_items_data", data);
		searchFragment.setArguments(bundle);
		return searchFragment;
	}

	@Override
	public void onHandleData(int uniqueId) {
		// The first branch replaces the whole result list, and the second appends the next page to
		// what the adapter already shows.
		switch (uniqueId) {
			case 12048:
				loadingView.ok();
				// The model's loading flag is passed so the list knows whether a request is still
				// in progress.
				dragableListView.refreshFinished(searchModel.isLoading());
				showSearchResults(searchModel.getWeekendResponse().getList());
				break;
			case 12049:
				getWeekendAdapter().appendItems(searchModel.getWeekendResponse().getList());
				dragableListView.loadMoreFinished(searchModel.isLoading());
				break;
		}
		super.onHandleData(uniqueId);
	}

	public void setSearchUiCallBack(onSearchUiCallBack searchUiCallBack) {
		this.searchUiCallBack = searchUiCallBack;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// If the JSON is empty or does not parse to any items, the category list ends up empty and
		// the adapter shows no rows.
		if (getArguments() != null) {
			String filterBarItemsStr = getArguments().getString("weekend_search_bar_items_data");
			FilterBarItem[] items = GsonUtil.fromJson(filterBarItemsStr, FilterBarItem[].class);
			if (items != null && items.length > 0) {
				filterBarItems.clear();
				filterBarItems.addAll(Arrays.asList(items));

				// Drop single-line rows and items that have only one name
				for (Iterator<FilterBarItem> iterator = filterBarItems.iterator(); iterator.hasNext();) {
					FilterBarItem item = iterator.next();
					// A name list of size one is dropped because the tag row skips index 0, so
					// such an item would show a title with no tags.
					if (item.getType() == 2 || item.getNameList() == null || item.getNameList().size() == 1) {
						iterator.remove();
					}
				}
			} else {
				filterBarItems.clear();
			}
		}
	}

	/**
	 * A null list clears the data and shows an empty adapter, while an empty array shows the
	 * no-result view and leaves the visible list unchanged.
	 */
	private void showSearchResults(WeekendData[] list) {
		weekendDatas.clear();
		if (list != null) {
			if (list.length == 0) {
				loadingView.showEmptyView(R.drawable.search_no_result, "请换个关键词试试");
				return;
			}
			weekendDatas.addAll(Arrays.asList(list));
		}
		// Results are applied only while the fragment is visible; otherwise the data stays in
		// weekendDatas and the category list stays shown.
		if (isVisible() && weekendAdapter != null) {
			categoryListView.setVisibility(View.GONE);
			dragableListView.setVisibility(View.VISIBLE);
			getWeekendAdapter().setOnProductClickedListener(this);
			getWeekendAdapter().setItems(weekendDatas);
		}
	}

	/**
	 * Lazily creates the adapter on first use; callers should use this rather than the field,
	 * which is null until then.
	 */
	private WeekendAdapter getWeekendAdapter() {
		if (weekendAdapter == null) {
			weekendAdapter = new WeekendAdapter(getActivity());
		}
		return weekendAdapter;
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	@Override
	public void search(String word) {
		// The loading view stays up until onHandleData reports the first-page result.
		loadingView.loading();
		searchModel.setSearchKeyword(word);
		searchModel.requestItems();
	}

	@Override
	public void resetSearchResult() {

	}

	@Override
	public void onTextChanged(String text) {

	}

	@Override
	public void onProductClicked(WeekendData data, int position) {
		// Type 2 opens the topic's target URL, types 1 and 3 open the product page, and any other
		// type does nothing.
		if (data.getType() == 2) {
			WeekendTopic topic = data.getTopic();
			TUrlActionHandler.handleUrl(getActivity(), topic.getTargetUrl(), topic.getTitle(), null, -1);
		} else if (data.getType() == 1 || data.getType() == 3) {
			UmengUtil.trackEvent(getActivity(), "WeekEndHomeProductClicked");
			// The referral data carries the tapped position as a string, for example position 4
			// becomes "4".
			ClickReferData referData = new ClickReferData(ClickReferData.CLICK_PRODUCT_WEEKEND, "" + 0, "" + position);
			long productId = data.getProduct().getProductId();
			ModuleFactory.getInstance().openProductPage(getActivity(), productId, referData, WeekendSearchFragment.class.getName());
		}
	}

	@Override
	public void onEditTextFocus(boolean hasFocus) {
	}

	@Override
	public void onRefresh() {
		searchModel.requestItems();
	}

	@Override
	public void onRequestMore() {
		searchModel.onStop();
	}
	
	/**
	 * Hides the soft keyboard before leaving, so it does not stay open over the previous screen.
	 */
	@Override
	public void goBack(){
		hideKeyboard();
		super.goBack();
	}
	
	/**
	 * Needs initViews to have run, because it uses the search box's window token.
	 */
	final void hideKeyboard() {
		((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
	}

	static class CancelClickListener implements View.OnClickListener {

		final WeekendSearchFragment fragment;

		CancelClickListener(WeekendSearchFragment fragment)
		{
			this.fragment = fragment;
		}

		@Override
		public void onClick(View view)
		{
			fragment.goBack();
		}
	}

	static class RootClickListener
		implements View.OnClickListener
	{

		final WeekendSearchFragment fragment;

		// Intentionally does nothing on click.
		@Override
		public void onClick(View view)
		{
		}

		RootClickListener(WeekendSearchFragment fragment)
		{
			this.fragment = fragment;
		}
	}

	/**
	 * Shows two rows per filter item, a section title followed by a group of tag buttons; for
	 * example, 3 items give 6 rows, and row 5 is the tag row of item 2.
	 */
	public static class RecommandWeekendCategoryAdapter extends BaseAdapter
	{

		final WeekendSearchFragment fragment;

		// Each filter item takes two rows: its title and its tags.
		@Override
		public int getCount()
		{
			return fragment.filterBarItems.size() * 2;
		}

		@Override
		public Object getItem(int i)
		{
			return null;
		}

		@Override
		public long getItemId(int i)
		{
			return i;
		}

		@Override
		public int getItemViewType(int i)
		{
			// Even rows are titles and odd rows are tag groups, so i / 2 gives the filter item for
			// both rows of a pair.
			return i % 2 == 0 ? 0 : 1;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewgroup)
		{
			switch (getItemViewType(i))
			{
			case 0:
				if (view == null)
					view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.search_section_title, null);
				((TextView)view.findViewById(R.id.search_title)).setText(fragment.filterBarItems.get(i / 2).getTitle());
				break;

			case 1:
				// A new TagGroup is built on every call, and the recycled view is not reused for
				// tag rows.
				TagGroup tagGroup = new TagGroup(fragment.getActivity());
				view = tagGroup;
				List<ITag> list = new ArrayList<ITag>();
				FilterBarItem item = fragment.filterBarItems.get(i / 2);
				if (item != null && item.getNameList() != null && item.getNameList().size() > 0)
				{
					// Starts at index 1, so the first name in each list never appears as a tag.
					for (int j = 1; j < item.getNameList().size(); j++)
					{
						MyCustomTag customTag = new MyCustomTag(item.getNameList().get(j).getName());
						list.add(customTag);
					}
				}

				// Width of a quarter of the screen after 50dp of margins, scaled by 54/161; for
				// example, with a 1080px width and 50dp = 150px, (1080 - 150) / 4 = 232 and 232 *
				// 54 / 161 gives 77px.
				int itemHeight = (int)((DeviceConfig.getCachedScreenWidth(fragment.getActivity()) - DeviceConfig.dpToPx(50)) / 4 * 54F / 161F);
				int k = DeviceConfig.dpToPx(10);
				tagGroup.setPadding(k, k, k, k);
				tagGroup.setTextSize(DeviceConfig.dpToPx(13));
				tagGroup.setHorizontalPadding(k);
				tagGroup.setmTagItemHeight(itemHeight);
				tagGroup.setMaxTextLength(16);
				tagGroup.setTagsList(list);
				tagGroup.setTagClickListener(new FilterTagClickListener(this, item));
				break;
			}
			return view;
		}

		@Override
		public int getViewTypeCount()
		{
			return 2;
		}

		public RecommandWeekendCategoryAdapter(WeekendSearchFragment fragment)
		{
			this.fragment = fragment;
		}

		/**
		 * Hides the keyboard first, then reports the tapped tag's text along with the filter item
		 * that owns the row.
		 */
		static class FilterTagClickListener implements TagGroup.OnTagClickListener {

			final RecommandWeekendCategoryAdapter adapter;
			final FilterBarItem item;

			@Override
			public void onTagClicked(ITag iTag, int i)
			{
				adapter.fragment.hideKeyboard();
				if (adapter.fragment.searchUiCallBack != null)
					adapter.fragment.searchUiCallBack.onTagSelected(iTag.getTag(), item);
			}

			FilterTagClickListener(RecommandWeekendCategoryAdapter adapter, FilterBarItem filterBarItem)
			{
				this.adapter = adapter;
				item = filterBarItem;
			}
		}
	}

	/**
	 * Implemented by the host screen to receive the tag text and its filter item when a category
	 * tag is tapped.
	 */
	public interface onSearchUiCallBack
	{

		public abstract void onTagSelected(String categoryName, FilterBarItem item);
	}
}
