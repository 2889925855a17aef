package com.dallarel.app.module.journey;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.android.airmapview.AirMapMarker;
import com.dallarel.app.R;
import com.dallarel.app.bean.journeyplan.JourneyGroup;
import com.dallarel.app.bean.journeyplan.JourneyPlanDetails;
import com.dallarel.config.ApiConfig;
import com.dallarel.util.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the plan details of one marker's group. Position 0 is the location header when
 * hasLocationInfo is true, and product rows are then shifted by one.
 */
class JourneyMapActivity$MapProductListAdapter extends BaseAdapter {
    private AirMapMarker<JourneyGroup> marker;
    private int dayFilter;
    final JourneyMapActivity activity;

    // Lets the activity reset the day filter.
    static void access$4100(JourneyMapActivity$MapProductListAdapter adapter, int day) {
        adapter.setDayFilter(day);
    }

    public JourneyMapActivity$MapProductListAdapter(JourneyMapActivity activity, AirMapMarker marker, int dayFilter) {
        super();
        this.activity = activity;
        this.setMarker(marker);
        this.setDayFilter(dayFilter);
    }

    private void setDayFilter(int day) {
        this.dayFilter = day;
    }

    public void setMarker(AirMapMarker<JourneyGroup> marker) {
        this.marker = marker;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the header, 1 a product row; the recycler keeps the two layouts apart.
        return position == 0 && this.hasPoiHeader()?0:1;
    }

    @Override
    public int getCount() {
        int count = 0;
        if(this.marker != null) {
            List<JourneyPlanDetails> list = this.getFilteredDetails();
            // An empty detail list gives 0 rows, so a header is never shown alone.
            if(list.size() == 0) {
                count = 0;
            } else {
                count = this.hasPoiHeader()?list.size() + 1:list.size();
            }
        }

        return count;
    }

    private boolean hasPoiHeader() {
        return this.activity.hasLocationInfo(this.marker);
    }

    private List<JourneyPlanDetails> getFilteredDetails() {
        JourneyGroup group = this.marker.getObject();
        if(group == null) {
            return new ArrayList<>();
        } else if(this.dayFilter <= 0) {
            return group.getData();
        } else {
            List<JourneyPlanDetails> data = group.getData();
            List<JourneyPlanDetails> filteredList = new ArrayList<>();

            for(int i = 0; i < data.size(); ++i) {
                JourneyPlanDetails detail = data.get(i);
                if(detail.dateNum == this.dayFilter) {
                    filteredList.add(detail);
                }
            }

            return filteredList;
        }
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0L;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        JourneyMapActivity$ViewHolderMapProduct holder;
        // The header is inflated fresh each time and ignores the recycled view.
        if(this.getItemViewType(position) == 0) {
            view = this.activity.getLayoutInflater().inflate(R.layout.item_journey_map_location_info, null);
            TextView addressView = (TextView)view.findViewById(R.id.poi_address);
            TextView nameView = (TextView)view.findViewById(R.id.poi_name);
            View gapView = view.findViewById(R.id.gap);
            JourneyGroup group = this.marker.getObject();
            String poiName = group.getPoiName();
            String poiAddress = group.getPoiAddress();
            long tourspotId = group.getTourspotId();
            // With a tourspot id, address and name each show only when not blank; the gap follows
            // the name. Without one only the address shows, which hasLocationInfo requires to be
            // non-empty.
            if(tourspotId > 0L) {
                if(poiAddress != null && !"".equals(poiAddress.trim())) {
                    addressView.setVisibility(0);
                    addressView.setText(poiAddress);
                } else {
                    addressView.setVisibility(8);
                }

                if(poiName != null && poiName.trim().length() != 0) {
                    nameView.setVisibility(0);
                    gapView.setVisibility(0);
                    nameView.setText(poiName);
                } else {
                    nameView.setVisibility(8);
                    gapView.setVisibility(8);
                }
            } else {
                addressView.setVisibility(0);
                nameView.setVisibility(8);
                addressView.setText(poiAddress);
                gapView.setVisibility(8);
            }

            view.setOnClickListener(new JourneyMapActivity$MapProductListAdapter$1(this, tourspotId));
        } else {
            if(view == null) {
                view = this.activity.getLayoutInflater().inflate(R.layout.item_product_small, null);
                holder = new JourneyMapActivity$ViewHolderMapProduct(activity);
                holder.divider = view.findViewById(R.id.divider);
                holder.image = (ImageView)view.findViewById(R.id.img_product);
                holder.title = (TextView)view.findViewById(R.id.tv_product_title);
                view.setTag(holder);
            } else {
                holder = (JourneyMapActivity$ViewHolderMapProduct)view.getTag();
            }

            JourneyGroup group = this.marker.getObject();
            JourneyPlanDetails detail = null;
            // Skips the header slot: product n sits at position n+1.
            if(this.hasPoiHeader()) {
                detail = this.getFilteredDetails().get(position - 1);
            } else {
                detail = this.getFilteredDetails().get(position);
            }

            ImageLoader.displayImage(ApiConfig.getPicUrl(detail.picDomain, detail.picUrl), holder.image);
            holder.title.setText(detail.productName);
            // The last row hides its divider, keeping its space (INVISIBLE).
            if(position == this.getCount() - 1) {
                holder.divider.setVisibility(4);
            } else {
                holder.divider.setVisibility(0);
            }

            view.setOnClickListener(new JourneyMapActivity$MapProductListAdapter$2(this));
        }

        return view;
    }
}
