/*
 * Builds and fills the large product card used in block lists. createView inflates the layout,
 * looks up every child view, and sizes the cover and the two favourite tiles from the screen
 * width. bindBlock then fills one IndexBlock: the section header (first block only), the product
 * body, the margins and the bottom divider. The enable* flags decide what goes into the title,
 * description and shared marker label, so they must be set before binding. The price shown
 * switches to the seckill or earnest price while its time window holds against server time.
 */
package com.dallarel.app.module.product;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallarel.app.R;
import com.dallarel.app.DallarelApplication;
import com.dallarel.app.bean.FavorBlockModule;
import com.dallarel.app.bean.IndexBlock;
import com.dallarel.app.bean.IndexBlockModule;
import com.dallarel.app.bean.product.Product;
import com.dallarel.app.model.GetServerTimeModel;
import com.dallarel.app.module.plaza.ViewHolder;
import com.dallarel.app.module.webview.TUrlActionHandler;
import com.dallarel.app.widget.PriceTag;
import com.dallarel.app.widget.ProductMarker;
import com.dallarel.app.widget.taggroup.MyProductTag;
import com.dallarel.config.ApiConfig;
import com.dallarel.util.UmengUtil;
import com.dallarel.util.image.ImageLoader;
import com.tornerex.app.TornerexStringUtil;
import com.tornerex.lib.util.date.DateUtil;
import com.tornerex.lib.util.device.DeviceConfig;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ProductBigItemViewHolder extends ViewHolder {
	
	public View rootView;	
	public RelativeLayout headerLayout;
	
	public TextView headerTitle;
	protected TextView moreText;
	protected LinearLayout moreContainer;	
	protected LinearLayout recentContainer;
	public RelativeLayout itemLayout;
	public RelativeLayout bodyLayout;
	protected ImageView coverImage;
	protected LinearLayout visaContainer;
	protected TextView visaCountryName;
	protected TextView visaCountryEnglishName;
	
	protected ProductMarker markerView;
	public TextView markerText;
	protected PriceTag priceTag;
	protected TextView titleText;
	protected TextView descriptionText;
	public TextView distanceText;
	
	public RelativeLayout favorLayoutOne;
	protected ImageView favorImageOne;
	protected TextView favorTitleOne;
	
	public RelativeLayout favorLayoutTwo;
	protected ImageView favorImageTwo;
	protected TextView favorTitleTwo;
	
	protected View bottomDivider;
	protected TextView prdMoreInfoText;
	
	/**
	 * These flags start false and are only ever set true here. A reused holder keeps whatever
	 * flags were enabled on it.
	 */
	protected boolean wavcMarkerEnabled = false;
	protected boolean attentionRateEnabled = false;
	protected boolean distanceEnabled = false;
	/**
	 * Set true once two favourite tiles are filled and never cleared afterwards, so
	 * hasFavorModules reports whether that ever happened.
	 */
	protected boolean favorModulesShown = false;
	
	/**
	 * Without an Activity, the application context is used for inflation and for the click
	 * handlers.
	 */
	public ProductBigItemViewHolder() {
		super.context = DallarelApplication.getInstance().getApplicationContext();
	}
	
	public ProductBigItemViewHolder(Activity act) {
		super(act);
	}
	
	public interface ProductItemClickedListener {
		
	}
	
	@Override
	public View createView() {
		// Inflated without a parent. bindViews must run after this, since every lookup goes
		// through rootView.
		rootView = LayoutInflater.from(context).inflate(getLayoutId(), null);
		bindViews();
		// Stored as the view's tag so the holder can be fetched back from the view.
		rootView.setTag(this);
		return rootView;
	}
	
	protected void bindViews() {		
		bodyLayout = (RelativeLayout)rootView.findViewById(R.id.content);
		
		coverImage = (ImageView)rootView.findViewById(R.id.product_cover);
		markerText = (TextView)rootView.findViewById(R.id.product_marker_text);

		priceTag = (PriceTag)rootView.findViewById(R.id.product_price_tag);
		visaContainer = (LinearLayout)rootView.findViewById(R.id.product_visa_tag_container);
		// The visa labels are looked up inside visaContainer, not across the whole card.
		visaCountryName = (TextView)visaContainer.findViewById(R.id.product_visa_tag_country_name);
		visaCountryEnglishName = (TextView)visaContainer.findViewById(R.id.product_visa_tag_country_english_name);

		recentContainer = (LinearLayout)rootView.findViewById(R.id.prd_big_recent_module_container);
		
		markerView = (ProductMarker)rootView.findViewById(R.id.product_marker);	
		titleText = (TextView)rootView.findViewById(R.id.product_title);
		descriptionText = (TextView)rootView.findViewById(R.id.product_description_text);
		distanceText = (TextView)rootView.findViewById(R.id.product_distance_tag);
		headerLayout = (RelativeLayout)rootView.findViewById(R.id.header);
		
		
		favorLayoutOne = (RelativeLayout)rootView.findViewById(R.id.fav_item_1_layout);
		favorLayoutTwo = (RelativeLayout)rootView.findViewById(R.id.fav_item_2_layout);
		
		headerTitle = (TextView)headerLayout.findViewById(R.id.title);
		moreText = (TextView)headerLayout.findViewById(R.id.header_more_text);
		moreContainer = (LinearLayout)headerLayout.findViewById(R.id.header_more_container);

		favorImageOne = (ImageView)rootView.findViewById(R.id.fav_item_1_image);
		favorImageTwo = (ImageView)rootView.findViewById(R.id.fav_item_2_image);
			
		favorTitleOne = (TextView)rootView.findViewById(R.id.fav_item_1_title);
		favorTitleTwo = (TextView)rootView.findViewById(R.id.fav_item_2_title);
		
		bottomDivider = rootView.findViewById(R.id.bottom_divider);
		
		prdMoreInfoText = (TextView) rootView.findViewById(R.id.product_more_info_text);
		
		itemLayout = (RelativeLayout) rootView.findViewById(R.id.item_layout);

		
		//计算封面图高度 与 favorLayout 的宽高
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)coverImage.getLayoutParams();
		// Cover height is 320/750 of the screen width. For example, a 1080 px screen gives
		// (int)460.8 = 460 px.
		lp.height = (int)(DeviceConfig.getScreenWidth() * 320f / 750f);
		
		// Two tiles share the screen width minus 30dp, with integer division. For example, on a
		// 1080 px screen with 30dp = 90 px, each tile is (1080-90)/2 = 495 px wide and 495*140/346
		// = 200 px high.
		int itemWidthOne = (DeviceConfig.getScreenWidth() - DeviceConfig.dpToPx(30)) / 2;
		int itemHeightOne = itemWidthOne * 140 / 346;
		// One LayoutParams object is shared by both tiles, so changing it later resizes both.
		LinearLayout.LayoutParams lpf = new LinearLayout.LayoutParams(itemWidthOne, itemHeightOne);
		favorLayoutOne.setLayoutParams(lpf);
		favorLayoutTwo.setLayoutParams(lpf);
		// Reapplied after changing the height so the new value is requested for layout.
		coverImage.setLayoutParams(lp);
	}
	
	public void enableWavcMarker() {
		wavcMarkerEnabled = true;
	}
	
	public void enableAttentionRate() {
		attentionRateEnabled = true;
	}
	
	public void enableDistance() {
		distanceEnabled = true;
	}

	/**
	 * The block data must be an IndexBlockModule with at least one product. Only the first product
	 * is shown, and an empty array throws.
	 */
	public void bindBlock(IndexBlock block) {
		IndexBlockModule blockData = (IndexBlockModule) block.getBlockData();
		Product prd = blockData.getProductList()[0];
		
		bindFirstBlockHeader(block);
		
		bindProduct(prd);
		
		//设置item layout 的边距
		int dp10 = DeviceConfig.dpToPx(10);
		RelativeLayout.LayoutParams lpi = (RelativeLayout.LayoutParams) itemLayout.getLayoutParams();
		// The first block gets no top margin. Later blocks get a 10dp gap above. The sides are
		// always 10dp.
		if(block.isFirst()){
			if(lpi != null){
				lpi.setMargins(dp10, 0, dp10, 0);
			}
		}else{
			if(lpi != null){
				lpi.setMargins(dp10, dp10,dp10, 0);
			}
			
		}
		
		// Only the last block shows the divider. Setting both branches keeps a reused view
		// correct.
		if(block.isLast()){
			bottomDivider.setVisibility(View.VISIBLE);
			
		}else{
			bottomDivider.setVisibility(View.GONE);
		}
		
		
	}
	
	public void bindFirstBlockHeader(IndexBlock block) {
		// The header is shown only for the first block of a module and hidden for every other
		// block.
		if(block.isFirst()) {
			final IndexBlockModule blockData = (IndexBlockModule) block.getBlockData();
			
			headerLayout.setVisibility(View.VISIBLE);
			moreContainer.setVisibility(View.GONE);
			headerTitle.setText(blockData.getModuleName());
						
			//是否显示更多
			String more = blockData.getNextMoreStr();
			// The "more" link appears only when the text is non-empty. A click logs an analytics
			// event and then opens the module's target URL. Otherwise the listener is cleared, so
			// a reused view does not keep an old click.
			if(!TextUtils.isEmpty(more)) {
				moreText.setText(blockData.getNextMoreStr());
				moreContainer.setVisibility(View.VISIBLE);
				headerLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Map<String, String> params = new HashMap<String, String>();
						params.put("section", blockData.getModuleName());
						UmengUtil.trackEventWithParams(context, "MainPageSectionMoreClicked", params);
						TUrlActionHandler.handleUrl(context, blockData.getModuleTargetH5Url(), blockData.getModuleName(), null, -1);
					}
				});
			}else {
				headerLayout.setOnClickListener(null);
			}
			
			//是否显示收藏与浏览记录入口
			if(blockData.getRecentModules() != null) {
				recentContainer.setVisibility(View.VISIBLE);
				bindFavorModules(blockData.getRecentModules());
			}else {
				recentContainer.setVisibility(View.GONE);
			}
		}else {
			headerLayout.setVisibility(View.GONE);
		}
	}
	
	private void bindFavorModules(final FavorBlockModule[] module) {
		// At least two entries are needed, and only the first two are used. The first tile opens
		// the collection, the second opens recent history. In both cases the click is logged
		// first.
		if(module.length >= 2) {
			favorModulesShown = true;
			ImageLoader.displayImage(ApiConfig.getPicUrl(module[0].getPicDomain(), module[0].getPicUrl()), favorImageOne);
			ImageLoader.displayImage(ApiConfig.getPicUrl(module[1].getPicDomain(), module[1].getPicUrl()), favorImageTwo);
			
			favorLayoutOne.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					UmengUtil.trackEvent(context, "MainPageFavoriteClicked");
					TUrlActionHandler.actionMyCollection(context, false, null);
				}
			});
			
			favorLayoutTwo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					UmengUtil.trackEvent(context, "MainPageScanClicked");
					TUrlActionHandler.invokeRecentHistory(context, false, null);
				}
			});
			
		}else {
			recentContainer.setVisibility(View.GONE);
		}
	}
	
	public boolean hasFavorModules() {
		return favorModulesShown;
	}
	
	
	/**
	 * bindMarkerText runs after bindDistance because, when distanceEnabled is set, it hides the
	 * distance tag that bindDistance just showed.
	 */
	public void bindProduct(Product prd) {
		bindTitle(prd);
		bindTags(prd);
		
		//显示图片
		String coverUrl = ApiConfig.getPicUrl(prd.getPicDomain(), prd.getPicUrl());
		if(prd.showVisaStyle()) {
			visaCountryName.setText(prd.getDestCountryName());
			visaCountryEnglishName.setText(prd.getDestCountryEnglishName());
			visaContainer.setVisibility(View.VISIBLE);
		}else {
			visaContainer.setVisibility(View.GONE);
		}
		ImageLoader.displayImage(coverUrl, coverImage);

		bindPrice(prd);
		bindDistance(prd);
		bindMarkerText(prd);
		
	}
	
	protected void bindDistance(Product prd) {
		if(!TextUtils.isEmpty(prd.getDistance())) {
			distanceText.setVisibility(View.VISIBLE);
			distanceText.setText(TornerexStringUtil.formatDistanceString(prd.getDistance()));
		}else {
			distanceText.setVisibility(View.GONE);
		}
	}

	protected void bindMarkerText(Product prd) {
		
		// The three checks run in turn and each one rewrites markerText, so when several flags are
		// on the last one wins: distance over attention over marker string. With no flag on,
		// markerText is left as it was.
		if(wavcMarkerEnabled) {
			if((prd.getWavcMarker() == null) || (TextUtils.isEmpty(prd.getWavcMarker().getMarkerStr()))) {
				markerText.setVisibility(View.GONE);
			}else {
				markerText.setText(prd.getWavcMarker().getMarkerStr());
				markerText.setVisibility(View.VISIBLE);
			}
		}
			
		if(attentionRateEnabled) {
			if(prd.getAttentionRate() > 0) {
				// For example, a rate of 12 shows "12人关注". A rate of 0 or below hides the label.
				markerText.setText(String.valueOf(prd.getAttentionRate()) + "人关注");
				markerText.setVisibility(View.VISIBLE);
			}else {
				markerText.setVisibility(View.GONE);
			}
		}
		

		if(distanceEnabled) {
			distanceText.setVisibility(View.GONE);
			// Visibility depends on the formatted string. The label shows only when formatting
			// yields non-empty text.
			if(!TextUtils.isEmpty(TornerexStringUtil.formatDistanceString(prd.getDistance()))) {
				markerText.setVisibility(View.VISIBLE);
				markerText.setText(TornerexStringUtil.formatDistanceString(prd.getDistance()));
			}else {
				markerText.setVisibility(View.GONE);
			}
		}
		
	}
	
	protected void bindTitle(Product prd) {
		// In attention mode the title comes from the hotel/flight title and the product name moves
		// to the description. The more-info text is not touched in this mode.
		if(attentionRateEnabled) {
			titleText.setText(prd.getHotelFlightTitleStr());
			if(!TextUtils.isEmpty(prd.getProductName())) {
				descriptionText.setVisibility(View.VISIBLE);
				descriptionText.setText(prd.getProductName());
			}else {
				descriptionText.setVisibility(View.GONE);
			}
			
		}else {
			titleText.setText(prd.getProductName());
			bindDescription(prd);
			bindPrdMoreInfo(prd);
		}
	}
	
	protected void bindPrdMoreInfo(Product prd) {
		prdMoreInfoText.setVisibility(View.GONE);			
		String prdMoreInfoStr = prd.getPrdMoreInfoStr();
		if (TextUtils.isEmpty(prdMoreInfoStr)) {
			prdMoreInfoText.setVisibility(View.GONE);
		}else {
			prdMoreInfoText.setVisibility(View.VISIBLE);
			prdMoreInfoText.setText(prdMoreInfoStr);
		}		
	}
	
	protected void bindDescription(Product prd) {
		if(!TextUtils.isEmpty(prd.getDescription())) {
			descriptionText.setVisibility(View.VISIBLE);
			descriptionText.setText(prd.getDescription());
		}else {
			descriptionText.setVisibility(View.GONE);
		}
	}
	
	protected void bindTags(Product prd) {
		// Tags show when the marker list is non-empty or a special marker exists. Both are merged
		// into one list.
		if(((prd.getMarkerList() != null) && (prd.getMarkerList().length != 0)) || (prd.getSpecialMarker() != null)) {
			markerView.setVisibility(View.VISIBLE);
			markerView.setTagsList(MyProductTag.getAllMarkers(prd.getSpecialMarker(), prd.getMarkerList()));
		}else {
			markerView.setVisibility(View.GONE);
		}
	}
	
	protected void bindPrice(Product prd) {
		// Content products show no price tag at all.
		if (prd.isContentProduct()) {
			priceTag.setVisibility(View.GONE);
		}else {
			priceTag.setVisibility(View.VISIBLE);
			
			double price = prd.getSalePrice();
			// A seckill price with force display replaces the sale price at once. Otherwise it
			// applies only while server time is between the display and end times. An earnest
			// price applies between its start and end times.
			if (prd.isSecKill()) {
				if (prd.getSecKillInfo().isForceDisplay()) {
					price = prd.getSecKillInfo().getSalePrice();
				} else {
					Date serverTime = GetServerTimeModel.currentServerTime();
					if (DateUtil.isBetween(serverTime, prd.getSecKillInfo().getDisplay(), prd.getSecKillInfo().getEnd())) {
						price = prd.getSecKillInfo().getSalePrice();
					}
				}
			} else if (prd.isEarnest()) {
				Date serverTime = GetServerTimeModel.currentServerTime();
				if (DateUtil.isBetween(serverTime, prd.getEarnestInfo().getStart(), prd.getEarnestInfo().getEnd())) {
					price = prd.getEarnestInfo().getSalePrice();
				}
			}
			
			// The promotion text is shown only in attention mode and cleared otherwise.
			if (attentionRateEnabled) {
				priceTag.setShowPromotion(prd.getPromotionStr());
			}else {
				priceTag.setShowPromotion("");
			}
			
			// For example, original 399 and price 299 give setDatas(399, 299). A price of 399 or
			// more passes 0 as the original price.
			if (price < prd.getOriginalPrice()) {
				priceTag.setDatas(prd.getOriginalPrice(), price);
			}else {
				priceTag.setDatas(0, price);
			}
			
		}
	}

	
	/**
	 * Subclasses may return another layout, but it must contain every id bindViews looks up, or
	 * the casts and calls there fail.
	 */
	public int getLayoutId() {
		return R.layout.prd_big_item_layout_6_0;
	}
	
}
