package com.dallarel.app.module.me;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.dallarel.app.R;
import com.dallarel.app.bean.Coupon;
import com.dallarel.framework.BaseFragment;
import com.dallarel.widget.BaseListView;
import com.dallarel.widget.LoadingView;

import java.util.List;

/**
 * Shows a fixed coupon list handed in at construction; nothing is loaded here.
 */
public class CouponFragment extends BaseFragment {
	private List<Coupon> coupons;
	private CouponFragment$CouponListAdapter adapter;

	private BaseListView listView;

	public CouponFragment() {

	}

	/**
	 * A null list, as after the system recreates the fragment through the empty constructor, is
	 * shown as an empty list.
	 */
	public CouponFragment(List<Coupon> list) {
		this.coupons = list;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public View onCreateViewDelegate(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_coupon, container, false);
		LoadingView loadingView = (LoadingView) view
				.findViewById(R.id.coupon_loading_view);
		listView = (BaseListView) view.findViewById(R.id.coupon_listview);
		// An empty or missing list shows the empty view and returns early, so no adapter or listener is set.
		if (coupons != null && coupons.size() > 0) {
			loadingView.ok();
		} else {
			loadingView.showEmptyView(R.drawable.bg_coupon,
					getResources().getString(R.string.no_coupon));
			return view;
		}
		adapter = new CouponFragment$CouponListAdapter(this, coupons);
		listView.setAdapter(adapter);
		// This item listener does nothing. Taps reach showCouponDetail through the row listener
		// set in the adapter.
		listView.setOnItemClickListener(new CouponFragment$1(this));

		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * The layout is set on the window only after show(); otherwise the AlertDialog's own layout
	 * would replace it when the dialog is created.
	 */
	void showCouponDetail(Coupon coupon) {

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		AlertDialog dialog = builder.create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_coupon);

		TextView info = (TextView) window.findViewById(R.id.info);
		TextView effectDate = (TextView) window.findViewById(R.id.expire_date);
		TextView topTitle = (TextView) window
				.findViewById(R.id.coupon_type);
		TextView bottomTitle = (TextView) window
				.findViewById(R.id.coupon_top_title);
		TextView value = (TextView) window.findViewById(R.id.coupon_value);

		// Same rules as a list row. An empty real value hides the top label and shows the plain
		// value. Otherwise the left string is optional and the right string always shows.
		if ("".equals(coupon.getRealValue())) {
			topTitle.setVisibility(View.GONE);
			value.setText(coupon.getValue());
		} else {
			if ("".equals(coupon.getLeftString())) {
				topTitle.setVisibility(View.GONE);
				bottomTitle.setVisibility(View.VISIBLE);
				bottomTitle.setText(coupon.getRightString());
			} else {
				bottomTitle.setVisibility(View.VISIBLE);
				bottomTitle.setText(coupon.getRightString());
				topTitle.setVisibility(View.VISIBLE);
				topTitle.setText(coupon.getLeftString());
			}
			value.setText(coupon.getRealValue());
		}

		// Validity is shown as the effect date and the expire date joined by a separator.
		effectDate.setText(coupon.getEffectDate() + " 至 "
				+ coupon.getExpireDate());
		info.setText(coupon.getDescription());

		TextView okBtn = (TextView) window.findViewById(R.id.ok_btn);
		okBtn.setOnClickListener(new CouponFragment$2(this, dialog));
	}
}
