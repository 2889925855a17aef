package com.dallarel.app.module.weekend.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dallarel.app.ModuleFactory;
import com.dallarel.app.bean.product.Product;
import com.dallarel.app.data.ClickReferData;
import com.dallarel.app.module.product.ProductBigItemViewHolder;
import com.dallarel.app.module.product.view.ProductInModuleListActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Holds the products shown in the topic list. The array overloads turn null into an empty array,
 * so null never reaches the list.
 */
class WeekendSpecialTopicActivity$ProductListAdapter extends BaseAdapter {
    private List<Product> products;
    final WeekendSpecialTopicActivity activity;

    public WeekendSpecialTopicActivity$ProductListAdapter(WeekendSpecialTopicActivity activity) {
        super();
        this.products = new ArrayList<Product>();
        this.activity = activity;
    }

    public void addProducts(Product[] products) {
        Product[] productsParam = products;
        if(productsParam == null) {
            // A null array appends nothing, but the list is still notified.
            productsParam = new Product[0];
        }

        this.addProducts(Arrays.asList(productsParam));
    }

    public void addProducts(List<Product> products) {
        if(products != null) {
            this.products.addAll(products);
        }

        // Notifies even when nothing was added, so the list always redraws after a load.
        this.notifyDataSetChanged();
    }

    /**
     * Replaces the whole list. A null array clears it.
     */
    public void setProducts(Product[] products) {
        Product[] productsParam = products;
        if(productsParam == null) {
            productsParam = new Product[0];
        }

        this.setProducts(Arrays.asList(productsParam));
    }

    public void setProducts(List<Product> products) {
        if(products == null) {
            this.products.clear();
        }
        else {
            // Clears before adding, so a refresh never duplicates items.
            this.products.clear();
            this.products.addAll(products);
        }

        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int v0 = 0;
        if(this.products != null) {
            v0 = this.products.size();
        }

        return v0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProductBigItemViewHolder holder;
        if(convertView == null) {
            holder = new ProductBigItemViewHolder(this.activity);
            convertView = holder.createView();
        }
        else {
            // A reused row gets its holder from the view tag, so createView must store the holder
            // as the tag.
            holder = (ProductBigItemViewHolder)convertView.getTag();
        }

        final Product product = this.products.get(position);
        holder.bindProduct(product);
        // The listener is set again on every bind, so a recycled row opens the product it shows
        // now, not the one it showed before.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The refer data is read at click time, not at bind time.
                ClickReferData refer = activity.mReferData;
                ModuleFactory.getInstance().openProductPage(activity, product.getProductId(),refer, ProductInModuleListActivity.class.getName());
            }

        });

        return convertView;
    }
}
