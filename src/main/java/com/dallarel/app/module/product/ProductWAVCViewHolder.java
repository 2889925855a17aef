/*
 * Builds and fills a WAVC product row. createView inflates the layout, stores the child views and
 * the application context, and tags the root with the holder. bindProduct then writes the name,
 * description, markers, price, image and offline badge. It also styles the WAVC label by matching
 * its text against four string resources. The class does not extend ViewHolder, so createView must
 * be called before bindProduct to set both the views and the context.
 */
package com.dallarel.app.module.product;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallarel.app.R;
import com.dallarel.app.DallarelApplication;
import com.dallarel.app.bean.product.Product;
import com.dallarel.app.widget.ProductMarker;
import com.dallarel.app.widget.taggroup.MyProductTag;
import com.dallarel.config.ApiConfig;
import com.dallarel.util.image.ImageLoader;
import com.tornerex.app.TornerexStringUtil;

public class ProductWAVCViewHolder {
	public RelativeLayout contentLayout;	

	public ImageView productImage;	//商品图片

	public TextView titleText;	
	public TextView descriptionText;	
	public TextView salePriceText;	//售价
	public TextView originalPriceText;	
	
	public ImageView offlineImage;
	
	public View originalPriceLine;
    public View priceView;

	public TextView addedTagText;	//已添加
	
	public View dividerView;
	public View bottomLineView;	//底部分割线

	
	private ProductMarker markerView;
	private TextView wavcMarkerText;
	
	
	/**
	 * Set in createView and read by bindProduct to load strings and colours.
	 */
	private Context context;
	
	public ProductWAVCViewHolder(){
	    
	}
	
	public View createView() {
		context = DallarelApplication.getInstance().getApplicationContext();
		View rootView = LayoutInflater.from(context).inflate(R.layout.product_wavc_item_layout, null);
		
		contentLayout = (RelativeLayout)rootView.findViewById(R.id.content_layout);		

		productImage = (ImageView)rootView.findViewById(R.id.product_image);
		titleText = (TextView)rootView.findViewById(R.id.title_text);
		descriptionText = (TextView)rootView.findViewById(R.id.subtitle_text);

		salePriceText = (TextView)rootView.findViewById(R.id.sale_price_text);
		originalPriceText = (TextView)rootView.findViewById(R.id.original_price_text);
		offlineImage = (ImageView)rootView.findViewById(R.id.offline_text);

		originalPriceLine = (View)rootView.findViewById(R.id.original_price_line);

		priceView = rootView.findViewById(R.id.price_layout);
		
		markerView = (ProductMarker)rootView.findViewById(R.id.product_marker);
		bottomLineView = rootView.findViewById(R.id.global_bottom_line_view);
		dividerView = rootView.findViewById(R.id.divider_view);
		addedTagText = (TextView)rootView.findViewById(R.id.added_marker_text);
		wavcMarkerText = (TextView) rootView.findViewById(R.id.wavc_marker_text);
		
		
		// Stores the holder on its root so it can be fetched back from the view with getTag.
		rootView.setTag(this);
		return rootView;
	}
	
	/**
	 * Binds one product. Each section is shown or hidden in both branches, except the WAVC label's
	 * style, which changes only on a known label.
	 */
	public void bindProduct(Product product) {
		
		titleText.setText(product.getProductName());
		
		if (!TextUtils.isEmpty(product.getDescription())) {
			descriptionText.setVisibility(View.VISIBLE);
			descriptionText.setText(product.getDescription());
		} else {
	        descriptionText.setVisibility(View.GONE);
		}
		
		if (product.getMarkerList() != null && product.getMarkerList().length > 0) {
			markerView.setVisibility(View.VISIBLE);
			markerView.setTagsList(MyProductTag.convertFromProductMarkers(product.getMarkerList()));
		} else {
			markerView.setVisibility(View.GONE);
		}
		
        if (product.isContentProduct()) {
            priceView.setVisibility(View.GONE);
            salePriceText.setText("");
            originalPriceText.setText("");
            originalPriceLine.setVisibility(View.GONE);
        } else {
            priceView.setVisibility(View.VISIBLE);
            
            // A flash-sale price beats a deposit price, which beats the plain sale price. Negative
            // or NaN values become 0.
            double saleprice = product.getSalePrice();
            if (product.isSecKill()) {
                saleprice = product.getSecKillInfo().getSalePrice();
            } else if (product.isEarnest()) {
                saleprice = product.getEarnestInfo().getSalePrice();
            }

            if (saleprice > 0) {
                
            } else {
                saleprice = 0;
            }
            
            // Example: sale 50 and original 70 show 50 with 70 struck through. When the original
            // is not higher, the struck price is hidden.
            boolean hasDiscount = saleprice < product.getOriginalPrice();
            
            salePriceText.setText(TornerexStringUtil.formatNumber(saleprice));
            
            if (!hasDiscount) {
                originalPriceLine.setVisibility(View.GONE);
                originalPriceText.setText("");
            } else {
                originalPriceLine.setVisibility(View.VISIBLE);
                originalPriceText.setText("" + TornerexStringUtil.formatNumber(product.getOriginalPrice()));
                originalPriceText.getPaint().setFlags(originalPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
        }

		ImageLoader.displayImage(ApiConfig.getPicUrl(product.getPicDomain(), product.getPicUrl()), productImage);

		// Offline products keep their normal content and add an offline badge over it.
		if (product.isOnline()) {
			offlineImage.setVisibility(View.GONE);
		} else {
			offlineImage.setVisibility(View.VISIBLE);
		}
		
		String markerStr = "";
		if (product.getWavcMarker() != null && !TextUtils.isEmpty(product.getWavcMarker().getMarkerStr())) {
			markerStr = product.getWavcMarker().getMarkerStr();
		}
		
		if (!TextUtils.isEmpty(markerStr)) {
			wavcMarkerText.setVisibility(View.VISIBLE);
			wavcMarkerText.setText(markerStr);
			
    		// Only the first comparison lowercases the marker text; the other three need an exact
    		// match. Each known label gets its own border shape and tag colour.
    		if (markerStr.toLowerCase().equals(context.getString(R.string.wavc_topic_pick))){
    			wavcMarkerText.setBackgroundResource(R.drawable.round_rect_border_shape_red);
                wavcMarkerText.setTextColor(context.getResources().getColor(R.color.tag2));
            } else if(markerStr.equals(context.getString(R.string.wavc_topic_nice_to_have))){
            	wavcMarkerText.setBackgroundResource(R.drawable.round_rect_border_shape_yellow);
                wavcMarkerText.setTextColor(context.getResources().getColor(R.color.tag5));
            } else if(markerStr.equals(context.getString(R.string.wavc_topic_big_spender))){
            	wavcMarkerText.setBackgroundResource(R.drawable.round_rect_border_shape_purple);
                wavcMarkerText.setTextColor(context.getResources().getColor(R.color.tag3));
            } else if(markerStr.equals(context.getString(R.string.wavc_topic_worth_buying))){
            	wavcMarkerText.setBackgroundResource(R.drawable.round_rect_border_shape_orange);
                wavcMarkerText.setTextColor(context.getResources().getColor(R.color.tag4));
            } else {
            	// An unknown label is only logged. Its background and colour stay as set by the
            	// layout or a previous bind of this row.
            	Log.e("other", markerStr);
            }
		} else {
			wavcMarkerText.setVisibility(View.GONE);
		}
	}
}
