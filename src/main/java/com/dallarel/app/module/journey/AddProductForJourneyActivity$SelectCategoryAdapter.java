package com.dallarel.app.module.journey;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dallarel.app.R;
import com.dallarel.app.module.destTravel.SelectCategoryViewHolder;
import com.tornerex.lib.util.resource.ColorUtil;

/**
 * Reads the activity's tabItems directly, so a notifyDataSetChanged shows the latest tabs. Row i
 * matches tab i, and row 0 is "全部".
 */
public class AddProductForJourneyActivity$SelectCategoryAdapter extends BaseAdapter {
            final AddProductForJourneyActivity activity;
            
            public AddProductForJourneyActivity$SelectCategoryAdapter(AddProductForJourneyActivity activity) {
                super();
                this.activity = activity;
            }
    
            @Override
            public int getCount() {
                return activity.tabItems.size() == 0 ? 0 : activity.tabItems.size();
            }
    
            @Override
            public Object getItem(int position) {
                return activity.tabItems.get(position);
            }
    
            @Override
            public long getItemId(int position) {
                return position;
            }
    
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if(convertView == null) {
                    convertView = new SelectCategoryViewHolder().createView(parent, activity);
                }
                SelectCategoryViewHolder vh = (SelectCategoryViewHolder) convertView.getTag();
                vh.bind(activity.tabItems.get(position).name);
    
                // Colours are reset on every bind, because reused views would otherwise keep the
                // highlight of another row.
                if(activity.selectedTab == position) {
                    vh.titleView.setTextColor(ColorUtil.getColor2(R.color.f1_selected));
                } else {
                    vh.titleView.setTextColor(ColorUtil.getColor2(R.color.w1));
                }
                return convertView;
            }
    
        }
