/*
 * Shows destination search results in a list split into up to two sections, countries first and
 * then cities, each made of a title row followed by one row of clickable tags. setDests hands the
 * beans to FilterAdapter, which sorts them by level and rebuilds three per-row lists kept on the
 * fragment: view type, position of the section's title row, and section title. A scroll listener
 * reads those lists to keep a floating header showing the current section and to slide it up as
 * the next title row approaches. Tag clicks log an analytics event and open the chosen destination
 * through onDestClicked.
 */
package com.dallarel.app.module.localdeal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallarel.app.R;
import com.dallarel.app.bean.dest.DestBean;
import com.dallarel.app.data.ClickReferData;
import com.dallarel.app.module.plaza.DestCountryViewHolder;
import com.dallarel.app.module.webview.TUrlActionHandler;
import com.dallarel.app.widget.taggroup.DestTag;
import com.dallarel.app.widget.taggroup.ITag;
import com.dallarel.app.widget.taggroup.TagGroup;
import com.dallarel.util.UmengUtil;
import com.dallarel.widget.LoadingView;
import com.tornerex.lib.framework.TornerexFragment;

import java.util.ArrayList;
import java.util.List;

public class FilterDestFragment extends TornerexFragment {
    
    /**
     * Row view types written by buildSections: 0 for a section title, 1 for the city tags row, 2
     * for the country tags row; its size is the adapter's row count.
     */
    List<Integer> cityIndexPositions = new ArrayList<Integer>();
    /**
     * For each row, the position of the title row of the section it belongs to; parallel to
     * cityIndexPositions.
     */
    List<Integer> sectionIndexPositions = new ArrayList<Integer>();
    /**
     * For each row, the title of its section, so getSectionTitle can look it up by row position.
     */
    List<String> sectionTitles = new ArrayList<String>(); 
    ListView listView;
    RelativeLayout listHeaderLayout;
    RelativeLayout.LayoutParams headerLayoutParams;
    TextView headerTitle;
    /**
     * Title row position of the section now shown in the floating header, or -1 when none is
     * shown; onScroll compares against it so the header text is only rewritten when the section
     * changes.
     */
    int currentSection = -1;
    
    private View contentView;
    private LoadingView loadingView;
    private RelativeLayout emptyLayout;
    
    
    /**
     * Built with this fragment so buildSections and getView can fill and read the three row lists
     * above.
     */
    FilterAdapter adapter = new FilterAdapter(this); 

    
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
        // Inflates and wires the layout only once; later calls return the same view, so the list,
        // header and adapter state carry over.
        if(contentView == null){
            contentView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_filter_dest, null, false);
            initViews();
            
            ViewGroup viewParent = (ViewGroup)contentView.getParent();
            if (viewParent != null) 
            {
                viewParent.removeView(contentView);
            }
            // Starts in the result state: filter background and empty layout hidden, the same
            // state hideHeader sets.
            contentView.setBackgroundResource(R.color.filter_dest_bg);
            emptyLayout.setVisibility(View.GONE);
        }   

        return contentView;
    }

    private void initViews(){
        
        listView = (ListView) contentView.findViewById(R.id.listview);
        listHeaderLayout=(RelativeLayout) contentView.findViewById(R.id.float_top_title);
        headerTitle=(TextView) contentView.findViewById(R.id.search_title);
        headerLayoutParams = (RelativeLayout.LayoutParams) 
                listHeaderLayout.getLayoutParams();
        loadingView = (LoadingView) contentView.findViewById(R.id.loadingview);
        
        emptyLayout = (RelativeLayout) contentView.findViewById(R.id.main_container);
        
        listView.setAdapter(adapter); 
        
        // Pins the current section header on top and pushes it up as the next section arrives
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }
            
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                
                // Section of the first visible row; it is -1 only when firstVisibleItem is at or
                // past the row count, e.g. with no results, which hides the header.
                int currentSectionPosition = adapter.getSectionIndex(firstVisibleItem);
                listHeaderLayout.setVisibility(
                        currentSectionPosition < 0 ? View.INVISIBLE : View.VISIBLE);
                
                if(currentSectionPosition != -1 && currentSectionPosition != currentSection){
                    currentSection = currentSectionPosition;
                    // Titles are stored once per row, so the first visible row's position gives
                    // its section title directly.
                    headerTitle.setText(adapter.getSectionTitle(firstVisibleItem));
                }
                // If the row below the first visible one belongs to another section, it is that
                // section's title row, because each section is a title row followed by a single
                // tags row.
                int nextSetionPosition = adapter.getSectionIndex(firstVisibleItem + 1);
                if(nextSetionPosition != -1 && nextSetionPosition != currentSection){
                    
                    // Child indexes count from the first visible row, so with rows [title,
                    // countries, title, cities] and firstVisibleItem 1 this reads child 1, the
                    // cities title row.
                    View oneView = listView.getChildAt(nextSetionPosition - firstVisibleItem);
                    // If that row has no view yet, the margin and layout are left as they were.
                    if(oneView == null) return;
                    // Puts the header's bottom edge at the incoming title's top, clamped to at
                    // most 0 so the header only moves up; a title top of 30 with header height 48
                    // gives -18.
                    headerLayoutParams.topMargin = oneView.getTop() - headerLayoutParams.height;
                    headerLayoutParams.topMargin = (headerLayoutParams.topMargin > 0) ? 
                            0 : headerLayoutParams.topMargin;
                }else{
                    // No section boundary directly below the first row, so the header sits in its
                    // normal place.
                    headerLayoutParams.topMargin = 0;
                }
                listHeaderLayout.requestLayout();
            }
        });
    }
    
    /**
     * Passing null clears both groups. New results take their pinned title anew.
     */
    public void setDests(List<DestBean> beans){
        // Resetting makes the next onScroll rewrite the header text even when the first row's
        // section position is unchanged, since that position may now hold a different title.
        currentSection = -1;
        if(adapter != null){
            adapter.setBeans(beans);
        }
    }
    public void showEmptyView(){
        // Switches the loading view to its empty state with a network error icon and a fixed
        // message.
        loadingView.showEmptyView(R.drawable.v120_loading_icon_error_network,"没有你要找的目的地");
    }
    public void hideLoading(){
        loadingView.ok();
    }
    public void hideHeader(){
        emptyLayout.setVisibility(View.GONE);
        contentView.setBackgroundResource(R.color.filter_dest_bg);
    }
    /**
     * Shows the layout found under main_container and switches to the empty background; hideHeader
     * undoes both.
     */
    public void showHeader(){
        emptyLayout.setVisibility(View.VISIBLE);
        contentView.setBackgroundResource(R.color.filter_dest_empty_bg);
    }
    
    
    /**
     * Country-level beans open through the country entry, all others through the
     * single-destination entry. The click record carries the click kind, the host's search text
     * and the tag position as a string; the cast requires this fragment to be hosted by
     * DestinationAllActivity.
     */
    protected void onDestClicked(DestBean bean, int position) {
        if (bean.isCountryLevel()) {
            ClickReferData refer = new ClickReferData(ClickReferData.CLICK_DEST_COUNTRY_SEARCH,
                    ((DestinationAllActivity)(getActivity())).getSearchText(), position + "");
            TUrlActionHandler.invokeSingleDestinationForCountry(getActivity(), bean, refer, false);
        } else {
            ClickReferData refer = new ClickReferData(ClickReferData.CLICK_DEST_DEST_SEARCH,
                    ((DestinationAllActivity)(getActivity())).getSearchText(), position + "");
            TUrlActionHandler.invokeSingleDestination(getActivity(),
                    bean, false, refer, false);
        }
    }

    /**
     * Rows come from the fragment's three lists, not from the beans; the beans are only read by
     * the two tags rows.
     */
    public static class FilterAdapter extends BaseAdapter {

        private List<DestBean> cityBeans = new ArrayList<DestBean>();
        private List<DestBean> countryBeans = new ArrayList<DestBean>();

        final FilterDestFragment fragment;

        public FilterAdapter (FilterDestFragment fragment) {
            super();
            this.fragment=fragment;

        }

        /**
         * Splits beans by isCountryLevel into the two groups, keeping input order; null leaves
         * both empty and gives zero rows. Row lists are rebuilt before the notify so the list
         * never reads stale rows.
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


        private void buildSections(){

            fragment.cityIndexPositions.clear();
            fragment.sectionIndexPositions.clear();
            fragment.sectionTitles.clear();
            // Position of the title row for the section being added; each row of that section
            // stores it.
            int lastThreeTypeSectionIndex; //最后区域


            // With both groups the types become [0, 2, 0, 1] and section positions [0, 0, 2, 2],
            // each title stored twice; with only cities they are [0, 1] and [0, 0].
            if(hasCountries()){
                fragment.cityIndexPositions.add(0);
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
            // Matches the three type values 0, 1 and 2 that buildSections writes.
            return 3;
        }

        @Override
        public int getCount() {
            return fragment.cityIndexPositions.size();
        }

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
                    // Title rows recycle their view, keeping a SubTitleHolder in the view tag.
                    if(convertView == null){
                        SubTitleHolder holder = new SubTitleHolder(FilterAdapter.this);
                        convertView = LayoutInflater.from(fragment.getActivity()).inflate(
                                R.layout.search_section_title, parent, false);
                        holder.titleView = (TextView) convertView
                                .findViewById(R.id.search_title);

                        convertView.setTag(holder);
                    }
                    SubTitleHolder holder = (SubTitleHolder) convertView.getTag();
                    holder.titleView.setText(getSectionTitle(position));
                    break;
                case 1:
                {
                    DestCountryViewHolder countryHolder;
                    // Recycled rows take their holder from the view tag; when no holder is found
                    // the row is returned without binding.
                    if (convertView == null) {
                        countryHolder = new DestCountryViewHolder();
                        convertView = countryHolder.createView();
                        convertView.setBackgroundResource(R.color.plaza_invite_user_bg);
                    } else {
                        countryHolder = (DestCountryViewHolder) convertView.getTag();
                    }
                    if (countryHolder != null) {
                        // Tags and click listener are set again on each bind, so a recycled row
                        // always shows the current city beans.
                        countryHolder.setDests(getCityBeans());
                        countryHolder.setOnTagClickListener(new TagGroup.OnTagClickListener() {
                            @Override
                            public void onTagClicked(ITag tag, int pos) {
                                // Tags from this holder are cast to DestTag to reach the bean; the
                                // tag's position becomes the click position.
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
                        convertView.setBackgroundResource(R.color.plaza_invite_user_bg);
                    } else {
                        countryHolder = (DestCountryViewHolder) convertView.getTag();
                    }
                    if (countryHolder != null) {
                        // Same binding as the cities row, using the country-level group.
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
            // Because titles are duplicated per row, any row of a section returns its title; a
            // negative position returns an empty string.
            return position < 0 ? "" : fragment.sectionTitles.get(position);
        }

        public int getSectionIndex(int position){
            // Positions at or past the row count give -1, which onScroll relies on when it looks
            // at the row after the last one.
            return position >= getCount() ? -1 : fragment.sectionIndexPositions.get(position);
        }

        static class SubTitleHolder{

            public TextView titleView;

            final FilterAdapter adapter;

            SubTitleHolder(FilterAdapter adapter)
            {
                this.adapter=adapter;
            }
        }
    }
}
