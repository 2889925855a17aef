/*
 * A screen with three coupon tabs, all filled from one promotion list request. onCreate starts the
 * request and shows the loading view. The pager adapter is only attached once a reply of type
 * 11012 arrives, whether it succeeded or failed. Each tab's fragment then gets the model's coupons
 * filtered by that tab's status flag. The "status" intent extra picks which tab opens first.
 */
package com.dallarel.app.module.me;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.dallarel.app.R;
import com.dallarel.app.bean.Coupon;
import com.dallarel.app.model.GetPromotionListModel;
import com.dallarel.app.widget.TRoadonNavBar;
import com.dallarel.framework.activity.AndroidDallarelActivity;
import com.dallarel.widget.LoadingView;
import com.dallarel.widget.viewpager.PagerSlidingTabStrip;
import com.tornerex.lib.util.device.DeviceConfig;
import com.tornerex.lib.util.text.StringUtil;

import java.util.List;

public class MyCouponActivity extends AndroidDallarelActivity {

	private ViewPager viewPager;
	private PagerSlidingTabStrip tabStrip;
	private GetPromotionListModel promotionModel;
	private LoadingView loadingView;
	
	private int status = 0;  // 1, 2 or 4 selects the first, second or third tab

	@Override
	protected int getRootIdForClean() {
		return R.id.coupon_root;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// No tab fragment is restored: a restored one would lack its list, which comes with the reply.
		super.onCreate(null);
		setContentView(R.layout.activity_coupon);
		promotionModel = new GetPromotionListModel(reqHandler);
		
		loadingView = (LoadingView) this.findViewById(R.id.loadingView);
		navbar = (TRoadonNavBar) this.findViewById(R.id.navbar);
		navbar.hideBottomLine();

		tabStrip = ((PagerSlidingTabStrip) findViewById(R.id.tabs));		
		// Kept for later: the value is only used to pick the first tab once the reply has arrived.
		status = getIntent().getIntExtra("status", 0);

		// One third of the screen per tab, to match the three pages.
		tabStrip.setTabViewWidth(DeviceConfig.getScreenWidth() / 3
				);
		initViewPager();
		tabStrip.setTabPaddingLeftRight(0);
		tabStrip.setUnderlineColorResource(R.color.light_gray_line);
		tabStrip.setIndicatorHeight(DeviceConfig.dpToPx(3));
		loadCoupons();
		loadingView.loading();
	}
	
	private void loadCoupons() {
		promotionModel.requestItems();		
	}

	private void initViewPager() {
		viewPager = (ViewPager) findViewById(R.id.frag_coupons_container);
	}

	@Override
	public void onHandleData(int type) {
		switch (type) {
		case 11012:
			loadingView.ok();
			// The adapter is built only after the data is in, so each getItem call finds the
			// coupons already loaded for its filter.
			viewPager.setAdapter(new CouponPagerAdapter(this.getSupportFragmentManager()));
			tabStrip.setViewPager(viewPager);
			// Status 4 opens page 2 and status 2 opens page 1; any other value, including the
			// default 0, opens page 0.
			switch (status) {
			case 1:
				viewPager.setCurrentItem(0);
				break;
			case 2:
				viewPager.setCurrentItem(1);
				break;
			case 4:
				viewPager.setCurrentItem(2);
				break;
			default:
				viewPager.setCurrentItem(0);
				break;
			}
			break;
		default:
			break;
		}
	}

	public List<Coupon> getCouponsByTab(int position) {
		return promotionModel == null ? null : promotionModel
				.filterByStatus(tabToStatusFlag(position));
	}

	/**
	 * Maps a tab to its filter flag: position 0→1, 1→2, 2→4; any other position falls back to 1.
	 */
	private int tabToStatusFlag(int position) {
		int status = 1;
		switch (position) {
		case 0:
			status = 1;
			break;
		case 1:
			status = 2;
			break;
		case 2:
			status = 4;
			break;
		default:
			break;
		}
		return status;
	}
	@Override
	public void onHandleErrMsg(int type, int code, String msg) {
		switch (type) {
		case 11012:
			loadingView.error();
			// On error the pager is still attached so the tabs appear, but no starting tab is
			// chosen.
			viewPager.setAdapter(new CouponPagerAdapter(this.getSupportFragmentManager()));
			tabStrip.setViewPager(viewPager);
			break;
		default:
			break;
		}
		// Code 2002 shows the empty view whatever the request type, and the base class's handler
		// still runs afterwards.
		if (code == 2002) {
			showEmptyState();
		}
		super.onHandleErrMsg(type, code, msg);
	}
	private void showEmptyState() {
		if (loadingView != null) {
			loadingView.showEmptyView(R.drawable.ad_page_empty, this.getResources().getString(R.string.leisure_empty));
		}
	}

	class CouponPagerAdapter extends FragmentPagerAdapter {
		
		/**
		 * Titles are listed in the same order as the flags 1, 2 and 4 from tabToStatusFlag.
		 */
		private final String[] pageTitles = { StringUtil.getStringById(R.string.coupon_tab_home), StringUtil.getStringById(R.string.coupon_tab_activity), StringUtil.getStringById(R.string.coupon_tab_ticket) };

		public CouponPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return pageTitles[position];
		}

		@Override
		public Fragment getItem(int position) {
			
			List<Coupon> coupons = getCouponsByTab(position);
			
			// The coupon list is taken when the fragment is made; FragmentPagerAdapter calls
			// getItem only for a position that has no fragment in the manager yet.
			return new CouponFragment(coupons);
		}

		@Override
		public int getCount() {
			return pageTitles.length;
		}

	}
}
