/*
 * Builds and fills a list row for a product entry. createView inflates the layout, sizes the cover
 * from the screen width, and stores the holder as the root view's tag for reuse. bind fills the
 * title, description, cover, markers, distance and favorite row, content tag, price and tag text.
 * The price shown is picked from the sale, seckill or earnest price by checking the current server
 * time against each offer's window. createView must precede bind, which writes to the views it
 * found.
 */
package com.dallarel.app.module.weekend;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallarel.app.R;
import com.dallarel.app.bean.product.WeekendProduct;
import com.dallarel.app.bean.weekend.WeekendData;
import com.dallarel.app.model.GetServerTimeModel;
import com.dallarel.app.widget.PriceTag;
import com.dallarel.app.widget.ProductMarker;
import com.dallarel.app.widget.RotateTextView;
import com.dallarel.app.widget.taggroup.MyProductTag;
import com.dallarel.config.ApiConfig;
import com.dallarel.util.image.ImageLoader;
import com.tornerex.lib.util.date.DateUtil;
import com.tornerex.lib.util.device.DeviceConfig;

public class WeekendProductViewHolder {
    public View rootView;
    
    
    private Context context;
    
    private TextView titleView;
    private TextView descView;
    private TextView tagView;
    private TextView hiddenView;
    private TextView distanceView;
    private TextView favView;
    private RotateTextView contentTag;
    private ProductMarker markerView;
    private PriceTag priceView;
    private ImageView coverImage;
    
    public View dividerView;
    
    public View distanceRow;
    
    
    public WeekendProductViewHolder(Context context) {
        this.context = context;
    }
    
    public View createView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.weekend_product_item, null);
        titleView = (TextView) rootView.findViewById(R.id.title);
        descView = (TextView) rootView.findViewById(R.id.desc);
        tagView = (TextView) rootView.findViewById(R.id.tagView);
        hiddenView = (TextView) rootView.findViewById(R.id.hiddenView);
        distanceView = (TextView) rootView.findViewById(R.id.distanceView);
        favView = (TextView) rootView.findViewById(R.id.favView);
        contentTag = (RotateTextView) rootView.findViewById(R.id.contentTag);
        markerView = (ProductMarker) rootView.findViewById(R.id.markerView);
        priceView = (PriceTag) rootView.findViewById(R.id.priceView);
        dividerView = rootView.findViewById(R.id.productDivider);
        
        distanceRow = rootView.findViewById(R.id.distanceRow);
        coverImage = (ImageView) rootView.findViewById(R.id.productImage);
        // cover keeps a 710:320 aspect ratio across the padded screen width
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) coverImage.getLayoutParams();
        int padding = DeviceConfig.dpToPx(20);
        params.height = (int) ((DeviceConfig.getScreenWidth() - padding) * 320f / 710f);
        coverImage.setLayoutParams(params);
        rootView.setTag(this);
        return rootView;
    }
    
    public void bind(WeekendData wd) {
        // Null data or a missing product returns before any view is touched, so a recycled row
        // keeps its old contents.
        if(wd == null || wd.getProduct() == null) {
            return;
        }
        WeekendProduct wp = wd.getProduct();
        titleView.setText(wp.getProductName());
        if(!TextUtils.isEmpty(wp.getDescription())) {
            descView.setVisibility(View.VISIBLE);
            descView.setText(wp.getDescription());    
        } else {
            descView.setVisibility(View.GONE);
        }
        
        ImageLoader.displayImage(
                ApiConfig.getPicUrl(wp.getPicDomain(), wp.getPicUrl()),
                coverImage);
        
        // Each optional part sets visibility in both branches, so a recycled row never keeps
        // another product's state.
        if(wp.getMarkerList() != null && wp.getMarkerList().length != 0) {
            markerView.setVisibility(View.VISIBLE);
            markerView.setTagsList(MyProductTag.convertFromProductMarkers(wp.getMarkerList()));
        } else {
            markerView.setVisibility(View.GONE);
        }
        
        // num counts the missing parts of the distance and favorite row. It starts at 1, becomes 2
        // when there is no distance, and goes up by one more if favView is hidden; at 2 or more
        // the row is hidden.
        int num = 1;
        // The divider starts hidden, and no later step in bind shows it.
        hiddenView.setVisibility(View.GONE);
        dividerView.setVisibility(View.GONE);
        
        if(!TextUtils.isEmpty(wp.getDistance())) {
            distanceView.setText(wp.getDistance());
            distanceView.setVisibility(View.VISIBLE);
            distanceRow.setVisibility(View.VISIBLE);
        } else {
            distanceView.setVisibility(View.GONE);
            distanceRow.setVisibility(View.GONE);
            num = 2;
        }
        
        if(!TextUtils.isEmpty(wp.getDistance())) {
        }
        
        if(wp.isContentProduct()) {
            contentTag.setVisibility(View.VISIBLE);
        } else {
            contentTag.setVisibility(View.GONE);
        }
        
        if (wp.getFavCount() > 0) {
			favView.setVisibility(View.VISIBLE);
			favView.setText(wp.getFavCount() + "人收藏");
		} else {
			favView.setVisibility(View.GONE);
		}
    	if(wp.isFavorite()) {
			// setCompoundDrawables draws with the drawable's own bounds, so they are set to its
			// minimum size first. The icon follows isFavorite even when favView is hidden.
			Drawable drawable = context.getResources().getDrawable(R.drawable.m_icon_product_favfull);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			favView.setCompoundDrawables(drawable, null, null, null);
		} else {
			Drawable drawable = context.getResources().getDrawable(R.drawable.m_icon_product_favempty);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			favView.setCompoundDrawables(drawable, null, null, null);
		}
    	
    	// With a distance and favCount 3, num stays 1 and the row stays visible. With a distance
    	// and favCount 0, the row is hidden here and num becomes 2. With no distance, num becomes
    	// 2 or 3 and the row is hidden either way.
    	if (favView.getVisibility() == View.GONE) {
			this.distanceRow.setVisibility(View.GONE);
    		num++;
		}
        if(num >=2) {
            this.dividerView.setVisibility(View.GONE);
            this.distanceRow.setVisibility(View.GONE);
        }
        
        // Seckill is checked before earnest, so a product flagged as both only uses the seckill
        // rule. When no window applies, the plain sale price stays.
        double showedPrice = wp.getSalePrice();
        if(wp.isSecKill()) {
        	// The seckill price is shown when forced, or when the server time falls between its
        	// display and end times.
        	if (wp.getSecKillInfo().isForceDisplay()
        			|| (DateUtil.isBetween(GetServerTimeModel.currentServerTime(),
    				wp.getSecKillInfo().getDisplay(),wp.getSecKillInfo().getEnd())))
        		showedPrice = wp.getSecKillInfo().getSalePrice();
        } else if(wp.isEarnest()) {
        	// The earnest price uses its start to end window, checked against the server time
        	// rather than the device clock.
        	if (DateUtil.isBetween(GetServerTimeModel.currentServerTime(),
    				wp.getEarnestInfo().getStart(),wp.getEarnestInfo().getEnd()))
        		showedPrice = wp.getEarnestInfo().getSalePrice();
        }
        
        // The original price is passed only when it is above the shown price. With sale 99 and
        // original 129 both are passed; with sale 129 and original 99, 0.0 is passed in its place.
        if(showedPrice < wp.getOriginalPrice()) {
            priceView.setDatas(wp.getOriginalPrice(), showedPrice);
        }else {
            priceView.setDatas(0.0, showedPrice);
        }
        
        // Content products hide the price, while the content tag set earlier is shown instead.
        if(wp.isContentProduct()) {
            priceView.setVisibility(View.GONE);
        } else {
            priceView.setVisibility(View.VISIBLE);
        }
        
        // Tag text is shown only when non-empty; otherwise the view is hidden so a recycled row
        // drops its old tag.
        String tag = wp.getTagString();
        if(TextUtils.isEmpty(tag)) {
            tagView.setVisibility(View.GONE);
        } else {
            tagView.setVisibility(View.VISIBLE);
            tagView.setText(tag);
        }
    }
}
