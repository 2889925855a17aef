package com.dallarel.app.module.community.view;

import android.content.Intent;
import android.view.View;

import com.dallarel.app.bean.community.CommunityShareEvent;

/**
 * Status bar click opens the edit page for the event's item, then hides the bar and clears the tag
 * so onResume skips its check.
 */
class MomentsFragment$1 implements View.OnClickListener {
	final MomentsFragment owner;
	final CommunityShareEvent event;

	MomentsFragment$1(MomentsFragment fragment,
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
