package com.dallarel.app.module.destTravel;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.dallarel.app.bean.dest.DestBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages cities six at a time. With more than one page it shows a large virtual count, so the pager
 * can be swiped endlessly in both directions.
 */
public class DestinationCountryActivity$CityPagerAdapter extends PagerAdapter {

	final DestinationCountryActivity activity;

	private List<DestBean> destBeans = new ArrayList<DestBean>();
	private int pageCount = 0;

	List<View> recycledViews = new ArrayList<View>();

	public DestinationCountryActivity$CityPagerAdapter(DestinationCountryActivity destinationCountryActivity,List beans) {
		super();
		activity = destinationCountryActivity;
		this.destBeans = beans;
		// Example: 14 cities give 14 / 6 = 2 full pages plus 1 partial page, 3 in all.
		int pageHeight = this.destBeans.size() / 6;
		pageCount = pageHeight + ((destBeans.size() % 6 != 0) ? 1 : 0);
	}

	@Override
	public int getCount() {
		// More than one page exposes 10000 positions, and those positions map
		// back to real pages by modulo.
		return pageCount > 1 ? 10000 : pageCount;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		return super.instantiateItem(container, position);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View itemView;
		DestinationCountryActivity$SixDestInLineViewHolder holder;
		// Reuses views released by destroyItem before inflating a new one.
		if (recycledViews.size() == 0) {
			holder = new DestinationCountryActivity$SixDestInLineViewHolder(activity);
			itemView = holder.createView();
			itemView.setTag(holder);
		} else {
			itemView = recycledViews.remove(0);
			holder = (DestinationCountryActivity$SixDestInLineViewHolder) itemView.getTag();
		}

		// Maps a virtual position to a real page; with 3 pages, position 5000 shows page 2.
		holder.bind(this.buildPageItems(position % pageCount));
		container.addView(itemView, 0);

		return itemView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
		View view = (View) object;
		// Detaches the view from any remaining parent so it can be added again when reused.
		ViewGroup vp = (ViewGroup) view.getParent();
		if (vp != null) {
			vp.removeView(view);
		}

		recycledViews.add(view);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == (View) object;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager rebuild every page whenever the data changes.
		return POSITION_NONE;
	}

	private List<DestBean> buildPageItems(int page) {
		List<DestBean> result = new ArrayList<DestBean>();
		// Always six slots; slots left null are hidden by the view holder.
		for (int i = 0; i < 6; i++) {
			result.add(null);
		}

		// Only the last page can be partial. With 14 cities, the last page fills 14 % 6 = 2 slots.
		int size = page == (this.pageCount - 1) ? (this.destBeans.size() % 6 == 0 ? 6 : (this.destBeans.size() % 6)) : 6;
		for (int i = 0; i < size; i++) {
			result.set(i, this.destBeans.get(page * 6 + i));
		}
		return result;
	}

	public int getPageCount() {
		return this.pageCount;
	}

	public int getDestCount() {
		return this.destBeans.size();
	}
}
