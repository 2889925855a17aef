/*
 * Shows a bottom-anchored dialog with five sort options: default, distance, price ascending, price
 * descending and popularity. The text of the current order type is highlighted, the distance row
 * is shown only when the arguments ask for it, and its label can be switched to the
 * departure-point wording. A tap on an option reports its type constant to the host activity
 * through NoticeDialogOrderListener and closes the dialog. getOrderTypeStr is a static helper that
 * gives the label for a type without needing a fragment.
 */
package com.dallarel.app.module.search;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallarel.app.troadon.R;

public class OrderFragment extends DialogFragment implements View.OnClickListener {

	/**
	 * Order type codes shared by the arguments, the highlight logic, onClick and getOrderTypeStr.
	 */
	public static final int TYPE_DEFAULT = 0;
	public static final int TYPE_DISTANCE = 1;
	public static final int TYPE_PRICE_ASC = 2;
	public static final int TYPE_PRICE_DESC = 3;
	public static final int TYPE_POPULAR = 4;

	/** Defines a listener that returns the chosen order type. */
	public interface NoticeDialogOrderListener {
		/** Called when an order type was chosen. */
		public void onOrderDone(int type);
	}

	private static final String DISTANCE = "distance";
	private static final String DEFAULT = "default";
	private static final String ORDERY_TYPE = "order type";
	private static final String ISNEARBY = "isnearby";

	/**
	 * Flags and current type read from the arguments in onCreate; all of them keep their false or
	 * zero defaults when no arguments were set.
	 */
	private boolean showDistance;
	private int type;
	private boolean showDefault;
	private boolean isShowFromDestStr;

	/**
	 * Use this factory method to create a new instance of this fragment using the provided parameters.
	 * 
	 * @return A new instance of fragment OrderFragment.
	 */
	public static OrderFragment newInstance(int orderType, boolean isShowDistance, boolean isShowFromDestStr) {
		// The arguments store the current type, whether to show the distance row, and whether to
		// use the departure-point label.
		OrderFragment fragment = new OrderFragment();
		Bundle args = new Bundle();
		args.putInt(ORDERY_TYPE, orderType);
		args.putBoolean(DISTANCE, isShowDistance);
		args.putBoolean(ISNEARBY, isShowFromDestStr);
		fragment.setArguments(args);
		return fragment;
	}

	public OrderFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			showDistance = getArguments().getBoolean(DISTANCE);
			// The default row is shown whenever arguments exist; showDefault stays false only when
			// the fragment has no arguments.
			showDefault = true;
			type = getArguments().getInt(ORDERY_TYPE);
			// This key defaults to false, so the "nearest to me" label from the layout stays when
			// the flag is missing.
			isShowFromDestStr = getArguments().getBoolean(ISNEARBY, false);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View convertView = inflater.inflate(R.layout.v120_fragment_order, container, false);
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window dialogWindow = getDialog().getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setWindowAnimations(R.style.dialog_filter);
		defaultLayout = (LinearLayout) convertView.findViewById(R.id.v120_product_list_order_default);
		distanceLayout = (LinearLayout) convertView.findViewById(R.id.v120_product_list_order_distance);
		priceAscLayout = (LinearLayout) convertView.findViewById(R.id.v120_product_list_order_price_asc);
		priceDescLayout = (LinearLayout) convertView.findViewById(R.id.v120_product_list_order_price_desc);
		popularLayout = (LinearLayout) convertView.findViewById(R.id.v120_product_list_order_popular);

		defaultLayout.setOnClickListener(this);
		distanceLayout.setOnClickListener(this);
		priceAscLayout.setOnClickListener(this);
		priceDescLayout.setOnClickListener(this);
		popularLayout.setOnClickListener(this);

		// Only the distance row's text is changed, to match the label that getOrderTypeStr returns
		// for a nearby search.
		if (isShowFromDestStr) {
			TextView text = (TextView) distanceLayout.findViewById(R.id.v120_order_list_2);
			text.setText("离出发地最近");
		}

		// At most one branch matches, so only the current type's text is highlighted; a type
		// outside 0 to 4 leaves every row in its normal colour.
		if (type == TYPE_DEFAULT) {
			TextView text = (TextView) convertView.findViewById(R.id.v120_order_list_1);
			text.setTextColor(getResources().getColor(R.color.v120_highlight));
		}
		if (type == TYPE_DISTANCE) {
			TextView text = (TextView) convertView.findViewById(R.id.v120_order_list_2);
			text.setTextColor(getResources().getColor(R.color.v120_highlight));
		}
		if (type == TYPE_PRICE_ASC) {
			TextView text = (TextView) convertView.findViewById(R.id.v120_order_list_3);
			text.setTextColor(getResources().getColor(R.color.v120_highlight));
		}
		if (type == TYPE_PRICE_DESC) {
			TextView text = (TextView) convertView.findViewById(R.id.v120_order_list_4);
			text.setTextColor(getResources().getColor(R.color.v120_highlight));
		}
		if (type == TYPE_POPULAR) {
			TextView text = (TextView) convertView.findViewById(R.id.v120_order_list_5);
			text.setTextColor(getResources().getColor(R.color.v120_highlight));
		}
		// Hiding a row also hides its divider line, so no extra separator is left behind.
		if (!showDistance) {
			distanceLayout.setVisibility(View.GONE);
			View v = (View) convertView.findViewById(R.id.v120_order_line_below_distance);
			v.setVisibility(View.GONE);
		}
		if (!showDefault) {
			defaultLayout.setVisibility(View.GONE);
			View v = (View) convertView.findViewById(R.id.v120_order_line_below_default);
			v.setVisibility(View.GONE);
		}

		return convertView;
	}

	@Override
	public void onStart() {
		super.onStart();
		// The window size is applied in onStart, when the dialog window exists, making the sheet
		// span the full width and wrap its content.
		Window window = getDialog().getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.horizontalMargin = 0.0f;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes((android.view.WindowManager.LayoutParams) params);
		setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme);
	}

	private NoticeDialogOrderListener mListener;
	private LinearLayout defaultLayout;
	private LinearLayout distanceLayout;
	private LinearLayout priceAscLayout;
	private LinearLayout priceDescLayout;
	private LinearLayout popularLayout;

	@Override
	public void onAttach(Activity activity) {
		// The cast makes the fragment fail with a ClassCastException when the host activity cannot
		// receive the chosen order.
		super.onAttach(activity);
		// Verify that the host activity implements the callback interface
		try {
			// Instantiate the NoticeDialogOrderListener so we can send events to the
			// host
			mListener = (NoticeDialogOrderListener) activity;
		} catch (ClassCastException e) {
			// The activity doesn't implement the interface, throw exception
			throw new ClassCastException(activity.toString() + " must implement NoticeDialogListener");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Clearing the listener on detach makes later taps do nothing instead of calling back into
		// an activity that is gone.
		mListener = null;
	}

	/**
	 * Gives the label for a type; isNearby matters only for TYPE_DISTANCE, and any unknown code
	 * falls back to the default label.
	 */
	public static String getOrderTypeStr(int type, boolean isNearby) {
		String string;
		switch (type) {
		case TYPE_DEFAULT:
			string = "默认排序";
			break;
		case TYPE_DISTANCE:
			if (isNearby) {
				string = "离出发地最近";
			} else {
				string = "离我最近";
			}
			break;
		case TYPE_PRICE_ASC:
			string = "价格最低";
			break;
		case TYPE_PRICE_DESC:
			string = "价格最高";
			break;
		case TYPE_POPULAR:
			string = "人气最旺";
			break;
		default:
			string = "默认排序";
			break;
		}
		return string;
	}

	@Override
	public void onClick(View v) {
		// Each row's view id maps to one type constant; the host is notified before the local type
		// is updated and the dialog is dismissed.
		switch (v.getId()) {
		case R.id.v120_product_list_order_default:
			// Without an attached listener a tap is ignored and the dialog stays open.
			if (mListener != null) {
				mListener.onOrderDone(TYPE_DEFAULT);
				type = TYPE_DEFAULT;
				dismiss();
			}
			break;
		case R.id.v120_product_list_order_price_asc:
			if (mListener != null) {
				mListener.onOrderDone(TYPE_PRICE_ASC);
				type = TYPE_PRICE_ASC;
				dismiss();
			}
			break;
		case R.id.v120_product_list_order_price_desc:
			if (mListener != null) {
				mListener.onOrderDone(TYPE_PRICE_DESC);
				type = TYPE_PRICE_DESC;
				dismiss();
			}
			break;
		case R.id.v120_product_list_order_popular:
			if (mListener != null) {
				mListener.onOrderDone(TYPE_POPULAR);
				type = TYPE_POPULAR;
				dismiss();
			}
			break;
		case R.id.v120_product_list_order_distance:
			if (mListener != null) {
				mListener.onOrderDone(TYPE_DISTANCE);
				type = TYPE_DISTANCE;
				dismiss();
			}
			break;
		// Any other view id resets the type to default without notifying the host or closing the
		// dialog.
		default:
			type = TYPE_DEFAULT;
			break;
		}
	}

}
