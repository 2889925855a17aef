/*
 * Binds a list row that shows up to two products side by side, each cell with a title, cover
 * image, sale price, optional struck-through original price, discount text, an info strip and a
 * distance. getView inflates the row and caches every child view in fields, so it must run before
 * either setDatas overload. setDatas always fills the left cell from the first product and shows,
 * fills or hides the right cell; initLeft and initRight each reset their cell's visibilities, then
 * layer flash-sale or deposit pricing over the normal price depending on the server time. Tapping
 * a cell opens the product page with a refer record built from the stored section id.
 */
package com.dallarel.app.module.plaza;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallarel.app.ModuleFactory;
import com.dallarel.app.TDisplayImageOptions;
import com.dallarel.app.TaoImageLoadingListener;
import com.dallarel.app.bean.product.Product;
import com.dallarel.config.ApiConfig;
import com.dallarel.app.data.ClickReferData;
import com.dallarel.app.model.GetServerTimeModel;
import com.dallarel.app.module.ProductPriceTypeFaceSpan;
import com.dallarel.app.troadon.R;
import com.tornerex.lib.util.resource.FontUtil;
import com.dallarel.util.StringUtil;
import com.dallarel.util.TimeUtil;
import com.dallarel.util.image.ImageTag;
import com.dallarel.widget.CircleProgressView2;
import com.tornerex.lib.imageloader.TornerexImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ViewHolderProductItemTwoInLine extends ViewHolder {
	public static final int VIEW_TYPE = 3;
	private View moduleTitleLayout;
	private RelativeLayout leftLayout;
	private RelativeLayout rightLayout;
	private TextView titleLeft;
	private TextView titleRight;
	private ImageView productImgLeft;
	private ImageView productImgRight;
	private CircleProgressView2 pbLeft;
	private CircleProgressView2 pbRight;
	private TextView orignalPriceLeft;
	private TextView orignalPriceRight;
	private TextView productPriceLeft;
	private TextView productPriceRight;
	private TextView discountLeft;
	private TextView discountRight;
	private LinearLayout infoLeftLayout;
	private TextView infoLeft1;
	private TextView infoLeft2;
	private LinearLayout infoRightLayout;
	private TextView infoRight1;
	private TextView infoRight2;
	private TextView distanceLeft;
	private TextView distanceRight;

	private View view;
	/**
	 * One formatter per holder, used to turn the seckill and earnest time strings into Dates; a
	 * string that does not match this pattern makes parse throw, which the callers catch and
	 * print, so the matching Date variable stays null.
	 */
	private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Set only by the four-argument setDatas; viewProduct sends it as the refer id, so a holder
	 * bound only through the three-argument overload sends 0 or whatever an earlier bind stored.
	 */
	private long sectionId;

	/**
	 * Loaded once in the constructor and handed to every price span built by getPriceFormat, so
	 * the font is not reloaded per bind.
	 */
	private Typeface priceTypeFace;

	
	public ViewHolderProductItemTwoInLine(Activity context) {
		super(context);
		this.context = context;
		priceTypeFace = FontUtil.getPriceFont(context);
	}

	@Override
	public View getView() {
		// Every call inflates a fresh row and overwrites all cached view fields, so later setDatas
		// calls always act on the most recently returned view.
		view = LayoutInflater.from(context).inflate(R.layout.v120_cell_product_cell_two_one_line, null);
		moduleTitleLayout = view.findViewById(R.id.v120_cell_product_module_name_layout);
		
		leftLayout = (RelativeLayout)view.findViewById(R.id.product_cover_container_left);
		titleLeft = (TextView) view.findViewById(R.id.v120_product_title_left);

		productImgLeft = (ImageView) view.findViewById(R.id.v120_product_img_left);
		pbLeft = (CircleProgressView2) view.findViewById(R.id.v120_product_img_progress_left);

		productPriceLeft = (TextView) view.findViewById(R.id.v120_cell_product_price_left);
		orignalPriceLeft = (TextView) view.findViewById(R.id.v120_cell_product_orig_price_left);
		discountLeft = (TextView) view.findViewById(R.id.v120_cell_product_discount_left);
		infoLeft1 = (TextView) view.findViewById(R.id.v120_product_info_left_1);
		infoRight1 = (TextView) view.findViewById(R.id.v120_product_info_right_1);
		infoLeftLayout = (LinearLayout) view.findViewById(R.id.v120_product_info_left);

		distanceLeft = (TextView) view.findViewById(R.id.v120_product_distance_left);
/////////////////////////////////////////////////
		titleRight = (TextView) view.findViewById(R.id.v120_product_title_right);

		productImgRight = (ImageView) view.findViewById(R.id.v120_product_img_right);
		pbRight = (CircleProgressView2) view.findViewById(R.id.v120_product_img_progress_right);

		productPriceRight = (TextView) view.findViewById(R.id.v120_cell_product_price_right);
		orignalPriceRight = (TextView) view.findViewById(R.id.v120_cell_product_orig_price_right);
		discountRight = (TextView) view.findViewById(R.id.v120_cell_product_discount_right);
		rightLayout = (RelativeLayout)view.findViewById(R.id.product_cover_container_right);
		
		infoLeft2 = (TextView) view.findViewById(R.id.v120_product_info_left_2);
		infoRight2 = (TextView) view.findViewById(R.id.v120_product_info_right_2);
		infoRightLayout = (LinearLayout) view.findViewById(R.id.v120_product_info_right);
		distanceRight = (TextView) view.findViewById(R.id.v120_product_distance_right);

		// Stores the holder on its row view so code holding only the view can get back to these
		// cached fields.
		view.setTag(this);
		return view;
	}

	/**
	 * Records the section id for click tracking, then binds exactly as the three-argument overload
	 * does.
	 */
	public void setDatas(Product[] productList, boolean isFirst, String moduleName, long sectionId) {
		this.sectionId = sectionId;
		setDatas( productList,  isFirst,  moduleName);
	}
	
	public void setDatas(Product[] productList, boolean isFirst, String moduleName) {
		// Only the first row of a module shows the module header; the header text view is looked
		// up here each time because it is not cached in getView.
		if (isFirst) {
			TextView moduleTitleTxt = (TextView) view.findViewById(R.id.v120_cell_product_module_name_txt);
			moduleTitleTxt.setText(moduleName);
			moduleTitleLayout.setVisibility(View.VISIBLE);
		} else {
			
			moduleTitleLayout.setVisibility(View.GONE);
		}
		Product[] prdList = productList;
		// The array must hold at least one element and element 0 must be non-null, because the
		// left cell is bound unconditionally.
		setProductData(prdList[0], true);

		// Length 1, or length 2 with a null second entry, hides the right cell; arrays of any
		// other length leave the right cell's visibility and content as an earlier bind left them.
		if (prdList.length == 1) {
			rightLayout.setVisibility(View.GONE);
		} else if (prdList.length == 2) {
			if (prdList[1] == null) {
				rightLayout.setVisibility(View.GONE);
			} else {
				rightLayout.setVisibility(View.VISIBLE);
				setProductData(prdList[1], false);
			}
		}
			
	}

	/**
	 * Routes a product to the left or right cell's binder; the two binders write to disjoint sets
	 * of views.
	 */
	private void setProductData(final Product prd, boolean isLeft) {
		if (isLeft) {
			initLeft(prd);
		} else {
			initRight(prd);
		}
	}

	
	private void initLeft(final Product prd) {
		// Hides the discount, original price, info strip and distance first, so a later bind of
		// the same holder only shows what this product turns on.
		initLeft();
    	// The listener captures this bind's product and replaces the previous listener, so a tap
    	// always opens the product shown now.
    	leftLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				viewProduct(prd, "recommend");
			}
		});
		// When the product has a non-empty marker string, the title is not written here and keeps
		// whatever text it already had.
		if (prd.getMarkerStr() == null || "".equals(prd.getMarkerStr()))
			titleLeft.setText(prd.getProductName());
		
		if (prd.isEarnest() && !isShowNormalInfo(prd)) {
		
		}
		if (prd.isSecKill() && !isShowNormalInfo(prd)) {
			
		}
		
		// Normal sale price goes first; the seckill and earnest blocks below overwrite it when
		// their time windows apply.
		productPriceLeft.setText(getPriceFormat(prd.getSalePrice()));

		// Example: sale 80 and original 100 shows the struck-through original and the promotion
		// text even if that text is empty; sale 100 and original 100 shows only a non-empty
		// promotion string.
		if (prd.getSalePrice() < prd.getOriginalPrice()) {
			orignalPriceLeft.setVisibility(View.VISIBLE);
			discountLeft.setVisibility(View.VISIBLE);
												// 原价 只用原价
			orignalPriceLeft.setText("￥"
					+ StringUtil.getPriceFormat(prd.getOriginalPrice()));
			// The strike-through bit is ORed into the view's paint flags; nothing in this class
			// clears it, and the view is hidden again by the reset when not needed.
			orignalPriceLeft.getPaint().setFlags(orignalPriceLeft.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			discountLeft.setText(prd.getPromotionStr());
		} else if (StringUtil.isStringNotEmpty(prd.getPromotionStr())){
			discountLeft.setVisibility(View.VISIBLE);
			discountLeft.setText(prd.getPromotionStr());
		}
		
		// Flash-sale pricing is driven by three server-side times: display, start and end.
		if (prd.isSecKill()) {
			Date start=null,display=null,end=null;
			
			try {
				start = df.parse(prd.getSecKillInfo().getStart());
				display = df.parse(prd.getSecKillInfo().getDisplay());
				end = df.parse(prd.getSecKillInfo().getEnd());
			} catch (ParseException e) {
				
				e.printStackTrace();
			}
			// First window: TimeUtil.check(now, display) holds and check(now, start) does not;
			// shows the starting-soon label and stock count, and swaps in the seckill price and
			// promotion.
			if (TimeUtil.check(GetServerTimeModel.currentServerTime(),display) && !TimeUtil.check(GetServerTimeModel.currentServerTime(),start)) {
				infoLeftLayout.setVisibility(View.VISIBLE);
				discountLeft.setVisibility(View.VISIBLE);
				orignalPriceLeft.setVisibility(View.VISIBLE);
				
				infoLeft1.setText("秒杀即将开始");
				infoLeft2.setText( "共" + prd.getSecKillInfo().getStockNum() + "份");
				// 原价 只用原价
				orignalPriceLeft.setText("￥"
						+ StringUtil.getPriceFormat(prd.getOriginalPrice()));
				orignalPriceLeft.getPaint().setFlags(
						orignalPriceLeft.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				discountLeft.setText(prd.getSecKillInfo().getPromotionStr());
				
				productPriceLeft.setText(getPriceFormat(prd.getSecKillInfo().getSalePrice()));

				discountLeft.setText(prd.getSecKillInfo().getPromotionStr());
			}
			// Second window: check(now, start) holds and check(now, end) does not; same layout
			// with the in-progress label.
			if (TimeUtil.check(GetServerTimeModel.currentServerTime(),start) && !TimeUtil.check(GetServerTimeModel.currentServerTime(),end)) {
				infoLeftLayout.setVisibility(View.VISIBLE);
				discountLeft.setVisibility(View.VISIBLE);
				orignalPriceLeft.setVisibility(View.VISIBLE);
				
				infoLeft1.setText("秒杀正在进行");
				infoLeft2.setText( "共" + prd.getSecKillInfo().getStockNum() + "份");
				// 原价 只用原价
				orignalPriceLeft.setText("￥"
						+ StringUtil.getPriceFormat(prd.getOriginalPrice()));
				orignalPriceLeft.getPaint().setFlags(
						orignalPriceLeft.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				discountLeft.setText(prd.getSecKillInfo().getPromotionStr());
				
				productPriceLeft.setText(getPriceFormat(prd.getSecKillInfo().getSalePrice()));

				discountLeft.setText(prd.getSecKillInfo().getPromotionStr());
			}
			// Once check(now, end) holds the info strip is hidden again, and the price and
			// discount keep the values the normal block set.
			if (TimeUtil.check(GetServerTimeModel.currentServerTime(), end)) {
				infoLeftLayout.setVisibility(View.GONE);
			}
		}
		
		// Runs after the seckill block, so when a product is both seckill and earnest and both
		// windows match, the deposit values are the ones left on screen.
		if (prd.isEarnest()) {
			try {
				// The parsed Dates are not kept; the window test below converts the same strings
				// with TimeUtil.getDate.
				df.parse(prd.getEarnestInfo().getStart());
				df.parse(prd.getEarnestInfo().getEnd());
			} catch (ParseException e) {
				
				e.printStackTrace();
			}
			
			// Inside the deposit window the info strip shows the deposit amount and stock count,
			// and price and discount come from the earnest info.
			if (TimeUtil.check(GetServerTimeModel.currentServerTime(),TimeUtil.getDate(prd.getEarnestInfo().getStart())) 
					&& !TimeUtil.check(GetServerTimeModel.currentServerTime(),TimeUtil.getDate(prd.getEarnestInfo().getEnd()))) {
				infoLeftLayout.setVisibility(View.VISIBLE);
				discountLeft.setVisibility(View.VISIBLE);
				orignalPriceLeft.setVisibility(View.VISIBLE);
				
				infoLeft1.setText("定金" + StringUtil.getPriceFormat(prd.getEarnestInfo().getUnitAmount()) + "元");
				infoLeft2.setText("共" + prd.getEarnestInfo().getStockNum() + "份");
				// 原价 只用原价
				orignalPriceLeft.setText("￥"
						+ StringUtil.getPriceFormat(prd.getOriginalPrice()));
				orignalPriceLeft.getPaint().setFlags(
						orignalPriceLeft.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				discountLeft.setText(prd.getEarnestInfo().getPromotionStr());
				
				productPriceLeft.setText(getPriceFormat(prd.getEarnestInfo().getSalePrice()));

				discountLeft.setText(prd.getEarnestInfo().getPromotionStr());
			}
		}

		// Invalid products are greyed by rewrapping the current text of each view, so this must
		// run after every branch that sets text.
		if (prd.getIsValid() == 0) {
			// ARGB value with alpha 0x80, so the grey is half transparent; one span instance is
			// reused across the four views.
			ForegroundColorSpan colorGray = new ForegroundColorSpan(
					0x80888888);
			SpannableString titleSpan = new SpannableString(
					titleLeft.getText());
			titleSpan.setSpan(colorGray, 0, titleSpan.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			titleLeft.setText(titleSpan);

			SpannableString orignalPriceSpan = new SpannableString(
					orignalPriceLeft.getText());
			orignalPriceSpan.setSpan(colorGray, 0,
					orignalPriceSpan.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			orignalPriceLeft.setText(orignalPriceSpan);

			SpannableString productPriceSpan = new SpannableString(
					productPriceLeft.getText());
			productPriceSpan.setSpan(colorGray, 0,
					productPriceSpan.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			productPriceLeft.setText(productPriceSpan);

			SpannableString discountSpan = new SpannableString(
					discountLeft.getText());
			discountSpan.setSpan(colorGray, 0, discountSpan.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			discountLeft.setText(discountSpan);
		}

		


		
		// The cover URL is built from the product's picture domain and path and stored on the
		// image view in an ImageTag before loading starts.
		ImageTag tag = new ImageTag();
		String coverUrl = ApiConfig.getPicUrl(prd.getPicDomain(), prd.getPicUrl());
		tag.setUrl(coverUrl);
		productImgLeft.setTag(tag);
		pbLeft.setVisibility(View.GONE);
		productImgLeft.setScaleType(ScaleType.CENTER_INSIDE);
		TornerexImageLoader.getInstance().display(coverUrl, productImgLeft, TDisplayImageOptions.INSTANCE
				.getDisplayImageOptions(),
				new TaoImageLoadingListener(productImgLeft), null);
		
		// Distance appears only when non-empty; otherwise it stays hidden by the reset.
		if (!TextUtils.isEmpty(prd.getDistance())) {
			distanceLeft.setVisibility(View.VISIBLE);
			distanceLeft.setText(prd.getDistance());
		}
		
		
		
	}

	
	
	/**
	 * Mirrors initLeft for the right cell, checking promotion emptiness inline instead of through
	 * StringUtil.
	 */
	private void initRight(final Product prd) {
		initRight();
		rightLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				viewProduct(prd, "recommend");
			}
		});
		if (prd.getMarkerStr() == null || "".equals(prd.getMarkerStr()))
			titleRight.setText(prd.getProductName());
		
		if (prd.isEarnest()) {
			if (TimeUtil.check(GetServerTimeModel.currentServerTime(),TimeUtil.getDate(prd.getEarnestInfo().getStart())) 
					&& !TimeUtil.check(GetServerTimeModel.currentServerTime(),TimeUtil.getDate(prd.getEarnestInfo().getEnd()))) {
			}
		}
		if (prd.isSecKill() ) {
			if (TimeUtil.check(GetServerTimeModel.currentServerTime(),TimeUtil.getDate(prd.getSecKillInfo().getDisplay())) 
					&& !TimeUtil.check(GetServerTimeModel.currentServerTime(),TimeUtil.getDate(prd.getSecKillInfo().getEnd()))) {
			}
		}
		
		// As on the left, the normal price is written first and may be overwritten by the seckill
		// or earnest blocks.
		productPriceRight.setText(getPriceFormat(prd.getSalePrice()));

		if (prd.getSalePrice() < prd.getOriginalPrice()) {
			orignalPriceRight.setVisibility(View.VISIBLE);
			discountRight.setVisibility(View.VISIBLE);
												// 原价 只用原价
			orignalPriceRight.setText("￥"
					+ StringUtil.getPriceFormat(prd.getOriginalPrice()));
			orignalPriceRight.getPaint().setFlags(orignalPriceRight.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			discountRight.setText(prd.getPromotionStr());
		} else if (prd.getPromotionStr() != null
				&& !"".equals(prd.getPromotionStr())) {
			discountRight.setVisibility(View.VISIBLE);
			discountRight.setText(prd.getPromotionStr());
		}
		
		// Same display/start/end windows as the left cell, writing to the right-side views.
		if (prd.isSecKill()) {
			Date start=null,display=null,end=null;
			
			try {
				start = df.parse(prd.getSecKillInfo().getStart());
				display = df.parse(prd.getSecKillInfo().getDisplay());
				end = df.parse(prd.getSecKillInfo().getEnd());
			} catch (ParseException e) {
				
				e.printStackTrace();
			}
			if (TimeUtil.check(GetServerTimeModel.currentServerTime(),display) && !TimeUtil.check(GetServerTimeModel.currentServerTime(),start)) {
				infoRightLayout.setVisibility(View.VISIBLE);
				discountRight.setVisibility(View.VISIBLE);
				orignalPriceRight.setVisibility(View.VISIBLE);
				
				infoRight1.setText("秒杀即将开始");
				infoRight2.setText( "共" + prd.getSecKillInfo().getStockNum() + "份");
				// 原价 只用原价
				orignalPriceRight.setText("￥"
						+ StringUtil.getPriceFormat(prd.getOriginalPrice()));
				orignalPriceRight.getPaint().setFlags(
						orignalPriceRight.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				discountRight.setText(prd.getSecKillInfo().getPromotionStr());
				
				productPriceRight.setText(getPriceFormat(prd.getSecKillInfo().getSalePrice()));

				discountRight.setText(prd.getSecKillInfo().getPromotionStr());
			}
			if (TimeUtil.check(GetServerTimeModel.currentServerTime(),start) && !TimeUtil.check(GetServerTimeModel.currentServerTime(),end)) {
				infoRightLayout.setVisibility(View.VISIBLE);
				discountRight.setVisibility(View.VISIBLE);
				orignalPriceRight.setVisibility(View.VISIBLE);
				
				infoRight1.setText("秒杀正在进行");
				infoRight2.setText( "共" + prd.getSecKillInfo().getStockNum() + "份");
				// 原价 只用原价
				orignalPriceRight.setText("￥"
						+ StringUtil.getPriceFormat(prd.getOriginalPrice()));
				orignalPriceRight.getPaint().setFlags(
						orignalPriceRight.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				discountRight.setText(prd.getSecKillInfo().getPromotionStr());
				
				productPriceRight.setText(getPriceFormat(prd.getSecKillInfo().getSalePrice()));

				discountRight.setText(prd.getSecKillInfo().getPromotionStr());
			}
			if (TimeUtil.check(GetServerTimeModel.currentServerTime(), end)) {
				infoRightLayout.setVisibility(View.GONE);
			}
		}
		
		// Runs after the seckill block, so deposit values win when both windows match.
		if (prd.isEarnest()) {
			try {
				df.parse(prd.getEarnestInfo().getStart());
				df.parse(prd.getEarnestInfo().getEnd());
			} catch (ParseException e) {
				
				e.printStackTrace();
			}
			
			if (TimeUtil.check(GetServerTimeModel.currentServerTime(),TimeUtil.getDate(prd.getEarnestInfo().getStart())) 
					&& !TimeUtil.check(GetServerTimeModel.currentServerTime(),TimeUtil.getDate(prd.getEarnestInfo().getEnd()))) {
				infoRightLayout.setVisibility(View.VISIBLE);
				discountRight.setVisibility(View.VISIBLE);
				orignalPriceRight.setVisibility(View.VISIBLE);
				
				infoRight1.setText("定金" + StringUtil.getPriceFormat(prd.getEarnestInfo().getUnitAmount()) + "元");
				infoRight2.setText("共" + prd.getEarnestInfo().getStockNum() + "份");
				// 原价 只用原价
				orignalPriceRight.setText("￥"
						+ StringUtil.getPriceFormat(prd.getOriginalPrice()));
				orignalPriceRight.getPaint().setFlags(
						orignalPriceRight.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				discountRight.setText(prd.getEarnestInfo().getPromotionStr());
				
				productPriceRight.setText(getPriceFormat(prd.getEarnestInfo().getSalePrice()));

				discountRight.setText(prd.getEarnestInfo().getPromotionStr());
			}
		}
		
		
		
		
		
		
		

		// Must stay after all text-setting branches because the grey spans wrap whatever text the
		// views hold at this point.
		if (prd.getIsValid() == 0) {
			ForegroundColorSpan colorGray = new ForegroundColorSpan(
					0x80888888);
			SpannableString titleSpan = new SpannableString(
					titleRight.getText());
			titleSpan.setSpan(colorGray, 0, titleSpan.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			titleRight.setText(titleSpan);

			SpannableString orignalPriceSpan = new SpannableString(
					orignalPriceRight.getText());
			orignalPriceSpan.setSpan(colorGray, 0,
					orignalPriceSpan.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			orignalPriceRight.setText(orignalPriceSpan);

			SpannableString productPriceSpan = new SpannableString(
					productPriceRight.getText());
			productPriceSpan.setSpan(colorGray, 0,
					productPriceSpan.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			productPriceRight.setText(productPriceSpan);

			SpannableString discountSpan = new SpannableString(
					discountRight.getText());
			discountSpan.setSpan(colorGray, 0, discountSpan.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			discountRight.setText(discountSpan);
		}

		// Same cover loading as the left cell, targeting the right image view and progress view.
		ImageTag tag = new ImageTag();
		String coverUrl = ApiConfig.getPicUrl(prd.getPicDomain(), prd.getPicUrl());
		tag.setUrl(coverUrl);
		productImgRight.setTag(tag);
		pbRight.setVisibility(View.GONE);
		productImgRight.setScaleType(ScaleType.CENTER_INSIDE);
		TornerexImageLoader.getInstance().display(coverUrl, productImgRight, TDisplayImageOptions.INSTANCE
				.getDisplayImageOptions(),
				new TaoImageLoadingListener(productImgRight), null);
		
		if (!TextUtils.isEmpty(prd.getDistance())) {
			distanceRight.setVisibility(View.VISIBLE);
			distanceRight.setText(prd.getDistance());
		}
	}

	
	/**
	 * 价格格式化加 ￥ 200 之类，带有格式，红色大号字体
	 */
	private SpannableString getPriceFormat(double price) {
		// Example: if StringUtil.getPriceFormat returns "200", salePrice is "￥200起" (length 5) and
		// len is 4, so the typeface covers "￥200", 12dip size and color cover all five characters,
		// and bold plus 20dip cover only "200".
		String salePrice = "￥" + StringUtil.getPriceFormat(price) + "起";
		SpannableString spanStringSalePrice = new SpannableString(salePrice);
		ForegroundColorSpan colorPrice = new ForegroundColorSpan(0xFFFF5E00);
		AbsoluteSizeSpan size = new AbsoluteSizeSpan(20, true);
		AbsoluteSizeSpan sizeSmall = new AbsoluteSizeSpan(12, true);
		StyleSpan style = new StyleSpan(Typeface.BOLD);

		// len is the index just before the trailing suffix, so the font, bold and large-size spans
		// skip that character.
		int len = salePrice.length() - "起".length();
		ProductPriceTypeFaceSpan fontType = new ProductPriceTypeFaceSpan("", priceTypeFace);
		spanStringSalePrice.setSpan(fontType, 0, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		// The 12dip span is added before the 20dip one; the larger size is applied later over
		// indices 1 to len and so wins there, leaving the currency sign and suffix small.
		spanStringSalePrice.setSpan(sizeSmall, 0, salePrice.length(),	Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanStringSalePrice.setSpan(colorPrice, 0, salePrice.length(),	Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Starting at 1 keeps the currency sign out of the bold and large styling.
		spanStringSalePrice.setSpan(style, 1, len,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanStringSalePrice.setSpan(size, 1, len,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spanStringSalePrice;
	}
	
	/**
	 * Both cells route taps here; the product id selects the page, and the refer record carries
	 * the fixed code 212 and the section id as a string.
	 */
	private void viewProduct(Product product, String from) {
		ClickReferData referData = new ClickReferData(212, "" + sectionId, "");
		ModuleFactory.getInstance().startProductOutlinePage(context, product.getProductId(), referData);
	}
	
	/**
	 * Only the optional views are hidden; title, price and image are always overwritten by
	 * initLeft(Product), so they need no reset.
	 */
	private void initLeft() {
		discountLeft.setVisibility(View.GONE);
		orignalPriceLeft.setVisibility(View.GONE);
		infoLeftLayout.setVisibility(View.GONE);

		distanceLeft.setVisibility(View.GONE);
	}
	
	/**
	 * Right-cell counterpart of the left reset, hiding the same four optional views.
	 */
	private void initRight() {
		discountRight.setVisibility(View.GONE);
		orignalPriceRight.setVisibility(View.GONE);
		infoRightLayout.setVisibility(View.GONE);

		distanceRight.setVisibility(View.GONE);
	}

	
	/**
	 * For a seckill product returns true when check(now, display) fails or check(now, end) holds;
	 * for an earnest product the same test uses start and end; any other product gets false.
	 */
	private boolean isShowNormalInfo(Product product) {
		boolean result = false;
		if (product.isSecKill()) {
			if (!TimeUtil.check(GetServerTimeModel.currentServerTime(),
					TimeUtil.getDate(product.getSecKillInfo().getDisplay()))
					|| TimeUtil.check(GetServerTimeModel.currentServerTime(),
							TimeUtil.getDate(product.getSecKillInfo().getEnd()))) {
				result = true;
			}
		} else if (product.isEarnest()) {
			if (!TimeUtil.check(GetServerTimeModel.currentServerTime(),
					TimeUtil.getDate(product.getEarnestInfo().getStart()))
					|| TimeUtil.check(GetServerTimeModel.currentServerTime(),
							TimeUtil.getDate(product.getEarnestInfo().getEnd()))) {
				result = true;
			}
		}
		return result;
	}
}
