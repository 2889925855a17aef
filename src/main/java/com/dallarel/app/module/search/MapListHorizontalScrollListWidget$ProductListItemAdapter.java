package com.dallarel.app.module.search;

import android.app.Activity;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.dallarel.app.R;
import com.dallarel.app.bean.product.Product;
import com.dallarel.app.module.product.ProductMapFragment;
import com.dallarel.app.module.product.ProductSmallItemViewHolder;

/**
 * Pager adapter that recycles card views through the widget's mViewList pool.
 */
class MapListHorizontalScrollListWidget$ProductListItemAdapter extends PagerAdapter {
    final MapListHorizontalScrollListWidget widget;

    public MapListHorizontalScrollListWidget$ProductListItemAdapter(MapListHorizontalScrollListWidget widget) {
        super();
        this.widget = widget;
    }

    @Override
    public void startUpdate(View container) {
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == (View) object;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Destroyed cards go back to the pool, and their image is cleared so the bitmap is not
        // kept.
        container.removeView((View) object);
        widget.mViewList.add((View) object);
        if (((View) object).getTag() instanceof ProductSmallItemViewHolder) {
            ((ProductSmallItemViewHolder) ((View) object).getTag()).productImage.setImageBitmap(null);
        }
    }

    @Override
    public int getCount() {
        // Uses the productCount snapshot taken in setViewPager, not the current list size.
        return widget.list == null ? 0 : widget.productCount;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = null;
        // Returns null when there are no products.
        if (widget.list == null || widget.list.size() == 0) {
            return view;
        } else {
            // Keeps the index inside the list. Example: 4 products and position 5 give 1.
            int realPosition = position % widget.productCount;
            if (widget.mViewList.size() != 0) {
                view = widget.mViewList.get(0);
                widget.mViewList.remove(0);
            } else {
                view = (new ProductSmallItemViewHolder((Activity) widget.mContext)).createView();
            }
            // Every card, new or pooled, comes from ProductSmallItemViewHolder.createView, so its
            // tag is that holder.
            final ProductSmallItemViewHolder holder = (ProductSmallItemViewHolder) view.getTag();
            Product product = widget.list.get(realPosition);
            // Product list and search modes bind the plain product. Other modes use the duration
            // binding.
            if (widget.type == ProductMapFragment.modeProductList || widget.type == ProductMapFragment.modeSearch) {
                holder.bindProduct(product);
            } else {
                holder.bindDurationProduct(product);
            }
            holder.bottomLineView.setVisibility(View.VISIBLE);
            holder.rootView.setOnClickListener(new MapListHorizontalScrollListWidget$ProductListItemAdapter$1(this, product));
            final View.OnClickListener addListener = new MapListHorizontalScrollListWidget$ProductListItemAdapter$2(this,
                    realPosition, product);
            holder.rootView.findViewById(R.id.addto_tv)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Point at the card whose add button was tapped.
                            widget.tvAddedToJourney = holder.addedTagText;
                            addListener.onClick(v);
                        }
                    });
            holder.contentLayout.setBackgroundResource(R.drawable.listitem_bg_selected);
            holder.dividerView.setVisibility(View.GONE);
            // Overwritten on every instantiation, and set again to the tapped card when its add button is used.
            widget.tvAddedToJourney = holder.addedTagText;
            container.addView(view, 0);
            return view;
        }
    }
}
