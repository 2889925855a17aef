/*
 * Provides the shared product result list screen. createView inflates the main layout and a list
 * header once and caches them. initViews looks up the child views and wires one BaseCallBack to
 * the adapter and both toggle layouts, and onViewCreated starts the presenter when one exists. The
 * list stays unset until setListCallBack supplies a drag callback; only then are the header view,
 * the adapter and a scroll listener attached. Presenters drive the screen through the public show
 * and finish methods, which forward to the LoadingView, the adapter or the list view, and the
 * header fades through one shared animator.
 */
package com.dallarel.app.module.search.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallarel.app.ModuleFactory;
import com.dallarel.app.R;
import com.dallarel.app.bean.product.Product;
import com.dallarel.app.data.ClickReferData;
import com.dallarel.app.module.search.presenter.ProductListBasePresenter;
import com.dallarel.app.widget.TornerexDragableListView;
import com.dallarel.widget.LoadingView;
import com.tornerex.lib.framework.mvp.view.TornerexMvpFragment;

import java.util.List;

/**
 * Base fragment for product lists; T is the presenter type, and getPresenter casts the inherited
 * presenter field to it without a check.
 */
public abstract class ProductBaseListFragment<T extends ProductListBasePresenter> extends TornerexMvpFragment {

	protected View rootView;
	protected TornerexDragableListView listView;
	protected ProductListAdapter listAdapter;
	protected RelativeLayout.LayoutParams listLayoutParams;
	/**
	 * Shared MATCH_PARENT params that subclasses use when adding their filter view into
	 * filterContainer.
	 */
	protected LinearLayout.LayoutParams childLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
	/**
	 * Chooses the text used by showDefaultEmpty; disableDefaultHint clears it, and the
	 * hotel-flight search sets it back to true.
	 */
	protected boolean defaultEmptyHint = true;
	protected LinearLayout headerLayout;
	protected LinearLayout bottomToggleLayout;
	
	protected View bottomBar;
	protected View bottomBarText;
	
	protected ImageView bottomToggleIcon;
	protected TextView bottomToggleText;
	
	protected View emptyLayout;
	protected TextView emptyText;
	protected View listHeaderView;
	protected Animator headerAnimator;
	/**
	 * True once a fade-in has started and false after a fade-out starts, so repeated idle or
	 * end-of-list events don't restart the fade-in.
	 */
	private boolean headerShowing;

	protected ImageView topToggleIcon;
	protected TextView topToggleText;
	protected LinearLayout topToggleLayout;
	
	protected LoadingView loadingView;

	/** 以下视图只在本地玩乐一类的布局里有, 其他布局中为 null */
	protected View listContainer;
	protected View calendarContainer;
	protected View rightButton;
	protected TextView rightButtonText;
	protected ImageView rightButtonIcon;

	/** 过滤条件已改, 列表要按新条件重新加载 */
	protected boolean needReload = false;

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflation and initViews run only on the first call; later calls return the cached
		// rootView, so the view fields set in initViews keep pointing at the shown hierarchy.
		if (rootView == null) {
			rootView = LayoutInflater.from(getActivity()).inflate(getLayoutId(), null);
			listHeaderView = LayoutInflater.from(getActivity()).inflate(getHeaderLayoutId(), null);
			initViews();
			ViewGroup p = (ViewGroup) rootView.getParent();
			if (p != null) {
				p.removeView(rootView);
			}
		}
		return rootView;
	}
	
	/**
	 * Subclasses may return another layout, but initViews looks up the same ids, so it must
	 * contain bottom_bar_layout, loadingView, listView, header_layout and both toggle layouts;
	 * right_button is optional.
	 */
	protected int getLayoutId() {
		return R.layout.product_base_list_layout;
	}
	
	protected int getHeaderLayoutId() {
		return R.layout.list_header_layout;
	}
	
	public void showBottomBar() {
		bottomBar.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Needs rootView and listHeaderView already inflated; emptyText and emptyLayout come from the
	 * list header, not from rootView.
	 */
	protected void initViews() {
		bottomBar = rootView.findViewById(R.id.bottom_bar_layout);
		bottomBarText = bottomBar.findViewById(R.id.bottom_bar_prod_top_btn_text);
		filterContainer
				= (LinearLayout) bottomBar.findViewById(R.id.bottom_bar_prod_top_btn_container);
		
		loadingView = (LoadingView) rootView.findViewById(R.id.loadingView);
		listView = (TornerexDragableListView) rootView.findViewById(R.id.listView);
		bottomBarText = rootView.findViewById(R.id.bottom_bar_prod_top_btn_text);
		
		emptyText = (TextView) listHeaderView.findViewById(R.id.list_header_empty_text);
		emptyLayout = (View) listHeaderView.findViewById(R.id.empty_layout);
		headerLayout = (LinearLayout) rootView.findViewById(R.id.header_layout);
		bottomToggleLayout = (LinearLayout) rootView.findViewById(R.id.bottom_toggle_layout);
		bottomToggleLayout.setVisibility(View.GONE);
		topToggleLayout = (LinearLayout) rootView.findViewById(R.id.top_toggle_layout);
		topToggleIcon = (ImageView) topToggleLayout.findViewById(R.id.toggle_icon);
		topToggleText = (TextView) topToggleLayout.findViewById(R.id.toggle_text);
		bottomToggleText = (TextView) bottomToggleLayout.findViewById(R.id.toggle_text);
		bottomToggleIcon = (ImageView) bottomToggleLayout.findViewById(R.id.toggle_icon);
		listContainer = rootView.findViewById(R.id.list_container);
		calendarContainer = rootView.findViewById(R.id.calendar_container);
		rightButton = rootView.findViewById(R.id.right_button);
		// right_button exists only in some layouts, so its children are looked up only when it is
		// present.
		if (rightButton != null) {
			rightButtonText = (TextView) rightButton.findViewById(R.id.right_button_text);
			rightButtonIcon = (ImageView) rightButton.findViewById(R.id.right_button_icon);
		}
		listAdapter = new ProductListAdapter();
		// The adapter starts in whatever view type ProductSearchListActivity.getCounter() returns.
		listAdapter.setViewType(ProductSearchListActivity.getCounter());
		listAdapter.setOnProductItemClickedListener(callBack);
		topToggleLayout.setOnClickListener(callBack);
		bottomToggleLayout.setOnClickListener(callBack);
		// Keeps the list view's own params object, so setTopMargin writes into it directly.
		listLayoutParams = (RelativeLayout.LayoutParams) listView.getLayoutParams();
	}
	
	public void setTopMargin(int margin) {
		// Depends on listLayoutParams, so it must run after initViews.
		listLayoutParams.topMargin = margin;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (getPresenter() != null) {
			getPresenter().start();
		}

	}
	
	/**
	 * emptyLayout sits inside the list header, so this text appears in the list only after
	 * setListCallBack has added the header.
	 */
	public void showEmptyTitle(String title) {
		emptyText.setText(title);
		emptyLayout.setVisibility(View.VISIBLE);
	}
	
	public void setViewType(int viewType) {
		listAdapter.setViewType(viewType);
	}

	public void hideHeader() {
		headerLayout.setVisibility(View.GONE);
	}
	
	public void hideEmptyLayout() {
		emptyLayout.setVisibility(View.GONE);
	}
	public void disableDefaultHint() {
		defaultEmptyHint = false;
	}
	
	/**
	 * Does nothing unless both the list view and the callback exist; the subclass hooks run
	 * immediately before and after initListView.
	 */
	public void setListCallBack(TornerexDragableListView.DragableListViewCallBack callback) {
		if (listView != null && callback != null) {
			onBeforeListInit();
			listView.initListView(callback);
			onAfterListInit();
			listView.addHeaderView(listHeaderView);
			listView.setAdapter(listAdapter);
			// Fades the header out while scrolling and back in when idle or at the end of the list
			listView.setOnScrollListener(new AbsListView.OnScrollListener() {
				
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					// A touch drag or a fling fades the header out, and coming to rest fades it
					// back in.
					if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING|| 
							scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
						hideHeaderAnimation();
					}
					else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
						showHeaderAnimation();
					}
				}
				
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					// Example: with 20 items, first visible 15 and 5 visible, 15 + 5 >= 20 shows
					// the header even mid-fling; the totalItemCount check stops an empty list (0 +
					// 0 >= 0) from matching.
					if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >=  totalItemCount) {
						showHeaderAnimation();
					}
				}
			});
		}
	}
	
	
	protected void onAfterListInit() {
		
	}

	protected void onBeforeListInit() {
		
	}

	/**
	 * The running animator is cancelled first so two animations never drive alpha at once. A show
	 * run starts from the current alpha and is not restarted while the header is already shown or
	 * fading in.
	 */
	protected void showHeaderAnimation() {
			if (headerShowing) {
			return;
			}
			headerShowing = true;
			if (headerAnimator != null) {
			headerAnimator.cancel();
			}
			headerAnimator = ObjectAnimator.ofFloat(headerLayout,  "alpha", headerLayout.getAlpha(), 1.0f);
			headerAnimator.setDuration(500);
			headerAnimator.start();
	}
	
	/**
	 * Unlike the show path it has no guard and starts from 1.0 rather than the current alpha, so
	 * each call runs the full 500 ms fade from opaque.
	 */
	protected void hideHeaderAnimation() {
			headerShowing = false;
			if (headerAnimator != null) {
			headerAnimator.cancel();
			}
			headerAnimator = ObjectAnimator.ofFloat(headerLayout,  "alpha", 1.0f, 0.0f);
			headerAnimator.setDuration(500);
			headerAnimator.start();
	}

	/**
	 * listView is null until initViews runs, so before that these list calls do nothing.
	 */
	public void finishRefresh(boolean hasMore) {
		if (listView != null) {
			listView.refreshFinished(hasMore);
		}
	}
	
	public void finishLoadMore(boolean hasMore) {
		if (listView != null) {
			listView.loadMoreFinished(hasMore);
		}
	}
	
	public void hideMoreView() {
		if (listView != null) {
			listView.hideMoreView();
		}
	} 
	
	public void showLoading() {
		loadingView.loading();
	}
	
	public void showContent() {
		loadingView.ok();
	}
	
	/**
	 * Replaces the rows but keeps the current scroll position.
	 */
	public void setProductList(List<Product> list) {
		listAdapter.setProducts(list);
	}
	
	public void showProductListAndScrollToTop(List<Product> list) {
		listAdapter.setProducts(list);
		// Position 0 is the header added in setListCallBack, so the header comes back into view
		// too.
		listView.setSelection(0);
	}
	
	
	/**
	 * Only has an effect when hosted by ProductSearchListActivity; otherwise the title is dropped.
	 */
	public void showTitle(String title) {
		if (getActivity() != null && getActivity() instanceof ProductSearchListActivity) {
			((ProductSearchListActivity)getActivity()).showCount(title);
		}
	}

	/**
	 * clickReferData is null here unless a subclass assigns it, and getActivity() must be non-null
	 * when a row is clicked.
	 */
	protected void openProduct(Product product) {
		ModuleFactory.getInstance().openProductPage(
				getActivity(), product.getProductId(), clickReferData, getActivity().getLocalClassName());
	}
	
	/**
	 * With the default hint it shows the resource string; after disableDefaultHint it shows a
	 * fixed prompt suggesting other filter conditions.
	 */
	public void showDefaultEmpty() {
		if (defaultEmptyHint) {
			loadingView.showEmptyView(R.drawable.product_empty,
					getResources().getString(R.string.empty_emmited));
		}
		else {
			loadingView.showEmptyView(R.drawable.product_empty,
					"请换个筛选条件试试");
		}
	}
	
	public void showEmptyView(int drawableId, String title) {
		loadingView.showEmptyView(drawableId, title);
	}

	/** 加载失败: 收起刷新, 显示出错页 */
	public void onLoadFailed() {
		// Passing false tells the list there are no more pages, and then the loading view switches
		// to its error state.
		finishRefresh(false);
		loadingView.error();
	}

	
	/**
	 * Found inside bottomBar by initViews; subclasses put their filter views here.
	 */
	protected LinearLayout filterContainer;

	// Switches the list between the small (0) and big (1) item layouts
	public void toggleViewType() {
		if (listAdapter != null) {
			// 1 - x turns 0 into 1 and 1 into 0; any other starting value, such as 2 set through
			// setViewType, matches neither branch below and leaves the label unchanged.
			listAdapter.setViewType(1 - listAdapter.getViewType());
			if (listAdapter.getViewType() == 0) {
				topToggleIcon.setImageResource(R.drawable.toggle_icon);
				// The label names the mode that the next tap switches to.
				topToggleText.setText("大图");
			}
			if (listAdapter.getViewType() == 1) {
				topToggleIcon.setImageResource(R.drawable.toggle_icon2);
				topToggleText.setText("小图");
			}
		}
	}
	
	
	/**
	 * Created at field initialization with this fragment; the adapter and both toggle layouts
	 * share this one instance.
	 */
	protected BaseCallBack callBack = new BaseCallBack(this);
	
	public T getPresenter() {
		return (T)presenter;
	}
	
	protected ClickReferData clickReferData = null;

	/**
	 * Static nested listener that reaches the fragment through an explicit reference; its refresh
	 * and load-more handlers are empty, so passing it to setListCallBack gives no paging
	 * behaviour.
	 */
	public static class BaseCallBack implements View.OnClickListener, ProductListAdapter.OnProductItemClickedListener, TornerexDragableListView.DragableListViewCallBack {

		final ProductBaseListFragment fragment;

		public BaseCallBack(ProductBaseListFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onProductClicked(Product product) {
			fragment.openProduct(product);
		}
		
		@Override
		public void onRefresh() {
		}

		@Override
		public void onRequestMore() {
		}
		
		@Override
		public void onClick(View v) {
			// Only the top toggle reacts; a bottom toggle click reaches the default branch and
			// does nothing.
			switch(v.getId()) {
			case R.id.top_toggle_layout:
				fragment.toggleViewType();
				break;
			default:
				break;
			}
			
		}
		
	}
}
