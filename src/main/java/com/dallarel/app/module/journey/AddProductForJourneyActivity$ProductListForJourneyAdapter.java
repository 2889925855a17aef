package com.dallarel.app.module.journey;

import android.view.View;
import android.view.ViewGroup;

import com.dallarel.app.R;
import com.dallarel.app.bean.product.Product;
import com.dallarel.app.module.product.ProductSmallItemViewHolder;
import com.dallarel.widget.AdapterRefreshAndMore;

import java.util.ArrayList;
import java.util.List;

/** 加入行程的商品列表 */
class AddProductForJourneyActivity$ProductListForJourneyAdapter extends AdapterRefreshAndMore {
        /**
         * The adapter's own list. setItems clears and refills it, so later changes to the caller's
         * list show only after the next setItems.
         */
        private List<Product> items = new ArrayList<Product>();
        final AddProductForJourneyActivity activity;

        public AddProductForJourneyActivity$ProductListForJourneyAdapter(AddProductForJourneyActivity activity, List<Product> items) {
            super();
            this.activity = activity;
            setItems(items);
        }

        public void setItems(List<Product> items2) {
            if(items2 == null){
                items.clear();
            }else{
                items.clear();
                items.addAll(items2);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem returns null and getItemId returns 0. Rows read from items directly.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getRefreshAndMoreView(int position, View convertView,
                ViewGroup parent) {

            ProductSmallItemViewHolder vh;
            if (convertView == null) {
                vh = new ProductSmallItemViewHolder(activity);
                convertView = vh.createView();
            } else {
                // A reused row is expected to carry its ProductSmallItemViewHolder as its tag.
                vh = (ProductSmallItemViewHolder) convertView.getTag();
            }
            final Product p = items.get(position);
            vh.bindDurationProduct(p);

            // Both listeners are recreated on every bind so a recycled row never acts on its
            // previous product.
            vh.rootView.setOnClickListener(new AddProductForJourneyActivity$ProductListForJourneyAdapter$1(this, p));

            // click button
            vh.rootView.findViewById(R.id.btn_add).setOnClickListener(new AddProductForJourneyActivity$ProductListForJourneyAdapter$2(this, p));
            return convertView;
        }

        /**
         * Left empty, so this adapter starts no loads itself.
         */
        @Override
        protected void requestRefreshData() {
        }

        @Override
        protected void requestMoreData(int pageNo) {
        }
    }
