package com.dallarel.app.module.me;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dallarel.app.bean.product.Product;
import com.dallarel.app.module.product.ProductSmallItemViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps its own product list. setProducts copies entries into it, so later changes to the caller's
 * list are not seen.
 */
class BrowsedProductActivity$ProductAdapter extends BaseAdapter
{
    final BrowsedProductActivity activity;
    private List<Product> products;

    public int getCount()
    {
        return products.size();
    }

    public Object getItem(int position)
    {
        return products.get(position);
    }

    public long getItemId(int position)
    {
        // The item id is the position, so ids are not stable across setProducts.
        return position;
    }

    public View getView(int index, View convertView, ViewGroup parent)
    {
        ProductSmallItemViewHolder holder;
        if (convertView == null)
        {
            holder = new ProductSmallItemViewHolder(activity);
            convertView = holder.createView();
        } else
        {
            // A recycled row must carry a ProductSmallItemViewHolder as its tag, or this cast
            // fails.
            holder = (ProductSmallItemViewHolder)convertView.getTag();
        }
        Product p = products.get(index);
        holder.bindProduct(p);
        holder.setBadgeVisible(p.isPriceDown());
        // A new listener is attached on every bind, so a recycled row always opens the product it
        // now shows.
        holder.rootView.setOnClickListener(new BrowsedProductActivity$ProductAdapter$1(this, p));
        return convertView;
    }

    public void setProducts(List<Product> list)
    {
        // A null list is treated as empty. In both cases the list is redrawn.
        if (list == null)
        {
            products.clear();
        } else
        {
            products.clear();
            products.addAll(list);
        }
        notifyDataSetChanged();
    }

    BrowsedProductActivity$ProductAdapter(BrowsedProductActivity activity1)
    {
        super();
        products = new ArrayList<Product>();
        activity = activity1;
    }

}
