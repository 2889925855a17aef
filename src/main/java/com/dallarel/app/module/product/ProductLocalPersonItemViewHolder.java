/*
 * Builds and fills one list row for a product offered by a local person. createView inflates the
 * row, keeps its child views in fields and tags the root with this holder. bindProduct later
 * writes a Product's images, texts, prices, markers, rating and expert icon into those views, so
 * createView must run first. Every optional part is set either shown or hidden on each bind, so
 * nothing carries over from a product bound earlier into the same row.
 */
package com.dallarel.app.module.product;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallarel.app.R;
import com.dallarel.app.DallarelApplication;
import com.dallarel.app.bean.product.Product;
import com.dallarel.app.module.plaza.ViewHolder;
import com.dallarel.app.widget.ProductMarker;
import com.dallarel.app.widget.taggroup.MyProductTag;
import com.dallarel.config.ApiConfig;
import com.dallarel.util.image.ImageLoader;
import com.dallarel.widget.AvatarView;
import com.dallarel.widget.StarsLinearLayout;
import com.tornerex.app.TornerexStringUtil;
import com.tornerex.lib.util.device.DeviceConfig;

public class ProductLocalPersonItemViewHolder extends ViewHolder{
	private ImageView productImage;
	private AvatarView userAvatar;
	private TextView userNameText;
	private TextView userInfoText;
	private TextView salePriceText;
	private TextView originalPriceText;
	private TextView productNameText;
	private TextView moreInfoText;
	private ProductMarker productMarker;
	private StarsLinearLayout starsLayout;
	private LinearLayout markerLayout;
	private View overlayView;
	private LinearLayout userInfoLayout;
	private LinearLayout originalPriceLayout;
	private View rootView;
	private ImageView expertIcon;
	
	/**
	 * Fills the inherited context from the application instance; createView inflates the row
	 * layout with it.
	 */
	public ProductLocalPersonItemViewHolder(){
		context = DallarelApplication.getInstance().getApplicationContext();
	}

	@Override
	public View createView() {
		rootView = LayoutInflater.from( context).inflate( R.layout.product_local_person_list_item, null );
		productImage = (ImageView) rootView.findViewById( R.id.ImgUrl );
		userAvatar = (AvatarView) rootView.findViewById( R.id.person_avatar );
		userNameText = (TextView) rootView.findViewById( R.id.person_alias );
		userInfoText = (TextView) rootView.findViewById( R.id.person_info );
		salePriceText = (TextView) rootView.findViewById( R.id.price );
		originalPriceText = (TextView) rootView.findViewById( R.id.original_price );
		userInfoLayout = (LinearLayout) rootView.findViewById( R.id.person_layout );
		originalPriceLayout = (LinearLayout) rootView.findViewById( R.id.original_price_layout );
		productNameText = (TextView) rootView.findViewById( R.id.productName );
		moreInfoText = (TextView) rootView.findViewById( R.id.more_info );
		markerLayout = (LinearLayout) rootView.findViewById( R.id.marker_layout );
		productMarker = (ProductMarker) rootView.findViewById( R.id.product_marker );
		starsLayout = (StarsLinearLayout) rootView.findViewById( R.id.rate_view );
		overlayView = rootView.findViewById( R.id.co_shadow );
		expertIcon = (ImageView)rootView.findViewById( R.id.product_exprt_icon );
		// Draws the overlay view in a software layer instead of a hardware layer.
		overlayView.setLayerType( View.LAYER_TYPE_SOFTWARE, null );
		
		RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) productImage.getLayoutParams();
		// Image height follows the screen width at a 320:750 ratio: a 1080 px wide screen gives
		// 1080 * 320 / 750 = 460.8, cast down to 460.
		rl.height = (int) ( DeviceConfig.getScreenWidth() * 320f / 750 );
		
		// Code holding only the row view can get this holder back through getTag.
		rootView.setTag( this );
		return rootView;
	}
	
	public void bindProduct( Product product ){
		// A null product leaves every view as it was, still showing whatever was bound before.
		if( product != null ){
			ImageLoader.displayImage(ApiConfig.getPicUrl( product.getPicDomain(), product.getPicUrl()), productImage );
			ImageLoader.displayImageWithResId( product.getLocalPersonAvatarUrl(), userAvatar.getImgView(), R.drawable.usericon );
			userNameText.setText( product.getLocalUserName() );
			userInfoText.setText( product.getLocalUserInfo() );
			productNameText.setText( product.getProductName() );
			double salePrice = product.getSalePrice();
			// Price precedence is the sec-kill price, then the earnest price, then the plain sale
			// price. A negative result is clamped to 0 on the next line.
			if( product.isSecKill() ){
				salePrice = product.getSecKillInfo().getSalePrice();
			}else if( product.isEarnest() ){
				salePrice = product.getEarnestInfo().getSalePrice();
			}
			salePrice = salePrice > 0 ? salePrice : 0;
			// The struck-through original price shows only when it exceeds the shown price: sale
			// 80 and original 100 shows both, while 100 and 100 hides it. INVISIBLE keeps the
			// layout's space, so the row does not shift.
			boolean bothPrice = salePrice < product.getOriginalPrice();
			salePriceText.setText( TornerexStringUtil.formatNumber( salePrice ) );
			if( !bothPrice ){
				originalPriceLayout.setVisibility( View.INVISIBLE );
			}else{
				originalPriceLayout.setVisibility( View.VISIBLE );
				originalPriceText.setText( TornerexStringUtil.formatNumber( product.getOriginalPrice() ) );
				// The OR keeps the paint's existing flags and adds the strike-through.
				originalPriceText.getPaint().setFlags( originalPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG );
			}
			
			// Because && binds tighter than ||, markers show when a special marker exists or the
			// marker list is non-null and non-empty.
			if( product.getSpecialMarker() != null || product.getMarkerList() != null && product.getMarkerList().length != 0 ){
				productMarker.setVisibility( View.VISIBLE );
				productMarker.setTagsList( MyProductTag.getAllMarkers( product.getSpecialMarker(), product.getMarkerList() ) );
			}else{
				productMarker.setVisibility( View.GONE );
			}
			
			if( TextUtils.isEmpty( product.getLocalPrdMoreInfo() ) ){
				moreInfoText.setVisibility( View.GONE );
			}else{
				moreInfoText.setVisibility( View.VISIBLE );
				moreInfoText.setText( product.getLocalPrdMoreInfo() );
			}
			
			
			if( product.getCommentStar() > 0 ){
				starsLayout.setVisibility( View.VISIBLE );
				starsLayout.setRate( product.getCommentStar() );
			}else{
				starsLayout.setVisibility( View.GONE );
			}
			
			// Needs more than one expert: a list with exactly one entry hides the icon.
			if( product.getLocalExpertList() != null && product.getLocalExpertList().size() > 1 ){
				expertIcon.setVisibility( View.VISIBLE );
			}else{
				expertIcon.setVisibility( View.GONE );
			}
		}
	}

}
