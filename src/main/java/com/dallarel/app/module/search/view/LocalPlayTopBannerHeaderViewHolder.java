/*
 * Builds and fills the header of a local play list: a banner carousel above two side-by-side icon
 * images. createView inflates and sizes the views and must run before bind, which relies on the
 * fields it sets. bind hides the banner when its list is null or empty, and shows the icons only
 * when both are present. Taps on a banner or an icon reach the BannerClickedCallBack as a target
 * H5 URL and title.
 */
package com.dallarel.app.module.search.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.dallarel.app.R;
import com.dallarel.app.DallarelApplication;
import com.dallarel.app.bean.dest.TravBanner;
import com.dallarel.app.bean.search.LocalPlayHeaderBean;
import com.dallarel.config.ApiConfig;
import com.dallarel.util.image.ImageLoader;
import com.dallarel.widget.BannerView;
import com.dallarel.widget.BannerView.OnBannerViewClickedListener;
import com.tornerex.lib.util.device.DeviceConfig;

public class LocalPlayTopBannerHeaderViewHolder {
	
	private View rootView;

	private BannerView bannerView;
	
	private ImageView leftIconView;
	
	private ImageView rightIconView;
	
	BannerClickedCallBack callback;
	
	public LocalPlayTopBannerHeaderViewHolder(BannerClickedCallBack callback) {
		this.callback = callback;
	}
	
	public View createView() {
		// Inflated with no parent, so the root's layout_ attributes from XML are not applied here.
		rootView = LayoutInflater.from(DallarelApplication.getInstance().getApplicationContext()).inflate(R.layout.local_play_banner_header, null);
		
		bannerView = (BannerView) rootView.findViewById(R.id.banner_view);
		
		bannerView.setListener(new OnBannerViewClickedListener() {
			@Override
			public void onBannerClicked(TravBanner banner, int index) {
				if(callback != null) {
					callback.onBannerClicked(banner.getTargetH5Url(), banner.getTargetTitle());
				}
			}
		});
		
		leftIconView = (ImageView)rootView.findViewById(R.id.left_icon);
		rightIconView = (ImageView)rootView.findViewById(R.id.right_icon);
		
		LinearLayout.LayoutParams headerLp = (LinearLayout.LayoutParams) bannerView.getLayoutParams();
		// The cast requires the banner's parent to be a LinearLayout; its height is 303/750 of the
		// screen width, e.g. 436 on a 1080px screen.
		headerLp.height = (int) (DeviceConfig.getScreenWidth() * 303f / 750f);
		
		int width = (DeviceConfig.getScreenWidth() - DeviceConfig.dpToPx(30)) / 2;
		// Both icons share this one params object, sized like the guide image in
		// LocalPlayNewUserGuideFragment.bindViews: half the screen less 30dp wide, with a 346:142
		// ratio.
		LayoutParams param = new LayoutParams(width, (int)(width * 142f / 346f));
		param.leftMargin = DeviceConfig.dpToPx(10);
		leftIconView.setLayoutParams(param);
		rightIconView.setLayoutParams(param);
		
		
		rootView.setTag(this);
		return rootView;
	}
	
	public void bind(final LocalPlayHeaderBean bean) {
		//banner
		if(bean.getBannerList() == null || bean.getBannerList().size() == 0) {
			bannerView.setVisibility(View.GONE);
		} else {
			bannerView.setVisibility(View.VISIBLE);
			bannerView.setBanners(bean.getBannerList(), null);
		}
		
		// A missing icon hides both icons, not only its own.
		if(bean.getLeftIcon() == null || bean.getRightIcon() == null) {
			leftIconView.setVisibility(View.GONE);
			rightIconView.setVisibility(View.GONE);
		} else {
			leftIconView.setVisibility(View.VISIBLE);
			rightIconView.setVisibility(View.VISIBLE);
			ImageLoader.displayImage(ApiConfig.getPicUrl(
					bean.getLeftIcon().getPicDomain(), bean.getLeftIcon().getPicUrl()), leftIconView);
			ImageLoader.displayImage(ApiConfig.getPicUrl(
					bean.getRightIcon().getPicDomain(), bean.getRightIcon().getPicUrl()), rightIconView);
		}
		// The listeners read the bean captured by this bind, so after a rebind they use the newly
		// bound icons.
		leftIconView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(callback != null) {
					callback.onLeftIconClicked(bean.getLeftIcon().getTargetH5Url(), bean.getLeftIcon().getTargetTitle());
				}				
			}
		});
		
		rightIconView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(callback != null) {
					callback.onRightIconClicked(bean.getRightIcon().getTargetH5Url(), bean.getRightIcon().getTargetTitle());
				}				
			}
		});
	}
	
	public interface BannerClickedCallBack {
		void onBannerClicked(String h5Url, String title);
		
		void onLeftIconClicked(String h5Url, String title);
		
		void onRightIconClicked(String h5Url, String title);
	}
}
