package com.dallarel.app.module.destTravel;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.dallarel.app.R;
import com.dallarel.app.bean.dest.DestCategory;
import com.dallarel.app.bean.product.Product;
import com.dallarel.app.module.localdeal.viewholder.SingleDestinationTopCustomCategoryViewHolder;
import com.dallarel.app.module.product.ProductSmallItemViewHolder;
import com.dallarel.widget.PageIndicator;
import com.tornerex.lib.util.device.DeviceConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Sections appear in a fixed order: categories (0), city pager (1), product header (2), one
 * product row per product (3), more footer (4). rebuildItemTypes sets which of them are present.
 */
class DestinationCountryActivity$DestinationCountryAdapter extends BaseAdapter {

    // 五种类型，  Pager 固定只有一个， 剩下的就是动态的了
    private DestCategory[] categories;
    private ArrayList<Integer> itemTypes = new ArrayList<Integer>(); // 存放的，是不同的格子类型
    private boolean hasPagerSection = false;
    private List<Product> products = new ArrayList<Product>();
    private boolean hasFooterSection = false;

    final DestinationCountryActivity activity;

    DestinationCountryActivity$DestinationCountryAdapter(DestinationCountryActivity destinationCountryActivity) {
        super();
        activity = destinationCountryActivity;
    }

    /**
     * products must not be null, because rebuildItemTypes reads its size.
     */
    public void setData(DestCategory[] cates, boolean hasPager,
                        final List<Product> products, boolean hasFooter) {
        this.categories = cates;
        this.hasPagerSection = hasPager;
        this.products = products;
        this.hasFooterSection = hasFooter;
        this.rebuildItemTypes();
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return itemTypes.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View baseView, ViewGroup parent) {
        View result = baseView;
        switch (this.getItemViewType(position)) {
            case 0:
                // Categories and the listener are bound only when the view is first created; a
                // reused view keeps what it already has.
                if (result == null) {
                    SingleDestinationTopCustomCategoryViewHolder holder = new SingleDestinationTopCustomCategoryViewHolder();
                    result = holder.createView();
                    // Relies on createView having stored the holder as the view's tag.
                    SingleDestinationTopCustomCategoryViewHolder holder2 = (SingleDestinationTopCustomCategoryViewHolder) result
                            .getTag();
                    holder2.setListener(new DestinationCountryActivity$DestinationCountryAdapter$1(this));

                    holder2.setCategories(this.categories);
                }
                break;
            case 1:

                // Re-inflated on every call, ignoring baseView, so each bind gets a fresh
                // ViewPager on the current pagerAdapter.
                result = LayoutInflater.from(activity).inflate(R.layout.view_dest_country_city_pager, null);
                ViewPager itemPager = (ViewPager) result.findViewById(R.id.country_city_pager);
                // A single page with at most 3 cities fits one row, so the shorter height is used.
                if (activity.pagerAdapter.getPageCount() == 1 && activity.pagerAdapter.getDestCount() <= 3) {
                    itemPager.setLayoutParams(activity.singleRowParams);
                } else {
                    itemPager.setLayoutParams(activity.pagerParams);
                }
                final PageIndicator indicator = (PageIndicator) result
                        .findViewById(R.id.easyphoto_pager_indicator);
                indicator.setCount(activity.pagerAdapter.getPageCount());
                indicator.setRadius(DeviceConfig.dpToPx(3));
                indicator.setGap(DeviceConfig.dpToPx(5));
                indicator.setCurrent(0);
                indicator.setCustomX(1);
                indicator.setFillColor(0xffB2B2B2);
                indicator.setDefaultColor(0xffE5E5E5);
                // With one page the dots are hidden and the single-page footer is shown instead.
                if (activity.pagerAdapter.getPageCount() == 1) {
                    indicator.setVisibility(View.GONE);
                    result.findViewById(R.id.single_hotdest_footer).setVisibility(View.VISIBLE);
                }
                itemPager.setAdapter(activity.pagerAdapter);
                // Starting in the middle of the virtual range lets the user swipe both ways. With
                // one page, 1 / 2 gives 0.
                itemPager.setCurrentItem(activity.pagerAdapter.getCount() / 2); // 默认滚动到中间，
                itemPager.addOnPageChangeListener(new DestinationCountryActivity$DestinationCountryAdapter$2(this,
                        indicator));

                // The spacer shows only when the pager row is the last row in the list.
                result.findViewById(R.id.footderspacer1).setVisibility(
                        getCount() == (position + 1) ? View.VISIBLE
                                : View.GONE);
                break;
            case 2:
                // 产品列表的表头
                result = LayoutInflater.from(activity).inflate(
                        R.layout.item_dest_nearby_tornerex_header, null);
                break;
            case 3:
                ProductSmallItemViewHolder viewHolder;
                if (result == null) {
                    viewHolder = new ProductSmallItemViewHolder(activity);
                    viewHolder.enableHotelFlightMode();
                    result = viewHolder.createView();
                    result.setTag(viewHolder);
                    result.setBackgroundResource(R.drawable.ld_prod_list_bg);
                } else {
                    viewHolder = (ProductSmallItemViewHolder) result.getTag();
                }

                // index is the position of the first product row: 1 for the product header plus
                // one per earlier section. With categories and the pager present, index is 3, so
                // position 3 shows products[0].
                int index = 1;
                if (this.categories != null) index++;
                if (this.hasPagerSection) index++;
                final Product p = this.products.get(position - index);
                viewHolder.bindProduct(p);

                result.setOnClickListener(new DestinationCountryActivity$DestinationCountryAdapter$3(this, p));

                // The bottom line shows only on the list's last row.
                viewHolder.bottomLineView
                        .setVisibility(getCount() == position + 1 ? View.VISIBLE
                                : View.GONE);
                // The divider is hidden on the last product row, whether or not a footer follows
                // it.
                viewHolder.dividerView
                        .setVisibility(getCount() == (position + 1 + (this.hasFooterSection ? 1
                                : 0)) ? View.INVISIBLE : View.VISIBLE);
                break;

            case 4:
                result = LayoutInflater.from(activity).inflate(
                        R.layout.view_dest_country_more_footer, null);
                Button moreBtn = (Button) result.findViewById(R.id.more_btn);
                moreBtn.setOnClickListener(new DestinationCountryActivity$DestinationCountryAdapter$4(this));

                break;
        }

        return result;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values that rebuildItemTypes can add.
        return 5;
    }

    @Override
    public int getItemViewType(int position) {
        return this.itemTypes.get(position);
    }

    private void rebuildItemTypes() {
        this.itemTypes.clear();
        if (this.categories != null) this.itemTypes.add(0);
        if (this.hasPagerSection) this.itemTypes.add(1);
        // The product header is added only when there is at least one product.
        if (this.products.size() != 0) {
            this.itemTypes.add(2);
            for (Product p : products) {
                this.itemTypes.add(3);
            }
        }
        if (this.hasFooterSection) {
            this.itemTypes.add(4);
        }

    }
}
