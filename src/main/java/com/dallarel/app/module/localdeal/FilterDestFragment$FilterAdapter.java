package com.dallarel.app.module.localdeal;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dallarel.app.bean.dest.DestBean;
import com.dallarel.app.module.plaza.DestCountryViewHolder;
import com.dallarel.app.widget.taggroup.DestTag;
import com.dallarel.app.widget.taggroup.ITag;
import com.dallarel.app.widget.taggroup.TagGroup;
import com.dallarel.util.UmengUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows each group as two rows: a title row, then one row holding every destination of that group
 * as tags. Section data lives in the fragment's lists so the scroll listener can read it.
 */
public class FilterDestFragment$FilterAdapter extends BaseAdapter {

    private List<DestBean> cityBeans = new ArrayList<DestBean>();
    private List<DestBean> countryBeans = new ArrayList<DestBean>();
    
    final FilterDestFragment fragment;
    
    public FilterDestFragment$FilterAdapter (FilterDestFragment fragment) {
        super();
        this.fragment=fragment;
        
    }

    /**
     * Splits the input by level, keeping its order within each group. Sections are rebuilt before
     * notifying, so row counts and types agree.
     */
    public void setBeans(List<DestBean> beans) {
        cityBeans.clear();
        countryBeans.clear();
        if (beans != null) {
            for (DestBean bean : beans) {
                if (bean.isCountryLevel()) {
                    countryBeans.add(bean);
                } else {
                    cityBeans.add(bean);
                }
            }
        }
        buildSections();
        this.notifyDataSetChanged();
    }

    private boolean hasCities(){
        return cityBeans.size()>0;
    }
    private boolean hasCountries(){
        return countryBeans.size()>0;
    }
    

    /**
     * Countries always come first. Each present group adds a title row of type 0 and a content
     * row, and both rows record the title row's position as their section. Countries only gives
     * types [0, 2] and sections [0, 0]. Cities only gives [0, 1] and [0, 0]. Both gives [0, 2, 0,
     * 1] and [0, 0, 2, 2]. With neither, all lists are empty and the count is 0.
     */
    private void buildSections(){
        
        fragment.cityIndexPositions.clear();
        fragment.sectionIndexPositions.clear();
        fragment.sectionTitles.clear();
        int lastThreeTypeSectionIndex; //最后区域
        
        
        if(hasCountries()){
            fragment.cityIndexPositions.add(0);
            // This is the position of the title row just added.
            lastThreeTypeSectionIndex = fragment.cityIndexPositions.size() - 1;
            fragment.cityIndexPositions.add(2);
            
            fragment.sectionIndexPositions.add(lastThreeTypeSectionIndex);
            fragment.sectionIndexPositions.add(lastThreeTypeSectionIndex);
            fragment.sectionTitles.add("国家/目的地");
            fragment.sectionTitles.add("国家/目的地");
        }
        if(hasCities()){
            fragment.cityIndexPositions.add(0);
            lastThreeTypeSectionIndex = fragment.cityIndexPositions.size() -1 ;
            fragment.cityIndexPositions.add(1);
            
            fragment.sectionIndexPositions.add(lastThreeTypeSectionIndex);
            fragment.sectionIndexPositions.add(lastThreeTypeSectionIndex);
            fragment.sectionTitles.add("城市");
            fragment.sectionTitles.add("城市");
        }
    }

    @Override
    public int getItemViewType(int position) {
        return fragment.cityIndexPositions.get(position);
    }

    @Override
    public int getViewTypeCount() {
        // This must match the type values 0, 1 and 2 used in buildSections.
        return 3;
    }

    @Override
    public int getCount() {
        return fragment.cityIndexPositions.size();
    }

    /**
     * Rows are looked up by position in the section lists, not through items.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 0:
                if(convertView == null){
                    FilterDestFragment$FilterAdapter$SubTitleHolder holder = new FilterDestFragment$FilterAdapter$SubTitleHolder(FilterDestFragment$FilterAdapter.this);
                    convertView = LayoutInflater.from(fragment.getActivity()).inflate(
                            2130903279, parent, false);
                    holder.titleView = (TextView) convertView
                            .findViewById(2131559268);
                    
                    convertView.setTag(holder);
                }
                FilterDestFragment$FilterAdapter$SubTitleHolder holder = (FilterDestFragment$FilterAdapter$SubTitleHolder) convertView.getTag();
                holder.titleView.setText(getSectionTitle(position));
                break;
            case 1:
            {
                DestCountryViewHolder countryHolder;
                // A recycled view's tag is expected to hold its holder. A null tag leaves the row
                // unbound.
                if (convertView == null) {
                    countryHolder = new DestCountryViewHolder();
                    convertView = countryHolder.createView();
                    convertView.setBackgroundResource(2131493082);
                } else {
                    countryHolder = (DestCountryViewHolder) convertView.getTag();
                }
                if (countryHolder != null) {
                    // The listener is set again on every bind, so a recycled row always reports
                    // for the group it now shows. Here pos is the tag's index within the row, not
                    // the list position.
                    countryHolder.setDests(getCityBeans());
                    countryHolder.setOnTagClickListener(new TagGroup.OnTagClickListener() {
                        @Override
                        public void onTagClicked(ITag tag, int pos) {
                            DestTag destTag = (DestTag) tag;
                            UmengUtil.trackEvent(fragment.getActivity(),
                                    "LocalDealSearchResultClicked");
                            fragment.onDestClicked(destTag.getDest(), pos);
                        }
                    });
                }
                break;
            }
            case 2:
            {
                DestCountryViewHolder countryHolder;
                if (convertView == null) {
                    countryHolder = new DestCountryViewHolder();
                    convertView = countryHolder.createView();
                    convertView.setBackgroundResource(2131493082);
                } else {
                    countryHolder = (DestCountryViewHolder) convertView.getTag();
                }
                if (countryHolder != null) {
                    // Binds the same way as the city row, but to the country group.
                    countryHolder.setDests(countryBeans);
                    countryHolder.setOnTagClickListener(new TagGroup.OnTagClickListener() {
                        @Override
                        public void onTagClicked(ITag tag, int pos) {
                            DestTag destTag = (DestTag) tag;
                            UmengUtil.trackEvent(fragment.getActivity(),
                                    "LocalDealSearchResultClicked");
                            fragment.onDestClicked(destTag.getDest(), pos);
                        }
                    });
                }
                break;
            }
            default:
                break;
        }
        return convertView;
    }
    

    /**
     * @return the cityBeans
     */
    private List<DestBean> getCityBeans() {
        return cityBeans;
    }
    
    public String getSectionTitle(int position){
        // A negative position gives an empty title; positions past the end are not guarded here.
        return position < 0 ? "" : fragment.sectionTitles.get(position);
    }

    /**
     * Returns -1 past the last row, which the scroll listener treats as no section. Negative
     * positions are not guarded.
     */
    public int getSectionIndex(int position){
        return position >= getCount() ? -1 : fragment.sectionIndexPositions.get(position);
    }
}
