package com.dallarel.app.module.journey;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dallarel.app.bean.product.ProductItemPackage;
import com.dallarel.app.response.ProductItemPackageResponse;

/**
 * Rows for one product's packages, filled by setResponse. A null list shows no rows.
 */
public class AddProductForJourneyActivity$TaoCanAdapter extends BaseAdapter {   
            final AddProductForJourneyActivity activity;
    
            public AddProductForJourneyActivity$TaoCanAdapter(AddProductForJourneyActivity activity) {
                super();
                this.activity = activity;
            }   
    
            private ProductItemPackage[] items;
            /**
             * The product id from the response, handed to every row as packageId.
             */
            private long packageId;
    
            public void setResponse(ProductItemPackageResponse response) {
                items = response.getList();
                packageId = response.getProductId();
            }
    
            @Override
            public int getCount() {
                return items == null ? 0 : items.length;
            }
    
            @Override
            public Object getItem(int position) {
                return items[position];
            }
    
            @Override
            public long getItemId(int position) {
                return position;
            }
    
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = new AddProductForJourneyActivity$TaoCanAdapter$TaoCanItemViewHolder(this).createView(parent);
                }
                // Rows created here always have their holder tag set by createView.
                AddProductForJourneyActivity$TaoCanAdapter$TaoCanItemViewHolder vh = (AddProductForJourneyActivity$TaoCanAdapter$TaoCanItemViewHolder) convertView.getTag();
                vh.bind(items[position], packageId);
                return convertView;
            }   
        }
