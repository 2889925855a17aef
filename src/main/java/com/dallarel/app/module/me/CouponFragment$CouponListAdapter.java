package com.dallarel.app.module.me;

import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallarel.app.R;
import com.dallarel.app.bean.Coupon;
import com.dallarel.app.widget.ScrollForeverTextView;
import com.tornerex.lib.util.device.DeviceConfig;
import com.tornerex.lib.util.resource.ColorUtil;

import java.util.List;

/**
 * Binds coupons to coupon_item_base rows. A null list counts as empty.
 */
class CouponFragment$CouponListAdapter extends BaseAdapter
{
    private List<Coupon> coupons;
    private SparseBooleanArray checkedPositions;
    final CouponFragment fragment;

    public Object getItem(int position)
    {
        return getCoupon(position);
    }

    /**
     * The list is kept by reference, not copied.
     */
    public CouponFragment$CouponListAdapter(CouponFragment fragment, List coupons)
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
        return coupons != null ? coupons.size() : 0;
    }

    public Coupon getCoupon(int index)
    {
        // No bounds or null check; positions must be below getCount.
        return coupons.get(index);
    }

    public long getItemId(int position)
    {
        // Every item reports id 0.
        return 0;
    }

    public View getView(int position, View view, ViewGroup parent)
    {
        return bindView(position, view);
    }

    public View bindView(final int position, View view)
    {
        // Any checked mark for this position is cleared whenever the row is rebound.
        if (checkedPositions.get(position))
        {
            checkedPositions.put(position, false);
        }
        CouponFragment$ViewHolderMinus holder;
        // A new row is inflated and its child views are cached in a holder stored as the tag.
        // Recycled rows reuse that tag.
        if (view == null)
        {
            holder = new CouponFragment$ViewHolderMinus(fragment);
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
            holder = (CouponFragment$ViewHolderMinus)view.getTag();
        }
        final Coupon coupon = getCoupon(position);
        // 8 is View.GONE and 0 is View.VISIBLE. An empty real value shows getValue with both
        // labels hidden. Otherwise getRealValue is shown, the right label always, and the left
        // label only when non-empty.
        if ("".equals(coupon.getRealValue()))
        {
            holder.leftLabelView.setVisibility(8);
            holder.rightLabelView.setVisibility(8);
            holder.valueView.setText(coupon.getValue());
        } else
        {
            if ("".equals(coupon.getLeftString()))
            {
                holder.leftLabelView.setVisibility(8);
                holder.rightLabelView.setVisibility(0);
                holder.rightLabelView.setText(coupon.getRightString());
            } else
            {
                holder.rightLabelView.setVisibility(0);
                holder.rightLabelView.setText(coupon.getRightString());
                holder.leftLabelView.setVisibility(0);
                holder.leftLabelView.setText(coupon.getLeftString());
            }
            holder.valueView.setText(coupon.getRealValue());
        }
        holder.titleView.setText(coupon.getTitle());
        // The coupon colour goes through toOpaqueColor before being used as the background.
        holder.backgroundLayout.setBackgroundColor(ColorUtil.toOpaqueColor(coupon.getColor()));
        holder.minAmountView.setText(coupon.getMinAmountStr());
        // Statuses 2 and 4 get fixed texts. Any other status shows the validity range after the
        // effmonth prefix.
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
        // Screens 480 px wide or less get 11 sp status text.
        if (DeviceConfig.getScreenWidth() <= 480)
        {
            holder.statusView.setTextSize(11F);
        }
        holder.descriptionView.setText(coupon.getDescription());
        // This row listener opens the detail dialog, since the fragment's item listener is empty.
        view.setOnClickListener(new CouponFragment$CouponListAdapter$1(this, coupon));
        // Only the last row shows the divider; with 3 coupons, only position 2.
        if (position == getCount() - 1)
        {
            view.findViewById(R.id.divide_line).setVisibility(0);
        } else
        {
            view.findViewById(R.id.divide_line).setVisibility(8);
        }
        return view;
    }
}
