/*
 * Holds a list of weekend entries for a ListView, and either replaces it (setItems) or extends it
 * (appendItems), refreshing the list after each. Each entry's numeric type is mapped to one of
 * three row kinds. Product and topic rows are built by their view holders, which store themselves
 * as the view tag so recycled views can be rebound. Any other type gets an empty View. A tap on
 * any row reports the entry and its position to the listener set through
 * setOnProductClickedListener.
 */
package com.dallarel.app.module.weekend;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dallarel.app.bean.weekend.WeekendData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WeekendAdapter extends BaseAdapter {
    
    public interface WeekendProductClicked {
        public void onProductClicked(WeekendData weekendData, int position);
    }
    
    /**
     * Package-private and read by the click listeners created in getView, which fetch the entry
     * from it at tap time.
     */
    List<WeekendData> items = new ArrayList<WeekendData>();
    private Context context;
    
    
    public WeekendAdapter(Context context) {
        super();
        this.context = context;
    }
    
    public void setItems(WeekendData [] datas) {
        // A null array becomes an empty one, so the list is cleared and observers are still
        // notified.
        setItems(Arrays.asList(datas == null ? new WeekendData[0] : datas));
    }
    
    public void setItems(List<WeekendData> list) {
        // Clearing comes before the null check, so passing a null list empties the adapter instead
        // of keeping the old rows.
        items.clear();
        if(list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }
    
    public void appendItems(WeekendData [] datas) {
        appendItems(Arrays.asList(datas == null ? new WeekendData[0] : datas));
    }
    
    public void appendItems(List<WeekendData> list) {
        // A null list adds nothing, but a refresh is still triggered.
        if(list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }
    
    WeekendProductClicked clickListener;
    public void setOnProductClickedListener(WeekendProductClicked listener) {
        clickListener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    /**
     * Must stay above the largest value getItemViewType returns (2), since ListView expects view
     * types from 0 to this count minus one.
     */
    private static final int TYPE_LIST_MAX_COUNT = 3;
    @Override
    public int getViewTypeCount() {
        return TYPE_LIST_MAX_COUNT;
    }
    
    @Override
    public int getItemViewType(int position) {
        int type = items.get(position).getType();
        
        int viewtype;
        // Data types 1 and 3 share the product row and 2 uses the topic row; any other value, such
        // as 0 or 4, gets an empty placeholder View.
        switch (type) {
        case 1:
        case 3:
            viewtype = 1;
            break;
        case 2:
            viewtype = 2;
            break;
        default:
            viewtype = 0;
            break;
        }
        return viewtype;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        switch (getItemViewType(position)) {
        case 1:
            // ListView only hands back a convertView of the same view type, so the tag cast below
            // always matches the holder that createView stored.
            if(convertView == null) {
                WeekendProductViewHolder holder = new WeekendProductViewHolder(context);
                convertView = holder.createView();
            }            
            WeekendProductViewHolder holder = (WeekendProductViewHolder) convertView.getTag();
            holder.bind(items.get(position));
            break;
        case 2:
            if(convertView == null) {
                WeekendPgcViewHolder pgcHolder = new WeekendPgcViewHolder(context);
                convertView = pgcHolder.createView();
            }
            WeekendPgcViewHolder pvh = (WeekendPgcViewHolder) convertView.getTag();
            pvh.bind(items.get(position));
            break;
        default:
            if(convertView == null) {
                convertView = new View(context);
            }
            break;
        }
        // The listener is replaced on every bind because a recycled view may now show another
        // position. clickListener and the entry are looked up when tapped, so a listener set later
        // still receives clicks.
        convertView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                if(clickListener != null)
                    clickListener.onProductClicked(items.get(position), position);
            }
        });
        return convertView;
    }

}
