package com.dallarel.app.module.product.view;

import android.view.View;
import android.view.ViewGroup;

import com.dallarel.app.bean.product.Product;
import com.dallarel.app.module.product.ProductBigItemViewHolder;
import com.dallarel.widget.AdapterRefreshAndMore;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the module's products. Refresh and load-more are driven by the presenter, so the request
 * hooks here do nothing.
 */
class ProductInModuleListActivity$ProductListAdapter extends AdapterRefreshAndMore
{

    public void setProducts(List<Product> list)
    {
        // Null empties the list. Otherwise the elements are copied in, so later changes to the
        // caller's list show only after another setProducts.
        if(list == null)
        {
            products.clear();
        } else
        {
            products.clear();
            products.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    protected void requestRefreshData()
    {
    }

    @Override
    protected void requestMoreData(int i)
    {
    }

    @Override
    public int getCount()
    {
        return products != null ? products.size() : 0;
    }

    @Override
    public Object getItem(int i)
    {
        // Rows are reached through products.get in getRefreshAndMoreView, not through getItem or
        // getItemId.
        return null;
    }

    @Override
    public long getItemId(int i)
    {
        return 0L;
    }

    public void setSeckill(boolean flag)
    {
        seckill = flag;
    }

    @Override
    public View getRefreshAndMoreView(int position, View view, ViewGroup viewgroup)
    {
        ProductBigItemViewHolder viewHolder;
        if(view == null)
        {
            viewHolder = new ProductBigItemViewHolder(activity);
            view = viewHolder.createView();
        } else
        {
            // Casts the tag of a recycled view to its holder.
            viewHolder = (ProductBigItemViewHolder)view.getTag();
        }
        Product product = products.get(position);
        viewHolder.bindProduct(product);
        viewHolder.rootView.setOnClickListener(new ProductInModuleListActivity$ProductListAdapter$1(this, position, product));
        return view;
    }

    private List<Product> products;
    final ProductInModuleListActivity activity;
	private boolean seckill;
	
	public ProductInModuleListActivity$ProductListAdapter(ProductInModuleListActivity activity, List<Product> list)
    {
		super();
        // The list exists before setProducts runs, so a null argument can be cleared.
        products = new ArrayList<Product>();
        this.activity = activity;
        setProducts(list);
    }

}
