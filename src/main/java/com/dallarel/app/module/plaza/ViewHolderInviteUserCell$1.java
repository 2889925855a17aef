package com.dallarel.app.module.plaza;

import android.view.View;

import com.dallarel.app.bean.IndexBlockInviteUserItem;
import com.dallarel.app.module.webview.TUrlActionHandler;
import com.dallarel.util.UmengUtil;

class ViewHolderInviteUserCell$1 implements View.OnClickListener {
	final ViewHolderInviteUserCell holder;
	final IndexBlockInviteUserItem item;

	ViewHolderInviteUserCell$1(ViewHolderInviteUserCell viewHolderInviteUserCell, IndexBlockInviteUserItem i) {
		this.holder = viewHolderInviteUserCell;
		this.item = i;

	}

	@Override
	public void onClick(View view) {
		// The event is recorded before the target page opens.
		UmengUtil.trackEvent(holder.context, "MainPageInviteFriend");
		// Unlike the other cells, this passes an empty title instead of one taken from the item.
		TUrlActionHandler.handleUrl(holder.context, item.getTargetH5Url(), "", null, -1);
	}
}
