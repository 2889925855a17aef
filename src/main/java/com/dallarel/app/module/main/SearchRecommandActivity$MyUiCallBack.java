package com.dallarel.app.module.main;

import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;

import com.dallarel.app.ModuleFactory;
import com.dallarel.app.bean.dest.DestBean;
import com.dallarel.app.bean.product.FilterBarItemBean;
import com.dallarel.app.data.ClickReferData;
import com.dallarel.app.module.search.HotQueryManager;
import com.dallarel.app.module.search.view.ProductCatesPopUpWindowHolder$PopUpCatesFilterCallBack;
import com.dallarel.app.module.webview.TUrlActionHandler;
import com.dallarel.app.troadon.MainActivity;
import com.dallarel.app.troadon.R;
import com.dallarel.app.widget.taggroup.ITag;
import com.dallarel.app.widget.taggroup.TagGroup;
import com.dallarel.util.UmengUtil;
import com.dallarel.widget.SearchEditText;
import com.tornerex.androidloclib.TornerexLocationManager;
import com.tornerex.androidloclib.bean.TornerexLocation;

/**
 * A single listener for the whole page; it reaches into the activity's package-level fields.
 */
class SearchRecommandActivity$MyUiCallBack implements View.OnClickListener, AbsListView.OnScrollListener,
RecommandListAdapter.ViewItemOnclickedListener, SuggestListAdapter$SearchRecommandAdapterClickedListener, 
ProductCatesPopUpWindowHolder$PopUpCatesFilterCallBack, TagGroup.OnTagClickListener,
SearchEditText.SearchEditTextListener
{
    
    final SearchRecommandActivity activity;
    
    SearchRecommandActivity$MyUiCallBack(SearchRecommandActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.act_cancel_btn: {
                // Goes through onBackPressed so the keyboard is hidden first.
                activity.onBackPressed();
                break;
            }
            case R.id.filter_bar_section: {
                activity.showCatePopUp();
                break;
            }
            case R.id.sticky_header_button_layout: {
                // Clears only the recent queries of the current category, then redraws the history
                // tags.
                HotQueryManager.getInstance().clearRecentQueries(activity.searchCateType);
                activity.refreshSuggestData();
                break;
            }
            default:
            break;
        }
    }    

    @Override
    public void onTagClicked(ITag tag, int position) {
        // Routed through search so the tag also fills the editor.
        search(tag.getTag());
    }

    /*
     * 搜索结果中点击到某个产品
     */
    @Override
    public void onProductClicked(long productId) {
        UmengUtil.trackEvent(activity, "SearchPrdResultClicked");
        // Records the editor text with a fixed position of "0".
        ClickReferData crd = new ClickReferData(202, 
                activity.searchEditText.getText().toString(), 
                String.valueOf(0));
        ModuleFactory.getInstance().openProductPage(activity, productId, crd, MainActivity.class.getName());
        // The keyboard is hidden after the product page has been opened.
        activity.hideSoftInput();
    }

    @Override
    public void onMoreClicked() {
        // product list
        activity.startProductList(activity.searchEditText.getText(), false, true);
    }   

    /*
     * 点击某个目的地
     */
    @Override
    public void onDestClicked(DestBean bean, int pos) {
        UmengUtil.trackEvent(activity, "SearchLocResultClicked");
        // product list from destination result
        if (bean.isCountryLevel()) {
            ClickReferData referData = new ClickReferData(113, activity.searchEditText.getText().toString(), pos + "");
            TUrlActionHandler.invokeSingleDestinationForCountry(activity, bean, referData, false);
        } else {
            ClickReferData referData = new ClickReferData(102, activity.searchEditText.getText(), pos + "");
            TUrlActionHandler.invokeSingleDestination(activity, bean, false, referData, false);
        }
    }

    @Override
    public void onWordClicked(String word) {
        UmengUtil.trackEvent(activity, "SearchRecommendedWordClicked");
        search(word);
    }

    @Override
    public void onHotTagClicked(String tag) {
        // Unlike search, hot and history tags do not put the word into the editor.
        activity.startSearch(tag);
        UmengUtil.trackEvent(activity, "SearchHotWord");
    }

    @Override
    public void onHistoryTagClicked(String tag) {
        activity.startSearch(tag);
        UmengUtil.trackEvent(activity, "SearchHistory");
    }
    
    @Override
    public void onClearHistoryClicked() {
        HotQueryManager.getInstance().clearRecentQueries(activity.searchCateType);
        activity.refreshSuggestData();
    }

    @Override
    public void onEditTextFocus(boolean isFocused) {
        
    }

    @Override
    public void resetSearchResult() {
    }    
    
    @Override
    public void onTextChanged(String newText) {
        // A deletion to under two characters returns to suggestions: going from "ab" to "a"
        // rebuilds them, and since length 1 is still at least 1, the results adapter is shown
        // again below.
        if (newText != null && newText.length() < 2 && newText.length() >= 0) {
            if(activity.inputLength > 0)
                activity.showSuggestList();
        }

        // An empty editor restores the default record's word as the hint, or else the fixed hint.
        if (TextUtils.isEmpty(newText)) {
            if(activity.defaultSearchRecord != null) {
                activity.searchEditText.setEditTextHint(activity.defaultSearchRecord.word);
            } else {
                activity.searchEditText.setEditTextHint("搜索目的地、商品");
            }
        }
        
        activity.inputLength = newText.length();                
        
        if(activity.inputLength >= 1) {            
            TornerexLocation currentLocation = TornerexLocationManager.INSTANCE.getLastKnownLocation();
            double lng, lat;
            // Without a last known location both coordinates stay -1000, outside valid latitude
            // and longitude.
            lat = lng = -1000d;
            if(currentLocation != null) {
                lat = currentLocation.getLat();
                lng = currentLocation.getLng();
            }
            
            // 搜索结果列表
            activity.stickyRecommandPosition = -1;
            activity.recommandAdapter = activity.getRecommandAdapter();
            activity.listView.setAdapter(activity.recommandAdapter);
            
            // Load local destinations
            activity.recommandAdapter.setKeyword(newText);
            activity.loadDestinationResults();
            
            //  query suggest words from server
            activity.recommandAdapter.setAutoCompleteWords(null);
            activity.updateRecommandHeader();
            activity.autoCompleteModel.requestAutoCompleteWords(newText, FilterBarItemBean.getSearchCateString(activity.searchCateType));
            
            // query product result from server        
            activity.searchResultModel.searchByLocation(newText, lat, lng);
        } else {
            // 搜索建议列表
            activity.listView.setAdapter(activity.suggestAdapter);
            activity.updateSuggestHeader();
        }
    }

    @Override
    public void search(String text) {
        // The editor is filled before the search starts, so the search sees the clicked word.
        activity.searchEditText.setEditTextWord(text);
        UmengUtil.trackEvent(activity, "MainPageSearchClicked");
        activity.startSearch(text);
    }

    @Override
    public void onSearchClicked() {
        // nearby search
        activity.startProductList(activity.searchEditText.getText(), true, false);

    }
    
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
    
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
    int visibleItemCount, int totalItemCount) {
        // Runs on every scroll callback, so the header follows each row change.
        activity.updateStickyHeader(firstVisibleItem);
    }

    @Override
    public void onFilterChanged(FilterBarItemBean filterBarItemBean) {
        // update filter bar text
        String elementValue = filterBarItemBean.getValue();
        activity.setFilterText(elementValue);        
        
        // update searchCateType
        activity.searchCateType = filterBarItemBean.getSearchCateType();
        
        // refresh filter
        String keyword = activity.searchEditText.getText().toString();
        // Auto-complete is asked again only when a keyword is typed.
        if(!TextUtils.isEmpty(keyword)) {            
            activity.autoCompleteModel.requestAutoCompleteWords(keyword, FilterBarItemBean.getSearchCateString(activity.searchCateType));
        }
        activity.loadSuggestWords();
        activity.refreshSuggestData();
        
        // update sticky header
        if(activity.listView.getAdapter() instanceof SuggestListAdapter) {
            activity.updateSuggestHeader();
            // Visibility follows the row count, overriding the title-based choice just made.
            if(activity.suggestAdapter.getCount() > 0)
                activity.stickyHeaderLayout.setVisibility(View.VISIBLE);
            else
                activity.stickyHeaderLayout.setVisibility(View.GONE);
        } else if(activity.listView.getAdapter() instanceof RecommandListAdapter) {
            activity.updateRecommandHeader();
            if(activity.recommandAdapter.getCount() > 0)
                activity.stickyHeaderLayout.setVisibility(View.VISIBLE);
            else
                activity.stickyHeaderLayout.setVisibility(View.GONE);
        }
    }
    
}
