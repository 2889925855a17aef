/*
 * Hosts the user's favorites in a ViewPager with a tab strip, where the pager adapter supplies
 * product and PGC favorite fragments. onCreate sets up the pager, the strip and the starting tab
 * from the intent, then shows a network error in the loading view if no network is available. The
 * adapter creates each fragment on first request and keeps it in a field. Only one page title is
 * defined, so the pager holds just the product page, and the strip is hidden.
 */
package com.dallarel.app.module.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dallarel.app.troadon.R;
import com.dallarel.app.widget.TRoadonNavBar;
import com.dallarel.framework.activity.AndroidDallarelActivity;
import com.dallarel.util.StringUtil;
import com.tornerex.lib.util.device.DeviceConfig;
import com.tornerex.lib.util.net.NetUtil;
import com.dallarel.widget.LoadingView;
import com.dallarel.widget.viewpager.PagerSlidingTabStrip;

public class MyFavoriteListActivity extends AndroidDallarelActivity {
	
	private ViewPager pager;
	private LoadingView loadingView;
	private PagerSlidingTabStrip slideTab;

	/**
	 * Intent extra key for the starting tab index.
	 */
	public static final String ARG_TAB = "selectedtab";
	public static final int TAB_LEFT = 0;
	public static final int TAB_RIGHT = 1;
	
	private int selectedtab = TAB_LEFT;
	
	private PgcFavoriteFragment pgcFragment;
	private ProductFavoriteFragment productFragment;
	
	
	@Override
	protected int getRootIdForClean() {
		return R.id.ptr_layout;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v21_viewpager_with_pagerslidingtab_main_layout);
		initViews();
        loadingView = (LoadingView) findViewById(R.id.v21_my_surrounding_loadingview);
        if(!NetUtil.isNetworkAvailable(this)){
        	loadingView.showEmptyView(R.drawable.v120_loading_icon_error_network, getResources().getString(R.string.v21_net_work_error));
        }
	}
	
	private void initViews(){
		pager = (ViewPager) findViewById(R.id.pager);
		navbar = (TRoadonNavBar) findViewById(R.id.navbar);
		pager.setAdapter(new MyFavoritePagerAdapter(getSupportFragmentManager()));
		slideTab = (PagerSlidingTabStrip) findViewById(R.id.strip);
		// Each tab is half the screen width.
		slideTab.setTabViewWidth(DeviceConfig.getScreenWidth() / 2);
		slideTab.setViewPager(pager);
		slideTab.setVisibility(View.GONE);
		slideTab.setUnderlineColorResource(R.color.v21_line_color);
		slideTab.setIndicatorHeight(DeviceConfig.getPxByDp(3));

		// Out-of-range values fall back to TAB_LEFT: 5 fails the <= TAB_RIGHT test and becomes 0,
		// and -3 becomes 0 at the first check.
		selectedtab = getIntent().getIntExtra(ARG_TAB, TAB_LEFT);
		selectedtab = selectedtab < 0 ? TAB_LEFT : selectedtab;
		selectedtab = selectedtab <= TAB_RIGHT ? selectedtab : TAB_LEFT;
		
		// Page changes trigger no action.
		slideTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {

			}
			
		});
		// With a page count of 1, ViewPager clamps a TAB_RIGHT request to page 0.
		pager.setCurrentItem(selectedtab);
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1250 is inspected, and a null data intent goes straight to super.
		if (data != null) {
			switch(requestCode) {
			case 1250:
				data.getBooleanExtra("isFav", true);
				data.getLongExtra("productId", 0);
				
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private class MyFavoritePagerAdapter extends FragmentPagerAdapter {

		/**
		 * The length of this array sets the page count, so one title means one page.
		 */
		private final String[] TITLES = { StringUtil.getStringRes(R.string.product_v120) };

		public MyFavoritePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return TITLES[position];
		}


		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			switch (position) {
			case TAB_LEFT:
				// Created on first request and cached, so later calls for the same position return
				// the same fragment.
				if(productFragment == null){
					productFragment = ProductFavoriteFragment.newInstance();
				}
				fragment = productFragment;
				break;
			// Not reached while TITLES has a single entry.
			case TAB_RIGHT:
				if(pgcFragment == null){
					pgcFragment = PgcFavoriteFragment.newInstance();
				}
				fragment = pgcFragment;
				break;
			}
			return fragment;
		}


		@Override
		public int getCount() {
			return TITLES.length;
		}
	}

}
