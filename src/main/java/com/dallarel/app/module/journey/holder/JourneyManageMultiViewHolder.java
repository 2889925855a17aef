/*
 * Builds and binds a card for one journey-diary order. getView inflates the card and caches its
 * subviews, so it must run before setData. setData shows the product, package name, validity
 * range, a booking footer when the order has no departure dates, a plan-date line with a checked,
 * unchecked or disabled state, a colour stripe and an appointment tag. Tapping the enabled
 * plan-date line while online toggles whether the order is planned for dateStr; when a listener is
 * set, it writes that choice into the order and reports it through OnChangeDateListener.
 */
package com.dallarel.app.module.journey.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallarel.app.R;
import com.dallarel.app.bean.journeyplan.JourneyDiaryOrder;
import com.dallarel.app.widget.RoundCornerLayout;
import com.tornerex.lib.util.date.DateUtil;
import com.tornerex.lib.util.device.DeviceConfig;
import com.tornerex.lib.util.net.NetUtil;
import com.tornerex.lib.util.resource.ColorUtil;

import java.text.SimpleDateFormat;

public class JourneyManageMultiViewHolder {
	/**
	 * A formatter shared by every instance, used to render the parsed validity dates.
	 */
	public static SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日");
	private RoundCornerLayout view;
	private View leftSideView;
	private LinearLayout mainContentView;
	private TextView title;
	private TextView taocanItem;
	private TextView valideDate;
	private View middleLine;
	private View bookingView;
	private TextView appointTv;
	private TextView plandateTv;
	/**
	 * The order last bound; the plan-date click handler changes it in place.
	 */
	JourneyDiaryOrder order;
	public Context context;
	/**
	 * The date this card plans for: the text fallback when the order has no plan date, and the
	 * value written into the order when checked.
	 */
	String dateStr;
	
	public void setDateStr(String dateStr) {
		this.dateStr = dateStr;
	}
	
	public JourneyManageMultiViewHolder(Context context, String dateStr) {
		this.context = context;
		this.dateStr = dateStr;
	}
	
	public View getView() {
		// Each call inflates a fresh card and repoints every cached field at it; the tag lets a
		// recycled view find its holder again.
		view = (RoundCornerLayout) LayoutInflater.from(context).inflate(R.layout.view_journey_plan_cell, null);
		view.setRoundCorner(2.5f, 1);
		title = (TextView) view.findViewById(R.id.title);
		taocanItem = (TextView) view.findViewById(R.id.taocan_item);
		valideDate = (TextView) view.findViewById(R.id.valide_date);
		middleLine = view.findViewById(R.id.middle_line);
		bookingView = view.findViewById(R.id.booking);
		appointTv = (TextView) view.findViewById(R.id.appoint);
		plandateTv = (TextView) view.findViewById(R.id.planDate);
		leftSideView = view.findViewById(R.id.leftSide);
		mainContentView = (LinearLayout) view.findViewById(R.id.mainContent);
		view.setTag(this);
		return view;
	}
	
	public void setOnPlandateClickListener(
			OnChangeDateListener onPlandateClickListener) {
		this.onPlandateClickListener = onPlandateClickListener;
	}

	OnChangeDateListener onPlandateClickListener;
	public void setData(JourneyDiaryOrder order) {
		// A null order is ignored, and the previous binding stays on screen.
		if (order == null) return;
		this.order = order;
		title.setText(order.getProductName());
		// The package line is hidden when the name is empty or equals the literal default-package
		// name.
		if(!TextUtils.isEmpty(order.getItemName()) && !order.getItemName().equals("默认套餐")){
			taocanItem.setVisibility(View.VISIBLE);
			taocanItem.setText("套餐：" + order.getItemName());
		} else {
			taocanItem.setVisibility(View.GONE);
		}
		// Both dates are needed; they are parsed with DateUtil.DEFAULT_FORMAT and then shown in df
		// form.
		if (order.getStartDate() != null && order.getExpireDate() != null) {
			valideDate.setVisibility(View.VISIBLE);
			valideDate.setText("有效期：" + df.format(DateUtil.parse(order.getStartDate(), DateUtil.DEFAULT_FORMAT)) 
					+ " - " + df.format(DateUtil.parse(order.getExpireDate(), DateUtil.DEFAULT_FORMAT)));
		} else {
			valideDate.setVisibility(View.GONE);
		}
		
		// Orders with departure dates hide the booking footer, and showBottomBookingLine adjusts
		// the padding to match.
		if (order.getDepartureDates() != null && order.getDepartureDates().length > 0) {
			showBottomBookingLine(false);
		} else {
			showBottomBookingLine(true);
		}
		
		if (!TextUtils.isEmpty(order.getPlanDepartureDate())) {
			plandateTv.setText("计划" + order.getPlanDepartureDate() + "出行");
		} else {// 没有设置日期
			plandateTv.setText("计划" + dateStr + "出行");
		}
		
		// Three states: a plan date equal to the extra date is enabled and checked, any other plan
		// date is disabled, and no plan date is enabled and unchecked.
		if (!TextUtils.isEmpty(order.getPlanDepartureDate())) {
			if (order.getPlanDepartureDate().equals(order.getExtraDate())) {
				enablePlanOrder(true);
			} else {
				disablePlanOrder();
			}
		} else {
			enablePlanOrder(false);
		}
		
		// The mask keeps the low 24 bits and drops alpha, so 0x12FF8800 becomes "#FF8800" and the
		// stripe is always opaque.
		String strProductColor = String.format("#%06X", 0xffffffL & order.getOrderColor());
		leftSideView.setBackgroundColor(Color.parseColor(strProductColor));
		
		if (order.isRequireAppoint()) {
			appointTv.setText("需预约");
			appointTv.setTextColor(ColorUtil.getColor2(R.color.text_orange));
			appointTv.setBackgroundResource(R.drawable.bg_booking_tag);
		} else {
			appointTv.setText("无需预约");
			appointTv.setTextColor(ColorUtil.getColor2(R.color.text_blue_new));
			appointTv.setBackgroundResource(R.drawable.bg_noneed_booking_tag);
		}
	}
	
	/**
	 * Bottom padding is 0 when the footer is shown, since the footer follows directly, and 20dp
	 * when it is hidden.
	 */
	private void showBottomBookingLine(boolean isShow) {
		middleLine.setVisibility(isShow ? View.VISIBLE : View.GONE);
		bookingView.setVisibility(isShow ? View.VISIBLE : View.GONE);
		if (!isShow) {
			mainContentView.setPadding(DeviceConfig.dpToPx(10), DeviceConfig.dpToPx(20)
					, DeviceConfig.dpToPx(10), DeviceConfig.dpToPx(20));
		} else {
			mainContentView.setPadding(DeviceConfig.dpToPx(10), DeviceConfig.dpToPx(20)
					, DeviceConfig.dpToPx(10), 0);
		}
	}

	/**
	 * Removes the click listener as well, so a disabled line cannot be toggled.
	 */
	private void disablePlanOrder() {
		plandateTv.setEnabled(false);
		Drawable drawable = context.getResources().getDrawable(R.drawable.check_btn_disable);
		drawable.setBounds(0, 0, DeviceConfig.dpToPx(14), DeviceConfig.dpToPx(14));
		plandateTv.setCompoundDrawables(drawable, null, null, null);
		plandateTv.setTextColor(ColorUtil.getColor2(R.color.text_gray));
		plandateTv.setOnClickListener(null);
		
	}

	boolean ischecked = false;
	/**
	 * Sets the checked state, registers a fresh click listener on each call, and draws the orange
	 * checked or grey unchecked icon and text colour to match.
	 */
	final void enablePlanOrder(boolean isSelected) {
		plandateTv.setEnabled(true);
		ischecked = isSelected;
		plandateTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps made while offline are ignored, so the state does not change.
				if (NetUtil.isNetworkAvailable(context)) {
					ischecked = !ischecked;
					// Calls itself again to redraw the icon and colour for the new state before
					// the order is updated.
					enablePlanOrder(ischecked);
					if (onPlandateClickListener != null) {
						// The order is changed, with plan date set to dateStr or cleared and
						// operation type 3, only when a listener is set.
						order.setPlanDepartureDate(ischecked ? dateStr : "");
						order.setOperationType(3);
						onPlandateClickListener.onChecked(ischecked, order);
					}
				}
			}
		});
		if (ischecked) {
			Drawable drawable = context.getResources().getDrawable(R.drawable.check_btn_checked);
			drawable.setBounds(0, 0, DeviceConfig.dpToPx(14), DeviceConfig.dpToPx(14));
			plandateTv.setCompoundDrawables(drawable, null, null, null);
			plandateTv.setTextColor(ColorUtil.getColor2(R.color.text_orange));
		} else {
			Drawable drawable = context.getResources().getDrawable(R.drawable.check_btn_normal);
			drawable.setBounds(0, 0, DeviceConfig.dpToPx(14), DeviceConfig.dpToPx(14));
			plandateTv.setCompoundDrawables(drawable, null, null, null);
			plandateTv.setTextColor(ColorUtil.getColor2(R.color.text_gary));
		}
	}

	/**
	 * Receives the new checked state together with the order after it has been updated.
	 */
	public interface OnChangeDateListener {

		public abstract void onChecked(boolean flag, JourneyDiaryOrder journeydiaryorder);
	}
}
