/*
 * Shows a list of destinations read from a JSON string that AppConfig stores, parsed with Gson
 * into a response object whose list feeds the inner adapter. The root view is inflated once and
 * reused across view creations. Tapping a destination hands its id and name to the listener set
 * with setItemClickedListener. Tapping the action button, or the background when there is no
 * banner, calls goBack. The inflate-once pattern means settings read in initViews only take effect
 * on the first creation.
 */
package com.dallarel.app.module.weekend;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dallarel.app.R;
import com.dallarel.app.bean.dest.DestBean;
import com.dallarel.app.response.WeekendDestResoponse;
import com.dallarel.config.AppConfig;
import com.dallarel.framework.BaseFragment;
import com.dallarel.widget.CommonButton;
import com.tornerex.lib.util.GsonUtil;
import com.tornerex.lib.util.resource.ColorUtil;

import java.util.ArrayList;
import java.util.List;

public class WeekendDestFragment extends BaseFragment implements View.OnClickListener {
    
    private View rootView;
    private ListView listView;
    private DestAdapter destAdapter;
    private CommonButton actionButton;
    
    /**
     * Chooses in initViews between a tappable background that closes the fragment and a colored
     * background with the container shown.
     */
    private boolean hasBanner = false;
    
    WeekendDestItemClickedListener itemClickedListener;
    
    @Override
    public View onCreateViewDelegate(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The inflated view is kept across calls, so initViews and the cache load run only on the
        // first creation.
        if(rootView == null) {
            rootView = LayoutInflater.from(getActivity()).inflate(R.layout.weekend_dest, container, false);
            initViews();
        }
        // A kept view may still be attached to the container of an earlier creation. Android
        // throws when a view that has a parent is added again, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if(parent != null) {
            parent.removeView(rootView);
        }
        
        return rootView;
    }
    
    private void initViews() {
        listView = (ListView) rootView.findViewById(R.id.listView);
        actionButton = (CommonButton) rootView.findViewById(R.id.actionButton);
        actionButton.setIconId(R.drawable.m_weekend_icon_back, R.drawable.m_weekend_icon_back);
        
        // hasBanner is read only here, so setHasBanner must be called before the first
        // onCreateViewDelegate.
        if (!hasBanner) {
            rootView.findViewById(R.id.contentPage).setOnClickListener(this);            
        } else {
            rootView.findViewById(R.id.contentPage).setBackgroundColor(ColorUtil.getColor2(R.color.color_1_fg));
            rootView.findViewById(R.id.container).setVisibility(View.VISIBLE);
        }
        actionButton.setOnClickListener(this);
        // The adapter is attached before the cache load, so any cached destinations appear as soon
        // as the list is shown.
        listView.setAdapter(getDestAdapter());
        loadCachedDests();
    }

    @Override
    public void onClick(View v) {
        // contentPage only has this listener when there is no banner, so with a banner only the
        // action button leads here.
        switch (v.getId()) {
        case R.id.contentPage:
        case R.id.actionButton:
            goBack();
            break;
        default:
            break;
        }
    }
    
    @Override
    public void goBack() {
        super.goBack();
    }
    public interface WeekendDestItemClickedListener {
        public void onDestClicked(long destId, String name);
    }
    
    public void setItemClickedListener(WeekendDestItemClickedListener listener) {
        itemClickedListener = listener;
    }
    
    /**
     * An inner class, so its rows can reach the fragment's getActivity and itemClickedListener.
     */
    public class DestAdapter extends BaseAdapter {
        
        private List<DestBean> dests = new ArrayList<DestBean>();
        
        public void setDests(List<DestBean> beans) {
            // A null list leaves the current destinations in place but still notifies. An empty
            // list clears them.
            if(beans != null) {
                this.dests.clear();
                this.dests.addAll(beans);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return dests.size();
        }

        @Override
        public Object getItem(int position) {
            return dests.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if(convertView == null) {
                ViewHolder holder = new ViewHolder();
                convertView = holder.inflate(parent);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            // Final so the click listener keeps the bean for this row. The listener is replaced on
            // each bind when the view is recycled.
            final DestBean bean = dests.get(position);
            holder.nameView.setText(bean.getName());
            convertView.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    if(itemClickedListener != null) {
                        itemClickedListener.onDestClicked(bean.getId(), bean.getName());
                    }
                }
            });
            return convertView;
        }
        
        class ViewHolder {
            public TextView nameView;
            private View itemView;
            
            public View inflate(ViewGroup parent) {
                // Inflated against the parent with attachToRoot false, so the row gets ListView
                // layout params without being added to it here.
                itemView = LayoutInflater.from(getActivity()).inflate(R.layout.weekend_dest_item, parent, false);
                itemView.findViewById(R.id.divider).setVisibility(View.VISIBLE);
                nameView = (TextView) itemView.findViewById(R.id.nameView);
                nameView.setGravity(android.view.Gravity.CENTER);
                nameView.setPadding(0, 0, 0, 0);
                // Storing the holder as the tag lets getView find it again when this row view is
                // recycled.
                itemView.setTag(this);
                return itemView;
            }
        }
    }

    public void setHasBanner(boolean b) {
        hasBanner = b;
    }
    
    /**
     * Public, so it can be called again to reload from the stored JSON. A missing string, a null
     * parse result, or a null or empty list each leave the adapter untouched, so rows already
     * shown stay.
     */
    public void loadCachedDests() {
        String destsJson = AppConfig.getWeekendDestListStr();
        
        if(destsJson != null) {
            WeekendDestResoponse destResponse = GsonUtil.fromJson(destsJson, WeekendDestResoponse.class);
            if(destResponse != null && destResponse.getDestList() != null) {
                List<DestBean> dests = destResponse.getDestList();
                if(dests != null && dests.size() > 0) {
                    getDestAdapter().setDests(dests);
                }
            }
        }
    }

    /**
     * Created lazily so loadCachedDests works whether it runs before or after initViews. Both use
     * this one adapter instance.
     */
    private DestAdapter getDestAdapter() {
        if(destAdapter == null) {
            destAdapter = new DestAdapter();
        }
        return destAdapter;
    }
}
