package com.dallarel.app.module.community.view;

import com.dallarel.app.bean.community.CommunityShareItem;
import com.dallarel.app.module.community.holder.ViewHolderShareItem;
import com.dallarel.config.AccountConfig;
import com.dallarel.util.UmengUtil;

/**
 * Row listener built on every bind, holding that bind's item and list position. Most actions log
 * an analytics label before calling the presenter.
 */
class MomentsFragment$MomentsAdapter$1 implements ViewHolderShareItem.ItemClickListener {
	final MomentsFragment$MomentsAdapter adapter;
	final CommunityShareItem item;
	final int position;

	MomentsFragment$MomentsAdapter$1(MomentsFragment$MomentsAdapter momentsAdapter,
			CommunityShareItem shareItem, int itemPosition) {
		adapter = momentsAdapter;
		item = shareItem;
		position = itemPosition;
	}

	@Override
	public void onAvatarClicked() {
		UmengUtil.trackEventWithLabel(this.adapter.owner.getActivity(),
				"saucehome", "userinfo");
		((MomentsFragment$Callback) this.adapter.owner.presenter)
				.onAvatarClicked(this.item.getUserId());
	}

	@Override
	public void onCellClicked() {
		((MomentsFragment$Callback) this.adapter.owner.presenter)
				.onCellClicked(this.item.getShareId());
	}

	@Override
	public void onCommentClicked() {
		UmengUtil.trackEventWithLabel(this.adapter.owner.getActivity(),
				"saucehome", "comment");
		((MomentsFragment$Callback) this.adapter.owner.presenter)
				.onCommentClicked(this.item.getShareId());
	}

	@Override
	public void onDiscussionClicked() {
		((MomentsFragment$Callback) this.adapter.owner.presenter)
				.onDiscussionClicked(this.item.getLink(), this.item.getLinkTitle());
	}

	@Override
	public void onFollowClicked() {
		UmengUtil.trackEventWithLabel(this.adapter.owner.getActivity(),
				"saucehome", "userfollow");
		// Follow needs login. Logged-out users get promptLogin and the presenter is not called.
		// The current isFollowed value is passed so the presenter can toggle it.
		if (AccountConfig.isLoggedIn()) {
			((MomentsFragment$Callback) this.adapter.owner.presenter)
					.onFollowToggled(this.item.getUserId(), this.item.isFollowed());
			return;
		}
		this.adapter.owner.promptLogin();
	}

	@Override
	public void onProductClicked() {
		UmengUtil.trackEventWithLabel(this.adapter.owner.getActivity(),
				"saucehome", "productinfo");
		((MomentsFragment$Callback) this.adapter.owner.presenter).onProductClicked(this.item.getProductId(),
				this.adapter.categories[this.adapter.selectedCategory],
				String.valueOf(this.position));
	}

	@Override
	public void onShareClicked() {
		UmengUtil.trackEventWithLabel(this.adapter.owner.getActivity(),
				"saucehome", "share");
		((MomentsFragment$Callback) this.adapter.owner.presenter)
				.onShareRequested(this.item.getShareContent(),
						this.item.getSharePic(), this.item.getShareUrl(),
						this.item.getShareTopic());
	}

	@Override
	public void onThumbUpClicked() {
		UmengUtil.trackEventWithLabel(this.adapter.owner.getActivity(),
				"saucehome", "like");
		// The like is forwarded 1600 ms later through the adapter's handler. Logged-out users get
		// promptLogin instead.
		if (AccountConfig.isLoggedIn()) {
			this.adapter.handler.postDelayed(new MomentsFragment$MomentsAdapter$1$1(this), 1600L);
			return;
		}
		this.adapter.owner.promptLogin();
	}
}
