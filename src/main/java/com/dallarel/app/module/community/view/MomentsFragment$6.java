package com.dallarel.app.module.community.view;

import com.dallarel.app.response.MomentsResponse.ShareItemList;
import com.dallarel.app.widget.HorizontalSlidingTab;
import com.dallarel.util.UmengUtil;

import java.util.HashMap;
import java.util.Map;

class MomentsFragment$6 implements HorizontalSlidingTab.OnTabItemClickedListener {
	final MomentsFragment owner;
	final ShareItemList shareList;

	MomentsFragment$6(MomentsFragment fragment,
			ShareItemList shareItemList) {
		owner = fragment;
		shareList = shareItemList;
	}

	@Override
	public void onTabClicked(int position) {
		Map params = new HashMap();
		params.put("pos", "" + position);
		UmengUtil.trackEventWithParams(owner.context, "typeselect", params);
		((MomentsFragment$Callback) owner.presenter)
				.onCategorySelected(this.shareList.getShareCategoryList()[position]);
		owner.menuHolder.setTab(position);
		owner.adapter.setCategory(position);
	}
}
