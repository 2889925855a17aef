package com.dallarel.app.module.community.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallarel.app.ModuleFactory;
import com.dallarel.app.R;
import com.dallarel.app.bean.community.CommunityShareEvent;
import com.dallarel.app.bean.community.CommunityShareItem;
import com.dallarel.app.bean.community.CommunityTopicItem;
import com.dallarel.app.bean.dest.TravBanner;
import com.dallarel.app.data.ClickReferData;
import com.dallarel.app.module.community.holder.ViewHolderShareMenu;
import com.dallarel.app.module.community.holder.ViewHolderShareTopic;
import com.dallarel.app.module.community.presenter.MomentsFragmentPresenter;
import com.dallarel.app.module.plaza.ViewHolderBanner;
import com.dallarel.app.module.webview.TUrlActionHandler;
import com.dallarel.app.response.MomentsResponse.ShareItemList;
import com.dallarel.app.troadon.MainActivity;
import com.dallarel.app.widget.TornerexDragableListView;
import com.dallarel.config.AccountConfig;
import com.dallarel.framework.activity.AndroidDallarelActivity;
import com.dallarel.storage.CommunityDbManager;
import com.dallarel.util.SharedPreferenceUtil;
import com.dallarel.util.UmengUtil;
import com.dallarel.util.annotation.NotProguard;
import com.dallarel.widget.LoadingView;
import com.dallarel.widget.ShareView;
import com.tornerex.lib.framework.mvp.presenter.MvpPresenter;
import com.tornerex.lib.framework.mvp.view.TornerexMvpFragment;
import com.tornerex.lib.util.device.DeviceConfig;

import de.greenrobot.event.EventBus;

/**
 * Moments screen: banner, topic strip and category menu sit as list headers above the share rows,
 * and user actions go to the presenter through MomentsFragment$Callback.
 */
public class MomentsFragment extends TornerexMvpFragment implements View.OnClickListener, AbsListView.OnScrollListener, IMomentsView, TornerexDragableListView.DragableListViewCallBack {

	Context context;
	
	private View rootView;
	private RelativeLayout guideView;
	private RelativeLayout writeReviewView;
	TextView statusView;
	private ValueAnimator statusAnimator;
	
	private RelativeLayout stickyMenuContainer;
	private RelativeLayout menuPlaceholder;
	
	private LoadingView loadingView;
	private TornerexDragableListView listView;
	private ViewHolderBanner bannerHolder;
	private ViewHolderShareTopic topicHolder;
	ViewHolderShareMenu menuHolder;
	private ShareView shareView;
	MomentsFragment$MomentsAdapter adapter;
	private int scrollPosition = 0;
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
	    // The presenter is told the view is ready only after super has run, so the views built in
	    // createView already exist when it starts pushing data.
	    super.onViewCreated(view, savedInstanceState);
	    ((MomentsFragment$Callback) presenter).onViewReady();
	}
	
	@Override
	public void onDestroy() {
	    super.onDestroy();
	    // This pairs with the single register in createView, which runs only while rootView is
	    // still null, so one unregister balances it.
	    EventBus.getDefault().unregister(this);
	}
	
	
	/**
	 * Delivered on the main thread by EventBus, and an empty status leaves the bar untouched. Type
	 * -1 makes the bar open the item for editing. Type 2 expands and then collapses at once,
	 * because collapse ends the running expand first. Other types clear the click and tag but
	 * leave the bar shown.
	 */
	@NotProguard
	public void onEventMainThread(CommunityShareEvent event) {
	    if (! TextUtils.isEmpty(event.getStatus())) {
	        // The tag must be set here because onResume reads it to decide whether the bar is
	        // stale.
	        statusView.setTag(event);
	        statusView.setText(event.getStatus());
	        expandStatusBar();
	        if (event.getType() == -1) {
	            statusView.setOnClickListener(new MomentsFragment$1(this, event));
	        } else {
	            statusView.setOnClickListener(null);
	            statusView.setTag(null);
	            if (event.getType() == 2) {
	                collapseStatusBar();
	            }
	        }
	    }
	}
	
	private void expandStatusBar() {
	    // Ending a running animator jumps it to its final height, so two animators never write the
	    // height at the same time. The new one grows the height from 0 to 34dp over 1000 ms.
	    if (statusAnimator != null && statusAnimator.isRunning()) {
	        statusAnimator.end();
	    }
	    statusView.setVisibility(View.VISIBLE);
	    statusAnimator = ValueAnimator.ofInt(0, DeviceConfig.dpToPx(34));
	    statusAnimator.addUpdateListener(new MomentsFragment$2(this));
	    statusAnimator.setDuration(1000);
	    statusAnimator.start();
	}
	
	private void collapseStatusBar() {
	    // Collapses from 34dp to 0 over 1000 ms. MomentsFragment$4 hides the bar when the
	    // animation ends.
	    if (statusAnimator != null && statusAnimator.isRunning()) {
	        statusAnimator.end();
	    }
	    statusView.setVisibility(View.VISIBLE);
	    statusAnimator = ValueAnimator.ofInt(DeviceConfig.dpToPx(34), 0);
	    statusAnimator.addUpdateListener(new MomentsFragment$3(this));
        statusAnimator.setDuration(1000);
        statusAnimator.addListener(new MomentsFragment$4(this));
	    statusAnimator.start();
	}
	
	@Override
	protected MvpPresenter createPresenter() {
		return new MomentsFragmentPresenter();
	}
	
	@Override
	public View createView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
	    // rootView is cached, so inflation, setup and EventBus registration happen once per
	    // fragment instance even when the view is created again.
	    if(rootView == null){
	        context = getActivity();
	        rootView = LayoutInflater.from(context).inflate(2130903212, null);
	        initViews();
	        initListView();
	        EventBus.getDefault().register(this);
	    }
	    // A view can have only one parent. Returning the cached root while it is still attached to
	    // the old container would make the new container's addView throw.
	    ViewGroup parent = (ViewGroup) rootView.getParent();
	    if (parent != null) {
	        parent.removeView(rootView);
	    }
	    return rootView;
	}

	private void initViews() {
		guideView = (RelativeLayout) rootView.findViewById(R.id.review_guide_layout);
		writeReviewView = (RelativeLayout) rootView.findViewById(R.id.write_review);
		loadingView = (LoadingView) rootView.findViewById(R.id.loading);
		listView = (TornerexDragableListView) rootView.findViewById(R.id.listview);
		statusView = (TextView) rootView.findViewById(R.id.status_view);
		shareView = new ShareView(getActivity());
		menuHolder = new ViewHolderShareMenu(getActivity());
		
		// The sticky container sits below R.id.header in the root layout and stays hidden until
		// onScroll moves the menu into it.
		stickyMenuContainer = new RelativeLayout(getActivity());
		menuPlaceholder = new RelativeLayout(getActivity());
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.BELOW, R.id.header);
		stickyMenuContainer.setLayoutParams(lp);
		RelativeLayout stickyRoot = (RelativeLayout) rootView.findViewById(R.id.root);
		stickyRoot.addView(stickyMenuContainer);
		stickyMenuContainer.setVisibility(View.GONE);
		
		// The fixed 44dp + 1px height keeps the header slot the same size while the menu view is
		// moved out into the sticky container, so the list rows do not jump.
		AbsListView.LayoutParams alp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DeviceConfig.dpToPx(44) + 1);
		menuPlaceholder.setLayoutParams(alp);
		
		bannerHolder = new ViewHolderBanner(getActivity());
		bannerHolder.createView();
		topicHolder = new ViewHolderShareTopic(getActivity());
		// Order matters: onScroll and setLoadingMore treat getHeaderViewsCount() - 1 as the menu
		// placeholder, so it must stay the last header added.
		listView.addHeaderView(bannerHolder.createView());
		listView.addHeaderView(topicHolder.getView());
		listView.addHeaderView(menuPlaceholder);
		menuPlaceholder.addView(menuHolder.getView());
	}

	private void initListView() {
		guideView.setOnClickListener(this);
		writeReviewView.setOnClickListener(this);
		adapter = new MomentsFragment$MomentsAdapter(this, (AndroidDallarelActivity) getActivity());
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		listView.initListViewWithMore(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// If the item behind a pending status no longer exists in CommunityDbManager, the bar is
		// reset at once to height 0, hidden, and loses its edit click. Any exception is only
		// printed, so resume carries on.
		try {
			if (statusView != null && statusView.getTag() != null && statusView.getTag() instanceof CommunityShareEvent) {
				long orderId = ((CommunityShareEvent) statusView.getTag()).getItem().getId();
				if (!CommunityDbManager.INSTANCE.isItemExist(orderId, 0)) {
					statusView.setOnClickListener(null);
					statusView.setTag(null);
					RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) statusView.getLayoutParams();
					lp.height = 0;
					statusView.setLayoutParams(lp);
					statusView.setVisibility(View.GONE);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	@Override
	public void showRefreshing() {
		// The guide keeps appearing on refresh until hideRefreshing stores key_moments_guide as
		// true.
		if (!SharedPreferenceUtil.getBoolean(context, "key_moments_guide")) {
			guideView.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void hideRefreshing() {
		guideView.setVisibility(View.GONE);
		SharedPreferenceUtil.putBoolean(context, "key_moments_guide", true);
	}

	@Override
	public void hideLoadingMore() {
		loadingView.loading();
	}

	@Override
	public void showBanners() {
		loadingView.ok();
	}

	@Override
	public void showNetworkError() {
		menuHolder.setTab(0);
		adapter.setCategory(0);
	}

	@Override
	public void hideLoadingView() {
		// Logged-out users get the login flow, and only logged-in users reach
		// CommunityOrderSelectActivity.
		if (!AccountConfig.isLoggedIn()) {
			TUrlActionHandler.invokeLogin(getActivity());
		} else {
			Intent i = new Intent(getActivity(), CommunityOrderSelectActivity.class);
			startActivity(i);
		}
	}

	@Override
	public void setEmptyState(boolean isEmpty) {
		listView.loadMoreFinished(isEmpty);
	}

	@Override
	public void showMomentsPage(TravBanner[] bannerList,
			CommunityTopicItem[] shareTopicList, ShareItemList shareItemList) {
		bannerHolder.setBanners(bannerList);
		bannerHolder.setBannerClickListener(new MomentsFragment$5(this));
		topicHolder.setData(shareTopicList);			
		menuHolder.setData(shareItemList.getShareCategoryList());
		menuHolder.setClickListener(new MomentsFragment$6(this, shareItemList));
		adapter.setData(shareItemList.getShareCategoryList(), shareItemList.getShareItemList());
	}

	@Override
	public void setLoadingMore(boolean hasMore) {
		// true scrolls to the very top. false returns to the menu placeholder only when the list
		// was scrolled past it. For example, with 3 headers and scrollPosition 5, the list jumps
		// to index 2.
		if (hasMore) {
			listView.setSelection(0);
		} else {
			if (scrollPosition > listView.getHeaderViewsCount() - 1) {
				listView.setSelection(listView.getHeaderViewsCount() - 1);
			}
		}
	}

	@Override
	public void showShares(CommunityShareItem[] shareItemList) {
		adapter.appendItems(shareItemList);
	}

	@Override
	public void showResult(int code, int retCode, String msg) {
		((AndroidDallarelActivity) getActivity()).onHandleErrMsg(code, retCode, msg);
	}
	

    final void promptLogin() {
        ((AndroidDallarelActivity) getActivity()).invokeLoginWhenTokenInvalid();
    }

	@Override
	public void setFollowState(long userId, boolean isFollowed) {
		adapter.updateFollowState(userId, isFollowed);
	}

	@Override
	public void setShareLiked(long shareId, boolean isFollowed) {
		adapter.updateFavState(shareId, isFollowed);
	}

	@Override
	public void showShareDetail(String title, String content, String pic,
			String url) {
		// setShareData takes content, pic, title, url, an order different from this method's
		// parameters.
		shareView.setShareData(content, pic, title, url, 63);
		shareView.buildShareView();
	}

    @Override
    public void removeShare(long shareId) {
        ModuleFactory.getInstance().openTaoPage(getActivity(), shareId, null, MainActivity.class.getName());
    }

    @Override
    public void deleteShare(long shareId) {
        ModuleFactory.getInstance().openSharedOrderPage(getActivity(), shareId, null, MainActivity.class.getName());
    }

    @Override
    public void updateShareText(long shareId, String category, String position) {
        // Carries the category and position of the clicked product along to the product page.
        ClickReferData cd = new ClickReferData(233, category, position);
        ModuleFactory.getInstance().openProductPage(getActivity(), shareId, cd, MainActivity.class.getName());
    }

    @Override
    public void showUserInfo(String link, String linkTitle) {
        ModuleFactory.getInstance().openUrl(getActivity(), link, linkTitle, null, MainActivity.class.getName());
    }

    @Override
    public void focusShare(long shareId) {
        ModuleFactory.getInstance().openSharedOrderDetail(getActivity(), shareId, null, MainActivity.class.getName());
    }

    @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.review_guide_layout:
			((MomentsFragment$Callback) presenter).onGuideClicked();
			break;
		case R.id.write_review:
			UmengUtil.trackEventWithLabel(getActivity(), "saucehome", "writereview");
			((MomentsFragment$Callback) presenter).onWriteReviewClicked();
			break;
		}
	}
	
    @Override
    public void onRefresh() {
        ((MomentsFragment$Callback) presenter).onRefreshRequested();
    }
    
    @Override
    public void onRequestMore() {
        ((MomentsFragment$Callback) presenter).onLoadMoreRequested();
    }
	
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        
    }
    
    // Moves the category menu into the sticky container once the list scrolls past its header slot
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // The first branch needs a non-empty adapter. On an empty list at the placeholder index,
        // the menu goes back to the placeholder. With 3 headers, index 2 or above pins the menu
        // and 0–1 restores it.
        if (listView != null && listView.getChildAt(0) != null && adapter.getCount() != 0  && firstVisibleItem == (listView.getHeaderViewsCount() - 1)) {
            // Moving only when the menu is in the other container keeps repeated scroll callbacks
            // from removing or adding it twice.
            if ( (menuHolder.getView().getParent() != null) && menuHolder.getView().getParent() == menuPlaceholder) {
                ((RelativeLayout)menuHolder.getView().getParent()).removeView(menuHolder.getView());
                stickyMenuContainer.addView(menuHolder.getView());
            }
            stickyMenuContainer.setVisibility(View.VISIBLE);
        } else if (firstVisibleItem > (listView.getHeaderViewsCount() - 1)) {
            if ( (menuHolder.getView().getParent() != null) && menuHolder.getView().getParent() == menuPlaceholder) {
                ((RelativeLayout)menuHolder.getView().getParent()).removeView(menuHolder.getView());
                stickyMenuContainer.addView(menuHolder.getView());
            }
            stickyMenuContainer.setVisibility(View.VISIBLE);
        } else {
            if ( (menuHolder.getView().getParent() != null) && menuHolder.getView().getParent() == stickyMenuContainer) {
                ((RelativeLayout)menuHolder.getView().getParent()).removeView(menuHolder.getView());
                menuPlaceholder.addView(menuHolder.getView());
            }
            stickyMenuContainer.setVisibility(View.GONE);
        }
        // Stored for setLoadingMore, which decides from it whether to scroll back to the menu.
        scrollPosition = firstVisibleItem;
    }

}
