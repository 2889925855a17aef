/*
 * A lighter order card: getView inflates view_journey_made_order_cell, caches the title, package
 * and stripe views, and tags the view with this holder. setData, which needs getView first, shows
 * the product name, the package name unless it is empty or the default, and an opaque stripe
 * colour taken from the order.
 */
package com.dallarel.app.module.journey.holder;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dallarel.app.R;
import com.dallarel.app.bean.journeyplan.JourneyDiaryOrder;
import com.dallarel.app.widget.RoundCornerLayout;

public class JourneyManageSimpleViewHolder {
	private RoundCornerLayout view;
	private View leftSideView;
	private TextView title;
	private TextView taocanItem;
	public Context context;
	
	public JourneyManageSimpleViewHolder(Context context) {
		this.context = context;
	}
	
	public View getView() {
		view = (RoundCornerLayout) LayoutInflater.from(context).inflate(R.layout.view_journey_made_order_cell, null);
		view.setRoundCorner(2.5f, 1);
		title = (TextView) view.findViewById(R.id.title);
		taocanItem = (TextView) view.findViewById(R.id.taocan_item);
		leftSideView = view.findViewById(R.id.leftSide);
		view.setTag(this);
		return view;
	}
	
	public void setData(JourneyDiaryOrder order) {
		// A null order is ignored, and the earlier binding stays on screen.
		if (order == null) return;
		title.setText(order.getProductName());
		if(!TextUtils.isEmpty(order.getItemName()) && !order.getItemName().equals("默认套餐")){
			taocanItem.setVisibility(View.VISIBLE);
			taocanItem.setText("套餐：" + order.getItemName());
		} else {
			taocanItem.setVisibility(View.GONE);
		}
		
		// Only the low 24 bits are kept, so alpha is dropped; 0x12FF8800 gives "#FF8800".
		String strProductColor = String.format("#%06X", 0xffffffL & order.getOrderColor());
		leftSideView.setBackgroundColor(Color.parseColor(strProductColor));
	}
}
