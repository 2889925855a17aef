/*
 * Supplies the banner pages for BannerView's pager, reading banners, context and listener straight
 * from that view. With two or more banners the count is close to Integer.MAX_VALUE and each
 * position wraps onto the list by modulo, so the pager can keep scrolling forward. Each page is a
 * new image view loaded from the banner's picture URL.
 */
package com.dallarel.widget;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dallarel.app.bean.dest.TravBanner;
import com.dallarel.app.troadon.R;
import com.dallarel.config.ApiConfig;
import com.dallarel.util.image.ImageLoader;
import com.tornerex.lib.util.resource.ColorUtil;

class HomepageAdapter extends PagerAdapter {
	
	public HomepageAdapter(BannerView bannerView) {
		this.bannerView = bannerView;
	}

	final BannerView bannerView;

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
		// Drops the removed page's bitmap reference.
		if ((object instanceof ImageView)) {
			ImageView imageView = (ImageView)(object);
			imageView.setImageBitmap(null);
		} 
	} 

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public int getCount() {
		if( bannerView.banners != null) {
	    	// More than one banner gives MAX_VALUE - 1 pages, exactly one gives a single page, and
	    	// none gives 0.
	    	return bannerView.banners.size() > 1 ? Integer.MAX_VALUE-1 : bannerView.banners.size() == 1 ? 1 : 0;    		
	    } else {
	    	return 0;
	    }
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		// The position wraps onto the list, e.g. position 7 with 3 banners shows banner 1, and the
		// click handler reports that same index.
		final int currentIndex = position%bannerView.banners.size();
		ImageView iv = new ImageView(bannerView.mContext);
		iv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		iv.setBackgroundColor(ColorUtil.getColor2(R.color.black));
		iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		
		final TravBanner item = bannerView.banners.get(currentIndex);
		String inputUrl = item.getPicUrl();
		inputUrl = ApiConfig.getPlazaBanner( item.getPicDomain(), inputUrl, false);
		ImageLoader.displayImage(inputUrl, iv);
		iv.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if( bannerView.listener != null ) {
					bannerView.listener.onBannerClicked( bannerView.banners.get(currentIndex) , currentIndex );
				}
			}
		});
		 
		container.addView(iv, 0);
		return iv;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == ((View) object);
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
}
