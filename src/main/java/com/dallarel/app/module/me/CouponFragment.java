/*
 * Lists the coupons passed in at construction and shows one coupon's details in a dialog when its
 * row is tapped. onCreateViewDelegate either shows an empty view or attaches CouponListAdapter.
 * Its bindView fills a ViewHolderMinus for each row and sets a CouponClickListener that calls back
 * into showCouponDetail. The rows and the detail dialog choose which value and labels to show by
 * the same test: whether the coupon's real value and left string are empty.
 */
package com.dallarel.app.module.me;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallarel.app.R;
import com.dallarel.app.bean.Coupon;
import com.dallarel.app.widget.ScrollForeverTextView;
import com.dallarel.framework.BaseFragment;
import com.dallarel.widget.BaseListView;
import com.dallarel.widget.LoadingView;
import com.tornerex.lib.util.device.DeviceConfig;
import com.tornerex.lib.util.resource.ColorUtil;

import java.util.List;

public class CouponFragment extends BaseFragment {
	/**
	 * Kept as the given reference; the adapter reads this same list.
	 */
	private List<Coupon> coupons;
	private CouponListAdapter adapter;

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
		adapter = new CouponListAdapter(this, coupons);
		listView.setAdapter(adapter);
		// This item-click listener does nothing; taps open the details through the
		// CouponClickListener that bindView sets on each row view.
		listView.setOnItemClickListener(new NoOpItemClickListener(this));

		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	void showCouponDetail(Coupon coupon) {

		// The dialog is shown before setContentView so that its window exists and the custom
		// layout replaces the default alert content.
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

		// With an empty real value, the plain value is shown and the top title hidden. Otherwise
		// the real value is shown, the bottom title always, and the top title only when the left
		// string is non-empty.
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

		effectDate.setText(coupon.getEffectDate() + " 至 "
				+ coupon.getExpireDate());
		info.setText(coupon.getDescription());

		TextView okBtn = (TextView) window.findViewById(R.id.ok_btn);
		// The OK button only dismisses this dialog.
		okBtn.setOnClickListener(new DetailOkClickListener(this, dialog));
	}

	static class NoOpItemClickListener implements AdapterView.OnItemClickListener
	{
		final CouponFragment fragment;

		NoOpItemClickListener(CouponFragment fragment)
		{
			this.fragment = fragment;
		}

		public void onItemClick(AdapterView<?> adapterview, View view, int position, long l)
		{
		}
	}

	static class DetailOkClickListener implements View.OnClickListener
	{
		final CouponFragment fragment;
		final AlertDialog dialog;

		DetailOkClickListener(CouponFragment fragment, AlertDialog dialog)
		{
			this.fragment = fragment;
			this.dialog = dialog;
		}

		public void onClick(View view)
		{
			dialog.dismiss();
		}
	}

	static class CouponListAdapter extends BaseAdapter
	{
		private List<Coupon> coupons;
		/**
		 * Read in bindView; any entry found true is reset to false when that row is bound.
		 */
		private SparseBooleanArray checkedPositions;
		final CouponFragment fragment;

		public Object getItem(int position)
		{
			return getCoupon(position);
		}

		/**
		 * The raw List is passed straight to setCoupons; null is accepted and gives a count of 0.
		 */
		public CouponListAdapter(CouponFragment fragment, List coupons)
		{
			super();
			checkedPositions = new SparseBooleanArray();
			this.fragment = fragment;
			setCoupons(coupons);
		}

		public void setCoupons(List<Coupon> list)
		{
			coupons = list;
		}

		public int getCount()
		{
			// A null list gives 0 rows, so getView is never asked for a position.
			return coupons != null ? coupons.size() : 0;
		}

		public Coupon getCoupon(int index)
		{
			return coupons.get(index);
		}

		public long getItemId(int position)
		{
			return 0;
		}

		public View getView(int position, View view, ViewGroup parent)
		{
			return bindView(position, view);
		}

		public View bindView(final int position, View view)
		{
			if (checkedPositions.get(position))
			{
				checkedPositions.put(position, false);
			}
			ViewHolderMinus holder;
			if (view == null)
			{
				// On the first use of a row view, coupon_item_base is inflated, each child is
				// looked up once, and the holder is stored as the view tag for reuse.
				holder = new ViewHolderMinus(fragment);
				view = fragment.getActivity().getLayoutInflater().inflate(R.layout.coupon_item_base, null);
				holder.titleView = (ScrollForeverTextView)view.findViewById(R.id.title);
				holder.valueView = (TextView)view.findViewById(R.id.coupon_value);
				holder.minAmountView = (TextView)view.findViewById(R.id.min_amount);
				holder.statusView = (TextView)view.findViewById(R.id.status);
				holder.leftLabelView = (TextView)view.findViewById(R.id.coupon_type);
				holder.rightLabelView = (TextView)view.findViewById(R.id.coupon_top_title);
				holder.iconView = (ImageView)view.findViewById(R.id.old_type);
				holder.rootLayout = (RelativeLayout)view.findViewById(R.id.coupon_item_root);
				holder.descriptionView = (TextView)view.findViewById(R.id.desc);
				holder.backgroundLayout = (LinearLayout)view.findViewById(R.id.coupon_background);
				holder.tagLayout = (LinearLayout)view.findViewById(R.id.tag_layout);
				view.setTag(holder);
			} else
			{
				holder = (ViewHolderMinus)view.getTag();
			}
			final Coupon coupon = getCoupon(position);
			// An empty real value shows getValue with both
			// labels hidden. Otherwise getRealValue is shown, the right label always, and the left
			// label only when non-empty.
			if ("".equals(coupon.getRealValue()))
			{
				holder.leftLabelView.setVisibility(View.GONE);
				holder.rightLabelView.setVisibility(View.GONE);
				holder.valueView.setText(coupon.getValue());
			} else
			{
				if ("".equals(coupon.getLeftString()))
				{
					holder.leftLabelView.setVisibility(View.GONE);
					holder.rightLabelView.setVisibility(View.VISIBLE);
					holder.rightLabelView.setText(coupon.getRightString());
				} else
				{
					holder.rightLabelView.setVisibility(View.VISIBLE);
					holder.rightLabelView.setText(coupon.getRightString());
					holder.leftLabelView.setVisibility(View.VISIBLE);
					holder.leftLabelView.setText(coupon.getLeftString());
				}
				holder.valueView.setText(coupon.getRealValue());
			}
			holder.titleView.setText(coupon.getTitle());
			// The row background comes from the coupon's colour passed through
			// ColorUtil.toOpaqueColor.
			holder.backgroundLayout.setBackgroundColor(ColorUtil.toOpaqueColor(coupon.getColor()));
			holder.minAmountView.setText(coupon.getMinAmountStr());
			// Status 2 and status 4 each show a fixed text; any other status shows the effmonth
			// prefix followed by the effect and expiry dates.
			if (coupon.getStatus() == 2)
			{
				holder.statusView.setText("\u5DF2\u4F7F\u7528");
			} else
			if (coupon.getStatus() == 4)
			{
				holder.statusView.setText("\u5DF2\u8FC7\u671F");
			} else
			{
				holder.statusView.setText((new StringBuilder()).append(fragment.getResources().getString(R.string.effmonth)).append(coupon.getEffectDate()).append(" \u81F3 ").append(coupon.getExpireDate()).toString());
			}
			// Status text is set to size 11 when DeviceConfig reports a screen width of 480 or
			// less.
			if (DeviceConfig.getScreenWidth() <= 480)
			{
				holder.statusView.setTextSize(11F);
			}
			holder.descriptionView.setText(coupon.getDescription());
			// A fresh listener on each bind keeps a recycled row pointing at the coupon it now
			// shows.
			view.setOnClickListener(new CouponClickListener(this, coupon));
			// Only the last row shows its divider: with 3 coupons, position 2 shows it and
			// positions 0 and 1 hide it.
			if (position == getCount() - 1)
			{
				view.findViewById(R.id.divide_line).setVisibility(View.VISIBLE);
			} else
			{
				view.findViewById(R.id.divide_line).setVisibility(View.GONE);
			}
			return view;
		}

		static class CouponClickListener implements android.view.View.OnClickListener
		{
			final CouponListAdapter adapter;
			final Coupon coupon;

			CouponClickListener(CouponListAdapter adapter, Coupon coupon)
			{
				super();
				this.adapter = adapter;
				this.coupon = coupon;
			}

			public void onClick(View v)
			{
				adapter.fragment.showCouponDetail(coupon);
			}
		}
	}

	/**
	 * Holds a row's child views, looked up once in bindView so rebinding a recycled row skips the
	 * findViewById calls.
	 */
	static class ViewHolder
	{
		public ScrollForeverTextView titleView;
		public TextView statusView;
		public TextView minAmountView;
		public TextView leftLabelView;
		public TextView rightLabelView;
		public ImageView iconView;
		public RelativeLayout rootLayout;
		public TextView descriptionView;
		public LinearLayout backgroundLayout;
		public LinearLayout tagLayout;
		final CouponFragment fragment;

		ViewHolder(CouponFragment fragment)
		{
			this.fragment = fragment;
		}
	}

	/**
	 * Adds the value text view; bindView creates this subtype and casts each row tag to it.
	 */
	static class ViewHolderMinus extends ViewHolder
	{
		public TextView valueView;
		final CouponFragment fragment2;
    
		ViewHolderMinus(CouponFragment fragment)
		{
			super(fragment);
			fragment2 = fragment;
		}
	}
}
