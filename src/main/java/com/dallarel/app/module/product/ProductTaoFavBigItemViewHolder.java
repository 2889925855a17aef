/*
 * Shows TaoFav products in the big product row with their own layout and a combined marker view.
 * Each binding hook checks isTaoFavPrd: TaoFav products get the custom title, hidden distance,
 * tags and marker text, while all other products defer to ProductBigItemViewHolder. bindViews
 * calls the parent first so the inherited fields exist before the extra marker view is looked up.
 */
package com.dallarel.app.module.product;

import android.text.TextUtils;
import android.view.View;

import com.dallarel.app.R;
import com.dallarel.app.bean.product.Product;
import com.dallarel.app.widget.ProductMarker;
import com.dallarel.app.widget.taggroup.MyProductTag;
import com.dallarel.framework.activity.AndroidDallarelActivity;

public class ProductTaoFavBigItemViewHolder extends ProductBigItemViewHolder{
	
	private ProductMarker taoFavMarkerView;
	
	public ProductTaoFavBigItemViewHolder(AndroidDallarelActivity activity) {
		super(activity);
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.tao_fav_product_big_item_layout;
	}

	@Override
	protected void bindViews() {
		super.bindViews();
		taoFavMarkerView = (ProductMarker) rootView.findViewById(R.id.product_maker_view_tao_fav);
	}

	@Override
	public void bindProduct(Product product) {
		super.bindProduct(product);
		if (product.isTaoFavPrd()) {
			if ((product.getMarkerList() == null || product.getMarkerList().length == 0)
					&& product.getSpecialMarker() == null) {
				taoFavMarkerView.setVisibility(View.GONE);
			} else {
				taoFavMarkerView.setVisibility(View.VISIBLE);
				// Special marker and regular markers are merged into one tag list.
				taoFavMarkerView.setTagsList(MyProductTag.getAllMarkers(product.getSpecialMarker(), product.getMarkerList()));
			}
		} else {
			taoFavMarkerView.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void bindTitle(Product product) {
		if (product.isTaoFavPrd()) {
			
			// Prefixes the name with one ideographic space (U+3000) per unit of marker text
			// length. For example, length 3 gives three spaces before the name.
			int lenth = product.getProductMarkerStrLength();
			String prefixSpace = "";
			if (lenth != 0) {
				for (int i=0; i<lenth;++i) {
					prefixSpace += "\u3000";
				}
			}
			
			titleText.setText(prefixSpace + product.getProductName());
			descriptionText.setVisibility(View.GONE);
			
			prdMoreInfoText.setVisibility(View.GONE);
			
	        // The info line shows the TaoFav tag text, or hides when that text is empty.
	        String txt = product.getTaoFavTagStr();
	        
	        if (TextUtils.isEmpty(txt)) {
	        	prdMoreInfoText.setVisibility(View.GONE);
	        } else {
	        	prdMoreInfoText.setVisibility(View.VISIBLE);
	        	prdMoreInfoText.setText(txt);
	        }
		} else {
			super.bindTitle(product);
		}
	}

	@Override
	protected void bindDistance(Product product) {
		if (product.isTaoFavPrd()) {
			//隐藏距离
			distanceText.setVisibility(View.GONE);
		} else {
			super.bindDistance(product);
		}
	}

	@Override
	protected void bindTags(Product product) {
		if (product.isTaoFavPrd()) {
			markerView.setVisibility(View.GONE);
		} else {
			super.bindTags(product);
		}
	}

	@Override
	protected void bindMarkerText(Product product) {
		if (product.isTaoFavPrd()) {
			//隐藏Marker
			markerText.setVisibility(View.GONE);
		} else {
			super.bindMarkerText(product);
		}
	}
	
	
	

}
