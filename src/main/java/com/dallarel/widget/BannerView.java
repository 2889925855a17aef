/*
 * Shows a list of banners as a forward-scrolling, auto-advancing pager with a dot indicator.
 * Setting banners inflates the pager layout, sizes it from the screen width and binds a
 * HomepageAdapter that reads this view's banners, context and listener. Each page selection
 * restarts a five-second timer, and each tick moves the pager one page forward on the UI thread,
 * which fires the next selection. Attaching restarts the timer; detaching cancels it and replaces
 * the executor.
 */
package com.dallarel.widget;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dallarel.app.bean.dest.TravBanner;
import com.dallarel.app.troadon.R;
import com.tornerex.lib.util.device.DeviceConfig;

import java.util.List;
import java.util.Timer;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class BannerView extends LinearLayout {
	Context mContext = null;
	List<TravBanner> banners = null;
	OnBannerViewClickedListener listener;
	private View view = null;
	CustomViewPager pager;
	private HomepageAdapter adapter;
	private Timer timer;
	private int currentIndex;
	View root;
	private boolean isSingle = false; 
	public BannerView(Context context) {
		super(context);
		mContext = context;
		setView();
	}
	public BannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		setView();
	}

	public BannerView(Context context,List<TravBanner> banners,View container) {
		super(context);
		mContext = context;
		this.banners = banners;
		this.root = container;
		setView();
	}
	
	
	public BannerView(Context context,List<TravBanner> banners,boolean isSingle) {
		super(context);
		mContext = context;
		this.banners = banners;
		this.isSingle = isSingle;
		setView();
	}
	
	public void setBanners(List<TravBanner> banners,View container) {
		setBanners(banners, container, false);
		
	}
	public void setBanners(List<TravBanner> banners,View container, boolean isSingle) {
		this.banners = banners;
		this.root = container;
		this.isSingle = isSingle;
		setView();
	}

	private void setView() {
		// Nothing is built until there is a context and a non-empty banner list, and a rebuild
		// removes the old pager first.
		if(mContext == null || banners == null || banners.size() == 0){
			return;
		}
		if(getChildCount() > 0) {
			removeAllViews();
		}

		setViewPager();
	}
	public void setListener( OnBannerViewClickedListener listener  ) {
		this.listener = listener;
	}
	
	private void bannerAction( int index, int phase) {
		if( banners == null || index>=banners.size()) return;
	}
	
	
	// view pager 
	private ScheduledFuture<?> scheduledFuture;
	/**
	 * Single worker thread that runs the pending page advance; it is replaced on detach.
	 */
	private ScheduledExecutorService executorService = Executors.newScheduledThreadPool(1);
	/**
	 * Raw pager position last selected, which can grow far past the banner count because the
	 * adapter wraps positions.
	 */
	int currentPage = 0;
	/**
	 * swith view 
	 */
	private void setViewPager() {
		view = LayoutInflater.from(mContext).inflate(R.layout.banner_vp, null);
		int height;
		if(isSingle) {
			// A single banner keeps a 513:135 shape on the screen width minus 8 dp; otherwise the
			// height is 440/1080 of the screen width, e.g. 440 px on a 1080 px screen.
			height = (int) ((DeviceConfig.getScreenWidth()- DeviceConfig.dpToPx(8))*135.0f/513.0f);
		}else {
			height = (int) (DeviceConfig.getScreenWidth() * 440.0f / 1080.0f);
		}
		
		LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT,height);
		pager = (CustomViewPager)view.findViewById(R.id.homepage);
		
		final PageIndicator indicator = (PageIndicator) view.findViewById(R.id.indicator);
		indicator.setFillColor( 0xFFFF8400 );
		indicator.setCount( banners.size() );
		
		indicator.setGap( DeviceConfig.dpToPx(4) );
		indicator.setRadius( DeviceConfig.dpToPx(2) );
		indicator.setDefaultColor( 0xCCFFFFFF );
		
		// With one banner the adapter offers one page and the timer never runs, so the dots are
		// hidden.
		if( banners.size() == 1 ) indicator.setVisibility( View.INVISIBLE );
		
		adapter  = new HomepageAdapter(this);
		pager.setAdapter( adapter );
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
			@Override
			public void onPageScrollStateChanged(int state) {			
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			@Override
			public void onPageSelected(int position) {

				if ( banners.size()> 1) {
					// The indicator shows the position modulo the count, e.g. position 7 with 3
					// banners lights dot 1.
					indicator.setCurrent( position%banners.size() );
					currentPage = position;
				}
				
				autoScrollViewPager();
			}  
		});
		
		currentPage = 0;
		
		pager.setCurrentItem( 0 );
		
		autoScrollViewPager();
		
		
		addView(view, lp);
	}
	
	
	
	class HomepageSwitcher implements Runnable {

		@Override
		public void run() {
			((Activity)mContext).runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					if( pager != null ) {
						pager.setCurrentItem(currentPage + 1);
					}
				}
			});
		}
		
	}
	
	/**
	 * Cancelling before scheduling keeps at most one advance pending, and with fewer than two
	 * banners nothing is scheduled.
	 */
	final void autoScrollViewPager() {
		if (banners.size() > 1) {
			if (scheduledFuture != null) {
				scheduledFuture.cancel(true);
				scheduledFuture = null;
			}
			scheduledFuture = executorService.schedule( new HomepageSwitcher(), 5000, TimeUnit.MILLISECONDS);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (pager != null && banners != null) {
			autoScrollViewPager();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (scheduledFuture != null) {
			scheduledFuture.cancel(true);
			scheduledFuture = null;
		}
		// Stops the worker so that no tick outlives the detached view.
		executorService.shutdownNow();
		// A fresh pool starts no thread until the next advance is scheduled.
		executorService = Executors.newScheduledThreadPool(1);
	}

	public interface OnBannerViewClickedListener {
		public void onBannerClicked( TravBanner cvBanner,int index);
	}
}
