package com.dallarel.app.module.destTravel;

import android.support.v4.view.ViewPager;

import com.dallarel.widget.PageIndicator;

/**
 * Keeps the page dots in step with the endlessly scrolling city pager.
 */
class DestinationCountryActivity$DestinationCountryAdapter$2 implements
		ViewPager.OnPageChangeListener {
	final DestinationCountryActivity$DestinationCountryAdapter adapter;
	final PageIndicator indicator;

	DestinationCountryActivity$DestinationCountryAdapter$2(DestinationCountryActivity$DestinationCountryAdapter destinationcountryadapter, PageIndicator pageindicator) {
		super();
		adapter = destinationcountryadapter;
		indicator = pageindicator;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int pos) {
		if (indicator != null && adapter.activity.adapter != null) {
			indicator.setCurrent(pos % adapter.activity.pagerAdapter.getPageCount());
		}
	}

}
