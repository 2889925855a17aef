/*
 * Fills the add panel's package list with the packages of one multi-item product and turns a tap
 * on an in-stock package into an add request. setResponse must be called before the list is shown.
 * It stores the package array and the product id, and every row sends that id along with its own
 * item id. Each row shows the package name, a price in two sizes and, when there is one, an
 * original or child price. Rows reach the activity's add model through the adapter's activity
 * field.
 */
package com.dallarel.app.module.journey;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dallarel.app.R;
import com.dallarel.app.bean.product.ProductItemPackage;
import com.dallarel.app.model.journey.AddProductForJourneyModel;
import com.dallarel.app.module.ProductPriceTypeFaceSpan;
import com.dallarel.app.response.ProductItemPackageResponse;
import com.tornerex.app.TornerexStringUtil;
import com.tornerex.lib.util.resource.FontUtil;

public class TaoCanAdapter extends BaseAdapter {   
            final AddProductForJourneyActivity activity;
    
            public TaoCanAdapter(AddProductForJourneyActivity activity) {
                super();
                this.activity = activity;
            }   
    
            /**
             * Null until setResponse is called, and getCount reports 0 while it is null.
             */
            private ProductItemPackage[] items;
            /**
             * Holds response.getProductId(), which every row passes on as the product to add.
             */
            private long packageId;
    
            public void setResponse(ProductItemPackageResponse response) {
                // Both values come from one response, so all rows share the same product id.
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
                    // createView stores the holder as the view's tag, so a recycled row gets its
                    // holder back on the next line.
                    convertView = new TaoCanItemViewHolder(this).createView(parent);
                }
                TaoCanItemViewHolder vh = (TaoCanItemViewHolder) convertView.getTag();
                vh.bind(items[position], packageId);
                return convertView;
            }   

            public static class TaoCanItemViewHolder {
                private View itemView;
                private TextView nameText;
                private TextView priceText;
                private TextView originalPriceText;
                private TextView childPriceText;
                private TextView buyButton;
                final TaoCanAdapter adapter;

                public TaoCanItemViewHolder(TaoCanAdapter adapter) {
                    super();
                    this.adapter = adapter;
                }

                public View createView(ViewGroup parent) {
                    itemView = LayoutInflater.from(adapter.activity).inflate(R.layout.cell_tao_can, parent, false);
                    nameText = (TextView) itemView.findViewById(R.id.tv_count_search_result);
                    priceText = (TextView) itemView.findViewById(R.id.tv_left);
                    originalPriceText = (TextView) itemView.findViewById(R.id.tv_origin_price);
                    childPriceText = (TextView) itemView.findViewById(R.id.tv_child_price);
                    buyButton = (TextView) itemView.findViewById(R.id.tv_buy);

                    itemView.setTag(this);
                    return itemView;
                }

                public void bind(final ProductItemPackage pip, final long packageId) {

                    nameText.setText(pip.getItemName());
                    // The text is "￥ " followed by the formatted floor price. The first two
                    // characters, the sign and the space, are 12 dip, and the rest is 20 dip, all
                    // in Verdana. For example, if the price formats as 199, "￥ " is small and
                    // "199" is large.
                    String priceTxt = "￥ " + TornerexStringUtil.formatNumber(pip.getPriceFloor());
                    SpannableString span = new SpannableString(priceTxt);
                    AbsoluteSizeSpan s20 = new AbsoluteSizeSpan(20, true);
                    AbsoluteSizeSpan s12 = new AbsoluteSizeSpan(12, true);
                    span.setSpan(new ProductPriceTypeFaceSpan("",FontUtil.getTypeface(adapter.activity,"Verdana.ttf")), 0, priceTxt.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    span.setSpan(s12, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    span.setSpan(s20, 2, priceTxt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    priceText.setText(span);

                    // The second line shows the original price when there is a discount, otherwise
                    // the child price when it is positive, otherwise nothing. For example, price
                    // 80 and original 100 give 原价￥100; price 100, original 100 and child 50 give
                    // 儿童价￥50.
                    if (pip.getPriceFloor() < pip.getOriginPriceFloor()) { // 优惠
                        originalPriceText.setVisibility(View.VISIBLE);
                        originalPriceText.setText("原价￥" + TornerexStringUtil.formatNumber(pip.getOriginPriceFloor()));
                    } else { // 儿童价
                        if (pip.getChildPriceFloor() > 0) {
                            originalPriceText.setVisibility(View.VISIBLE);
                            originalPriceText.setText("儿童价￥" + TornerexStringUtil.formatNumber(pip.getChildPriceFloor()));
                        } else {
                            originalPriceText.setVisibility(View.GONE);
                        }
                    }

                    // Only status 1 makes the row addable. Any other value disables the button and
                    // clears the row listener, so a recycled row loses the listener from its
                    // earlier binding.
                    if (pip.getBuyBtnStatus() == 1) {
                        buyButton.setEnabled(true);
                        buyButton.setText("加入行程");
                        itemView.setOnClickListener(new AddPackageClickListener(this, packageId, pip));
                    } else {
                        buyButton.setEnabled(false);
                        buyButton.setText("暂无库存");
                        itemView.setOnClickListener(null);
                    }

                }

                /**
                 * Sends the product id and this package's item id to the activity's journey day.
                 * It reuses the activity's add model, or creates one, so success reaches the same
                 * add-result handling as other adds.
                 */
                static class AddPackageClickListener implements View.OnClickListener {

                    final TaoCanItemViewHolder holder;
                    final long packageId;
                    final ProductItemPackage productPackage;

                    AddPackageClickListener(TaoCanItemViewHolder holder, long packageId, ProductItemPackage productPackage) {
                        super();
                        this.holder = holder;
                        this.packageId = packageId;
                        this.productPackage = productPackage;
                    }

                    @Override
                    public void onClick(View v) {
                        if (holder.adapter.activity.addModel == null) {
                            holder.adapter.activity.addModel = new AddProductForJourneyModel(holder.adapter.activity.reqHandler);
                        }
                        holder.adapter.activity.addModel.requestAddProduct(holder.adapter.activity.journeyId, packageId, productPackage.getItemId(), holder.adapter.activity.dateNum);
                    }
                }
            }
        }
