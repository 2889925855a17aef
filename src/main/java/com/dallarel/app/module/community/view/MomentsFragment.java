/*
 * Shows a community feed as one list, with an animated status bar above it that reports share
 * events arriving over EventBus. The presenter from createPresenter feeds the screen through the
 * IMomentsView methods, and MomentsAdapter keeps the rows and updates them in place for likes and
 * follows. The category menu is one view object that onScroll moves between its list header slot
 * and a sticky container pinned over the list. The fragment builds its view tree and registers on
 * EventBus only once, then reuses that tree on each createView call, and it unregisters in
 * onDestroy.
 */
package com.dallarel.app.module.community.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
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
import com.dallarel.app.module.community.holder.ViewHolderShareItem;
import com.dallarel.app.module.community.holder.ViewHolderShareMenu;
import com.dallarel.app.module.community.holder.ViewHolderShareTopic;
import com.dallarel.app.module.community.presenter.MomentsFragmentPresenter;
import com.dallarel.app.module.plaza.ViewHolderBanner;
import com.dallarel.app.module.webview.TUrlActionHandler;
import com.dallarel.app.response.MomentsResponse.ShareItemList;
import com.dallarel.app.troadon.MainActivity;
import com.dallarel.app.widget.HorizontalSlidingTab;
import com.dallarel.app.widget.TornerexDragableListView;
import com.dallarel.config.AccountConfig;
import com.dallarel.framework.activity.AndroidDallarelActivity;
import com.dallarel.storage.CommunityDbManager;
import com.dallarel.util.SharedPreferenceUtil;
import com.dallarel.util.UmengUtil;
import com.dallarel.util.annotation.NotProguard;
import com.dallarel.widget.AdapterRefreshAndMore;
import com.dallarel.widget.BannerView;
import com.dallarel.widget.LoadingView;
import com.dallarel.widget.ShareView;
import com.tornerex.lib.framework.mvp.presenter.MvpPresenter;
import com.tornerex.lib.framework.mvp.view.TornerexMvpFragment;
import com.tornerex.lib.util.device.DeviceConfig;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Moments screen: banner, topic strip and category menu sit as list headers above the share rows,
 * and user actions go to the presenter through Callback.
 */
public class MomentsFragment extends TornerexMvpFragment implements View.OnClickListener, AbsListView.OnScrollListener, IMomentsView, TornerexDragableListView.DragableListViewCallBack {

	/**
	 * Set from getActivity() when the root view is first built, and used afterwards for
	 * preferences, URL handling and analytics, including by the static nested listeners.
	 */
	Context context;
	
	private View rootView;
	private RelativeLayout guideView;
	private RelativeLayout writeReviewView;
	/**
	 * Package-private so the static listeners can reach it; its tag holds the CommunityShareEvent
	 * that is still pending, which onResume and StatusBarClickListener read and clear.
	 */
	TextView statusView;
	/**
	 * The only animator for the status bar height; each expand or collapse ends the running one
	 * first, so that two animators never write the height at the same time.
	 */
	private ValueAnimator statusAnimator;
	
	/**
	 * Added over the list below R.id.header and visible only while the menu is scrolled up into
	 * it.
	 */
	private RelativeLayout stickyMenuContainer;
	/**
	 * Last list header and the menu's home otherwise; it has a fixed height, so the list does not
	 * jump when the menu leaves it.
	 */
	private RelativeLayout menuPlaceholder;
	
	private LoadingView loadingView;
	private TornerexDragableListView listView;
	private ViewHolderBanner bannerHolder;
	private ViewHolderShareTopic topicHolder;
	/**
	 * A single view that is moved between two parents; a view can have only one parent, so each
	 * move removes it before adding it.
	 */
	ViewHolderShareMenu menuHolder;
	private ShareView shareView;
	MomentsAdapter adapter;
	/**
	 * Last firstVisibleItem seen by onScroll, starting at 0.
	 */
	private int scrollPosition = 0;
	
	/**
	 * Runs after super so the views built in createView exist before the presenter starts loading
	 * into them.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
	    super.onViewCreated(view, savedInstanceState);
	    ((Callback) presenter).onViewReady();
	}
	
	@Override
	public void onDestroy() {
	    super.onDestroy();
	    // Pairs with the single registration in createView; the reused view keeps its registration
	    // for the fragment's whole lifetime.
	    EventBus.getDefault().unregister(this);
	}
	
	
	@NotProguard
	public void onEventMainThread(CommunityShareEvent event) {
	    // Events with an empty status are ignored and leave the bar as it is.
	    if (! TextUtils.isEmpty(event.getStatus())) {
	        // Set before the branch; for any type other than -1 the tag is cleared again just
	        // below, so only a type -1 event stays pending for onResume.
	        statusView.setTag(event);
	        statusView.setText(event.getStatus());
	        expandStatusBar();
	        if (event.getType() == -1) {
	            statusView.setOnClickListener(new StatusBarClickListener(this, event));
	        } else {
	            statusView.setOnClickListener(null);
	            statusView.setTag(null);
	            // Type 2 first expands and then collapses at once: the collapse ends the expand,
	            // which jumps the height to 34dp, and then animates back to 0 and hides the bar.
	            if (event.getType() == 2) {
	                collapseStatusBar();
	            }
	        }
	    }
	}
	
	/**
	 * Grows the bar from 0 to 34dp over 1000 ms, with StatusBarExpandListener writing the height
	 * on each frame.
	 */
	private void expandStatusBar() {
	    if (statusAnimator != null && statusAnimator.isRunning()) {
	        // Ending a running collapse jumps it to 0 and fires StatusBarHideListener, which sets
	        // GONE, so VISIBLE has to be set after this.
	        statusAnimator.end();
	    }
	    statusView.setVisibility(View.VISIBLE);
	    statusAnimator = ValueAnimator.ofInt(0, DeviceConfig.dpToPx(34));
	    statusAnimator.addUpdateListener(new StatusBarExpandListener(this));
	    statusAnimator.setDuration(1000);
	    statusAnimator.start();
	}
	
	private void collapseStatusBar() {
	    // Collapses from 34dp to 0 over 1000 ms. StatusBarHideListener hides the bar when the
	    // animation ends.
	    if (statusAnimator != null && statusAnimator.isRunning()) {
	        statusAnimator.end();
	    }
	    // Set after end() for the same reason as in expandStatusBar: ending an earlier collapse
	    // hides the bar.
	    statusView.setVisibility(View.VISIBLE);
	    statusAnimator = ValueAnimator.ofInt(DeviceConfig.dpToPx(34), 0);
	    statusAnimator.addUpdateListener(new StatusBarCollapseListener(this));
        statusAnimator.setDuration(1000);
        // Only the collapse animator gets this listener, so only a collapse ever hides the bar.
        statusAnimator.addListener(new StatusBarHideListener(this));
	    statusAnimator.start();
	}
	
	@Override
	protected MvpPresenter createPresenter() {
		return new MomentsFragmentPresenter();
	}
	
	@Override
	public View createView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
	    // The tree is built and registered only the first time; later calls return the cached
	    // tree.
	    if(rootView == null){
	        context = getActivity();
	        rootView = LayoutInflater.from(context).inflate(R.layout.fragment_moments, null);
	        initViews();
	        initListView();
	        EventBus.getDefault().register(this);
	    }
	    // The cached tree may still be attached to the previous container, and adding a view that
	    // already has a parent throws, so it is detached first.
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
		
		// Built in code and placed below R.id.header inside R.id.root, which must be a
		// RelativeLayout for the cast to hold; it starts hidden.
		stickyMenuContainer = new RelativeLayout(getActivity());
		menuPlaceholder = new RelativeLayout(getActivity());
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.BELOW, R.id.header);
		stickyMenuContainer.setLayoutParams(lp);
		RelativeLayout stickyRoot = (RelativeLayout) rootView.findViewById(R.id.root);
		stickyRoot.addView(stickyMenuContainer);
		stickyMenuContainer.setVisibility(View.GONE);
		
		// Fixed height of 44dp plus one pixel, so the slot keeps its size while the menu view sits
		// in the sticky container.
		AbsListView.LayoutParams alp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DeviceConfig.dpToPx(44) + 1);
		menuPlaceholder.setLayoutParams(alp);
		
		bannerHolder = new ViewHolderBanner(getActivity());
		bannerHolder.createView();
		topicHolder = new ViewHolderShareTopic(getActivity());
		// Order matters: onScroll and scrollBack treat getHeaderViewsCount() - 1 as the menu
		// placeholder, so it must stay the last header added.
		listView.addHeaderView(bannerHolder.createView());
		listView.addHeaderView(topicHolder.getView());
		listView.addHeaderView(menuPlaceholder);
		// The menu starts inside the list slot, and onScroll moves it from there.
		menuPlaceholder.addView(menuHolder.getView());
	}

	/**
	 * The adapter needs the activity cast to AndroidDallarelActivity, and initListViewWithMore
	 * receives the fragment as the list's callback, which is where onRefresh and onRequestMore
	 * come from.
	 */
	private void initListView() {
		guideView.setOnClickListener(this);
		writeReviewView.setOnClickListener(this);
		adapter = new MomentsAdapter(this, (AndroidDallarelActivity) getActivity());
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		listView.initListViewWithMore(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// If the pending event's item is no longer in the local store, the bar is hidden at once
		// with no animation: the click is removed, the tag cleared and the height set to 0. Any
		// exception, for example from a null item, is printed and swallowed so that resume goes
		// on.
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
	public void showGuide() {
		// The guide keeps appearing until hideGuide stores key_moments_guide as
		// true.
		if (!SharedPreferenceUtil.getBoolean(context, "key_moments_guide")) {
			guideView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Stores the flag permanently, so showGuide never shows the guide again.
	 */
	@Override
	public void hideGuide() {
		guideView.setVisibility(View.GONE);
		SharedPreferenceUtil.putBoolean(context, "key_moments_guide", true);
	}

	@Override
	public void showLoading() {
		loadingView.loading();
	}

	@Override
	public void hideLoading() {
		loadingView.ok();
	}

	/**
	 * Resets both the visible tab and the adapter's selectedCategory, so product clicks report the
	 * first category again.
	 */
	@Override
	public void resetCategory() {
		menuHolder.setTab(0);
		adapter.setCategory(0);
	}

	@Override
	public void openWriteReview() {
		// When the user is not logged in, the login flow opens instead of the order picker.
		if (!AccountConfig.isLoggedIn()) {
			TUrlActionHandler.invokeLogin(getActivity());
		} else {
			Intent i = new Intent(getActivity(), CommunityOrderSelectActivity.class);
			startActivity(i);
		}
	}

	@Override
	public void setHasMore(boolean hasMore) {
		listView.loadMoreFinished(hasMore);
	}

	/**
	 * Replaces all header and row content from one response. The menu and the adapter get the same
	 * category array, and the new tab listener keeps this response, so tab position i always means
	 * category i of this load.
	 */
	@Override
	public void showMomentsPage(TravBanner[] bannerList,
			CommunityTopicItem[] shareTopicList, ShareItemList shareItemList) {
		bannerHolder.setBanners(bannerList);
		bannerHolder.setBannerClickListener(new BannerClickListener(this));
		topicHolder.setData(shareTopicList);			
		menuHolder.setData(shareItemList.getShareCategoryList());
		menuHolder.setClickListener(new CategoryTabClickListener(this, shareItemList));
		adapter.setData(shareItemList.getShareCategoryList(), shareItemList.getShareItemList());
	}

	/**
	 * toTop selects the banner at position 0. Otherwise the list jumps only when it is scrolled
	 * beyond the menu slot at getHeaderViewsCount() - 1. With three headers, scrollPosition 5
	 * selects 2, while 0 to 2 leave the list as it is.
	 */
	@Override
	public void scrollBack(boolean toTop) {
		if (toTop) {
			listView.setSelection(0);
		} else {
			if (scrollPosition > listView.getHeaderViewsCount() - 1) {
				listView.setSelection(listView.getHeaderViewsCount() - 1);
			}
		}
	}

	@Override
	public void showShares(CommunityShareItem[] shareItemList) {
		// Adds a further page after the rows already loaded.
		adapter.appendItems(shareItemList);
	}

	@Override
	public void showResult(int code, int retCode, String msg) {
		((AndroidDallarelActivity) getActivity()).onHandleErrMsg(code, retCode, msg);
	}
	

    /**
     * Called by the row listeners when a logged-out user tries to follow or like.
     */
    final void promptLogin() {
        ((AndroidDallarelActivity) getActivity()).invokeLoginWhenTokenInvalid();
    }

	@Override
	public void setFollowState(long userId, boolean isFollowed) {
		adapter.updateFollowState(userId, isFollowed);
	}

	@Override
	public void setShareLiked(long shareId, boolean isLiked) {
		adapter.updateFavState(shareId, isLiked);
	}

	@Override
	public void showShareDetail(String content, String pic, String url,
			String title) {
		// setShareData takes the picture, link, text and title, in that order.
		shareView.setShareData(pic, url, content, title, 63);
		shareView.buildShareView();
	}

    @Override
    public void openUserPage(long userId) {
        ModuleFactory.getInstance().openTaoPage(getActivity(), userId, null, MainActivity.class.getName());
    }

    @Override
    public void openComments(long shareId) {
        ModuleFactory.getInstance().openSharedOrderPage(getActivity(), shareId, null, MainActivity.class.getName());
    }

    @Override
    public void openProduct(long productId, String category, String position) {
        // The referral data records the category name and the row position, both as strings, that
        // the row listener passed in.
        ClickReferData cd = new ClickReferData(ClickReferData.CLICK_PRODUCT_SHARE_MAIN_PAGE, category, position);
        ModuleFactory.getInstance().openProductPage(getActivity(), productId, cd, MainActivity.class.getName());
    }

    @Override
    public void openDiscussion(String link, String linkTitle) {
        ModuleFactory.getInstance().openUrl(getActivity(), link, linkTitle, null, MainActivity.class.getName());
    }

    @Override
    public void openShareDetail(long shareId) {
        ModuleFactory.getInstance().openSharedOrderDetail(getActivity(), shareId, null, MainActivity.class.getName());
    }

    @Override
	public void onClick(View v) {
		// Clicks from any other view are ignored; a write-review click logs an analytics event
		// before the presenter is called.
		switch (v.getId()) {
		case R.id.review_guide_layout:
			((Callback) presenter).onGuideClicked();
			break;
		case R.id.write_review:
			UmengUtil.trackEventWithLabel(getActivity(), "saucehome", "writereview");
			((Callback) presenter).onWriteReviewClicked();
			break;
		}
	}
	
    @Override
    public void onRefresh() {
        ((Callback) presenter).onRefreshRequested();
    }
    
    @Override
    public void onRequestMore() {
        ((Callback) presenter).onLoadMoreRequested();
    }
	
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        
    }
    
    // Moves the category menu into the sticky container once the list scrolls past its header slot
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // With three headers the slot is index 2. At 2 the menu becomes sticky only if a child is
        // laid out and at least one row exists, so with an empty list the menu stays in place. At
        // 3 or more it becomes sticky, and at 0 or 1 it goes back.
        if (listView != null && listView.getChildAt(0) != null && adapter.getCount() != 0  && firstVisibleItem == (listView.getHeaderViewsCount() - 1)) {
            // The parent check makes the move happen once, so repeated scroll callbacks do not add
            // the view again.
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
            // Moves the menu back only if it is currently in the sticky container.
            if ( (menuHolder.getView().getParent() != null) && menuHolder.getView().getParent() == stickyMenuContainer) {
                ((RelativeLayout)menuHolder.getView().getParent()).removeView(menuHolder.getView());
                menuPlaceholder.addView(menuHolder.getView());
            }
            stickyMenuContainer.setVisibility(View.GONE);
        }
        // Stored for scrollBack, which decides from it whether to scroll back to the menu.
        scrollPosition = firstVisibleItem;
    }

	/**
	 * Opens the edit screen for the event's item and then hides the bar at once with no animation.
	 * The tag is cleared so onResume skips its check. The height stays at 34dp until the next
	 * expand restarts it from 0.
	 */
	static class StatusBarClickListener implements View.OnClickListener {
		final MomentsFragment owner;
		final CommunityShareEvent event;

		StatusBarClickListener(MomentsFragment fragment,
				CommunityShareEvent shareEvent) {
			owner = fragment;
			event = shareEvent;
		}

		@Override
		public void onClick(View view) {
			Intent intent = CommunityOrderEditActivity.createIntent(
					this.owner.getActivity(), this.event.getItem().getId());
			this.owner.startActivity(intent);
			this.owner.statusView.setVisibility(View.GONE);
			this.owner.statusView.setTag(null);
		}
	}

	/**
	 * ValueAnimator.ofInt yields Integer values; each frame writes one into the bar's height. The
	 * cast needs the bar's parent to be a RelativeLayout.
	 */
	static class StatusBarExpandListener implements ValueAnimator.AnimatorUpdateListener {
		final MomentsFragment owner;

		StatusBarExpandListener(MomentsFragment fragment) {
			owner = fragment;
		}

		@Override
		public void onAnimationUpdate(ValueAnimator animator) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.owner.statusView
					.getLayoutParams();
			layoutParams.height = ((Integer) animator
					.getAnimatedValue()).intValue();
			this.owner.statusView.setLayoutParams(layoutParams);
		}
	}

	/**
	 * Same per-frame height update for the collapse from 34dp to 0. Hiding is left to
	 * StatusBarHideListener.
	 */
	static class StatusBarCollapseListener implements ValueAnimator.AnimatorUpdateListener {
		final MomentsFragment owner;

		StatusBarCollapseListener(MomentsFragment fragment) {
			owner = fragment;
		}

		@Override
		public void onAnimationUpdate(ValueAnimator animator) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.owner.statusView
					.getLayoutParams();
			layoutParams.height = ((Integer) animator
					.getAnimatedValue()).intValue();
			this.owner.statusView.setLayoutParams(layoutParams);
		}
	}

	/**
	 * Only onAnimationEnd acts. end() also fires it, so ending a collapse early still hides the
	 * bar.
	 */
	static class StatusBarHideListener implements Animator.AnimatorListener {
		final MomentsFragment owner;

		StatusBarHideListener(MomentsFragment fragment) {
			owner = fragment;
		}

		@Override
		public void onAnimationCancel(Animator animator) {
		}

		@Override
		public void onAnimationEnd(Animator animator) {
			this.owner.statusView.setVisibility(View.GONE);
		}

		@Override
		public void onAnimationRepeat(Animator animator) {
		}

		@Override
		public void onAnimationStart(Animator animator) {
		}
	}

	/**
	 * Logs the click and opens the banner's target URL with its title through the URL handler.
	 */
	static class BannerClickListener implements BannerView.OnBannerViewClickedListener {
		final MomentsFragment owner;

		BannerClickListener(MomentsFragment fragment) {
			owner = fragment;
		}

		@Override
		public void onBannerClicked(TravBanner banner, int position) {
			UmengUtil.trackEventWithLabel(this.owner.getActivity(), "saucehome",
					"bannerclicked");
			TUrlActionHandler.handleUrl(this.owner.context,
					banner.getTargetH5Url(),
					banner.getTargetTitle(), null, -1);
		}
	}

	/**
	 * Keeps the response that created it, so a tab position always indexes that response's
	 * categories.
	 */
	static class CategoryTabClickListener implements HorizontalSlidingTab.OnTabItemClickedListener {
		final MomentsFragment owner;
		final ShareItemList shareList;

		CategoryTabClickListener(MomentsFragment fragment,
				ShareItemList shareItemList) {
			owner = fragment;
			shareList = shareItemList;
		}

		@Override
		public void onTabClicked(int position) {
			Map params = new HashMap();
			params.put("pos", "" + position);
			UmengUtil.trackEventWithParams(owner.context, "typeselect", params);
			((Callback) owner.presenter)
					.onCategorySelected(this.shareList.getShareCategoryList()[position]);
			owner.menuHolder.setTab(position);
			owner.adapter.setCategory(position);
		}
	}

	/**
	 * Presenter actions called from the fragment and its listeners. Every call site casts presenter to
	 * this type, so the presenter from createPresenter must implement it.
	 */
	public interface Callback {
		void onViewReady();
		void onCellClicked(long shareId);
		void onGuideClicked();
		void onWriteReviewClicked();
		void onAvatarClicked(long userId);
		/**
		 * Receives the row's follow state as it was before the toggle, read at click time.
		 */
		void onFollowToggled(long userId, boolean isFollowed);
		/**
		 * Arguments arrive as content, picture, url, and then the row's share topic as the title.
		 */
		void onShareRequested(String shareContent, String sharePic, String shareUrl, String shareTitle);
		void onCommentClicked(long shareId);
		void onProductClicked(long productId, String category, String position);
		/**
		 * Receives isFav as it stands when the delayed thumb-up task runs, not as it was at the
		 * click.
		 */
		void onThumbUpToggled(long shareId, boolean isFav);
		/**
		 * Receives the category name, not the tab index.
		 */
		void onCategorySelected(String string);
		void onRefreshRequested();
		void onLoadMoreRequested();
		void onDiscussionClicked(String discussLink, String discussLinkTitle);
	}

	/**
	 * Holds the share rows with one flag per row position. Every row has the same view type, and a
	 * fresh click listener is bound to each row as it is shown.
	 */
	static class MomentsAdapter extends AdapterRefreshAndMore {
		final MomentsFragment owner;
		private ArrayList<CommunityShareItem> items = new ArrayList<CommunityShareItem>();

		/**
		 * Keyed by row position and set true for every row loaded; it is handed to each holder
		 * together with that row's position.
		 */
		private SparseBooleanArray flags = new SparseBooleanArray();
		private AndroidDallarelActivity activity;
		/**
		 * Set by setData and indexed by selectedCategory when a product click is reported.
		 */
		String[] categories;
		int selectedCategory = 0;

		/**
		 * Created when the adapter is built in createView on the main thread, so delayed thumb-up
		 * tasks run on that thread.
		 */
		Handler handler = new Handler();

		public MomentsAdapter(MomentsFragment fragment,
				AndroidDallarelActivity dallarelActivity) {
			owner = fragment;
			activity = dallarelActivity;
		}

		@Override
		public int getCount() {
			return this.items.size();
		}

		@Override
		public Object getItem(int position) {
			return this.items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getRefreshAndMoreView(int position, View convertView,
				ViewGroup parent) {
			ViewHolderShareItem holder;
			// A recycled view is reused only if its tag is a ViewHolderShareItem; otherwise a new
			// holder and view replace it.
			if (convertView == null) {
				holder = new ViewHolderShareItem(this.activity);
				convertView = holder.getView();
				convertView.setTag(holder);
			} else if ((convertView.getTag() instanceof ViewHolderShareItem)) {
				holder = (ViewHolderShareItem) convertView.getTag();
			} else {
				holder = new ViewHolderShareItem(this.activity);
				convertView = holder.getView();
				convertView.setTag(holder);
			}
			CommunityShareItem shareItem = this.items.get(position);
			// The login state is read again on each bind, so the rows follow logins without a
			// reload.
			holder.setData(shareItem,
					AccountConfig.isLoggedIn(), this.flags, position);
			// A new listener on each bind captures the current item and position, so a recycled
			// view never acts on the row it showed before.
			holder.setClickListener(new ShareItemClickListener(
							this, shareItem, position));
			return convertView;
		}

		@Override
		public int getViewTypeCount() {
			return 1;
		}

		/**
		 * Flag keys continue from the old size: with 10 rows, appending 5 sets keys 10 to 14. An
		 * empty array only notifies.
		 */
		public void appendItems(CommunityShareItem[] shareItems) {
			int i = this.items.size();
			int j = shareItems.length;
			for (int k = 0;; k++) {
				if (k >= j) {
					notifyDataSetChanged();
					return;
				}
				this.items.add(shareItems[k]);
				this.flags.put(i + k, true);
			}
		}

		@Override
		public int getItemViewType(int position) {
			return 0;
		}

		public void setCategory(int category) {
			this.selectedCategory = category;
		}

		/**
		 * Clears the old rows and flags and then sets flags 0 to n-1 for the new rows.
		 */
		public void setData(String[] categories,
				CommunityShareItem[] shareItems) {
			this.items.clear();
			this.flags.clear();
			this.categories = categories;
			int i = shareItems.length;
			for (int j = 0;; j++) {
				if (j >= i) {
					notifyDataSetChanged();
					return;
				}
				this.items.add(shareItems[j]);
				this.flags.put(j, true);
			}
		}

		/**
		 * Only the first row with a matching share id changes, with its count moved by +1 or -1;
		 * nothing is redrawn when no row matches.
		 */
		public void updateFavState(long shareId, boolean isFav) {
			Iterator<CommunityShareItem> iterator = this.items.iterator();
			while (true) {
				if (!iterator.hasNext()) {
					return;
				}
				CommunityShareItem shareItem = iterator.next();
				if (shareItem.getShareId() != shareId)
					continue;
				shareItem.setIsFav(isFav);
				shareItem.setFavCount((isFav ? 1 : -1)
						+ shareItem.getFavCount());
				notifyDataSetChanged();
				break;
			}
		}

		/**
		 * Every row by that user changes, since one user can have several shares, and the list is
		 * redrawn even when no row matches.
		 */
		public void updateFollowState(long userId, boolean isFollowed) {
			Iterator<CommunityShareItem> iterator = this.items.iterator();
			while (true) {
				if (!iterator.hasNext()) {
					notifyDataSetChanged();
					return;
				}
				CommunityShareItem shareItem = iterator.next();
				if (shareItem.getUserId() != userId)
					continue;
				shareItem.setIsFollowed(isFollowed);
			}
		}

		/**
		 * Left empty; refresh and load-more reach the presenter through the fragment's onRefresh
		 * and onRequestMore.
		 */
		@Override
		protected void requestMoreData(int pageCount) {
		}

		@Override
		protected void requestRefreshData() {
		}

		/**
		 * Each action logs where the fragment does and forwards fields of the item captured at
		 * bind time to the presenter.
		 */
		static class ShareItemClickListener implements ViewHolderShareItem.ItemClickListener {
			final MomentsAdapter adapter;
			final CommunityShareItem item;
			final int position;

			ShareItemClickListener(MomentsAdapter momentsAdapter,
					CommunityShareItem shareItem, int itemPosition) {
				adapter = momentsAdapter;
				item = shareItem;
				position = itemPosition;
			}

			@Override
			public void onAvatarClicked() {
				UmengUtil.trackEventWithLabel(this.adapter.owner.getActivity(),
						"saucehome", "userinfo");
				((Callback) this.adapter.owner.presenter)
						.onAvatarClicked(this.item.getUserId());
			}

			@Override
			public void onCellClicked() {
				((Callback) this.adapter.owner.presenter)
						.onCellClicked(this.item.getShareId());
			}

			@Override
			public void onCommentClicked() {
				UmengUtil.trackEventWithLabel(this.adapter.owner.getActivity(),
						"saucehome", "comment");
				((Callback) this.adapter.owner.presenter)
						.onCommentClicked(this.item.getShareId());
			}

			@Override
			public void onDiscussionClicked() {
				((Callback) this.adapter.owner.presenter)
						.onDiscussionClicked(this.item.getLink(), this.item.getLinkTitle());
			}

			@Override
			public void onFollowClicked() {
				UmengUtil.trackEventWithLabel(this.adapter.owner.getActivity(),
						"saucehome", "userfollow");
				// Only logged-in users reach the presenter, with the current follow state so that
				// it can decide the direction; otherwise the login prompt opens.
				if (AccountConfig.isLoggedIn()) {
					((Callback) this.adapter.owner.presenter)
							.onFollowToggled(this.item.getUserId(), this.item.isFollowed());
					return;
				}
				this.adapter.owner.promptLogin();
			}

			@Override
			public void onProductClicked() {
				// The category label is categories[selectedCategory] and the position is the row
				// index as text; for example, category 2 and row 7 send categories[2] and "7".
				UmengUtil.trackEventWithLabel(this.adapter.owner.getActivity(),
						"saucehome", "productinfo");
				((Callback) this.adapter.owner.presenter).onProductClicked(this.item.getProductId(),
						this.adapter.categories[this.adapter.selectedCategory],
						String.valueOf(this.position));
			}

			@Override
			public void onShareClicked() {
				UmengUtil.trackEventWithLabel(this.adapter.owner.getActivity(),
						"saucehome", "share");
				((Callback) this.adapter.owner.presenter)
						.onShareRequested(this.item.getShareContent(),
								this.item.getSharePic(), this.item.getShareUrl(),
								this.item.getShareTopic());
			}

			@Override
			public void onThumbUpClicked() {
				UmengUtil.trackEventWithLabel(this.adapter.owner.getActivity(),
						"saucehome", "like");
				if (AccountConfig.isLoggedIn()) {
					// The presenter call is delayed by 1600 ms and the task reads the item when it
					// runs, so any change to the item before then is what gets sent.
					this.adapter.handler.postDelayed(new ThumbUpTask(this), 1600L);
					return;
				}
				this.adapter.owner.promptLogin();
			}

			static class ThumbUpTask implements Runnable {
				final ShareItemClickListener outer;

				ThumbUpTask(ShareItemClickListener listener) {
					outer = listener;
				}

				@Override
				public void run() {
					((Callback) outer.adapter.owner.presenter)
							.onThumbUpToggled(outer.item.getShareId(), outer.item.isFav());
				}
			}
		}
	}
}
