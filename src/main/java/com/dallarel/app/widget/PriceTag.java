/*
 * Compound view that inflates a price layout and shows a sale price, optionally with a
 * struck-through original price and a promotion suffix. setShowPromotion must be called before
 * setDatas, since setDatas reads the stored promotion text when it fills the views. The
 * one-argument setDatas passes 0 as the original price, which hides the original-price row.
 */
package com.dallarel.app.widget;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallarel.app.R;
import com.tornerex.app.TornerexStringUtil;

public class PriceTag extends LinearLayout {

	private Context context;
	private TextView tvOriginalPrice;
	private TextView preText;
	private TextView tvSalePrice;
	private TextView tvDiscount;
	private View salePriceLl;
	private View originalPriceLl;
	
	private String showPromotionStr = "";
	
	public PriceTag(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public PriceTag(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public PriceTag(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		init();
	}

	private void init() {
		LayoutInflater.from(context).inflate(R.layout.layout_price, this);
		tvOriginalPrice = (TextView) findViewById(R.id.tv_original_price);
		preText = (TextView) findViewById(R.id.pre);
		// Anti-aliasing is set once here; setDatas later adds the strike-through flag to the same
		// Paint.
		tvOriginalPrice.getPaint().setAntiAlias(true);
		tvSalePrice = (TextView) findViewById(R.id.tv_sale_price);
		salePriceLl = findViewById(R.id.ll_sale_price);
		originalPriceLl = findViewById(R.id.ll_original_price);
		tvDiscount = (TextView)findViewById(R.id.tv_discount);
	}

	public void setDatas(double originalPrice, double salePrice) {
		// The original-price row and sale text end up VISIBLE, so a reused view does not keep rows
		// hidden by an earlier call.
		originalPriceLl.setVisibility(View.GONE);
		tvSalePrice.setVisibility(View.GONE);
		originalPriceLl.setVisibility(View.VISIBLE);
		tvSalePrice.setVisibility(View.VISIBLE);
		// An original price of exactly 0 means none: its row is hidden and the sale row gets the
		// single-price background.
		if(originalPrice == 0) {
			originalPriceLl.setVisibility(View.GONE);
			salePriceLl.setBackgroundResource(R.drawable.bg_origin_price_2000p);
		}else {
			String ot = TornerexStringUtil.formatNumber(originalPrice);
			tvOriginalPrice.getPaint().setFlags(tvOriginalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			tvOriginalPrice.setText(ot);
			// With a promotion, it is shown after a separator and preText keeps whatever text it
			// already had.
			if(!TextUtils.isEmpty(showPromotionStr)) {
				tvDiscount.setVisibility(View.VISIBLE);
				tvDiscount.setText(" | " + showPromotionStr);
			}else {
				preText.setText("原价￥");
				tvDiscount.setVisibility(View.GONE);
				tvDiscount.setText("");
			}
			salePriceLl.setBackgroundResource(R.drawable.bg_origin_price_2000_2p);
		}
		// A negative sale price hides the sale text; 0 is still shown.
		if(salePrice >= 0) {
			String st = TornerexStringUtil.formatNumber(salePrice);
			tvSalePrice.setText(st);
		}else {
			tvSalePrice.setVisibility(View.GONE);
		}
	}
	public void setShowPromotion(String s) {
		showPromotionStr = s;
	}
	public void setDatas(double salePrice){
		setDatas(0, salePrice);
	}

}
