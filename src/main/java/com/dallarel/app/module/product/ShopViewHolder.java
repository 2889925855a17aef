/*
 * Builds and fills a shop row in a list. createView inflates the layout, stores the logo, name,
 * stats, checkbox and divider views, and tags the root with the holder. bindShop then writes the
 * vendor name, a stats line and the logo. The selection methods control the checkbox: one sets its
 * visibility, the other its drawable. createView must run first, since the other methods use the
 * fields it fills.
 */
package com.dallarel.app.module.product;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallarel.app.R;
import com.dallarel.app.DallarelApplication;
import com.dallarel.app.bean.product.Shop;
import com.dallarel.app.module.plaza.ViewHolder;
import com.dallarel.config.ApiConfig;
import com.dallarel.util.image.ImageLoader;
import com.tornerex.app.imageloader.core.TornerexDisplayOptions;
import com.tornerex.app.imageloader.core.TornerexImageScaleType;

public class ShopViewHolder extends ViewHolder {
	public View rootView;

	public ImageView selectImage;
	private View dividerView;
    

	private TextView vendorNameText;
	private TextView statsText;
	private ImageView vendorLogoImage;
	
	private boolean selected = false;
	
	public ShopViewHolder(){
	    super();
	}
	public ShopViewHolder(Context context){
	    super(context);
	}
	
	/**
	 * Only toggles the checkbox image's visibility; setSelectIcon changes its drawable.
	 */
	public void setSelected(boolean selected) {
		this.selected = selected;
		selectImage.setVisibility(selected ? View.VISIBLE:View.GONE);
	}
	
	@Override
	public View createView() {
		Context context = DallarelApplication.getInstance().getApplicationContext();
		rootView = LayoutInflater.from(context).inflate(R.layout.shop_view_layout, null);

		selectImage = (ImageView)rootView.findViewById(R.id.checkbox_image);
		vendorLogoImage = (ImageView)rootView.findViewById(R.id.vendor_logo);
		vendorNameText = (TextView)rootView.findViewById(R.id.vendor_name);
		statsText = (TextView)rootView.findViewById(R.id.vendor_stats);
	
		dividerView = rootView.findViewById(R.id.divider_view);

		// Stores the holder on its root so it can be fetched back from the view with getTag.
		rootView.setTag(this);
		return rootView;
	}
	
	public void bindShop(Shop shop) {
	    
	    vendorNameText.setText(shop.getVendorName());
	    // Example: 12 products, 340 sales and a rate of 98 give "12商品    340售卖    98%好评".
	    statsText.setText(shop.getProductQuantity() + "商品    " + shop.getSaleCount() + "售卖    " + shop.getGoodCommentRate() + "%好评");
	    
	    
	    // When the shop has no logo, picUrl stays empty and is still passed to the loader.
	    String picUrl = "";
	    if (shop.getVendorLogo() != null) {
	    	picUrl = ApiConfig.getPicUrl(shop.getVendorLogo().getPicDomain(), shop.getVendorLogo().getPicUrl());
	    }
	    
	    // Stretches the logo to fill the image view exactly; the options are built again on each
	    // bind.
	    TornerexDisplayOptions displayOptions = new TornerexDisplayOptions.Builder()
	    .imageScaleType(TornerexImageScaleType.EXACTLY_STRETCHED)
	    .build();
	    ImageLoader.displayImageWithOptions(picUrl, vendorLogoImage, displayOptions, null, null);
	}
	

	/**
	 * Swaps the checkbox drawable between on and off; visibility stays as setSelected left it.
	 */
	public void setSelectIcon(boolean selected) {
		int resId = R.drawable.checkbox_off;
		if (selected) {
			resId = R.drawable.checkbox_on;
		}
		
		selectImage.setImageResource(resId);
	}
}
