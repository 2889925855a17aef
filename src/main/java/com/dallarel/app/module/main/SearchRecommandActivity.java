/*
 * Drives a search screen that shows recent and hot query tags while the input is empty. Once at
 * least one character is typed, it shows a mixed result list of local destinations, server
 * auto-complete words and nearby products. Typing reaches MyUiCallBack.onTextChanged, which swaps
 * the list adapter, queries the local destination database and fires two network requests; their
 * responses come back through onHandleData, keyed by request id, and go into the shared
 * RecommandListAdapter. One MyUiCallBack instance listens to every view, adapter and pop-up and
 * writes the activity's package-visible fields directly. The category in searchCateType decides
 * which bucket of recent queries is read, written and cleared, and which category string goes with
 * auto-complete requests.
 */
package com.dallarel.app.module.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallarel.app.ModuleFactory;
import com.dallarel.app.bean.DefaultSearchRecord;
import com.dallarel.app.bean.SearchRecommandBean;
import com.dallarel.app.bean.dest.DestBean;
import com.dallarel.app.bean.product.FilterBarItemBean;
import com.dallarel.app.data.ClickReferData;
import com.dallarel.app.model.SearchForResultModel;
import com.dallarel.app.model.search.GetAutoCompleteWordsModel;
import com.dallarel.app.module.search.HotQueryManager;
import com.dallarel.app.module.search.ProductListActivity;
import com.dallarel.app.module.search.SearchFromTypes;
import com.dallarel.app.module.search.view.ProductCatesPopUpWindowHolder;
import com.dallarel.app.module.search.view.ProductCatesPopUpWindowHolder.PopUpCatesFilterCallBack;
import com.dallarel.app.module.webview.TUrlActionHandler;
import com.dallarel.app.module.webview.TaoWebViewActivity;
import com.dallarel.app.troadon.MainActivity;
import com.dallarel.app.troadon.R;
import com.dallarel.app.widget.taggroup.ITag;
import com.dallarel.app.widget.taggroup.TagGroup;
import com.dallarel.config.AppConfig;
import com.dallarel.framework.activity.AndroidDallarelActivity;
import com.dallarel.storage.DestinationDBAdapter;
import com.dallarel.util.UmengUtil;
import com.dallarel.widget.BaseListView;
import com.dallarel.widget.CommonButton;
import com.dallarel.widget.LoadingView;
import com.dallarel.widget.SearchEditText;
import com.dallarel.widget.SettingButton;
import com.tornerex.androidloclib.TornerexLocationManager;
import com.tornerex.androidloclib.bean.TornerexLocation;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.util.GsonUtil;
import com.tornerex.lib.util.device.DeviceConfig;
import com.tornerex.lib.util.resource.ColorUtil;

import java.text.SimpleDateFormat;
import java.util.List;

//搜索页，包含了展示默认的历史记录，热门推荐词，用户输入后的联想结果等
public class SearchRecommandActivity extends AndroidDallarelActivity {

    private SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");

    // Empty list layout
    private LinearLayout emptyLayout;
    // Search Edit Text
    SearchEditText searchEditText;
    // Search Recommand List View
    BaseListView listView;
    // Search Suggestion List Adaptor
    SuggestListAdapter suggestAdapter;
    // Destination Search Adaptor
    RecommandListAdapter recommandAdapter;
    /**
     * A single listener shared by the buttons, the list's scroll events, both adapters, the search
     * box and the category pop-up. It is created first in initViews because every later setter
     * there takes it.
     */
    private MyUiCallBack uiCallBack;
    private CommonButton cancelButton;

    /**
     * Text length from the previous onTextChanged call. It is read before being overwritten, so a
     * drop from non-empty input to under two characters can be detected.
     */
    int inputLength = 0;

    private LoadingView loadingView;

    // Section currently shown in the sticky header of the suggestion list
    private int stickySuggestPosition = -1;
    /**
     * Group index whose title the sticky header shows in result mode; -1 means none. It is reset
     * to -1 each time result mode is entered, so the next scroll rewrites the title.
     */
    int stickyRecommandPosition = -1;

    /**
     * Parsed from the JSON string in AppConfig and left null when that string is empty. In that
     * case a blank search does nothing and the hint falls back to the fixed text.
     */
    DefaultSearchRecord defaultSearchRecord;
    GetAutoCompleteWordsModel autoCompleteModel;
    SearchForResultModel searchResultModel;

    /**
     * Created on the first pop-up and reused afterwards.
     */
    private ProductCatesPopUpWindowHolder cataPopUpHolder;
    private RelativeLayout filterBarLayout;
    private TextView filterBarText;

    // Current category type for product search
    int searchCateType = 0;

    private SettingButton moreButton;
    /**
     * Copied from the latest search result in updateHasPrdInRadius and passed along with the
     * product list to the result adapter.
     */
    private boolean hasPrdInRadius;

    private TextView stickyHeaderText;
    RelativeLayout stickyHeaderLayout;
    /**
     * The header's own layout params. Their topMargin is edited in place on scroll and applied by
     * requestLayout.
     */
    private RelativeLayout.LayoutParams stickyHeaderParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must run before initData, because showSuggestList reads listView, moreButton
        // and uiCallBack, which initViews sets up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_recommand);
        initViews();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-focuses the input each time the screen comes back to the front, for example after
        // returning from the product list.
        if (searchEditText != null) {
            searchEditText.requestEditTextFocus();
        }
    }

    /**
     * Binds the views and wires them to uiCallBack, then builds both network models on the shared
     * reqHandler. It also prepares the "more" button and sets the search box hint from the stored
     * default record before marking loading as finished.
     */
    private void initViews() {
        uiCallBack = new MyUiCallBack(this);

        cancelButton = (CommonButton) findViewById(R.id.act_cancel_btn);
        cancelButton.setText("取消");
        cancelButton.setTextColor(getResources()
                .getColor(R.color.com_c_666666),
                getResources().getColor(R.color.com_c_666666));
        cancelButton.setOnClickListener(uiCallBack);
        cancelButton.setBackgroundColor(ColorUtil.getColor2(R.color.com_c_f7f8f8));

        stickyHeaderLayout = (RelativeLayout) findViewById(R.id.sticky_header_container);
        stickyHeaderText = (TextView) stickyHeaderLayout.findViewById(R.id.sticky_header_text);
        stickyHeaderParams = (RelativeLayout.LayoutParams) stickyHeaderLayout.getLayoutParams();

        listView = (BaseListView) findViewById(R.id.search_listview);
        listView.setOnScrollListener(uiCallBack);
        // empty list layout
        emptyLayout = (LinearLayout) findViewById(R.id.list_empty_layout);

        // product cates filter bar
        filterBarLayout = (RelativeLayout) findViewById(R.id.filter_bar_section);
        filterBarText = (TextView) filterBarLayout.findViewById(R.id.filter_bar_text);
        filterBarLayout.setOnClickListener(uiCallBack);

        // Both models report back through reqHandler, so their results and errors arrive in
        // onHandleData and onHandleErr.
        autoCompleteModel = new GetAutoCompleteWordsModel(reqHandler);

        loadingView = (LoadingView)findViewById(R.id.act_loading_view);

        searchResultModel = new SearchForResultModel(reqHandler);

        // Its click runs a product search with isNearBy false using the current input, the same
        // call that onMoreClicked makes.
        moreButton = new SettingButton(this);
        moreButton.setText("查看更多");
        moreButton.setTextColor(getResources().getColor(R.color.com_c_333333));
        moreButton.setLineVisible(true, false);
        moreButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startProductList(searchEditText.getText(), false, true);
            }
        });

        // search edit text
        searchEditText = (SearchEditText) findViewById(R.id.search_edit_text);
        searchEditText.setSearchEditTextListener(uiCallBack);
        // The layout params object is edited in place to give the search box 8dp top and bottom
        // margins.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) searchEditText.getLayoutParams();
        lp.setMargins(0, DeviceConfig.dpToPx(8), 0, DeviceConfig.dpToPx(8));

        searchEditText.setEditTextHint("搜索目的地、商品");
        String defSearchRecStr = AppConfig.getDefaultSearchRecord();
        if (!TextUtils.isEmpty(defSearchRecStr)) {
            // parse default search record
            defaultSearchRecord = GsonUtil.fromJson(defSearchRecStr, DefaultSearchRecord.class);
            // The record's word becomes the hint. It is also what a blank search submits in
            // openDefaultSearch, unless the record carries a link.
            searchEditText.setEditTextHint(defaultSearchRecord.word);
        }
        // Clearing the text and zeroing inputLength leaves the screen in suggestion mode; initData
        // then attaches the matching adapter.
        searchEditText.setEditTextWord("");
        inputLength = 0;
        searchEditText.setEditTextSizeDp(14);
        searchEditText.setEditTextColor(ColorUtil.getColor2(R.color.com_c_323232));
        loadingView.ok();
    }

    private void initData() {
        showSuggestList();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.slide_out_right);
    }

    /**
     * Dispatches network responses by request id. For the auto-complete id, the new words replace
     * those in the result adapter and the header is aligned to row 0. For the search id, the
     * products and the in-radius flag are set only when a result exists. Both paths then refresh
     * the empty view.
     */
    @Override
    public void onHandleData(int id) {
        switch (id) {
        case 12043:
            // suggest words
            recommandAdapter = getRecommandAdapter();
            autoCompleteModel.getAutoCompleteResponse();
            recommandAdapter.setAutoCompleteWords(autoCompleteModel.getItems());
            updateEmptyView();
            // Aligns the sticky header with the new first row without waiting for a scroll event.
            if (recommandAdapter != null && recommandAdapter.getCount() > 0)
                updateStickyHeader(0);
            break;
        case 15003:
            // search for result
            SearchRecommandBean srBean = searchResultModel.getSearchResult();
            if (srBean != null) {
                updateHasPrdInRadius();
                recommandAdapter = getRecommandAdapter();
                recommandAdapter.setProducts(srBean.getProductList(), hasPrdInRadius);
                updateEmptyView();
            }
            break;
        }
    }

    /**
     * Reads the flag from the current search result and caches it. The result must be non-null,
     * which onHandleData checks before calling.
     */
    private boolean updateHasPrdInRadius() {
        hasPrdInRadius = searchResultModel.getSearchResult().isHasPrdInRadius();
        return hasPrdInRadius;
    }

    /**
     * The empty layout is shown only when the result adapter is attached and has no rows. In
     * suggestion mode it stays invisible even when there are no tags.
     */
    private void updateEmptyView() {
        if (listView.getAdapter() instanceof RecommandListAdapter) {
            if (recommandAdapter.getCount() == 0)
                emptyLayout.setVisibility(View.VISIBLE);
            else
                emptyLayout.setVisibility(View.INVISIBLE);
        } else {
            emptyLayout.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * Every request id other than the auto-complete one falls through to the base activity's error
     * handling.
     */
    @Override
    public void onHandleErr(AbstractProxyId proxyId, int errId, String errMsg) {
        switch (proxyId.getValue()) {
        case 12043:
            // errors of the suggest words request are ignored
            break;
        default:
            super.onHandleErr(proxyId, errId, errMsg);
            break;
        }
    }

    /**
     * Only show suggestion list view
     */
    final void showSuggestList() {
        // Removes moreButton when any footer exists, so the suggestion list has no "more" row.
        if (listView.getFooterViewsCount() > 0)
            listView.removeFooterView(moreButton);
        suggestAdapter = new SuggestListAdapter(this);
        // A new adapter is built on every call. Recent queries are taken for the current category,
        // while hot queries are taken without a category here; loadSuggestWords blanks them for
        // any category other than 0.
        suggestAdapter.setTags(HotQueryManager.getInstance().getRecentQueries(searchCateType), HotQueryManager.getInstance().getHotQueries());
        suggestAdapter.setClickListener(uiCallBack);
        listView.setAdapter(suggestAdapter);
        // Sets the header from the first row's section title, or hides it when that title is
        // empty.
        updateSuggestHeader();
        listView.setVisibility(View.VISIBLE);
        hideEmptyView();
    }

    public void hideEmptyView() {
        emptyLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    protected int getRootIdForClean() {
        return 0;
    }

    /**
     * It'll start product rs list activity
     * 
     * @param searchKeyWords
     */
    protected void startSearch(String searchKeyWords) {
        // The do/while(false) body runs once; the early return handles the blank-input path.
        do {
            // search the default record if no word is given
            if (TextUtils.isEmpty(searchKeyWords) || searchKeyWords.trim().length() == 0) {
                this.openDefaultSearch();
                return;
            }
            // save to recent queries
            HotQueryManager.getInstance().addRecentQuery(searchKeyWords, searchCateType);
            // update suggest list
            refreshSuggestData();
            // start product search result activity
            Intent intent = new Intent(this, ProductListActivity.class);
            // The searchKeyWords and keywords extras carry the same word. The types extra is 0 and
            // searchFrom marks a global search.
            intent.putExtra("searchKeyWords", searchKeyWords);
            intent.putExtra("is_show_search_bar", true);
            intent.putExtra("keywords", searchKeyWords);
            intent.putExtra("searchFrom", SearchFromTypes.FROM_GLOBAL.getValue());
            intent.putExtra("types", 0);
            startActivity(intent);
        } while (false);
    }

    /**
     * A link takes priority: a non-empty link opens in the web view. Otherwise the record's word
     * is searched, and when there is neither, nothing happens.
     */
    private void openDefaultSearch() {
        // open the default record's link, or else search its word
        if (defaultSearchRecord != null && !TextUtils.isEmpty(defaultSearchRecord.link)) {
            Intent intent = new Intent(this, TaoWebViewActivity.class);
            intent.putExtra("url", defaultSearchRecord.link);
            startActivity(intent);
        } else {
            if (defaultSearchRecord == null || TextUtils.isEmpty(defaultSearchRecord.word)) {
                return;
            }
            Intent intent = new Intent(this, ProductListActivity.class);
            intent.putExtra("searchKeyWords", defaultSearchRecord.word);
            intent.putExtra("keywords", defaultSearchRecord.word);
            intent.putExtra("searchFrom", SearchFromTypes.FROM_GLOBAL.getValue());
            intent.putExtra("types", 0);
            intent.putExtra("is_show_search_bar", true);
            startActivity(intent);
        }
    }

    /**
     * Hides the keyboard before the base back handling closes the screen. The cancel button routes
     * here as well.
     */
    public void onBackPressed() {
        hideSoftInput();
        // return from search activity
        super.onBackPressed();
    }

    /**
     * Uses the search box's window token, so it needs initViews to have bound searchEditText.
     */
    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
    }

    /**
     * 商品搜索
     * @param keyWord 搜索关键词
     * @param isNearBy 是否在当地商品中搜索
     * @param fromMoreButton 是否通过查看更多搜索
     */
    final void startProductList(String keyWord, boolean isNearBy, boolean fromMoreButton) {
        // save to recent queries
        HotQueryManager.getInstance().addRecentQuery(keyWord, searchCateType);
        // start product search result activity
        Intent intent = new Intent(SearchRecommandActivity.this,
                ProductListActivity.class);
        // keyWord is stored in recent queries, but the term sent is the text currently in the box.
        // Every caller in this file passes that same text, so the two match.
        intent.putExtra("searchKeyWords", searchEditText.getText());
        intent.putExtra("isNearBy", isNearBy);
        intent.putExtra("is_show_search_bar", true);
        // isNearBy chooses the searchFrom value. Unlike startSearch, this path sets no keywords or
        // types extras.
        if(isNearBy) {
            intent.putExtra("searchFrom", SearchFromTypes.FROM_NEARBY.getValue());
        } else {
            intent.putExtra("searchFrom", SearchFromTypes.FROM_GLOBAL.getValue());
        }
        startActivity(intent);
    }

    // Refresh suggestion list view
    final void refreshSuggestData() {
        // Replaces only the history tags, using the current category. It runs after a query is
        // added or cleared and after a category change.
        if (suggestAdapter != null) {
            suggestAdapter.setHistoryTags(HotQueryManager.getInstance().getRecentQueries(searchCateType));
        }
    }

    // Load suggest words data
    private void updateSuggestWords(List<String> hotTag) {
        // For categories other than 0, a null list is passed through to the adapter.
        if (suggestAdapter != null) {
            suggestAdapter.setHotTags(hotTag);
        }
    }
    
    // Update sticky header.
    void updateStickyHeader(int firstVisibleItem) {
        // The attached adapter decides which header logic runs, so the suggest and result header
        // positions are tracked separately.
        if(listView.getAdapter() instanceof SuggestListAdapter){
            updateSuggestStickyHeader(firstVisibleItem);
        } else if(listView.getAdapter() instanceof RecommandListAdapter){
            updateRecommandStickyHeader(firstVisibleItem);
        }
    }

    // 搜索建议列表的StickyHeader更新
    final void updateSuggestHeader() {
        if (suggestAdapter != null) {
            // Asks for the title of row 0, or of -1 when the adapter is empty.
            String sectionTitle = suggestAdapter.getSectionTitle(suggestAdapter.getCount() > 0 ? 0 : -1);

            if (TextUtils.isEmpty(sectionTitle)) {
                stickyHeaderLayout.setVisibility(View.GONE);
            } else {
                stickyHeaderText.setText(sectionTitle);
                stickyHeaderLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    // 搜索结果列表的StickyHeader更新
    final void updateRecommandHeader() {
        if (recommandAdapter != null) {
            // Same pattern as updateSuggestHeader, except that the header text is also cleared
            // when the header is hidden.
            String sectionTitle = recommandAdapter.getItemTitle(recommandAdapter.getCount() > 0 ? 0 : -1);

            if (TextUtils.isEmpty(sectionTitle)) {
                stickyHeaderText.setText("");
                stickyHeaderLayout.setVisibility(View.GONE);
            } else {
                stickyHeaderText.setText(sectionTitle);
                stickyHeaderLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    // 更新搜索结果StickyHeader
    private void updateRecommandStickyHeader(int firstVisibleItem) {
        // With no rows there is nothing to do, and the header keeps its current state.
        if (recommandAdapter == null || recommandAdapter.getCount() == 0) {
            return;
        }

        // A group of -1 means the first visible row belongs to no section, which hides the header.
        int group = recommandAdapter.getItemGroup(firstVisibleItem);
        if (group == -1) {
            stickyHeaderLayout.setVisibility(View.GONE);
        } else {
            stickyHeaderLayout.setVisibility(View.VISIBLE);
            stickyHeaderLayout.findViewById(R.id.sticky_header_button_layout).setVisibility(
                    View.GONE);

            // The title is rewritten only when the group changes, so scrolling within one group
            // leaves the text alone.
            if (group != -1 && group != stickyRecommandPosition) {
                stickyRecommandPosition = group;
                String name = recommandAdapter.getItemTitle(firstVisibleItem);
                stickyHeaderText.setText(name);
            }

            // Handle sticky view margin.
            int nextGroup = recommandAdapter.getItemGroup(firstVisibleItem + 1);
            // When the next row starts another group, the header is pushed up by as much as that
            // row overlaps it. The child index used is nextGroup minus firstVisibleItem. A null
            // child returns early, keeping the old margin and skipping requestLayout.
            if (nextGroup >= 0 && nextGroup != stickyRecommandPosition) {
                View nextSectionViewItem = this.listView.getChildAt(nextGroup - firstVisibleItem);
                if (nextSectionViewItem == null) {
                    return;
                }
                // Example: with a header height of 40 and a next row top of 30, the margin is -10,
                // lifting the header by 10 pixels.
                stickyHeaderParams.topMargin = nextSectionViewItem.getTop() - stickyHeaderParams.height;
                // A row top of 55 with a height of 40 gives 15, which is clamped to 0, so the
                // header never moves below its slot.
                stickyHeaderParams.topMargin = stickyHeaderParams.topMargin <= 0 ? stickyHeaderParams.topMargin : 0;
            } else {
                stickyHeaderParams.topMargin = 0;
            }

            // Needed because the params object was changed in place.
            stickyHeaderLayout.requestLayout();
        }
    }

    // 更新搜索建议StickyHeader
    private void updateSuggestStickyHeader(int firstVisibleItem) {
        // As with the result header, an empty or missing adapter leaves the header as it is.
        if (suggestAdapter == null || suggestAdapter.getCount() == 0) {
            return;
        }

        // -1 means no section. Only types 1 and 2 change the header button below; any other value
        // shows the header and leaves the button untouched.
        int sectionType = suggestAdapter.getSectionType(firstVisibleItem);
        if (sectionType == -1) {
            stickyHeaderLayout.setVisibility(View.GONE);
        } else {
            stickyHeaderLayout.setVisibility(View.VISIBLE);

            if (sectionType != -1 && sectionType != stickySuggestPosition) {
                stickySuggestPosition = sectionType;
                String name = suggestAdapter.getSectionTitle(firstVisibleItem);

                // only section type 2 shows the header button
                if (sectionType == 1) {
                    // Type 1 hides the header button. Type 2 shows it and routes its click to
                    // onClick, which clears recent queries for the current category.
                    stickyHeaderLayout.findViewById(R.id.sticky_header_button_layout).setVisibility(
                            View.GONE);
                } else if (sectionType == 2) {
                    stickyHeaderLayout.findViewById(R.id.sticky_header_button_layout).setVisibility(
                            View.VISIBLE);
                    stickyHeaderLayout.findViewById(R.id.sticky_header_button_layout)
                            .setOnClickListener(uiCallBack);
                }

                stickyHeaderText.setText(name);
            }

            // Handle sticky view margin.
            int nextSectionType = suggestAdapter.getSectionType(firstVisibleItem + 1);
            // Same push-up rule as the result header. The margin is kept at zero or below, and it
            // is reset to 0 when the next row is in the same section.
            if (nextSectionType >= 0 && nextSectionType != stickySuggestPosition) {
                View nextSectionViewItem = this.listView.getChildAt(nextSectionType - firstVisibleItem);
                if (nextSectionViewItem == null) {
                    return;
                }
                stickyHeaderParams.topMargin = nextSectionViewItem.getTop() - stickyHeaderParams.height;
                stickyHeaderParams.topMargin = stickyHeaderParams.topMargin <= 0 ? stickyHeaderParams.topMargin
                        : 0;
            } else {
                stickyHeaderParams.topMargin = 0;
            }

            stickyHeaderLayout.requestLayout();
        }
    }

    // Query destination from local database and show result
    final void loadDestinationResults() {
        // Searches the local destination table with the current text during this call and hands
        // the rows to the result adapter. A new database adapter object is created on each call.
        DestinationDBAdapter db = new DestinationDBAdapter(this);
        recommandAdapter = getRecommandAdapter();
        recommandAdapter.setDests(db.searchDestinations(searchEditText.getText()));
    }

    /**
     * Creates the single result adapter on first use and wires its listener once. Every
     * result-mode path goes through here, so data, keyword and listener stay on one instance.
     */
    final RecommandListAdapter getRecommandAdapter() {
        if (recommandAdapter == null) {
            recommandAdapter = new RecommandListAdapter(this);
            recommandAdapter.setListener(uiCallBack);
        }
        return recommandAdapter;
    }

    /**
     * 显示产品分类查询条件的弹出框
     */
    public void showCatePopUp() {
        // The item list is reloaded on every show; only the holder and its callback are reused.
        if (cataPopUpHolder == null) {
            cataPopUpHolder = new ProductCatesPopUpWindowHolder();
            cataPopUpHolder.setFilterCallBack(uiCallBack);
        }

        cataPopUpHolder.setCateItems(FilterBarItemBean.getPopSearchCateItems());

        // Anchored to the filter bar with an offset of -9dp.
        cataPopUpHolder.showPopUp(filterBarLayout, -DeviceConfig.dpToPx(9));
    }

    // Load suggest words of search edit text view
    final void loadSuggestWords() {
        // Hot queries apply only to category 0; any other category clears the hot tags by passing
        // null.
        if (searchCateType == 0) {
            updateSuggestWords(HotQueryManager.getInstance().getHotQueries());
        } else {
            updateSuggestWords(null);
        }
    }

    /**
     * 设置过滤栏上的文字
     * @param filterText
     */
    public void setFilterText(String filterText) {
        // Null becomes an empty string, so the bar text is cleared rather than set to null.
        String text = TextUtils.isEmpty(filterText) ? "" : filterText;
        this.filterBarText.setText(text);
    }

    /**
     * A static nested class that holds the activity explicitly. Every callback reads and writes
     * the activity's fields through that reference.
     */
    static class MyUiCallBack implements View.OnClickListener, AbsListView.OnScrollListener,
    RecommandListAdapter.ViewItemOnclickedListener, SuggestListAdapter.SearchRecommandAdapterClickedListener, 
    PopUpCatesFilterCallBack, TagGroup.OnTagClickListener,
    SearchEditText.SearchEditTextListener
    {
    
        final SearchRecommandActivity activity;
    
        MyUiCallBack(SearchRecommandActivity activity) {
            this.activity = activity;
        }
    
        @Override
        public void onClick(View v) {
            // Dispatches by view id: cancel acts like back, the filter bar opens the category
            // pop-up, and the sticky header button clears recent queries for the current category.
            switch(v.getId()) {
                case R.id.act_cancel_btn: {
                    activity.onBackPressed();
                    break;
                }
                case R.id.filter_bar_section: {
                    activity.showCatePopUp();
                    break;
                }
                case R.id.sticky_header_button_layout: {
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
            // A tag click fills the box and searches exactly like a typed word.
            search(tag.getTag());
        }

        /*
         * 搜索结果中点击到某个产品
         */
        @Override
        public void onProductClicked(long productId) {
            UmengUtil.trackEvent(activity, "SearchPrdResultClicked");
            // The refer data carries code 202, the current input text and position "0".
            ClickReferData crd = new ClickReferData(202, 
                    activity.searchEditText.getText().toString(), 
                    String.valueOf(0));
            ModuleFactory.getInstance().openProductPage(activity, productId, crd, MainActivity.class.getName());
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
            // Country-level destinations go to the country handler with code 113, others to the
            // single-destination handler with 102. Both pass the current input and the item
            // position as a string.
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
            // Hot and history tags start a search directly without writing the tag into the box,
            // unlike search(), and each records its own event.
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
            // Same effect as the sticky header button: clears this category's history and
            // refreshes the tags.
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
            // A drop from non-empty input to fewer than two characters rebuilds the suggestion
            // list. For example, going from "ab" to "a" calls showSuggestList, and then the code
            // below re-enters result mode for "a". Going from "" to "a" skips the rebuild because
            // inputLength is still 0.
            if (newText != null && newText.length() < 2 && newText.length() >= 0) {
                if(activity.inputLength > 0)
                    activity.showSuggestList();
            }

            // With no text, the hint shows the default record's word, or the fixed text when there
            // is no record.
            if (TextUtils.isEmpty(newText)) {
                if(activity.defaultSearchRecord != null) {
                    activity.searchEditText.setEditTextHint(activity.defaultSearchRecord.word);
                } else {
                    activity.searchEditText.setEditTextHint("搜索目的地、商品");
                }
            }
        
            // Stored after the check above so that the check sees the previous length.
            activity.inputLength = newText.length();                
        
            // Any non-empty input enters result mode.
            if(activity.inputLength >= 1) {            
                TornerexLocation currentLocation = TornerexLocationManager.INSTANCE.getLastKnownLocation();
                double lng, lat;
                // When no location is known, -1000 is passed to searchByLocation for both
                // coordinates.
                lat = lng = -1000d;
                if(currentLocation != null) {
                    lat = currentLocation.getLat();
                    lng = currentLocation.getLng();
                }
            
                // 搜索结果列表
                activity.stickyRecommandPosition = -1;
                // Once this adapter is attached, onHandleData, updateEmptyView and the scroll
                // handler treat the screen as being in result mode.
                activity.recommandAdapter = activity.getRecommandAdapter();
                activity.listView.setAdapter(activity.recommandAdapter);
            
                // Load local destinations
                activity.recommandAdapter.setKeyword(newText);
                // Local destinations are filled in at once. Auto-complete words are cleared here
                // and refilled, and products are added, when their responses reach onHandleData.
                activity.loadDestinationResults();
            
                //  query suggest words from server
                activity.recommandAdapter.setAutoCompleteWords(null);
                activity.updateRecommandHeader();
                // The category string from searchCateType narrows the auto-complete request; the
                // product search below uses only the text and the location.
                activity.autoCompleteModel.requestAutoCompleteWords(newText, FilterBarItemBean.getSearchCateString(activity.searchCateType));
            
                // query product result from server        
                activity.searchResultModel.searchByLocation(newText, lat, lng);
            } else {
                // 搜索建议列表
                activity.listView.setAdapter(activity.suggestAdapter);
                // With empty text, the existing suggest adapter is reattached rather than rebuilt.
                activity.updateSuggestHeader();
            }
        }

        /**
         * Used for tags and recommended words. The word is shown in the box, and a blank word ends
         * in openDefaultSearch through startSearch.
         */
        @Override
        public void search(String text) {
            activity.searchEditText.setEditTextWord(text);
            UmengUtil.trackEvent(activity, "MainPageSearchClicked");
            activity.startSearch(text);
        }

        /**
         * The box's search action runs a nearby product search with the current text. It does not
         * go through startSearch, so blank input is not redirected to the default record.
         */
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
            // Runs on every scroll callback, keeping the sticky header's title and offset in step
            // with the first visible row.
            activity.updateStickyHeader(firstVisibleItem);
        }

        @Override
        public void onFilterChanged(FilterBarItemBean filterBarItemBean) {
            // update filter bar text
            String elementValue = filterBarItemBean.getValue();
            // The new category is stored before the requests and refreshes below, because they all
            // read searchCateType.
            activity.setFilterText(elementValue);        
        
            // update searchCateType
            activity.searchCateType = filterBarItemBean.getSearchCateType();
        
            // refresh filter
            String keyword = activity.searchEditText.getText().toString();
            // Auto-complete is re-requested only when there is text; local destinations and
            // product results are not reloaded here.
            if(!TextUtils.isEmpty(keyword)) {            
                activity.autoCompleteModel.requestAutoCompleteWords(keyword, FilterBarItemBean.getSearchCateString(activity.searchCateType));
            }
            activity.loadSuggestWords();
            activity.refreshSuggestData();
        
            // update sticky header
            if(activity.listView.getAdapter() instanceof SuggestListAdapter) {
                // After the title-based update, visibility is set again from whether the attached
                // adapter has any rows.
                activity.updateSuggestHeader();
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
}
