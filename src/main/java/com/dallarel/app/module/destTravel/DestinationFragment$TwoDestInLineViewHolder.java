package com.dallarel.app.module.destTravel;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallarel.app.R;
import com.dallarel.app.bean.dest.DestBean;
import com.dallarel.app.data.ClickReferData;
import com.dallarel.app.module.webview.TUrlActionHandler;
import com.dallarel.config.ApiConfig;
import com.dallarel.util.UmengUtil;
import com.dallarel.util.image.ImageLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * Row with two square picture cells. A block's title and description show only above that block's
 * first row.
 */
class DestinationFragment$TwoDestInLineViewHolder {
    final DestinationFragment owner;
    private TextView leftTitle;
    private TextView leftDesc;
    private RelativeLayout leftLayout;
    private RelativeLayout rightLayout;
    
    DestinationFragment$TwoDestInLineViewHolder(DestinationFragment dest) {
        owner = dest;
    }
    
    final View createView() {
        View convertView = LayoutInflater.from(owner.getActivity()).inflate(R.layout.listview_layout_two_dest_in_line, null);
        leftTitle = (TextView) convertView.findViewById(R.id.titleView);
        leftDesc = (TextView) convertView.findViewById(R.id.descView);
        leftLayout = (RelativeLayout) convertView.findViewById(R.id.leftLayout);
        rightLayout = (RelativeLayout) convertView.findViewById(R.id.rightLayout);
        return convertView;
    }
    
    final void bindTitle(DestinationFragment$DestTitle titleInfo) {
        // Titles are shown or hidden on every bind because a recycled row may have shown another
        // block's title.
        if (titleInfo.isFirst) {
            leftTitle.setText(titleInfo.title);
            leftDesc.setText(titleInfo.description);
            // An empty title or description is hidden so it takes no space.
            leftTitle.setVisibility(titleInfo.title.length() == 0 ? View.GONE : View.VISIBLE);
            leftDesc.setVisibility(titleInfo.description.length() == 0 ? View.GONE : View.VISIBLE);
        } else {
            leftTitle.setVisibility(View.GONE);
            leftDesc.setVisibility(View.GONE);
        }
    }
    
    void bindDests(final DestBean dest1, final DestBean dest2) {
        // The shared fragment params keep both cells square at the stored width.
        leftLayout.setLayoutParams(owner.leftCellLayoutParams);
        rightLayout.setLayoutParams(owner.rightCellLayoutParams);
        
        // A null right dest hides the right cell. A null left dest is still bound, as a
        // placeholder.
        if (dest2 == null) {
            rightLayout.setVisibility(View.GONE);
        } else {
            rightLayout.setVisibility(View.VISIBLE);
            bindDest(rightLayout, dest2);
        }
        bindDest(leftLayout, dest1);
    }
    
    private void bindDest(View dest, final DestBean bean) {
        TextView textView1 = (TextView) dest.findViewById(R.id.destNameText);
        TextView textView2 = (TextView) dest.findViewById(R.id.destDescText);
        ImageView imageView = (ImageView) dest.findViewById(R.id.cellPicImageView);
        ImageView cellMarkImageView = (ImageView) dest.findViewById(R.id.cellMarkImageView);
        
        // The loading color, mark and empty bitmap are reset first because a recycled cell still
        // shows its previous dest.
        imageView.setBackgroundResource(R.color.bg_img_loading_mid);
        cellMarkImageView.setVisibility(View.VISIBLE);
        imageView.setImageBitmap(null);
        // A null bean is padding: it gets the placeholder color, no mark and empty text.
        if (bean == null) {
            cellMarkImageView.setVisibility(View.GONE);
            dest.setOnClickListener(null);
            imageView.setBackgroundResource(R.color.bg_img_destpage_mid);
            textView1.setText("");
            textView2.setText("");
        } else {
            textView1.setText(bean.getName());
            // The first category shows each dest's description, and other categories show its
            // English name.
            if (owner.categoryAdapter.selectedIndex == 0) {
                textView2.setText(bean.getDescription());
            } else {
                textView2.setText(bean.getEnglishName());
            }
            
            ImageLoader.displayImage(ApiConfig.getPicUrl(bean.getPicDomain(), bean.getPicUrl()), imageView);
            dest.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Map<String, String> map = new HashMap<String, String>();
                    // categoryName is set only when a new tab is tapped. Until then the type sent
                    // is null.
                    map.put("type", owner.categoryName);
                    UmengUtil.trackEventWithParams(owner.getActivity(), "DestMainPageDestClicked", map);
                    ClickReferData referData = new ClickReferData(114, "", "");
                    if (bean.isCountryLevel()) {
                        TUrlActionHandler.invokeSingleDestinationForCountry(owner.getActivity(), bean, referData, false);
                    } else {
                        TUrlActionHandler.invokeSingleDestination(owner.getActivity(), bean, false, referData, false);
                    }
                }
            });
        }
    }
}
