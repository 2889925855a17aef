/*
 * Binds one product package to a list row. It shows the item name, a price split into a small
 * currency prefix and larger digits in a Verdana typeface, the original price only when it is
 * higher than the current one, and a buy button that is enabled only for status 1.
 */
package com.dallarel.app.module.journey.holder;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.dallarel.app.R;
import com.dallarel.app.bean.product.ProductItemPackage;
import com.dallarel.app.module.ProductPriceTypeFaceSpan;
import com.dallarel.display.viewholder.Generator;
import com.dallarel.display.viewholder.IGenerator;
import com.dallarel.display.viewholder.ViewHolder;
import com.tornerex.app.TornerexStringUtil;
import com.tornerex.lib.util.resource.FontUtil;

public class JourneyDetailCellProductItem extends ViewHolder {
	public final static IGenerator<JourneyDetailCellProductItem> GENERATOR = new Generator<JourneyDetailCellProductItem>(JourneyDetailCellProductItem.class, R.layout.a_journey_plan_detail_cell_product_taocan_item);
	
	private TextView title;
	private TextView price;
	private TextView originalPrice;
	private TextView otherPrice;
	private TextView buyBtn;
	
	protected JourneyDetailCellProductItem(View view) {
		super(view);
		title = (TextView) findViewById(R.id.title);
		price = (TextView) findViewById(R.id.price);
		originalPrice = (TextView) findViewById(R.id.original_price);
		otherPrice = (TextView) findViewById(R.id.other_price);
		buyBtn = (TextView) findViewById(R.id.add);
	}
	private ProductItemPackage data;
	
	public ProductItemPackage getData() {return data;}
	
	/**
	 * product must be non-null, since its getters are called straight away.
	 */
	public void setData(ProductItemPackage product) {
		this.data = product;
		title.setText(product.getItemName());
		// The prefix is the currency sign plus a space, two characters in all, which is why the
		// size spans split at index 2.
		String priceStr = "￥ " + TornerexStringUtil.formatNumber(product.getPriceFloor());
		SpannableString ss = new SpannableString(priceStr);
		AbsoluteSizeSpan smallAss = new AbsoluteSizeSpan(20, true);
		AbsoluteSizeSpan bigAss = new AbsoluteSizeSpan(12, true);
		ProductPriceTypeFaceSpan typeFaceSpan = new ProductPriceTypeFaceSpan("", FontUtil.getTypeface(getContext(), "Verdana.ttf"));
		ss.setSpan(typeFaceSpan, 0, priceStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The prefix gets 12dp and the digits 20dp (true means dip units), whatever the span names
		// say; "￥ 99" shows "￥ " small and "99" large.
		ss.setSpan(bigAss, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(smallAss, 2, priceStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		price.setText(ss);
		// The original price is printed raw, without formatNumber, and only when the current price
		// is strictly lower.
		if (product.getPriceFloor() < product.getOriginPriceFloor()) {
			originalPrice.setVisibility(View.VISIBLE);
			originalPrice.setText("原价￥" + product.getOriginPriceFloor());
		} else {
			originalPrice.setVisibility(View.GONE);
		}
		// Any status other than 1 disables the button and shows the out-of-stock text.
		if (data.getBuyBtnStatus() == 1) {
			buyBtn.setEnabled(true);
			buyBtn.setText("加入行程");
		} else {
			buyBtn.setEnabled(false);
			buyBtn.setText("暂无库存");
		}
	}
}
