package com.dallarel.app.module.journey;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallarel.app.R;
import com.dallarel.app.bean.product.ProductItemPackage;
import com.dallarel.app.module.ProductPriceTypeFaceSpan;
import com.tornerex.app.TornerexStringUtil;
import com.tornerex.lib.util.resource.FontUtil;

/**
 * Holder for one package row, stored as the row's tag by createView.
 */
public class AddProductForJourneyActivity$TaoCanAdapter$TaoCanItemViewHolder {
                private View itemView;
                private TextView nameText;
                private TextView priceText;
                private TextView originalPriceText;
                private TextView childPriceText;
                private TextView buyButton;
                final AddProductForJourneyActivity$TaoCanAdapter adapter;
                
                public AddProductForJourneyActivity$TaoCanAdapter$TaoCanItemViewHolder(AddProductForJourneyActivity$TaoCanAdapter adapter) {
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
                    // "￥ " is two characters, so span 0..2 sets the prefix to 12dp and the rest to
                    // 20dp. For "￥ 128", "￥ " is 12dp and "128" is 20dp. The typeface span covers
                    // the whole text.
                    String priceTxt = "￥ " + TornerexStringUtil.formatNumber(pip.getPriceFloor());
                    SpannableString span = new SpannableString(priceTxt);
                    AbsoluteSizeSpan s20 = new AbsoluteSizeSpan(20, true);
                    AbsoluteSizeSpan s12 = new AbsoluteSizeSpan(12, true);
                    span.setSpan(new ProductPriceTypeFaceSpan("",FontUtil.getTypeface(adapter.activity,"Verdana.ttf")), 0, priceTxt.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    span.setSpan(s12, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    span.setSpan(s20, 2, priceTxt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    priceText.setText(span);
    
                    // A discount shows the original price. Otherwise a positive child price takes
                    // the same slot, and with neither the slot is hidden. A discount therefore
                    // hides the child price.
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
    
                    // Status 1 is the only buyable state. Any other status disables the button and
                    // removes the row listener so a recycled row cannot add. The tap is taken on
                    // the whole row.
                    if (pip.getBuyBtnStatus() == 1) {
                        buyButton.setEnabled(true);
                        buyButton.setText("加入行程");
                        itemView.setOnClickListener(new AddProductForJourneyActivity$TaoCanAdapter$TaoCanItemViewHolder$1(this, packageId, pip));
                    } else {
                        buyButton.setEnabled(false);
                        buyButton.setText("暂无库存");
                        itemView.setOnClickListener(null);
                    }
    
                }
            }
