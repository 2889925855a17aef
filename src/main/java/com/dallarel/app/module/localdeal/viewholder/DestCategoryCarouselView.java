/*
 * A horizontal carousel of destination categories, each page showing an image and title that opens
 * the category's target URL when tapped. The constructors and both setDatas overloads end in
 * setView, which clears this layout and re-adds the pager root sized to the screen width. The
 * layout is inflated only once, but every refresh installs a new CarouselAdapter over the shared
 * datas list. A page-change listener shifts the pager padding so that the neighbouring pages peek
 * in from the side where they exist.
 */
package com.dallarel.app.module.localdeal.viewholder;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallarel.app.R;
import com.dallarel.app.bean.dest.DestCategory;
import com.dallarel.app.module.webview.TUrlActionHandler;
import com.dallarel.config.ApiConfig;
import com.dallarel.util.UmengUtil;
import com.dallarel.util.image.ImageLoader;
import com.dallarel.widget.CustomViewPager;
import com.dallarel.widget.PageIndicator;
import com.tornerex.lib.util.device.DeviceConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 轮播分类区域的View.
 */
public class DestCategoryCarouselView extends LinearLayout {

	Context context;
	ViewHolder viewholder;
	CarouselAdapter adapter;
	/**
	 * The adapter reads this list directly, and setDatas refills it in place rather than replacing
	 * it, so the field is never null.
	 */
	List<DestCategory> datas = new ArrayList<DestCategory>();
	private View view = null;
	public DestCategoryCarouselView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		setView();
	}

	public DestCategoryCarouselView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setView();
	}

	public DestCategoryCarouselView(Context context) {
		super(context);
		this.context = context;
		setView();
	}

	/**
	 * Children are removed first because the cached root is added again on every refresh, and
	 * Android's addView throws if a view already has a parent.
	 */
	private void setView() {
		if (context != null && datas != null) {
			if (this.getChildCount() > 0) {
				this.removeAllViews();
			}
			setViewPager();
		}
	}

	/**
	 * A null list leaves datas empty, giving an adapter with zero pages.
	 */
	public void setDatas (List<DestCategory> list) {
		datas.clear();
		if (list != null) {
			datas.addAll(list);
		}
		setView();
	}

    /**
     * A null array becomes an empty one so the list overload always gets a non-null list.
     */
    public void setDatas (DestCategory[] list) {
        if (list == null) {
            list = new DestCategory[0];
        }
        setDatas(Arrays.asList(list));
    }

	private void setViewPager() {
		// The root is inflated only on the first call and reused afterwards; view aliases it so
		// that initViewPagerSetting can find the indicator.
		if (viewholder == null) {
				viewholder = new ViewHolder();
				viewholder.root = LayoutInflater.from(context).inflate(R.layout.layout_dest_carouselviewpager, null);
				view = viewholder.root;
		}

		viewholder.pager = (CustomViewPager) viewholder.root.findViewById(R.id.devp_hscv);

		initViewPagerSetting();
		viewholder.pager.setCurrentItem(0);

		// The carousel height is 26/75 of the screen width; for example, a 750px-wide screen gives
		// 260px.
		int height = (int) (DeviceConfig.getScreenWidth() * 26f / 75f);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
		addView(viewholder.root,lp);
	}

	private void initViewPagerSetting() {
		final PageIndicator pagerIndicator = (PageIndicator) view
				.findViewById(R.id.gspd_pi_indicator);
		pagerIndicator.setVisibility(View.GONE);
		// 设置viewpager适配器和监听器
		adapter = new CarouselAdapter();
		viewholder.pager.setAdapter(adapter);

		viewholder.pager.setClipToPadding(false);
		// This branch covers every count except exactly one, including zero. totalPadding is 32dp
		// and margin is 8dp, so the first page starts with 8dp on the left and 24dp on the right,
		// and the next page shows through the right-hand gap.
		if (adapter.getCount() != 1) {
			final int totalPadding = DeviceConfig.dpToPx(32);
			final int margin = totalPadding / 4;
			viewholder.pager.setPadding(margin, 0, totalPadding - margin, 0);
			viewholder.pager.setPageMargin(margin);

			viewholder.pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int position) {

				    // The first page keeps 8dp left and 24dp right, the last page mirrors this to
				    // 24dp left and 8dp right, and middle pages get 16dp on each side, so the peek
				    // always shows the side that has a neighbour.
				    if (position == 0) {
	                    viewholder.pager.setPadding(margin, 0, totalPadding - margin, 0);
				    } else if (position == adapter.getCount() - 1) {
				        viewholder.pager.setPadding(totalPadding - margin, 0, margin, 0);
				    } else {
                        viewholder.pager.setPadding(totalPadding / 2, 0, totalPadding / 2, 0);

				    }

				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}

				@Override
				public void onPageScrollStateChanged(int arg0) {
				}
			});
		} else {
			// A single category fills the full width with no padding; its image is sized in
			// sizeItemLayout.
			viewholder.pager.setPadding(0, 0, 0, 0);
		}

		viewholder.pager.setCurrentItem(0);
	}

	class ViewHolder {
		public View root;
		public CustomViewPager pager;

	}

	class CarouselAdapter extends PagerAdapter {
		public int getDataSize() {
			return datas.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public void finishUpdate(View container) {

		}

		@Override
		public int getCount() {
			// The page count equals the data size, so the modulo in instantiateItem leaves the
			// position unchanged.
			return datas != null ? datas.size() : 0;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			// Each page is inflated fresh; it is added to the container below and removed again in
			// destroyItem.
			View layout = LayoutInflater.from(context).inflate(R.layout.layout_viewpager_item_dest_category, container, false);
			final int index = position % getDataSize();
            DestCategoryViewHolder holder = new DestCategoryViewHolder();
            final DestCategory category = datas.get(index);
            holder.image = (ImageView) layout.findViewById(R.id.viweu_iv_headimage);
			holder.title = (TextView) layout.findViewById(R.id.cvi_tv_title);
			holder.title.setText(category.getTitle());
			// The image size changes only when there is exactly one category; otherwise the
			// inflated layout's own size is kept.
			holder.image.setLayoutParams(sizeItemLayout(position, datas.size(), (RelativeLayout.LayoutParams) holder.image.getLayoutParams()));
			ImageLoader.displayImage(
				            ApiConfig.getPicUrl(datas.get(index).getPicDomain(), datas.get(index).getPicUrl()),
				            holder.image);

            // A tap records the analytics event and then hands the category's target URL and title
            // to the URL handler.
            holder.image.setOnClickListener(new OnClickListener(){

                @Override
                public void onClick(View v) {
                    UmengUtil.trackEvent(context, "DestSpecialTopicClicked");
                    TUrlActionHandler.handleUrl(context, category.getTargetH5Url(), category.getTargetTitle(), null, -1);
                }

            });
			container.addView(layout);

			return layout;
		}

		class DestCategoryViewHolder {
		    public ImageView image;
		    public TextView title;
		}

		/**
		 * For a single item, width is 71/75 of the screen and height is 22/71 of that width; a
		 * 750px screen gives 710 by 220px. For any other count, lp is returned unchanged.
		 */
		private RelativeLayout.LayoutParams sizeItemLayout(int position, int dataSize, RelativeLayout.LayoutParams lp) {
		    if (dataSize == 1) {
		        int width = DeviceConfig.getScreenWidth();
                width = width * 71 / 75;

                int height = width * 22 / 71;
                lp.width = width;
                lp.height = height;
		    }
            return lp;

		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are matched by identity because instantiateItem returns the inflated page view
			// itself as the key object.
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {

		}

	}

}
