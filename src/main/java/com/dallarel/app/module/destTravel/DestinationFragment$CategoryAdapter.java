package com.dallarel.app.module.destTravel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallarel.app.R;
import com.dallarel.app.response.DestinationResponse.DestNav;
import com.dallarel.util.UmengUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter for the category column. selectedIndex marks the highlighted tab and is also read by the
 * fragment's empty checks and by the picture cells' description choice.
 */
class DestinationFragment$CategoryAdapter extends BaseAdapter {
    List<DestNav> navList = new ArrayList<DestNav>();
    public int selectedIndex = 0;
    private Context context;
    final DestinationFragment owner;
    
    final void setNavList(List<DestNav> list) {
        // The list is stored by reference, not copied.
        navList = list;
        notifyDataSetChanged();
    }
    
    @Override
    public int getCount() { return navList.size(); }
    
    @Override
    public Object getItem(int position) { return navList.get(position); }
    
    @Override
    public long getItemId(int position) { return position; }
    
    DestinationFragment$CategoryAdapter(DestinationFragment dest, Context context) {
        owner = dest;
        this.context = context;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is never reused, so each row gets
        // a new listener bound to its own position.
        convertView = LayoutInflater.from(context).inflate(R.layout.listview_layout_category_cell , null);
        RelativeLayout cellBgLayout = (RelativeLayout) convertView.findViewById(R.id.cellBgLayout);
        TextView categoryCellTextView = (TextView) convertView.findViewById(R.id.categoryCellTextView);
        ImageView categoryCellImageView = (ImageView) convertView.findViewById(R.id.categoryCellImageView);
        
        cellBgLayout.setLayoutParams(owner.cellLayoutParams);
        cellBgLayout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the current tab does nothing. Otherwise the page load starts, the
                // highlight moves at once, and the destination list shows loading until data
                // returns.
                if (selectedIndex != position) {
                    owner.loadingView.loading();
                    // categoryName is kept on the fragment so picture-cell clicks can report the
                    // current tab.
                    owner.categoryName = navList.get(position).name;
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("type", owner.categoryName);
                    UmengUtil.trackEventWithParams(owner.getActivity(), "DestMainPageNaviTabClicked", map);
                    owner.destModel.loadPage(navList.get(position).id);
                    selectedIndex = position;
                    DestinationFragment$CategoryAdapter.this.notifyDataSetChanged();
                }
            }
        });
        
        categoryCellTextView.setText(navList.get(position).name);
        if (position == selectedIndex) {
            categoryCellTextView.setTextColor(owner.getResources().getColor(R.color.category_text_selected));
            categoryCellImageView.setVisibility(View.VISIBLE);
            categoryCellImageView.setBackgroundResource(R.drawable.icon_arrow);
        } else {
            categoryCellTextView.setTextColor(owner.getResources().getColor(R.color.gray));
            categoryCellImageView.setVisibility(View.GONE);
        }

        return convertView;
    }
}
