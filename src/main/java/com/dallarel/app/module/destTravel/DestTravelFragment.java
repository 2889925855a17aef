/*
 * Shows a destination list screen: a pull-to-refresh list whose headers are an optional banner and
 * a category tab strip, followed by rows of two destinations each. A DestTravelModel request
 * delivers its response to onHandleData, which stores it in data and calls setDataAndView to
 * rebuild the headers, adapters and tab selection; picking another category goes through
 * updateDatas. Two HorizontalSlidingTab strips, tab1 in the list header and tab2 in a floating
 * copy, share selectedTab and mirror each other's horizontal scroll, while onScroll decides when
 * the floating copy and the top nav bar appear. A side category menu slides in and out with
 * animations, and isShowCategoryList records whether it is open.
 */
package com.dallarel.app.module.destTravel;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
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
import android.widget.TextView;

import com.dallarel.app.TDisplayImageOptions;
import com.dallarel.app.TaoImageLoadingListener;
import com.dallarel.app.bean.dest.DestBean;
import com.dallarel.app.bean.dest.TravBanner;
import com.dallarel.config.ApiConfig;
import com.dallarel.app.data.ClickReferData;
import com.dallarel.app.model.dest.DestTravelModel;
import com.dallarel.app.module.localdeal.DestinationAllActivity;
import com.dallarel.app.module.localdeal.TwoDestInLineViewHolder;
import com.dallarel.app.module.plaza.ViewHolderPlazaEnter1;
import com.dallarel.app.response.DestTravelResponse;
import com.dallarel.app.troadon.R;
import com.dallarel.app.widget.HorizontalSlidingTab;
import com.dallarel.app.widget.SlidingTabWithDescriptionWidget;
import com.dallarel.app.widget.TornerexDragableListView;
import com.dallarel.framework.BaseFragment;
import com.tornerex.lib.util.resource.ColorUtil;
import com.dallarel.util.TEventActionUtil;
import com.dallarel.util.UmengUtil;
import com.tornerex.lib.util.device.DeviceConfig;
import com.dallarel.widget.AdapterRefreshAndMore;
import com.dallarel.widget.LoadingView;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.util.imageloader.TornerexImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DestTravelFragment extends BaseFragment implements View.OnClickListener,
		AbsListView.OnScrollListener, HorizontalSlidingTab.OnTabItemClickedListener,
		SlidingTabWithDescriptionWidget.OnMyTabItemClickedListener, HorizontalSlidingTab.HorizontalScrollViewListener {

	/**
	 * Starting value of topPos before the banner and tab headers are counted; setDataAndView adds
	 * one for each header it inserts.
	 */
	public static final int DEFAULT_HEADER_COUNT = 1;
	
	private View rootView;
	/**
	 * Created with the fragment's reqHandler, so its results come back through onHandleData and
	 * onHandleErr.
	 */
	private DestTravelModel model;
	
	private TornerexDragableListView listView;
	private LoadingView loadingView;
	private DestAdapter destAdapter;
	
	// 当前选中的tab
	private int selectedTab = 0;

	/**
	 * Last response taken from the model; setDataAndView, updateDatas and the tab callbacks read
	 * its category list, so they rely on a response having arrived first.
	 */
	private DestTravelResponse data;

	/**
	 * top_bar_suspend里面的tab是悬浮的tab，headview里面另有一个tab，2个tab同步
	 */
	private View suspendTabView; // top_bar_suspend
	private View switchTabView; // headview 里的 tab
	private View topBanner;
	private View topNavBar;
	private ImageView bannerImage;
	private LinearLayout bannerEdittext;
	private LinearLayout navbarEdittext;
	
	/**
	 * listView 滚动到 tab 的位置
	 */
	private int topPos = DEFAULT_HEADER_COUNT;
	
	private View viewMoreCategory;//headview
	private View viewMoreCategoryFloat;//浮动

	private View selectCategoryContainer;//选择菜单的父布局
	
	private SelectCategoryAdapter selectCategoryAdapter;
	private ListView selectCategoryList;
	
	private SlidingTabWithDescriptionWidget mainTab;
	
    private HorizontalSlidingTab tab1; // 文字tab
    private HorizontalSlidingTab tab2; // 文字tab
    private ImageView tab2FadingLeft; // tab渐变
    private ImageView tab2FadingRight;
	
	/**
	 * Set when the menu opens and cleared only when the hide animation ends, so
	 * hideCategorySelectLayout does nothing while the menu is closed.
	 */
	private boolean isShowCategoryList = false;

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
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public View onCreateViewDelegate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view tree, the model and the first refresh are created once; later calls reuse the
		// cached rootView and keep the loaded data.
		if (rootView == null) {
			model = new DestTravelModel(reqHandler);
			rootView = inflater.inflate(R.layout.dest_travel_layout, container, false);

			suspendTabView = rootView.findViewById(R.id.top_bar_suspend);
			selectCategoryContainer = rootView.findViewById(R.id.select_layout_root);

			viewMoreCategoryFloat = (TextView) suspendTabView.findViewById(R.id.right_more_btn);
			selectCategoryList = (ListView) selectCategoryContainer.findViewById(R.id.select_layout_listview);
			tab2 = (HorizontalSlidingTab) suspendTabView.findViewById(R.id.strip);
			tab2.setBackgroundColor(ColorUtil.getColor(R.color.white));
			viewMoreCategoryFloat.setBackgroundResource(R.color.white);
			
			tab2FadingLeft = (ImageView) suspendTabView.findViewById(R.id.sticker_hs_tag_shadow_left);//渐变使用
			tab2FadingLeft.setImageResource(R.drawable.bg_tab_left_white);
			
			tab2FadingRight = (ImageView) suspendTabView.findViewById(R.id.sticker_hs_tag_shadow_right);
			
			loadingView = (LoadingView) rootView.findViewById(R.id.ptr_loadingview);
			listView = (TornerexDragableListView) rootView.findViewById(R.id.listview);
			topBanner = LayoutInflater.from(getActivity()).inflate(R.layout.v30_dest_travel_fragment_top_banner, null);
			bannerImage = (ImageView) topBanner.findViewById(R.id.banner_img);
			navbarEdittext = (LinearLayout) rootView.findViewById(R.id.navbar_search_view);
			bannerEdittext = (LinearLayout) topBanner.findViewById(R.id.banner_search_view);
			
			navbarEdittext.setOnClickListener(this);
			bannerEdittext.setOnClickListener(this);
			topNavBar = rootView.findViewById(R.id.top_bar_ll);

			selectCategoryContainer.setOnClickListener(this);
			viewMoreCategoryFloat.setOnClickListener(this);
			tab2.setScrollViewListener(this);
			
			listView.setOnScrollListener(this);
			requestDatas();
			listView.initListView(model);
			listView.hideMoreView();
			// The loading state lasts until onHandleData calls ok(), or until onHandleErrMsg swaps
			// in the error view.
			loadingView.loading();
		}	

		// A cached rootView may still be attached to its previous container, and Android refuses
		// to add a view that already has a parent, so it is detached first; the menu is also
		// closed at once with duration 0.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
			hideCategorySelectLayout(0);
			return rootView;
		} else {
			return rootView;
		}

	}

	private void requestDatas() {
		if (model != null) {
			model.refresh();
		}

	}

	@Override
	public void onHandleData(AbstractProxyId id) {
		// Only command 13023 carries the travel response; each arrival resets topPos and rebuilds
		// everything from it.
		switch (id.getCmd()) {
			case 13023:
				data = model.getResponse();
				topPos = DEFAULT_HEADER_COUNT;
				
				setDataAndView();
				
				loadingView.ok();
				break;
			default:
				break;
		}
	}

	@Override
	public void onHandleErr(AbstractProxyId id, int errCode, String errMsg) {
		onHandleErrMsg(id.getCmd(), errCode, errMsg);
	}
	
	@Override
	public void onHandleErrMsg(int cmd, int errCode, String errorMsg) {
		// With no response loaded yet, the network error screen replaces the list; once data
		// exists it stays on screen and the base class handles the message.
		if (model != null && model.getResponse() == null && loadingView != null) {
			loadingView.showEmptyView(R.drawable.v120_loading_icon_error_network, getActivity().getResources().getString(R.string.v21_net_work_error));
		} else {
			switch (cmd) {
			case 13023:
				// If the model still reports more items for the selected tab, the stored response
				// is redrawn and the loading view is cleared.
				if (model != null && model.hasMore(selectedTab)) {
					data = model.getResponse();
					if (data != null) {
						loadingView.ok();
						topPos = DEFAULT_HEADER_COUNT;
						setDataAndView();
						loadingView.ok();
					}
				}
				break;
			default:
				break;
		 }
			super.onHandleErrMsg(cmd, errCode, errorMsg);
		}
		
	}

	/**
	 * 给view 设置数据，view此刻是可见不展示数据的
	 */
	private void setDataAndView() {
		listView.refreshFinished();
		topPos = DEFAULT_HEADER_COUNT;

		// 移除旧的头部视图，后面重新添加
		if (listView.getHeaderViewsCount() > 0) {
			if (topBanner != null) {
				listView.removeHeaderView(topBanner);
			}
			if (switchTabView != null) {
				listView.removeHeaderView(switchTabView);
			}
		}

		
		if(data.getBackground()!=null){
			listView.addHeaderView(topBanner);
			String url = ApiConfig.getPicUrl(data.getBackground().bgPicDomain, data.getBackground().bgPicUrl);
			
			TornerexImageLoader.getInstance().display(url, bannerImage,
					TDisplayImageOptions.INSTANCE.getDisplayImageOptions(),
					new TaoImageLoadingListener(bannerImage), null);
			TextView h1 = (TextView) topBanner.findViewById(R.id.top_h1);
			TextView h2 = (TextView) topBanner.findViewById(R.id.top_h2);
			
			h1.setText(data.getBackground().h1);
			h2.setText(data.getBackground().h2);
			
			// topPos counts the headers above the first row: 1 by default, 2 with a banner, 3 with
			// both banner and tab strip.
			topPos++;
		}

		// A new header tab strip is created on every rebuild, so tab1 and mainTab always point at
		// the strip currently in the list.
		if(data.getTravelCategoryList()!=null && data.getTravelCategoryList().length>0){
			 switchTabView = new SlidingTabWithDescriptionWidget(getActivity());
			mainTab = (SlidingTabWithDescriptionWidget) switchTabView;
			viewMoreCategory = (TextView) switchTabView.findViewById(R.id.right_more_btn_1);
			viewMoreCategory.setOnClickListener(this);
			
			tab1 = mainTab.getTab();
			tab1.setScrollViewListener(this);
	 	
	 		// The same titles list feeds both strips, so a tab index means the same category in
	 		// tab1, tab2 and selectedTab.
	 		ArrayList<HorizontalSlidingTab.DescriptionAndName> titles = new ArrayList<HorizontalSlidingTab.DescriptionAndName>();
	 		for(int i=0;i<data.getTravelCategoryList().length;i++){
	 			HorizontalSlidingTab.DescriptionAndName temp = new HorizontalSlidingTab.DescriptionAndName();
	 			temp.name = data.getTravelCategoryList()[i].getName();
	 			temp.description = data.getTravelCategoryList()[i].getDescription();
	 		   temp.markerList = data.getTravelCategoryList()[i].getMarkerList();
	 		   titles.add(temp);
	 		}
	 		
	 		mainTab.setDatas(titles);
	 		mainTab.setOnItemClickedListener(this);
	 		
	 		tab2.setDatas(titles);
	 		// The floating strip's fade edges follow whether the header strip, mainTab, can still
	 		// scroll left or right.
	 		tab2.setScrollStateListener(new HorizontalSlidingTab.IScrollStateListener(){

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
				}});
				
			// 默认隐藏，等到事件触发之后，才显示
			suspendTabView.setVisibility(View.VISIBLE);
			suspendTabView.setVisibility(View.INVISIBLE);
			
			tab2.setListener(this);

			topPos++;
	 		listView.addHeaderView(switchTabView);
		    // The row adapter shows the selected category's destinations and banner; this needs
		    // selectedTab to be a valid index into the category list.
		    destAdapter = new DestAdapter(data.getTravelCategoryList()[selectedTab].getDestList() !=null ? Arrays.asList(data.getTravelCategoryList()[selectedTab].getDestList()):null,data.getTravelCategoryList()[selectedTab].getShowBanner());
			listView.setAdapter(destAdapter);
			
		}else{
			// Without categories the list gets an adapter with no destinations and no banner.
			destAdapter = new DestAdapter(null,null);
			listView.setAdapter(destAdapter);
		}

		
		// The menu adapter reads the model's response directly, so it is recreated here to match
		// the new data.
		selectCategoryAdapter = new SelectCategoryAdapter();
		selectCategoryList.setAdapter(selectCategoryAdapter);
		selectCategoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Picking a menu entry selects the same index in both strips before reloading
				// rows; taps outside the range only close the menu.
				if (position >= 0 && position < data.getTravelCategoryList().length) {
					selectedTab = position;			
					// 显示联动设置
					tab1.selectTab(selectedTab);// 选中当前的tab
					tab2.selectTab(selectedTab);// 选中当前的tab
					updateDatas();
				}
				hideCategorySelectLayout(300); // 收起菜单列表
			}
		});

		// Every rebuild shows the current tab as selected in both strips.
		if (tab1 != null) {
			tab1.selectTab(selectedTab);
		}
		tab2.selectTab(selectedTab);
		
	}
	
	/**
	 * 刷新这里数据
	 */
	private void updateDatas(){
		UmengUtil.stat(getActivity(), "DestMainPageNaviTabClicked");
		
		// The banner is set before the rows so the next getCount includes or drops the banner row.
		destAdapter.banner = data.getTravelCategoryList()[selectedTab].getShowBanner();
		// Categories that need fresh data have their rows cleared and are handed to
		// requestMoreData with page 0; others reuse the destinations already held in the response.
		if (data.getTravelCategoryList()[selectedTab].shouldRequestNewData()) {
			destAdapter.setDatas(null);
			destAdapter.notifyDataSetChanged();
			destAdapter.requestMoreData(0);
		} else {
			destAdapter.setDatas(data.getTravelCategoryList()[selectedTab].getDestList() !=null ? Arrays.asList(data.getTravelCategoryList()[selectedTab].getDestList()):null);
			// Example: with topPos 3 and the list scrolled to position 10, it jumps back to 3 so
			// the new category starts just below the tab strip; if the user is still above that
			// point, the position is kept.
			if(listView.getFirstVisiblePosition()>topPos){
				listView.setSelection(topPos);
			}
	 		
		}
	}
	
	
	private void invokeSingleDestination(DestBean b, boolean isCurDest,ClickReferData refer) {
		TEventActionUtil.invokeSingleDestination(getActivity(), b, isCurDest, refer);
	}
	
	
	/**
	 * 选择菜单背景、搜索框以及更多按钮的点击事件
	 */
	@Override
	public void onClick(View v) {
		// Handles clicks from the menu background, both search boxes and both "more" buttons; the
		// menu background closes the menu.
		switch (v.getId()) {
		case R.id.select_layout_root:
			hideCategorySelectLayout(300);
			break;
		case R.id.navbar_search_view:
		case R.id.banner_search_view:
			UmengUtil.stat(getActivity(), "LocalDealAllDestClicked");
			Intent intent = new Intent(getActivity(), DestinationAllActivity.class);
			startActivity(intent);
			bannerEdittext.clearFocus();//搜索框的事件
			navbarEdittext.clearFocus();

			break;
		case R.id.right_more_btn:
		case R.id.right_more_btn_1:
			UmengUtil.stat(getActivity(), "DestMainPageNaviMoreClicked");
			// The list is scrolled to the tab strip before the menu opens, so the strip sits at
			// the top while the menu is shown.
			listView.setSelection(topPos);
			showCategorySelectLayout();
			break;
		default:
			break;
		}
	}

	private void showCategorySelectLayout() {
		listView.setSelection(topPos);
		selectCategoryContainer.setVisibility(View.VISIBLE);
		selectCategoryAdapter.notifyDataSetChanged();
		// A 1 ms animation snaps the mask to transparent so the 300 ms fade below always starts
		// from 0.
		Animator anim = ObjectAnimator.ofFloat(selectCategoryContainer.findViewById(R.id.mask_layout), "alpha", 1f, 0f).setDuration(1L);
		anim.start();
		// Example: on a screen with 2 px per dp, width is 240 px, so the list and floating tab
		// slide 240 px left while the menu list slides in from 240 px to 0.
		int width = DeviceConfig.getPxByDp(120);
		Animator anim1 = ObjectAnimator.ofFloat(listView, "translationX", 0f, -width).setDuration(300);
		Animator anim2 = ObjectAnimator.ofFloat(selectCategoryList, "translationX", width, 0f).setDuration(300);
		Animator anim3 = ObjectAnimator.ofFloat(selectCategoryContainer.findViewById(R.id.mask_layout), "alpha", 0f, 1f).setDuration(300);
		Animator anim4 = ObjectAnimator.ofFloat(suspendTabView, "translationX", 0f, -width).setDuration(300);
		AnimatorSet set = new AnimatorSet();
		set.playTogether(anim1, anim2, anim3,anim4);
		set.start();
		isShowCategoryList = true;
	}

	public void hideCategorySelectLayout(long duration) {
		// Reverses the show animation; duration 0 jumps straight to the closed state.
		if (isShowCategoryList) {
				int width = DeviceConfig.getPxByDp(120);
				Animator anim1 = ObjectAnimator.ofFloat(listView, "translationX", -width, 0f).setDuration(duration);
				Animator anim2 = ObjectAnimator.ofFloat(selectCategoryList, "translationX", 0f, width).setDuration(duration);
				Animator anim3 = ObjectAnimator.ofFloat(selectCategoryContainer.findViewById(R.id.mask_layout), "alpha", 1f, 0f)
						.setDuration(duration);
				Animator anim4 = ObjectAnimator.ofFloat(suspendTabView, "translationX", -width, 0f).setDuration(duration);
				// Only the mask animation has an end listener; it hides the container and clears
				// the flag once the set has finished, since all four animations share the same
				// duration.
				anim3.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator arg0) {
				}

				@Override
				public void onAnimationRepeat(Animator arg0) {
				}

				@Override
				public void onAnimationEnd(Animator arg0) {
					selectCategoryContainer.setVisibility(View.GONE);
					isShowCategoryList = false;
				}

				@Override
				public void onAnimationCancel(Animator arg0) {
				}
				});
				AnimatorSet set = new AnimatorSet();
				set.playTogether(anim1, anim2, anim3,anim4);
				set.start();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// 根据banner搜索框的位置控制导航条的显示
		if(topBanner!=null && bannerEdittext!=null && navbarEdittext!=null && topBanner.getTop()+bannerEdittext.getTop()<=navbarEdittext.getTop()&& navbarEdittext.getTop()>0){
			topNavBar.setVisibility(View.VISIBLE);
		}else if(firstVisibleItem>=topPos-1) {
			topNavBar.setVisibility(View.VISIBLE);
		}else{
			topNavBar.setVisibility(View.INVISIBLE);
		}
		// The floating tab shows when the header strip's top meets the nav bar's bottom, or once
		// scrolling passes topPos - 1. Example: with topPos 3 it shows from firstVisibleItem 3
		// onward.
		if(mainTab!=null && topNavBar !=null && mainTab.getTop()<=topNavBar.getBottom()){
			suspendTabView.setVisibility(View.VISIBLE);
		}else if (firstVisibleItem > topPos-1) {
			suspendTabView.setVisibility(View.VISIBLE);
		} else {
			suspendTabView.setVisibility(View.INVISIBLE);
		}
		
		// Keeps the floating strip's horizontal offset equal to the header strip's, so the two
		// look like one strip while the header scrolls off.
		if(tab1!=null  && tab2 !=null && 
				tab2.getScrollX()!=tab1.getScrollX()){
			tab2.scrollTo(tab1.getScrollX(), 0);
			tab2.invalidate();// 强制刷新
		}
		
		if(tab2FadingRight!=null && tab2FadingLeft!=null && mainTab!=null){
			tab2FadingLeft.setVisibility(mainTab.isLeftVisible() ? View.VISIBLE : View.INVISIBLE);
			// The right fade is shown on every scroll here; onScrollChanged and the scroll-state
			// listener adjust it later from mainTab.
			tab2FadingRight.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onTabClicked(int pos) {
		// Called from the floating strip, so only the header strip needs its selection updated
		// before the rows reload.
		if (pos >= 0 && pos < data.getTravelCategoryList().length) {
			selectedTab = pos;
			mainTab.selectTab(selectedTab);//这个是选中headview里的tab
			updateDatas();
		}
	}

	@Override
	public void onTabItemClicked(int pos) {
		// Called from the header strip, so only the floating strip needs its selection updated
		// before the rows reload.
		if (pos >= 0 && pos < data.getTravelCategoryList().length) {
			selectedTab = pos;
			tab2.selectTab(selectedTab);//这个是选中固定tab
			updateDatas();
		}
	}



	@Override
	public void onScrollChanged(HorizontalSlidingTab view, int x, int y, int oldx,
			int oldy) {
		// Each strip's horizontal scroll is copied to the other, so dragging either one moves
		// both.
		if(view==tab1 && tab2!=null){
			tab2.scrollTo(x, y);		
		}else if(view==tab2 && tab1!=null){
			tab1.scrollTo(x, y);
		}
		
		if(tab2FadingRight!=null && tab2FadingLeft!=null && mainTab!=null){
			tab2FadingLeft.setVisibility(mainTab.isLeftVisible() ? View.VISIBLE : View.INVISIBLE);
			tab2FadingRight.setVisibility(mainTab.isRightVisible() ? View.VISIBLE : View.INVISIBLE);
		}
	}

	public class SelectCategoryAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Returns 0 while there is no model, no response or no category list; otherwise one
			// entry per category.
			return model==null? 0: model!=null && model.getResponse()==null ?0:model.getResponse().getTravelCategoryList() == null?0:model.getResponse().getTravelCategoryList().length;
		}

		@Override
		public Object getItem(int position) {
			return model.getResponse().getTravelCategoryList()[position];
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
			// The holder is read back from the view's tag, which SelectCategoryViewHolder.getView
			// is expected to set.
			SelectCategoryViewHolder holder = (SelectCategoryViewHolder) convertView.getTag();
			holder.setDatas(model.getResponse().getTravelCategoryList()[position]);
			// The selected category is drawn in the brand color and all others in the main font
			// color.
			if (selectedTab == position) {
				holder.categoryName.setTextColor(ColorUtil.getColor(R.color.brand_color));
			} else {
				holder.categoryName.setTextColor(ColorUtil.getColor(R.color.font_main));
			}
			return convertView;
		}
	}

	private class DestAdapter extends AdapterRefreshAndMore {
		/**
		 * The adapter keeps its own list and copies into it in setDatas, so callers' lists are
		 * never stored.
		 */
		private List<DestBean> dest = new ArrayList<DestBean>();

		private int MIN_LEN = 3; // 单图展示低于这个值，用空白占位，防止加载更多的时候在高度没有超过ListView高度的时候会触发2次加载更多
		/**
		 * Row count without MIN_LEN padding, recorded by getCount and read by getItemViewType, so
		 * getCount must run before the view type of a row is asked for.
		 */
		private int length = 0;
		private int padding = DeviceConfig.getPxByDp(8);
		private TravBanner banner;

		public DestAdapter(List<DestBean> dest,TravBanner banner) {
			setDatas(dest);
			this.banner = banner;
		}

		/**
		 * A null list empties the rows; either way the list is told to redraw.
		 */
		public void setDatas(List<DestBean> dest) {
			if (dest == null) {
				this.dest.clear();
			} else {
				this.dest.clear();
				this.dest.addAll(dest);
			}
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// Rows are the destination count halved and rounded up, plus one for the banner,
			// padded to MIN_LEN. Example: 4 destinations and a banner give 2 + 1 = 3 rows, with
			// the banner in row 2.
			int count = 0;
			if (dest == null) {
				count = banner == null ?0:1;
			} else {
				int len = dest.size() / 2;
				if (dest.size() % 2 != 0) {
					len++;
				}

				if (banner != null) {
					len++;
				}
				length = len;
				count = length < MIN_LEN ? MIN_LEN : length;
			}

			return count;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public int getItemViewType(int position) {
			// Type 1 is the banner row. For example, 1 destination with a banner gives length 2
			// and count 3, so position 1 is the banner.
			return position == length - 1 && banner != null ? 1 : 0;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getRefreshAndMoreView(final int position, View convertView, ViewGroup parent) {
			int type = getItemViewType(position);
			if(type==0){
				if (convertView == null) {
					final TwoDestInLineViewHolder viewHolder = new TwoDestInLineViewHolder(getActivity());
					convertView = viewHolder.getView();
				}
				
				TwoDestInLineViewHolder viewHolder = (TwoDestInLineViewHolder) convertView.getTag();
				// The row index is captured for the click listeners, which look up the destination
				// again when tapped.
				final int pos = position;
				// Row p shows destinations 2p and 2p + 1. Example: with 3 destinations, row 0
				// shows 0 and 1, row 1 shows only 2, and row 2 is a blank filler row.
				if (position * 2 + 1 < dest.size()) {
					viewHolder.bindData(dest.get(position * 2), dest.get(position * 2+ 1), position);
					
					viewHolder.destLeft.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							UmengUtil.stat(getActivity(),"LocalDealListClicked");
							// The click record carries the selected tab and row index as strings.
							ClickReferData referData = new ClickReferData(ClickReferData.CLICK_DEST_HOME_SECTION, selectedTab+"", pos+"");
							invokeSingleDestination(DestAdapter.this.dest.get(pos * 2), false,referData);
						}
					});
					
					viewHolder.destRight.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							UmengUtil.stat(getActivity(), "LocalDealListClicked");
							ClickReferData referData = new ClickReferData(ClickReferData.CLICK_DEST_HOME_SECTION, selectedTab+"", pos+"");
							invokeSingleDestination(DestAdapter.this.dest.get(pos * 2+ 1), false,referData);
						}
					});
				
				} else if(position * 2 == dest.size()-1){
					viewHolder.bindData(dest.get(position * 2), null, position);
					viewHolder.destLeft.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							UmengUtil.stat(getActivity(),"LocalDealListClicked");
							ClickReferData referData = new ClickReferData(ClickReferData.CLICK_DEST_HOME_SECTION, selectedTab+"", pos+"");
							invokeSingleDestination(DestAdapter.this.dest.get(pos * 2), false,referData);
						}
					});
				}else{
					// Rows past the last destination are blank fillers added by the MIN_LEN
					// padding.
					viewHolder.bindEmptyData();
				}
			}else{
				if (convertView == null) {
					ViewHolderPlazaEnter1 bannerView = new ViewHolderPlazaEnter1(getActivity());
					convertView = bannerView.getViewForDestTravel();
				}
				
				// The banner row reuses the holder stored in the view's tag and fills it from the
				// current category's banner.
				ViewHolderPlazaEnter1 bannerView = (ViewHolderPlazaEnter1) convertView.getTag();
				bannerView.setDatas(banner);
			}
		
			return convertView;
		}


		@Override
		protected void requestMoreData(int page) {
			
		}

		@Override
		protected void requestRefreshData() {
			if (model != null) {
				// A pull-to-refresh resets selectedTab to 0 before reloading, so the rebuilt
				// response opens on the first category.
				selectedTab = 0;// 下拉刷新之后，重置标签
				model.refresh();
			}
		}
	}

}
