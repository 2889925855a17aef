/*
 * Shows an auto-advancing, looping banner pager for an array of DestTravelBanner entries, where
 * each page is either a product card or a clickable image. Supplying data through the constructor
 * or setDatas inflates the pager layout once, re-adds it, and configures a PageIndicator and a
 * CarouselAdapter. For more than one banner it also starts a single-thread scheduler that moves
 * the pager forward every 3 seconds. The pager position keeps growing and is mapped back to an
 * array index by modulo, and currentPage is shared between the page-change listener and the timer.
 * The timer stops when the view leaves the window and restarts when it returns.
 */
package com.dallarel.app.module.localdeal;

import android.app.Activity;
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

import com.dallarel.app.TDisplayImageOptions;
import com.dallarel.app.TaoImageLoadingListener;
import com.dallarel.app.bean.dest.DestTravelBanner;
import com.dallarel.config.ApiConfig;
import com.dallarel.app.troadon.R;
import com.dallarel.framework.activity.AndroidDallarelActivity;
import com.tornerex.lib.util.resource.ColorUtil;
import com.dallarel.util.TEventActionUtil;
import com.tornerex.lib.util.device.DeviceConfig;
import com.dallarel.widget.CustomViewPager;
import com.dallarel.widget.PageIndicator;
import com.tornerex.lib.util.imageloader.TornerexImageLoader;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ProductCarouselView extends LinearLayout{

	private Context context;
	private View view = null;
	protected float oldX = -1;
	private float oldY = -1;

	private ViewHolder viewholder;
	/**
	 * Non-null only while a timer is running; both start sites check it, so at most one timer runs
	 * at a time.
	 */
	private ScheduledExecutorService executorService;
	/**
	 * Holds the raw pager position last selected, not an array index, and is updated only when
	 * there are two or more banners.
	 */
	private int currentPage = 0;

	private DestTravelBanner[] datas;
	private CarouselAdapter adapter;
	
	public ProductCarouselView(Context context) {
		super(context);
		this.context = context;
		setView();
	}
	
	public ProductCarouselView(Context context, DestTravelBanner[] products, View root) {
		super(context);
		this.context = context;
		this.datas = products;
		setView();
	}

	public ProductCarouselView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setView();
	}
	
	public ProductCarouselView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		setView();
	}
	
	/**
	 * Does nothing until both a context and data are present, so the constructors without banners
	 * build no children. Existing children are removed first so repeated setDatas calls leave a
	 * single pager.
	 */
	private void setView() {
		
		if (context != null && datas != null) {
			if (getChildCount() > 0) {
				removeAllViews();
			}
			setViewPager();
		}
	}
	
	public void setDatas(DestTravelBanner[] products) {
		datas = products;
		setView();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Restarts the timer after a detach; the null check prevents a second timer when
		// initViewPagerSetting already started one.
		if (datas != null && datas.length > 1 && executorService == null) {
			executorService = Executors.newScheduledThreadPool(1);
			executorService.scheduleAtFixedRate(new HomepageSwitcher(), 0, 3000, TimeUnit.MILLISECONDS);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (executorService != null) {
			// shutdownNow stops the periodic task so it no longer posts page switches for a
			// detached view.
			executorService.shutdownNow();
			executorService = null;
		}
	}
	
	private void setViewPager() {
		// The pager layout is inflated once and reused on later setDatas calls.
		if (viewholder==null) {
			viewholder = new ViewHolder();
			viewholder.view = LayoutInflater.from(context).inflate(R.layout.banner_view_pager, null);
			view = viewholder.view;
		}
        viewholder.pager = (CustomViewPager) viewholder.view.findViewById(R.id.homepager);
        initViewPagerSetting();
        viewholder.pager.setCurrentItem(0);
        // The height is 260/640 of the screen width; for example, a 1080 px wide screen gives 438
        // px.
        int height = (int) (DeviceConfig.getScreenWidth() * 260 / 640f);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);

		addView(viewholder.view, lp);
	}
	
    /**
     * 初始化viewpager的设置
     */
    private void initViewPagerSetting() {
    	final PageIndicator indicator = ((PageIndicator)view
                .findViewById(R.id.page_indicator));
    	indicator.setFillColor(0xFFFF6400);//indicator的当前选择颜色
    	indicator.setCount(datas.length);//indicator原点个数
    	indicator.setGap(DeviceConfig.getPxByDp(4));//gap
    	indicator.setRadius(DeviceConfig.getPxByDp(2));//radius
    	indicator.setDefaultColor(0xCCFFFFFF);//未选择的颜色
    	
    	// A single banner hides the indicator but keeps its space, since the visibility is
    	// INVISIBLE.
    	if (datas.length == 1) {
			indicator.setVisibility(View.INVISIBLE);
		} else {
			indicator.setVisibility(View.VISIBLE);
		}
        adapter = new CarouselAdapter();
        
        viewholder.pager.setAdapter(adapter);
        viewholder.pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			
			@Override
			public void onPageSelected(int position) {
				if (datas.length > 1 ) {
					// The position is reduced modulo the banner count; for example, position 7
					// with 3 banners lights dot 1.
					indicator.setCurrent(position % datas.length);
					currentPage = position;
				}
			}
		});
        
		if (datas.length > 1 && executorService == null) {
			executorService = Executors.newScheduledThreadPool(1);
			executorService.scheduleAtFixedRate(new HomepageSwitcher(), 0, 3000, TimeUnit.MILLISECONDS);
		}
	}
	
    /**
	 * 定时设置滚动
	 */  
	private class HomepageSwitcher implements Runnable {
		
		@Override
		public void run() {
			((Activity) context).runOnUiThread(new Runnable() {

				@Override
				public void run() {

					if (viewholder.pager != null) {
						viewholder.pager.setCurrentItem(currentPage + 1);
					}
				}
			});
		}
	}

    private class CarouselAdapter extends PagerAdapter {
		public CarouselAdapter() {
		}
		
		public int getViewPagerLoop() {
 			return datas.length;
		}

		@Override
		public void destroyItem(ViewGroup collection, int position, Object view) {

			collection.removeView((View) view);
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			// More than one banner gives a count of Integer.MAX_VALUE - 1 so the pager can keep
			// advancing. One banner gives exactly 1 page, and a null or empty array gives 0.
			int count = 0;
			if(datas != null){
				if (datas.length > 1) {
					count = Integer.MAX_VALUE - 1;
				}
				else if(datas.length == 1) {
					count = 1;
				}
			}
			return count;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager rebuild its pages after a data change instead of
			// keeping old views.
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup collection, int index) {
			
			View view = null;
			// Maps the growing position to a banner; for example, index 5 with 2 banners shows
			// banner 1.
			int currentIndex = index % getViewPagerLoop();
			final DestTravelBanner banner = datas[currentIndex];
			
			switch (banner.getBannerBlockType()) {
			// Block type 1 is a product card built by ProductCarouselViewHolder from the banner's
			// product.
			case 1:
				// context must be an AndroidDallarelActivity here.
				ProductCarouselViewHolder viewHolder = new ProductCarouselViewHolder((AndroidDallarelActivity) context);
				view = viewHolder.getView();
				viewHolder.setData(banner.getProduct());
				collection.addView(view, 0);
				break;
			// Block type 2 is an image 440/1080 of the screen width tall. A click passes the
			// banner's type, target id, target URL and title to TEventActionUtil.
			case 2:
				ImageView imageView = new ImageView(context);
				imageView.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT,
						(int) (DeviceConfig.getScreenWidth() * 440 / 1080f)));
				imageView.setBackgroundColor(ColorUtil.getColor(R.color.loading_bg));//默认背景颜色
				imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				
				String url = ApiConfig.getPlazaBanner(banner.getBanner().getPicDomain(), banner.getBanner().getPicUrl(), false);
				TornerexImageLoader.getInstance().display(url,imageView, TDisplayImageOptions.INSTANCE.getDisplayImageOptions(),
						new TaoImageLoadingListener(imageView),null);
				
				imageView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						TEventActionUtil.action(context, banner.getBanner().getType(), banner.getBanner().getTargetId(), banner.getBanner().getTargetUrl(), 1, banner.getBanner().getTargetTitle());
					}
				});
				
				view = imageView;
				collection.addView(view, 0);
				break;

			default:
				break;
			}
			return view;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are matched by identity because instantiateItem returns the page view itself.
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
		
		class BannerViewHolder {
			ImageView imageView;

		}
	}
    
    /**  
     * ViewPager ViewHolder 
     */  
    private class ViewHolder {
		public CustomViewPager pager;
		public View view;
	}
    
}
