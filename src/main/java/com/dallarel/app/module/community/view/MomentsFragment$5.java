package com.dallarel.app.module.community.view;

import com.dallarel.app.bean.dest.TravBanner;
import com.dallarel.app.module.webview.TUrlActionHandler;
import com.dallarel.util.UmengUtil;
import com.dallarel.widget.BannerView;

class MomentsFragment$5 implements BannerView.OnBannerViewClickedListener {
	final MomentsFragment owner;

	MomentsFragment$5(MomentsFragment fragment) {
		owner = fragment;
	}

	/**
	 * Records the click, then opens the banner's H5 url and title through TUrlActionHandler using
	 * the fragment's stored context.
	 */
	@Override
	public void onBannerClicked(TravBanner banner, int position) {
		UmengUtil.trackEventWithLabel(this.owner.getActivity(), "saucehome",
				"bannerclicked");
		TUrlActionHandler.handleUrl(this.owner.context,
				banner.getTargetH5Url(),
				banner.getTargetTitle(), null, -1);
	}
}
