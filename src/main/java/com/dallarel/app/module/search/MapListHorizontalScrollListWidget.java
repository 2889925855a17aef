/*
 * Shows products as a horizontal ViewPager strip of 110dp-high cards, where the next card peeks in
 * from the side. setItemList, or the constructor that takes a list, stores the products and
 * rebuilds the strip through setView and setViewPager. The pager adapter takes card views from a
 * recycle pool that destroyItem fills, and binds each product according to the display mode. Card
 * taps and add-to-journey taps go to listeners registered by the host. Page changes report the
 * position through onMarkerSelected and reshape the pager padding. tvAddedToJourney tracks one
 * card's added tag, so notifyAddToJourneyDataChanged can reveal it in journey mode.
 */
package com.dallarel.app.module.search;

import android.app.Activity;
import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dallarel.app.R;
import com.dallarel.app.bean.product.Product;
import com.dallarel.app.module.product.ProductMapFragment;
import com.dallarel.app.module.product.ProductMapFragment.ItemChangedListener;
import com.dallarel.app.module.product.ProductSmallItemViewHolder;
import com.dallarel.widget.PageIndicator;
import com.tornerex.lib.util.device.DeviceConfig;

import java.util.ArrayList;
import java.util.List;

public class MapListHorizontalScrollListWidget extends LinearLayout{
    Context mContext = null;
    ViewPager pager;
    
    List<Product> list;
    /**
     * Pool of card views parked by destroyItem; instantiateItem takes from its front before
     * creating a new card.
     */
    List<View> mViewList = new ArrayList<View>();
    View root;
    private ProductListItemAdapter adapter;
    /**
     * Display mode: product-list and search modes bind plain product data, and any other mode
     * binds duration data.
     */
    int type = ProductMapFragment.modeProductList;
    /**
     * Page count, captured from list during each rebuild; getCount and the last-page padding check
     * both read it.
     */
    int productCount;
    View tvAddedToJourney;
    public void setChangedListener(ItemChangedListener callback) {
        this.callback = callback;
    }
    
    ItemChangedListener callback;
    
    public void setType(int type) {
        this.type = type;
    }

    public MapListHorizontalScrollListWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        setView();
    }
    public MapListHorizontalScrollListWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        setView();
    }
    public MapListHorizontalScrollListWidget(Context context) {
        super(context);
        this.mContext = context;
        setView();
    }
    /**
     * Only this constructor builds with products already present; the others start with an empty
     * strip.
     */
    public MapListHorizontalScrollListWidget(Context context, List<Product> list,
            View root) {
        super(context);
        this.mContext = context;
        this.list = list;
        this.root = root;
        setView();
    }

    private void setView(){
    	if(mContext!=null){
    		// Each rebuild inflates a new main view, so the old one is removed first to keep
    		// strips from stacking.
    		if(getChildCount()>0)
    			removeAllViews();
    		setViewPager();
    	}
    }
    
    public synchronized void setItemList(List<Product> list, View root){
    	this.list = list;
    	this.root = root;
        setView();
    }
    
    OnProductItemClicked itemClickedListener;
    
    public void setItemClickedListener(OnProductItemClicked itemClickedListener) {
        this.itemClickedListener = itemClickedListener;
    }
    
    public void notifyAddToJourneyDataChanged() {
        if (type == ProductMapFragment.modeJourney && tvAddedToJourney != null) {
            tvAddedToJourney.setVisibility(View.VISIBLE);
        }
    }
    private synchronized void setViewPager(){
        if(pager != null){
            // Detaches the adapter from the old pager before a new pager is inflated and given the
            // same adapter.
            pager.setAdapter(null);
        }
        // The adapter is created once and reused across rebuilds.
        if(adapter == null){
            adapter = new ProductListItemAdapter(this);
        }else{
            adapter.notifyDataSetChanged();
        }
        
        View mainView = LayoutInflater.from(mContext).inflate(R.layout.map_list_item_horizontal_scroll_list_widget, null);

        int height= DeviceConfig.dpToPx(110);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        
        pager = (ViewPager)mainView.findViewById(R.id.horizontal_vp);
        productCount = list==null ? 0:list.size();
        
        PageIndicator pi = (PageIndicator) mainView.findViewById(R.id.horizontal_dot_pi);
        pi.setVisibility(View.GONE);

        pager.setAdapter(adapter);
        
        final int padding = DeviceConfig.dpToPx(20);
        final int padding2 = padding/4;
        // With no products the method returns before addView, so the widget stays empty.
        if(list==null || list.size()==0)
            return;
        // padding is 20dp and padding2 5dp. One card gets a 10dp margin and 10dp padding on both
        // sides. Several cards get a 5dp margin and 15dp right padding with clipping off, so the
        // next card shows.
        if (list.size() == 1) {
            pager.setPageMargin(2 * padding2);
            pager.setPadding(2 * padding2, 0, 2 * padding2, 0);
        } else {
            pager.setClipToPadding(false);
            pager.setPageMargin(padding2);
            pager.setPadding(0, 0, padding - padding2, 0);
        }
        
        // The listener receives the full 20dp padding to reshape the pager on each page change.
        pager.setOnPageChangeListener(new PageChangeListener(this, padding));
        
        pager.setCurrentItem(0);
        
        addView(mainView, params);
        adapter.notifyDataSetChanged();
    }

    public void selectPage(final int position) {
        if (pager != null) {
            pager.setCurrentItem(position, true);
        }
    }
    
    static class PageChangeListener implements ViewPager.OnPageChangeListener {
        final MapListHorizontalScrollListWidget widget;
        final int padding;

        PageChangeListener(MapListHorizontalScrollListWidget widget, int padding) {
            this.widget = widget;
            this.padding = padding;
        }

        @Override
        public void onPageSelected(int position) {
            if (widget.callback != null) {
                // Reports the selected position so the host can select the matching marker.
                widget.callback.onMarkerSelected(position);
            }
            // 首页只留右边距，末页只留左边距
            if (position == 0) {
                // First page: 20dp on the right only. Last page: 20dp on the left only. Middle
                // pages: 10dp on each side.
                widget.pager.setPadding(0, 0, padding, 0);
            } else if (position == widget.productCount - 1) {
                widget.pager.setPadding(padding, 0, 0, 0);
            } else {
                widget.pager.setPadding(padding / 2, 0, padding / 2, 0);
            }
            widget.pager.invalidate();
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    public interface OnProductItemClicked {
        public void onProductClicked(long productId);
    }

    static class ProductListItemAdapter extends PagerAdapter {
        final MapListHorizontalScrollListWidget widget;

        public ProductListItemAdapter(MapListHorizontalScrollListWidget widget) {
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
            container.removeView((View) object);
            // Parks the removed card for reuse and clears its image so the pooled card does not
            // keep the bitmap.
            widget.mViewList.add((View) object);
            if (((View) object).getTag() instanceof ProductSmallItemViewHolder) {
                ((ProductSmallItemViewHolder) ((View) object).getTag()).productImage.setImageBitmap(null);
            }
        }

        @Override
        public int getCount() {
            // Returns 0 for a null list; otherwise the count captured at the last rebuild, not the
            // list's current size.
            return widget.list == null ? 0 : widget.productCount;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = null;
            if (widget.list == null || widget.list.size() == 0) {
                return view;
            } else {
                // Since getCount equals productCount, position stays below it and realPosition
                // equals position, e.g. 2 % 5 = 2.
                int realPosition = position % widget.productCount;
                if (widget.mViewList.size() != 0) {
                    view = widget.mViewList.get(0);
                    widget.mViewList.remove(0);
                } else {
                    view = (new ProductSmallItemViewHolder((Activity) widget.mContext)).createView();
                }
                // Both new and pooled cards carry their ProductSmallItemViewHolder as the tag.
                final ProductSmallItemViewHolder holder = (ProductSmallItemViewHolder) view.getTag();
                Product product = widget.list.get(realPosition);
                // Product-list and search modes use bindProduct; every other mode uses
                // bindDurationProduct.
                if (widget.type == ProductMapFragment.modeProductList || widget.type == ProductMapFragment.modeSearch) {
                    holder.bindProduct(product);
                } else {
                    holder.bindDurationProduct(product);
                }
                holder.bottomLineView.setVisibility(View.VISIBLE);
                holder.rootView.setOnClickListener(new CardClickListener(this, product));
                final View.OnClickListener addListener = new AddToJourneyClickListener(this,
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
                // Adds the card to the pager container; the same view is returned as the page key
                // checked by isViewFromObject.
                container.addView(view, 0);
                return view;
            }
        }

        static class CardClickListener implements View.OnClickListener {
            final ProductListItemAdapter itemAdapter;
            final Product product;

            CardClickListener(ProductListItemAdapter itemAdapter,
                    Product product) {
                this.itemAdapter = itemAdapter;
                this.product = product;
            }

            @Override
            public void onClick(View v) {
                if (itemAdapter.widget.itemClickedListener != null) {
                    // Forwards only the product id to the host's click listener.
                    itemAdapter.widget.itemClickedListener.onProductClicked(product.getProductId());
                }
            }
        }

        static class AddToJourneyClickListener implements View.OnClickListener {
            final ProductListItemAdapter itemAdapter;
            final int realPosition;
            final Product product;

            AddToJourneyClickListener(ProductListItemAdapter itemAdapter,
                    int realPosition, Product product) {
                this.itemAdapter = itemAdapter;
                this.realPosition = realPosition;
                this.product = product;
            }

            @Override
            public void onClick(View v) {
                if (itemAdapter.widget.callback != null) {
                    // Passes both the index and the product, so the host can match the item to its
                    // marker.
                    itemAdapter.widget.callback.onAddToJourney(realPosition, product);
                }
            }
        }
    }
}
