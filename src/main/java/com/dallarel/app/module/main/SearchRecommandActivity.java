package com.dallarel.app.module.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallarel.app.bean.DefaultSearchRecord;
import com.dallarel.app.bean.SearchRecommandBean;
import com.dallarel.app.bean.product.FilterBarItemBean;
import com.dallarel.app.model.SearchForResultModel;
import com.dallarel.app.model.search.GetAutoCompleteWordsModel;
import com.dallarel.app.module.search.HotQueryManager;
import com.dallarel.app.module.search.ProductListActivity;
import com.dallarel.app.module.search.SearchFromTypes;
import com.dallarel.app.module.search.view.ProductCatesPopUpWindowHolder;
import com.dallarel.app.module.webview.TaoWebViewActivity;
import com.dallarel.app.troadon.R;
import com.dallarel.config.AppConfig;
import com.dallarel.framework.activity.AndroidDallarelActivity;
import com.dallarel.storage.DestinationDBAdapter;
import com.dallarel.widget.BaseListView;
import com.dallarel.widget.CommonButton;
import com.dallarel.widget.LoadingView;
import com.dallarel.widget.SearchEditText;
import com.dallarel.widget.SettingButton;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.util.GsonUtil;
import com.tornerex.lib.util.device.DeviceConfig;
import com.tornerex.lib.util.resource.ColorUtil;

import java.text.SimpleDateFormat;
import java.util.List;

//搜索页，包含了展示默认的历史记录，热门推荐词，用户输入后的联想结果等
public class SearchRecommandActivity extends AndroidDallarelActivity {

    /**
     * Shared by every call on this activity; SimpleDateFormat is not thread-safe.
     */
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
     * One object serves as click, scroll, adapter, filter and edit-text listener, so it must exist
     * before any view is wired.
     */
    private SearchRecommandActivity$MyUiCallBack uiCallBack;
    private CommonButton cancelButton;

    /**
     * Length of the last text seen by the listener; the listener compares against it to detect
     * shrinking input.
     */
    int inputLength = 0;

    private LoadingView loadingView;

    // Section currently shown in the sticky header of the suggestion list
    private int stickySuggestPosition = -1;
    /**
     * Group whose title is in the results header; -1 forces the next scroll update to rewrite the
     * title.
     */
    int stickyRecommandPosition = -1;

    DefaultSearchRecord defaultSearchRecord;
    GetAutoCompleteWordsModel autoCompleteModel;
    SearchForResultModel searchResultModel;

    private ProductCatesPopUpWindowHolder cataPopUpHolder;
    private RelativeLayout filterBarLayout;
    private TextView filterBarText;

    // Current category type for product search
    int searchCateType = 0;

    private SettingButton moreButton;
    private boolean hasPrdInRadius;

    private TextView stickyHeaderText;
    RelativeLayout stickyHeaderLayout;
    private RelativeLayout.LayoutParams stickyHeaderParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_recommand);
        // Views must exist first: showSuggestList reads listView, moreButton and the header views.
        initViews();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (searchEditText != null) {
            searchEditText.requestEditTextFocus();
        }
    }

    private void initViews() {
        uiCallBack = new SearchRecommandActivity$MyUiCallBack(this);

        cancelButton = (CommonButton) findViewById(R.id.act_cancel_btn);
        cancelButton.setText("取消");
        cancelButton.setTextColor(getResources()
                .getColor(R.color.com_c_666666),
                getResources().getColor(R.color.com_c_666666));
        cancelButton.setOnClickListener(uiCallBack);
        cancelButton.setBackgroundColor(ColorUtil.getColor2(R.color.com_c_f7f8f8));

        // The layout params are kept by reference; the sticky-header updates change topMargin on
        // them and then request layout.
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

        autoCompleteModel = new GetAutoCompleteWordsModel(reqHandler);

        loadingView = (LoadingView)findViewById(R.id.act_loading_view);

        searchResultModel = new SearchForResultModel(reqHandler);

        moreButton = new SettingButton(this);
        moreButton.setText("查看更多");
        moreButton.setTextColor(getResources().getColor(R.color.com_c_333333));
        moreButton.setLineVisible(true, false);
        moreButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // searchEditText is read when clicked, after initViews has assigned it below.
                startProductList(searchEditText.getText(), false, true);
            }
        });

        // search edit text
        searchEditText = (SearchEditText) findViewById(R.id.search_edit_text);
        searchEditText.setSearchEditTextListener(uiCallBack);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) searchEditText.getLayoutParams();
        // Edits the existing params in place, adding 8dp above and below.
        lp.setMargins(0, DeviceConfig.dpToPx(8), 0, DeviceConfig.dpToPx(8));

        searchEditText.setEditTextHint("搜索目的地、商品");
        String defSearchRecStr = AppConfig.getDefaultSearchRecord();
        // A stored default record replaces the hint with its word; it is also what a blank search
        // opens.
        if (!TextUtils.isEmpty(defSearchRecStr)) {
            // parse default search record
            defaultSearchRecord = GsonUtil.fromJson(defSearchRecStr, DefaultSearchRecord.class);
            searchEditText.setEditTextHint(defaultSearchRecord.word);
        }
        // inputLength matches the emptied editor, so the listener does not treat the first input
        // as a deletion.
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
        // Must follow finish(): no enter animation, the page slides out to the right.
        overridePendingTransition(0, R.anim.slide_out_right);
    }

    @Override
    public void onHandleData(int id) {
        switch (id) {
        case 12043:
            // suggest words
            recommandAdapter = getRecommandAdapter();
            autoCompleteModel.getAutoCompleteResponse();
            recommandAdapter.setAutoCompleteWords(autoCompleteModel.getItems());
            updateEmptyView();
            // Re-reads the header from row 0 once rows exist; updateStickyHeader picks the header
            // of whichever adapter is shown.
            if (recommandAdapter != null && recommandAdapter.getCount() > 0)
                updateStickyHeader(0);
            break;
        case 15003:
            // search for result
            SearchRecommandBean srBean = searchResultModel.getSearchResult();
            // A null result leaves the list and the empty view unchanged.
            if (srBean != null) {
                // Must run before setProducts, which takes the refreshed flag.
                updateHasPrdInRadius();
                recommandAdapter = getRecommandAdapter();
                recommandAdapter.setProducts(srBean.getProductList(), hasPrdInRadius);
                updateEmptyView();
            }
            break;
        }
    }

    /**
     * Dereferences the current search result, so callers must have checked it is not null.
     */
    private boolean updateHasPrdInRadius() {
        hasPrdInRadius = searchResultModel.getSearchResult().isHasPrdInRadius();
        return hasPrdInRadius;
    }

    private void updateEmptyView() {
        // The empty layout appears only for the results adapter with zero rows; the suggestion
        // list never shows it.
        if (listView.getAdapter() instanceof RecommandListAdapter) {
            if (recommandAdapter.getCount() == 0)
                emptyLayout.setVisibility(View.VISIBLE);
            else
                emptyLayout.setVisibility(View.INVISIBLE);
        } else {
            emptyLayout.setVisibility(View.INVISIBLE);
        }
    }
    @Override
    public void onHandleErr(AbstractProxyId proxyId, int errId, String errMsg) {
        switch (proxyId.getValue()) {
        // Failures of this request are dropped silently; every other id goes to the base handling.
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
        if (listView.getFooterViewsCount() > 0)
            listView.removeFooterView(moreButton);
        // A new adapter per call: recent queries follow the current category, while hot queries
        // are set for every category here, unlike loadSuggestWords.
        suggestAdapter = new SuggestListAdapter(this);
        suggestAdapter.setTags(HotQueryManager.getInstance().getRecentQueries(searchCateType), HotQueryManager.getInstance().getHotQueries());
        suggestAdapter.setClickListener(uiCallBack);
        listView.setAdapter(suggestAdapter);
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
        // The body runs once; the return below leaves before anything is saved.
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
            // The same keyword is sent under both "searchKeyWords" and "keywords".
            intent.putExtra("searchKeyWords", searchKeyWords);
            intent.putExtra("is_show_search_bar", true);
            intent.putExtra("keywords", searchKeyWords);
            intent.putExtra("searchFrom", SearchFromTypes.FROM_GLOBAL.getValue());
            intent.putExtra("types", 0);
            startActivity(intent);
        } while (false);
    }

    /**
     * A link wins over a word; with no record, or neither link nor word, nothing opens.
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

    public void onBackPressed() {
        // Hides the keyboard before the activity leaves.
        hideSoftInput();
        // return from search activity
        super.onBackPressed();
    }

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
        // The intent carries the editor text, while keyWord is what gets saved; all shown callers
        // pass the editor text.
        intent.putExtra("searchKeyWords", searchEditText.getText());
        intent.putExtra("isNearBy", isNearBy);
        intent.putExtra("is_show_search_bar", true);
        // isNearBy sets both the "isNearBy" extra and the searchFrom source.
        if(isNearBy) {
            intent.putExtra("searchFrom", SearchFromTypes.FROM_NEARBY.getValue());
        } else {
            intent.putExtra("searchFrom", SearchFromTypes.FROM_GLOBAL.getValue());
        }
        startActivity(intent);
    }

    // Refresh suggestion list view
    final void refreshSuggestData() {
        // Only history tags change; before showSuggestList has built the adapter this does
        // nothing.
        if (suggestAdapter != null) {
            suggestAdapter.setHistoryTags(HotQueryManager.getInstance().getRecentQueries(searchCateType));
        }
    }

    // Load suggest words data
    private void updateSuggestWords(List<String> hotTag) {
        if (suggestAdapter != null) {
            suggestAdapter.setHotTags(hotTag);
        }
    }
    
    // Update sticky header.
    void updateStickyHeader(int firstVisibleItem) {
        if(listView.getAdapter() instanceof SuggestListAdapter){
            updateSuggestStickyHeader(firstVisibleItem);
        } else if(listView.getAdapter() instanceof RecommandListAdapter){
            updateRecommandStickyHeader(firstVisibleItem);
        }
    }

    // 搜索建议列表的StickyHeader更新
    final void updateSuggestHeader() {
        if (suggestAdapter != null) {
            // Title of row 0, or of -1 when the adapter is empty; an empty title hides the header.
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
            String sectionTitle = recommandAdapter.getItemTitle(recommandAdapter.getCount() > 0 ? 0 : -1);

            if (TextUtils.isEmpty(sectionTitle)) {
                // Unlike the suggestion header, the text is cleared as well as hidden.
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
        // An empty or missing adapter leaves the header exactly as it was.
        if (recommandAdapter == null || recommandAdapter.getCount() == 0) {
            return;
        }

        int group = recommandAdapter.getItemGroup(firstVisibleItem);
        if (group == -1) {
            stickyHeaderLayout.setVisibility(View.GONE);
        } else {
            stickyHeaderLayout.setVisibility(View.VISIBLE);
            // The results header never shows the clear-history button.
            stickyHeaderLayout.findViewById(R.id.sticky_header_button_layout).setVisibility(
                    View.GONE);

            if (group != -1 && group != stickyRecommandPosition) {
                stickyRecommandPosition = group;
                String name = recommandAdapter.getItemTitle(firstVisibleItem);
                stickyHeaderText.setText(name);
            }

            // Handle sticky view margin.
            int nextGroup = recommandAdapter.getItemGroup(firstVisibleItem + 1);
            if (nextGroup >= 0 && nextGroup != stickyRecommandPosition) {
                View nextSectionViewItem = this.listView.getChildAt(nextGroup - firstVisibleItem);
                // A null child returns before requestLayout, keeping the old margin.
                if (nextSectionViewItem == null) {
                    return;
                }
                // Pushes the header up as the next section arrives: header height 40 and next top
                // 25 give -15; top 60 gives 20, clamped to 0.
                stickyHeaderParams.topMargin = nextSectionViewItem.getTop() - stickyHeaderParams.height;
                stickyHeaderParams.topMargin = stickyHeaderParams.topMargin <= 0 ? stickyHeaderParams.topMargin : 0;
            } else {
                stickyHeaderParams.topMargin = 0;
            }

            stickyHeaderLayout.requestLayout();
        }
    }

    // 更新搜索建议StickyHeader
    private void updateSuggestStickyHeader(int firstVisibleItem) {
        if (suggestAdapter == null || suggestAdapter.getCount() == 0) {
            return;
        }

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
            if (nextSectionType >= 0 && nextSectionType != stickySuggestPosition) {
                // Same position arithmetic and margin clamp as the results header, using the
                // section type.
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
        // Queries the local database on the calling thread with the current editor text, through a
        // new adapter each call.
        DestinationDBAdapter db = new DestinationDBAdapter(this);
        recommandAdapter = getRecommandAdapter();
        recommandAdapter.setDests(db.searchDestinations(searchEditText.getText()));
    }

    final RecommandListAdapter getRecommandAdapter() {
        // Created once with its listener attached; later calls reuse it, so its data persists
        // across text changes.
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
        if (cataPopUpHolder == null) {
            cataPopUpHolder = new ProductCatesPopUpWindowHolder();
            cataPopUpHolder.setFilterCallBack(uiCallBack);
        }

        // Items are reset on every show, while the holder and its callback are built once.
        cataPopUpHolder.setCateItems(FilterBarItemBean.getPopSearchCateItems());

        // Opens anchored to the filter bar, shifted by 9dp.
        cataPopUpHolder.showPopUp(filterBarLayout, -DeviceConfig.dpToPx(9));
    }

    // Load suggest words of search edit text view
    final void loadSuggestWords() {
        // Only category 0 shows hot queries; other categories clear them.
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
        // Null or empty text shows an empty bar.
        String text = TextUtils.isEmpty(filterText) ? "" : filterText;
        this.filterBarText.setText(text);
    }
}
