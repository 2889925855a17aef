package com.dallarel.app.module.community.view;

import android.os.Handler;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;

import com.dallarel.app.bean.community.CommunityShareItem;
import com.dallarel.app.module.community.holder.ViewHolderShareItem;
import com.dallarel.config.AccountConfig;
import com.dallarel.framework.activity.AndroidDallarelActivity;
import com.dallarel.widget.AdapterRefreshAndMore;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Adapter for the share rows below the list headers. Positions here count from the first share,
 * not from the headers.
 */
class MomentsFragment$MomentsAdapter extends AdapterRefreshAndMore {
	final MomentsFragment owner;
	private ArrayList<CommunityShareItem> items = new ArrayList<CommunityShareItem>();

	/**
	 * Keyed by item index and set true for every item added. The whole array is passed into each
	 * holder's setData.
	 */
	private SparseBooleanArray flags = new SparseBooleanArray();
	private AndroidDallarelActivity activity;
	String[] categories;
	int selectedCategory = 0;

	/**
	 * Bound to the thread that builds the adapter, which is the main thread in initListView, so
	 * delayed likes run there.
	 */
	Handler handler = new Handler();

	public MomentsFragment$MomentsAdapter(MomentsFragment fragment,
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
		// A recycled view is reused only when its tag holds a ViewHolderShareItem. Otherwise a new
		// holder and view are made.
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
		holder.setData(shareItem,
				AccountConfig.isLoggedIn(), this.flags, position);
		holder.setClickListener(new MomentsFragment$MomentsAdapter$1(
						this, shareItem, position));
		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	/**
	 * Flag keys continue from the old size, so 10 existing items plus 5 new ones give keys 10–14.
	 * The adapter notifies once after the loop, and an empty array only notifies.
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
	 * Replaces items, flags and categories together, with flag keys 0..n-1, so the category labels
	 * and rows stay in step.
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
	 * Only the first share with a matching id changes, and its count moves by +1 or -1. The
	 * adapter notifies only when a match is found.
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
	 * Every share by this user is updated, since one user can have several rows. It always
	 * notifies, even when nothing matched.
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

	@Override
	protected void requestMoreData(int pageCount) {
	}

	@Override
	protected void requestRefreshData() {
	}
}
