/*
 * Shows a product list for one of several entry contexts, chosen by a SearchFromTypes value read
 * from the launching intent. onCreate reads the intent extras into fields, builds the views and
 * search bar, and resolves a location. It then copies those fields into the shared
 * GetProductsListModel and asks the model for items. Results come back through onHandleData, where
 * the tag decides between a full reload and an appended page. Sort, category, date, tag and search
 * actions change model parameters and request again, so the model holds the live query while the
 * activity fields mostly drive display and analytics. An inner adapter renders rows in three
 * layouts, and a map fragment can cover the list.
 */
package com.dallarel.app.module.search;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallarel.app.ModuleFactory;
import com.dallarel.app.R;
import com.dallarel.app.bean.dest.DestBean;
import com.dallarel.app.bean.product.Product;
import com.dallarel.app.data.ClickReferData;
import com.dallarel.app.model.product.GetProductsListModel;
import com.dallarel.app.module.product.ProductBigItemViewHolder;
import com.dallarel.app.module.product.ProductMapFragment;
import com.dallarel.app.module.product.ProductSmallItemViewHolder;
import com.dallarel.app.module.product.ProductWAVCViewHolder;
import com.dallarel.app.module.search.ProductFilterOrderWidget.OnFilterOrderDoneListener;
import com.dallarel.app.module.search.ProductFilterOrderWidget.OrderTypeBean;
import com.dallarel.app.module.webview.TUrlActionHandler;
import com.dallarel.app.proxy.GetProductProxy;
import com.dallarel.app.widget.TornerexDragableListView;
import com.dallarel.app.widget.TornerexDragableListView.DragableListViewCallBack;
import com.dallarel.app.widget.horizontalcalendar.ProductListCalendarWidget;
import com.dallarel.app.widget.horizontalcalendar.ProductListCalendarWidget.ProductListCalendarClickListener;
import com.dallarel.app.widget.taggroup.ITag;
import com.dallarel.app.widget.taggroup.MyCustomTag;
import com.dallarel.app.widget.taggroup.TagGroup;
import com.dallarel.app.widget.taggroup.TagGroup.OnTagClickListener;
import com.dallarel.config.AppConfig;
import com.dallarel.framework.activity.AndroidDallarelActivity;
import com.dallarel.util.UmengUtil;
import com.dallarel.widget.AdapterRefreshAndMore;
import com.dallarel.widget.CommonButton;
import com.dallarel.widget.LoadingView;
import com.dallarel.widget.SearchEditText;
import com.dallarel.widget.SearchEditText.SearchEditTextListener;
import com.tornerex.androidloclib.TornerexLocationManager;
import com.tornerex.androidloclib.bean.TornerexLocation;
import com.tornerex.lib.util.device.DeviceConfig;
import com.tornerex.lib.util.resource.ColorUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 获取商品列表页
 */
public class ProductListActivity extends AndroidDallarelActivity  implements View.OnClickListener , AbsListView.OnScrollListener,
OnFilterOrderDoneListener, DragableListViewCallBack ,ProductListCalendarClickListener,OnTagClickListener,SearchEditTextListener {

    /**
     * Shared static formatter that turns a Date into year-month-day text for the model's source
     * tag in the any-time date filter. SimpleDateFormat keeps mutable state, so it is not safe to
     * use from several threads at once.
     */
    public  static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    String destName;
    boolean isDestIn100KM;
    boolean isCurrentDest;
    /**
     * Placeholder until readIntent runs; readIntent replaces it and falls back to FROM_GLOBAL when
     * the intent carries no searchFrom extra.
     */
    SearchFromTypes searchFrom = SearchFromTypes.FROM_UNKNOWN;
    GetProductsListModel model;
    boolean isRecommendProduct=false;

    private RelativeLayout calendarLayout = null;
    private LinearLayout tagContainer;
    private TagGroup tagGroup;
    private TornerexDragableListView listView;
    private LoadingView loadingView;

    private ProductMapFragment mapFragment;
    private ProductListAdapter adapter;
    private List<Product> products;
    private boolean showingMap;
    /**
     * Destination coordinates from the intent; readIntent sets both to -1000 when no latitude was
     * passed, and applyRequestParams treats -1000 as "no destination coordinates".
     */
    private double lng;
    private double lat;
    /**
     * Comes from the "radius" extra and is passed to model.setPageStart; the FROM_NEARBY and
     * FROM_SURROUNDING_SEARCH branches overwrite that value with 300.
     */
    private int radius=0;

    private TornerexLocation currentLocation;
    private String pageTitle;

    private LinearLayout picModeLayout;
    private LinearLayout mapButtonLayout;

    private CommonButton backButton;
    private TextView destNameView;
    private SearchEditText searchEdit;

    private ImageView picModeIcon;
    private TextView picModeText;

    private ImageView mapIcon;
    private TextView mapText;

    private ProductFilterOrderWidget filterOrderWidget;
    private ProductListCalendarWidget calendarWidget;
    private View calendarContainer;

    /**
     * Null means the filter widget must be rebuilt on the next full load. After a load it holds
     * "全部分类" followed by the server's categories.
     */
    private String[] categoryNames;

    /**
     * -1 when the intent has no destId; applyRequestParams only sends it as the keyword when it
     * differs from -1, except in branches that send it unconditionally.
     */
    long destId;
    private long destCatId;
    private String destCategoryName;
    private String searchTag;

    private String orderBy;
    private boolean showCategoryFilter = true;              // 默认都显示
    private boolean forceShowSearchBar = false;
    private ArrayList<String> searchHistory;                //搜索历史

    private int excludeFlightHotel = 0;
    private int destCenterDistance = 0;
    /**
     * Sort codes shared with buildOrderTypes and onOrderTypeSelected: 0 smart, 1 distance, 2 price
     * ascending, 3 price descending, 4 popularity.
     */
    private int sortType = 0; ;                                        //默认智能排序
    /**
     * Set to 1 only for FROM_HOME_ORDER_ANY_TIME. It is sent as the model's price-sort flag and
     * makes each full load show the calendar.
     */
    private int orderAnyTime = 0;
    private String searchKeyWords = "";
    private boolean anyTimeMode;
    private boolean categoryFilterEnabled = true;
    private boolean locationSortEnabled = true;
    private boolean showSearchBar = false;

    private TextView headerText;
    private View headerView;
    /**
     * Holds the bottom bar fade that is currently running, so the next fade can cancel it first.
     */
    private Animator fadeAnimator;
    private LinearLayout bottomBar;

    @Override
    protected int getRootIdForClean() {
        return R.id.ProductListActivityRootID;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_productlist);

        // The model reports results through the handler inherited from the base activity, which
        // leads to onHandleData and onHandleErrMsg below.
        model = new GetProductsListModel(reqHandler);

        // The order matters. readIntent fills searchFrom, showSearchBar, orderAnyTime and
        // isRecommendProduct, which initViews reads. initSearchBar needs the searchEdit view that
        // initViews looks up.
        readIntent();
        initViews();
        initSearchBar();

        // 优先我定位
        currentLocation = TornerexLocationManager.INSTANCE.getCurrentLocationWithoutTimeOut();

        // 没拿到 用上一次定位
        if ( currentLocation == null) {
            currentLocation = TornerexLocationManager.INSTANCE.getLastKnownLocation();
        }

        // 提示去定位
        if( currentLocation == null && searchFrom == SearchFromTypes.FROM_NEARBY ) {
            loadingView.showEmptyView(R.drawable.ye_kong_jin_ling, "无法获取您的当前位置\n请检查定位服务设置");
            loadingView.setViewMoreTxt("去目的地逛逛");
            loadingView.showViewMore(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    TUrlActionHandler.actionSecondTab(ProductListActivity.this, false);
                }
            });

        } else if(isDestIn100KM && currentLocation == null ) {
            loadingView.showEmptyView(R.drawable.ye_kong_jin_ling, "定位失败,无法获取您附近的商品");
        } else {

            //初始化请求参数
            applyRequestParams();

            // Two entry types only display a fixed message and never request products, which also
            // keeps the loading view from replacing that message.
            if (handleEmptyState()) {
                return;
            }

            // Passing true clears categoryNames, so the first onHandleData builds the category and
            // sort widget.
            reloadProducts(true);
            loadingView.loading(pageTitle);
        }

    }

    /**
     * Returns true when the entry type is one of the two message-only cases and the empty view has
     * been shown, so the caller must skip the request.
     */
    private boolean handleEmptyState() {
        if (searchFrom == SearchFromTypes.FROM_DEST_NO_NEARBY_PRODUCT) {
            loadingView.showEmptyView(R.drawable.ye_kong_jin_ling, "附近没有商品");
            return true;
        } else if (searchFrom == SearchFromTypes.FROM_DEST_SURROUNDING_LOCATED_FAILED) {
            loadingView.showEmptyView(R.drawable.pic_locfail, "请检查您的定位设置");
            return true;
        } else {
            return false;
        }
    }

    /**
     * Copies every intent extra into fields. It runs before any view exists, so it only sets state
     * and never touches the UI.
     */
    private void readIntent() {
        Intent intent = getIntent();
        forceShowSearchBar = intent.getBooleanExtra("forceShowSearchBar", false);
        int iSearchfrom=intent.getIntExtra("searchFrom", SearchFromTypes.FROM_GLOBAL.getValue());
        excludeFlightHotel = intent.getIntExtra("excludeFlightHotel", 0);
        destCenterDistance = intent.getIntExtra("destCenterDistance", 0);
        destId=intent.getLongExtra("destId", -1);

        isCurrentDest = intent.getBooleanExtra("isCurrentDest", false);
        isDestIn100KM = intent.getBooleanExtra("isDestIn100KM", false);
        destName = intent.getStringExtra("destName");

        destCategoryName = intent.getStringExtra("destCategoryName"); //地点品类名
        destCatId=intent.getLongExtra("destCatId", -1);
        lat = intent.getDoubleExtra("lat", GetProductProxy.unsetDouble);//目的地经纬度
        lng = intent.getDoubleExtra("lng", GetProductProxy.unsetDouble);
        // Only latitude is checked; when it is unset, both coordinates become -1000 so that later
        // code has a single marker value to test.
        if(lat == GetProductProxy.unsetDouble){
            lat =-1000;
            lng =-1000;
        }
        radius = intent.getIntExtra("radius", 0);
        searchKeyWords = intent.getStringExtra("searchKeyWords");
        this.orderBy = intent.getStringExtra("orderby");//获取产品接口用于排序 price desc –按照价格降序排列; popularity desc –按照受欢迎程度降序排列; distance asc –按照离我最近的距离升序排列
        this.isRecommendProduct= intent.getBooleanExtra("istarvel_recommandproduct", false);

        // The search keywords may be absent; normalizing to "" lets the trim below and the later
        // isEmpty checks run without a null check.
        if (searchKeyWords == null) {
            searchKeyWords = "";
        }
        searchKeyWords = searchKeyWords.trim();

        // Maps the incoming order string to a sort code; for example "price desc" gives sortType
        // 3. Any other string keeps the default 0, and applySearchTypeFlags may still force 1 for
        // FROM_NEARBY.
        if(orderBy != null)
        {
            if("price asc".equals(orderBy)){
                sortType = 2;
            }
            if("price desc".equals(orderBy)){
                sortType = 3;
            }
            if("popularity desc".equals(orderBy)){
                sortType = 4;
            }
            if("distance asc".equals(orderBy)){
                sortType = 1;
            }
        }

        searchTag = intent.getStringExtra("searchTag");

        // The raw int is converted after the order mapping, so a nearby entry's forced distance
        // sort in applySearchTypeFlags wins over an orderby extra.
        searchFrom = SearchFromTypes.getSearchFromTypes(iSearchfrom);
        if (searchFrom == SearchFromTypes.FROM_HOME_ORDER_ANY_TIME ) {
            orderAnyTime =1;
            anyTimeMode=true;
        }
        showSearchBar = intent.getBooleanExtra("is_show_search_bar", false);

        // Must run after searchFrom, isCurrentDest and isDestIn100KM are set, since every branch
        // reads them.
        applySearchTypeFlags();
    }

    /**
     * Decides per entry type whether the distance option is offered and whether category filtering
     * applies. For example, FROM_DEST_CATEGORY with isCurrentDest false and isDestIn100KM true
     * keeps distance sort, but FROM_DEST_SEARCH with the same values turns it off, because that
     * branch needs both flags true.
     */
    private void applySearchTypeFlags(){
        switch (this.searchFrom) {
        case FROM_UNKNOWN:
            locationSortEnabled = false;
            break;
        case FROM_NEARBY:
            //页面意义决定了这个界面的排序默认值
            sortType=1;
            break;
        case FROM_DEST_CATEGORY:
        case FROM_CATEGORY_WEEKEND:
            categoryFilterEnabled =false;
            if (!isCurrentDest && !isDestIn100KM ){
                locationSortEnabled =false;
            } else{
                locationSortEnabled =true;
            }
            break;
        case FROM_SURROUNDING_SEARCH:
            if (!isCurrentDest || !isDestIn100KM ){
                locationSortEnabled =false;
            }
            break;
        case FROM_DEST_SEARCH:
            if (!isCurrentDest || !isDestIn100KM ){
                locationSortEnabled =false;
            }
            break;
        case FROM_GLOBAL:
            locationSortEnabled =false;
            break;
        default:
            break;
        }
    }
    private void initViews() {
        searchHistory = new ArrayList<String>();
        loadingView = (LoadingView) findViewById(R.id.product_loading_view);
        listView = (TornerexDragableListView) findViewById(R.id.productListView);
        listView.initListView(this);
        listView.setOnScrollListener(this);
        calendarLayout = (RelativeLayout) findViewById(R.id.GetProductOneDayCalendarRelativeLayout);
        tagContainer = (LinearLayout) findViewById(R.id.tag_container);
        // Consuming every touch keeps taps on the suggestion tag area from reaching the views
        // beneath it.
        tagContainer.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        tagGroup = (TagGroup) tagContainer.findViewById(R.id.tag_group);
        calendarWidget = (ProductListCalendarWidget) findViewById(R.id.GetProductAlertDialogListCalendarWidget);
        calendarWidget.setCalendarClickListener(this);

        filterOrderWidget = (ProductFilterOrderWidget) findViewById(R.id.getProductListFilterOrderWidgetId);
        searchEdit  = (SearchEditText)findViewById(R.id.search_edit);
        destNameView = (TextView)findViewById(R.id.header_title);

        searchEdit.setBackgroundResource(R.drawable.bg_radio_white);

        backButton = (CommonButton) findViewById(R.id.header_btn_back);
        backButton.setOnClickListener(this);
        backButton.setIconId(R.drawable.ye_nav_btn_up, R.drawable.ye_nav_btn_up);

        bottomBar = (LinearLayout)findViewById(R.id.list_bottom_bar);

        picModeLayout = (LinearLayout) findViewById(R.id.list_bottom_pic);
        picModeIcon = (ImageView) picModeLayout.findViewById(R.id.icon);
        picModeText = (TextView) picModeLayout.findViewById(R.id.text);

        mapButtonLayout = (LinearLayout) findViewById(R.id.list_bottom_map);
        mapIcon = (ImageView) mapButtonLayout.findViewById(R.id.icon);
        mapText = (TextView) mapButtonLayout.findViewById(R.id.text);

        mapText.setText("地图");
        mapIcon.setImageResource(R.drawable.map22);

        mapButtonLayout.setOnClickListener(this);
        picModeLayout.setOnClickListener(this);

        // Recommended-product lists hide the filter bar, so the list starts at the top with no
        // margin.
        if(this.isRecommendProduct){
            setListTopMargin(false);
        }

        // The same view as calendarWidget; onHandleData and showCalendar toggle it to reveal the
        // date picker.
        calendarContainer = findViewById(R.id.GetProductAlertDialogListCalendarWidget);

        // Three header modes. Without the search-bar flag, a title is shown. Category and any-time
        // entries also show a title unless forceShowSearchBar is set. Every other case shows the
        // editable search bar.
        if (!showSearchBar) {
            // 显示标题
            destNameView.setVisibility(View.VISIBLE);
            destNameView.setText(destCategoryName);
            if (orderAnyTime == 1) {
                destNameView.setText("边走边订");
            }
            // 隐藏Search Bar
            searchEdit.setVisibility(View.GONE);
        } else if ((searchFrom == SearchFromTypes.FROM_DEST_CATEGORY || searchFrom == SearchFromTypes.FROM_CATEGORY_WEEKEND
         || searchFrom == SearchFromTypes.FROM_HOME_ORDER_ANY_TIME) && !forceShowSearchBar) {
            // 显示标题
            destNameView.setVisibility(View.VISIBLE);
            destNameView.setText(destCategoryName);
            if (orderAnyTime == 1) {
                destNameView.setText("边走边订");
            }
            // 隐藏Search Bar
            searchEdit.setVisibility(View.GONE);
        } else {
            destNameView.setVisibility(View.GONE);
            searchEdit.setVisibility(View.VISIBLE);
            searchEdit.setEditTextSizeDp(14);
            searchEdit.setSearchEditTextListener(this);
            this.searchEdit.setEditTextColor(ColorUtil.getColor2(R.color.color61));
            // onHandleData recomputes showCategoryFilter at its start, so this value is
            // overwritten before the filter widget reads it.
            showCategoryFilter = false;
        }
    }

    /**
     * Later steps override earlier ones. The entry-type switch and forceShowSearchBar can replace
     * keyword, categories, order and page start set from the intent; for example, FROM_NEARBY
     * always ends with "distance asc" and page start 300. For coordinates, the intent values win
     * when latitude is not -1000, otherwise the current location is used.
     */
    private void applyRequestParams(){
        model.setMinPrice(excludeFlightHotel);
        model.setMaxPrice(destCenterDistance);
        model.setPageStart(radius);

        if (!TextUtils.isEmpty(searchKeyWords)) {
            model.setLocality(searchKeyWords);
        }

        if (!TextUtils.isEmpty(orderBy)) {
            model.setLocaleCode(orderBy);
        }

        if (destId != -1) {
            model.setKeyword(""+destId);
        }

        if (destCatId != -1) {
            model.setStartId(destCatId);
        }

        if(!TextUtils.isEmpty(destCategoryName)){
            String[] typesName = { destCategoryName };
            boolean[] typesval = { true };
            model.setCategories(typesName, typesval);
        }

        if (TextUtils.isEmpty(searchTag)) {
            model.setTagFilter(searchTag);
        }

        switch(searchFrom){
        case FROM_GLOBAL:
            model.setLocality(searchKeyWords);
            break;
        case FROM_DEST_CATEGORY:
        case FROM_CATEGORY_WEEKEND:
            String[] typesName = { destCategoryName };
            boolean[] typesval = { true };
            model.setKeyword(""+destId);
            model.setCategories(typesName, typesval);
            break;
        case FROM_DEST_SEARCH:
            model.setKeyword(""+destId);
            break;
        case FROM_NEARBY:
            model.setLocaleCode("distance asc");
            model.setPageStart(300);
            break;
        case FROM_SURROUNDING_SEARCH:
            model.setFilterType(1);
            model.setPageStart(300);
            model.setKeyword("0");
            break;
        default:
            break;
        }

        if (forceShowSearchBar) {
            String[] typesName = { destCategoryName };
            boolean[] typesval = { true };
            model.setKeyword(""+destId);
            model.setCategories(typesName, typesval);
        }

        model.setPageSize(20);
        if(lat != GetProductProxy.unsetDouble &&  lng != GetProductProxy.unsetDouble){
            model.setLatitude(lat);
            model.setLongitude(lng);
        }
        model.setPriceSort(orderAnyTime);

        // The any-time mode filters by date, starting from today formatted through dateFormat.
        if(orderAnyTime == 1){
            Date date   =   new   Date();
            model.setSourceTag(dateFormat.format(date));
        }

        // Weekend category pages set the model's load state to 1 before the first request.
        if(searchFrom == SearchFromTypes.FROM_CATEGORY_WEEKEND){
            model.setLoadState(1);
        }

        // A non-empty search tag from the intent becomes the model's tag filter.
        if(!TextUtils.isEmpty(searchTag)){
            model.setTagFilter(searchTag);
        }

        // Applied after the intent coordinates so a located device overrides them, unless the next
        // block restores the intent's destination.
        if(currentLocation!=null){
            model.setLatitude(currentLocation.getLat());
            model.setLongitude(currentLocation.getLng());
        }

        // 传入的目的地经纬度优先于当前定位
        if (lat != -1000) {
            model.setLatitude(lat);
            model.setLongitude(lng);
        }
    }
    /**
     * Builds the placeholder title, for example "搜索" + destName + "的商品" when a destination name
     * was passed.
     */
    private void initSearchBar() {
        pageTitle = "搜索商品";
        searchEdit.setEditTextWord(searchKeyWords);
        if ((!TextUtils.isEmpty(destName))) {
            pageTitle = "搜索" + destName +"的商品";;
        }

        switch (searchFrom) {
        // FROM_GLOBAL falls through into default, so it also gets the hint. FROM_NEARBY only
        // changes pageTitle, which onTextChanged and onEditTextFocus show once the box is empty.
        case FROM_GLOBAL:
            checkSearchHistory(searchKeyWords);
        default:
            searchEdit.setEditTextHint(pageTitle);
            break;
        case FROM_NEARBY:
            pageTitle = "搜索附近商品";
            break;
        }
    }

    /**
     * Runs after each model response. The tags are split into two groups: the appended-page group
     * refreshes the adapter and ends load-more, while the reload group also rebuilds the header,
     * filters, empty state and calendar.
     */
    @Override
    public void onHandleData(int tag) {
        // On category entries the category button is only offered when the category passed in is
        // "全部"; every other entry shows it.
        if ((searchFrom == SearchFromTypes.FROM_DEST_CATEGORY || searchFrom == SearchFromTypes.FROM_CATEGORY_WEEKEND)) {
            showCategoryFilter = false;
            if("全部".equals(destCategoryName)){
                showCategoryFilter = true;
            }
        } else {
            showCategoryFilter = true;
        }
        switch(tag){
        //load more
        case 12007:
        case 12032:
            {
                trackPageView();
                // Takes a fresh copy of the model's items; the adapter copies the list again into
                // its own storage.
                this.products = model.getItemsCopy();
                if (adapter == null) {
                    adapter = new ProductListAdapter(products);
                    listView.setAdapter(adapter);
                } else {
                    adapter.setProducts(products);
                }
                adapter.notifyDataSetChanged();
                listView.loadMoreFinished(model.isLoading());
            }
            break;
        //load
        case 12005:
        case 12006:
        case 12029:
        case 12030:
            {
                trackPageView();
                this.products = model.getItemsCopy();
                if (adapter == null) {
                    adapter = new ProductListAdapter(products);
                } else {
                    adapter.setProducts(products);
                }
                searchEdit.clearFocus();
                // Any-time pages reveal the date strip on each full load.
                if (searchFrom == SearchFromTypes.FROM_HOME_ORDER_ANY_TIME || anyTimeMode) {
                    calendarContainer.setVisibility(View.VISIBLE);
                }

                updateHeader();
                listView.setAdapter(adapter);

                // Built once per reloadProducts(true). For example, server categories {"A","B"}
                // become {"全部分类","A","B"}, and a null reply becomes {"全部分类"} alone.
                if (categoryNames == null) {
                    categoryNames = model.getCates(); // 分类不需要每次都请求
                    if (categoryNames == null) {
                        categoryNames = new String[0];
                    }
                    String[] names = new String[categoryNames.length + 1];
                    names[0] = "全部分类";
                    for (int i = 0; i < categoryNames.length; i++) {
                        names[i + 1] = categoryNames[i];
                    }
                    categoryNames = names;

                    filterOrderWidget.setCategoryNames(categoryNames);
                    // Passes the current sortType so the widget can mark the active option; the
                    // distance option is offered only when locationSortEnabled is true.
                    filterOrderWidget.setOrderNames(buildOrderTypes(this.sortType, locationSortEnabled));

                    filterOrderWidget.setListener(this);

                    filterOrderWidget.setVisibility(isRecommendProduct?View.GONE:View.VISIBLE);
                    if(!showCategoryFilter){
                        filterOrderWidget.hideCateBtn();
                    }
                }
                loadingView.hideViewMore();
                // The empty view is skipped while the map is shown, because the map covers the
                // list. Date-filtered results use the generic message, and nearby searches offer a
                // link to the destination tab.
                if (model.getItemsCopy().size() == 0 && !showingMap) {
                    if (orderAnyTime == 1 || !TextUtils.isEmpty(model.getSourceTag()) ) {
                        loadingView.showEmptyView(R.drawable.ye_kong_jin_ling, getResources().getString(R.string.request_error_hint));
                    } else {
                        if (searchFrom == SearchFromTypes.FROM_NEARBY) {
                            loadingView.showEmptyView(R.drawable.ye_kong_jin_ling, "您的附近没有找到商品");
                            loadingView.setViewMoreTxt("去目的地逛逛");
                            loadingView.showViewMore(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    TUrlActionHandler.actionSecondTab(ProductListActivity.this, false);
                                }
                            });
                        } else {
                            loadingView.showEmptyView(R.drawable.ye_kong_jin_ling, getResources().getString(R.string.request_error_hint));
                        }
                    }

                    // Suggested alternative queries from the server are shown as tappable tags
                    // under the empty view.
                    if (model.getRetryQueries() != null && model.getRetryQueries().size() > 0 && !showingMap) {
                        showTags(model.getRetryQueries());
                    }
                } else {
                    tagContainer.setVisibility(View.GONE);
                    loadingView.ok();
                }

                //显示时间日历控件
                if(orderAnyTime == 1){
                    showCalendar();
                }

                updateSearchCount();
                listView.refreshFinished(model.isLoading());
            }
            break;
        default:
            break;
        }
    }

    /**
     * Sends one entry-specific page-view event for three entry types, then a generic event
     * carrying the refer map.
     */
    private void trackPageView() {
        if (searchFrom == SearchFromTypes.FROM_DEST_SEARCH) {
            UmengUtil.trackEvent(this, "ProductListPV_td");
        } else if (searchFrom == SearchFromTypes.FROM_GLOBAL) {
            UmengUtil.trackEvent(this, "ProductListPV_sr");
        } else if (searchFrom == SearchFromTypes.FROM_NEARBY) {
            UmengUtil.trackEvent(this, "ProductListPV_nearby");
        }

        UmengUtil.trackEventWithParams(this,"ProductListPV", buildReferMap());
    }
    /**
     * Removes the previous correction header first, so repeated reloads do not stack headers.
     */
    private void updateHeader() {
        if(listView.getHeaderViewsCount() >0){
            listView.removeHeaderView(headerView);
        }

        if(model!= null && model.getItemsCopy()!= null && model.getItemsCopy().size() != 0) {
            // When the server corrected the query and offered retries, a header shows the
            // correction text and the model's locality becomes the first retry query, so the
            // following pages use the corrected term.
            if (!TextUtils.isEmpty(model.getErrorCorrection()) && model.getRetryQueries() != null
                    && model.getRetryQueries().size() > 0) {
                View header = createHeaderView(model.getErrorCorrection());
                listView.addHeaderView(header);
                model.setLocality(model.getRetryQueries().get(0));
            }
        }
    }

    /**
     * The header view is inflated once and reused. Literal backslash-n pairs in the server text
     * become real line breaks, so "a\\nb" is shown on two lines.
     */
    private View createHeaderView(String err) {
        if (headerView == null) {
            headerView =  getLayoutInflater().inflate(R.layout.header_product_filter, null);
        }
        headerText = (TextView) headerView.findViewById(R.id.product_filter_hint_text);
        String errString = err.replace("\\n", "\n");
        headerText.setText(errString);
        return headerView;
    }

    /**
     * An empty or null list leaves the tag area hidden; otherwise each query becomes one
     * MyCustomTag and a tap goes to onTagClicked.
     */
    private void showTags(List<String> retryQueries) {
        if (retryQueries == null || retryQueries.size() == 0) {
            return;
        }
        tagContainer.setVisibility(View.VISIBLE);
        List<ITag> tagsList = new ArrayList<ITag>();
        for (String tag : retryQueries) {
            tagsList.add(new MyCustomTag(tag));
        }
        tagGroup.setTagsList(tagsList);
        tagGroup.setTagClickListener(this);
        loadingView.ok();
    }

    /**
     * Shows the model's total-count text inside the search box and hides its clear icon.
     */
    private void updateSearchCount() {
        searchEdit.setCountText(model.getTotalCountText());
        searchEdit.showDeleteIcon(false);
    }

    /**
     * Any-time mode adds the date strip, so the list is pushed down and the separate calendar
     * button is hidden. Calendar position 0 or 1 is normalized to 1; any other selection is
     * re-applied as it stands.
     */
    private void showCalendar() {
        setListTopMargin(true);
        this.calendarLayout.setVisibility(View.VISIBLE);
        calendarContainer.setVisibility(View.VISIBLE);

        if (calendarWidget.getSelectCalendarPos()==1||calendarWidget.getSelectCalendarPos()==0) {
            calendarWidget.selectCalendarPos(1);
        } else {
            calendarWidget.selectCalendarPos(calendarWidget.getSelectCalendarPos());
        }
        filterOrderWidget.hideCalendarBtn();
    }

    /**
     * When the model is no longer loading, the adapter stops offering more rows. Status 2002 shows
     * the no-network view, and every error is then passed to the base activity.
     */
    @Override
    public void onHandleErrMsg(int tag, int status, String msg) {
        if (model == null || !model.isLoading()) {
            if (adapter != null)
                adapter.notifyNoMoreData();
        }
        switch (status) {
        case 2002:
            loadingView.showEmptyView(R.drawable.pic_locfail, getResources().getString(R.string.network_null_hint));
            break;
        default:
            break;
        }
        super.onHandleErrMsg(tag, status, msg);
    }

    /**
     * Requests directly rather than through reloadProducts, so categoryNames and the filter widget
     * stay as they are.
     */
    @Override
    public void onCategorySelected(String name) {
        model.setCategoryString(name);
        model.requestItems();
        loadingView.loading();
        if(searchFrom == SearchFromTypes.FROM_DEST_SEARCH){
            UmengUtil.trackEvent(this, "ProductListFilterButtonClicked_td");
        }else if(searchFrom == SearchFromTypes.FROM_GLOBAL){
            UmengUtil.trackEvent(this, "ProductListFilterButtonClicked_sr");
        }else if(searchFrom == SearchFromTypes.FROM_NEARBY){
            UmengUtil.trackEvent(this, "ProductListFilterButtonClicked_nearby");
        }

        UmengUtil.trackEventWithParams(this,"ProductListFilterButtonClicked", buildReferMap());

        //添加地图，但是机酒套餐和出行必备没有地图
        if("机酒套餐".equals(name) || "出行必备".equals(name)){
            mapButtonLayout.setVisibility(View.GONE);
        }else{
            mapButtonLayout.setVisibility(View.VISIBLE);
        }

    }
    /**
     * Builds the analytics refer value from the entry type. The fallback joins the search box text
     * and the tag with no separator; for example, text "a" with tag "b" gives "ab".
     */
    private Map<String, String> buildReferMap(){
        Map<String, String> refer = new HashMap<String, String>();
        refer.clear();
        if(searchFrom == SearchFromTypes.FROM_DEST_SEARCH){
            refer.put("refer", "td");
        }else if(searchFrom == SearchFromTypes.FROM_GLOBAL){
            refer.put("refer", "sr");
        }else if(searchFrom == SearchFromTypes.FROM_SURROUNDING_SEARCH){
            refer.put("refer", "nr");
        }else if(searchFrom == SearchFromTypes.FROM_DEST_CATEGORY){
            refer.put("refer", destCategoryName);
        }else if(searchFrom == SearchFromTypes.FROM_HOME_ORDER_ANY_TIME){
            refer.put("refer", "边走边订");
        }else if(searchFrom == SearchFromTypes.FROM_NEARBY){
            refer.put("refer", "nearby");
        }else{
            if(!TextUtils.isEmpty(searchTag)){
                refer.put("refer", searchEdit.getText().toString()+  searchTag);
            }else{
                refer.put("refer", searchEdit.getText().toString());
            }
        }
        return refer;
    }

    /**
     * The reverse of readIntent's mapping: each sort code sets the matching order string, and 0 or
     * an unknown code clears it. Passing false keeps the category list, so the filter widget is
     * not rebuilt.
     */
    @Override
    public void onOrderTypeSelected(int type) {
        switch (type) {
        case 0:
            model.setLocaleCode("");
            break;
        case 2:
            model.setLocaleCode("price asc");
            break;
        case 3:
            model.setLocaleCode("price desc");
            break;
        case 4:
            model.setLocaleCode("popularity desc");
            break;
        case 1:
            model.setLocaleCode("distance asc");
            break;
        default:
            model.setLocaleCode("");
               break;
        }
        sortType = type;
        this.reloadProducts(false);
        loadingView.loading();
        if(searchFrom == SearchFromTypes.FROM_DEST_SEARCH){
            UmengUtil.trackEvent(this, "ProductListSortButtonClicked_td");
        }else if(searchFrom == SearchFromTypes.FROM_GLOBAL){
            UmengUtil.trackEvent(this, "ProductListSortButtonClicked_sr");
        }else if(searchFrom == SearchFromTypes.FROM_NEARBY){
            UmengUtil.trackEvent(this, "ProductListSortButtonClicked_nearby");
        }
        UmengUtil.trackEventWithParams(this,"ProductListSortButtonClicked", buildReferMap());
    }

    /**
     * Turning the filter on selects position 1 and filters by today; turning it off selects -1 and
     * clears the source tag, so the model drops the date filter.
     */
    @Override
    public void onCalendarFilterChanged(boolean isSelected) {
        //添加日历筛选
        calendarWidget.selectCalendarPos(isSelected?1:-1);
        calendarLayout.setVisibility(isSelected?View.VISIBLE:View.GONE);
        setListTopMargin(isSelected);

        Date date   =   new   Date();

        model.setSourceTag(isSelected?dateFormat.format(date):"");
        model.requestItems();
        loadingView.loading();
        if(searchFrom == SearchFromTypes.FROM_DEST_SEARCH){
            UmengUtil.trackEvent(this, "ProductListDateButtonClicked_td");
        }else if(searchFrom == SearchFromTypes.FROM_GLOBAL){
            UmengUtil.trackEvent(this, "ProductListDateButtonClicked_sr");
        }else if(searchFrom == SearchFromTypes.FROM_NEARBY){
            UmengUtil.trackEvent(this, "ProductListDateButtonClicked_nearby");
        }
        UmengUtil.trackEventWithParams(this,"ProductListDateButtonClicked", buildReferMap());
    }

    /**
     * The date text from the calendar becomes the model's source tag and the list is requested
     * again.
     */
    @Override
    public void onItemClicked(String date) {
        if(searchFrom == SearchFromTypes.FROM_DEST_SEARCH){
            UmengUtil.trackEvent(this, "ProductListDateButtonClicked_td");
        }else if(searchFrom == SearchFromTypes.FROM_GLOBAL){
            UmengUtil.trackEvent(this, "ProductListDateButtonClicked_sr");
        }else if(searchFrom == SearchFromTypes.FROM_NEARBY){
            UmengUtil.trackEvent(this, "ProductListDateButtonClicked_nearby");
        }
        UmengUtil.trackEventWithParams(this,"ProductListDateButtonClicked", buildReferMap());
        model.setSourceTag(date);
        model.requestItems();
        loadingView.loading();
    }


    /**
     * A suggestion tag replaces the query and resets sorting to smart. Passing true rebuilds the
     * category filter for the new results.
     */
    @Override
    public void onTagClicked(ITag tag, int pos) {
        model.setLocality(tag.getTag());
        searchEdit.setEditTextWord(tag.getTag());
        model.setLocaleCode("");
        sortType = 0;
        this.reloadProducts(true);
        loadingView.loading();
    }

    /**
     * The bottom bar fades out while the user drags or flings and fades back in once scrolling
     * stops.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if ((AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollState)||(AbsListView.OnScrollListener.SCROLL_STATE_FLING == scrollState)) {
            hideBottomBar();
        } else if (AbsListView.OnScrollListener.SCROLL_STATE_IDLE == scrollState) {
            showBottomBar();
        }
    }

    /**
     * Also shows the bar at the end of the list. For example, with first row 15, 5 visible rows
     * and 20 total, 15 + 5 >= 20 triggers it.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if(totalItemCount > 0 && (firstVisibleItem + visibleItemCount >= totalItemCount) ) {
            showBottomBar();
        }
    }

    @Override
    public void onRefresh() {
        model.requestItems();
    }

    /**
     * Uses the same model call as loadMore for the next page.
     */
    @Override
    public void onRequestMore() {
        model.onStop();
    }

    /**
     * mReferData is built on the first click and then reused for later clicks; entry types without
     * a case leave it null. The recommended-row listener in the adapter also assigns it.
     */
    private void openProductDetail(long productId){
        UmengUtil.trackEventWithParams(this,"ProductListClickOneFromSearch", buildReferMap());
        if (mReferData == null) {
            switch (searchFrom) {
            case FROM_GLOBAL:
                UmengUtil.trackEvent(this, "ProductListClickOneFromSearch_sr");
                mReferData = new ClickReferData(202, model.getLocality(), "1");//全局搜索
                break;
            case FROM_DEST_CATEGORY:
                mReferData = new ClickReferData(219, destId + "", "2");
                break;
            case FROM_DEST_SEARCH:
                UmengUtil.trackEvent(this, "ProductListClickOneFromSearch_td");
                mReferData = new ClickReferData(220, String.valueOf(destId), "3");
                break;
            case FROM_NEARBY:
                UmengUtil.trackEvent(this, "ProductListClickOneFromSearch_nearby");
                mReferData = new ClickReferData(209, model.getLocality(), "");
                break;
            case FROM_SURROUNDING_SEARCH:
                mReferData = new ClickReferData(209, searchKeyWords, "");
                break;

            case FROM_HOME_ORDER_ANY_TIME:
                mReferData = new ClickReferData(213, "边走边订", "");
                break;
            default:
                break;
            }
        }
        ModuleFactory.getInstance().openProductPage(ProductListActivity.this, productId,mReferData,ProductListActivity.class.getName());
    }


    /**
     * The two message-only entry types ignore searches. An empty word only drops focus and the
     * keyboard. Otherwise the word becomes the query, sorting resets to smart, and categories are
     * cleared unless the page is the "全部" category.
     */
    @Override
    public void search(String word) {
        if (searchFrom == SearchFromTypes.FROM_DEST_NO_NEARBY_PRODUCT || searchFrom == SearchFromTypes.FROM_DEST_SURROUNDING_LOCATED_FAILED) {
            return;
        }
        if (!TextUtils.isEmpty(word)) {
            searchEdit.clearFocus();
            searchKeyWords = word.trim();
            checkSearchHistory(word.trim());

            if(searchFrom == SearchFromTypes.FROM_DEST_SEARCH){
                UmengUtil.trackEvent(this, "ProductListDestSearchBarClicked");
            }else if(searchFrom == SearchFromTypes.FROM_SURROUNDING_SEARCH){
                UmengUtil.trackEvent(this, "NearSearchBarClicked");
            }
            searchEdit.setEditTextWord(searchKeyWords);
            searchEdit.setEditTextHint(searchKeyWords);
            model.setLocality(searchKeyWords);
            model.setLocaleCode("");
            sortType = 0;
            if(!"全部".equals(destCategoryName))
                model.setCategories((String[]) null, (boolean[]) null);
            this.reloadProducts(true);
            loadingView.loading("正在搜索 " + word.trim());
        } else {
            searchEdit.clearFocus();
            hideKeyboard();
            return;
        }
    }

    @Override
    public void resetSearchResult() {

    }

    /**
     * Restores the placeholder once the box is emptied.
     */
    @Override
    public void onTextChanged(String text) {
        if (TextUtils.isEmpty(searchEdit.getText())) {
            searchEdit.setEditTextHint(pageTitle);
        }
    }

    private void checkSearchHistory(String keyword) {
        boolean hasSame = false;
        for (String searchedWord : searchHistory) {
            if (searchedWord.equals(keyword)) {
                hasSame = true;
                break;
            }
        }
    }

    @Override
    public void onEditTextFocus(boolean hasFocus) {
        if (searchFrom != SearchFromTypes.FROM_GLOBAL) {

        }
        if (TextUtils.isEmpty(searchEdit.getText())) {
            searchEdit.setEditTextHint(pageTitle);
        }
    }

    /**
     * The picture button flips the adapter between mode 0 and mode 1 with 1 - mode, then updates
     * the icon and label to offer the other mode.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.header_btn_back:
            onLeftButtonClick(v);
            break;
        case R.id.list_bottom_map:
            onRightButtonClick(v);
            break;
        case R.id.list_bottom_pic:
            if(adapter != null){
                UmengUtil.trackEvent(this, "ProductListPicButtonClicked_sr");
                adapter.setViewMode(1 - adapter.getViewMode());
                if(adapter.getViewMode() == 0){
                    picModeIcon.setImageResource(R.drawable.product_pic);
                    picModeText.setText("大图");
                }
                if(adapter.getViewMode() == 1){
                    picModeIcon.setImageResource(R.drawable.product_list);
                    picModeText.setText("小图");
                }
            }
            break;
        default:
            break;
        }
    }
    /**
     * The third argument of each bean is the current sort code, so the bean can tell whether it is
     * selected. The distance option is only included when location sort is enabled.
     */
    private OrderTypeBean[] buildOrderTypes(int sortType, boolean enableLocationSort) {

        if(enableLocationSort){
            OrderTypeBean[] orderTypes = {
                    new OrderTypeBean("智能排序", 0, sortType),
                    new OrderTypeBean("价格最低", 2, sortType),
                    new OrderTypeBean("价格最高", 3, sortType),
                    new OrderTypeBean("人气最旺", 4, sortType),
                    new OrderTypeBean("离我最近", 1, sortType), };
            return orderTypes;
        }else{
            OrderTypeBean[] orderTypes = {
                    new OrderTypeBean("智能排序", 0, sortType),
                    new OrderTypeBean("价格最低", 2, sortType),
                    new OrderTypeBean("价格最高", 3, sortType),
                    new OrderTypeBean("人气最旺", 4, sortType)};
            return orderTypes;
        }

    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * While the map is shown over loaded products, back closes the map instead of leaving the
     * page; in both cases the keyboard is dismissed.
     */
    @Override
    public void onBackPressed() {
        if(!showingMap || products== null) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            searchEdit.clearFocus();
            super.onBackPressed();
        }else{
            showingMap = false;
            removeMapFragment();

            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }

            // showingMap was just cleared, so this only checks for an empty list and restores the
            // empty view that the map had covered.
            if(products.size() == 0  && !showingMap) {
                loadingView.showEmptyView(R.drawable.ye_kong_jin_ling, getResources().getString(R.string.request_error_hint));
            }
        }
    }

    /**
     * commitAllowingStateLoss lets the removal happen even after the activity state was saved, at
     * the cost of the change not being restored.
     */
    private void removeMapFragment() {
        if(mapFragment!= null){
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.setCustomAnimations(R.anim.fade_in,R.anim.fade_out);
            ft.remove(mapFragment).commitAllowingStateLoss();
        }
    }

    public void onLeftButtonClick(View v) {
        onBackPressed();
    }

    /**
     * Toggles the map. Opening it replaces the container content with a fragment built from the
     * current products and entry type. Closing it removes the fragment, scrolls the list to the
     * top and restores the empty view when there are no products.
     */
    public void onRightButtonClick(View v) {
        UmengUtil.trackEvent(this, "ProductListMapButtonClicked_sr");
        if (!showingMap) {
            mapFragment = ProductMapFragment.newInstance((ArrayList<Product>) products,searchFrom.getValue(),
                            ProductMapFragment.modeProductList);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.setCustomAnimations(R.anim.fade_in,R.anim.fade_out);
            ft.replace(R.id.productTripFragmentContainer, mapFragment).commitAllowingStateLoss();
            showingMap = true;
            hideKeyboard();
        } else {
            showingMap = false;
            removeMapFragment();
            listView.setSelection(0);
            hideKeyboard();
            if (products != null && products.size() == 0)
                loadingView.showEmptyView(R.drawable.ye_kong_jin_ling, getResources().getString(R.string.request_error_hint));
        }
    }

    /**
     * Passing true clears categoryNames so the next full load rebuilds the filter widget; passing
     * false keeps the current one.
     */
    private void reloadProducts(boolean reloadCate) {
        searchEdit.showDeleteIcon(false);
        if (model != null) {
            if(reloadCate)
                categoryNames= null;
            model.requestItems();
        }
    }

    final void loadMore() {
        if (model != null)
            model.onStop();
    }

    public GetProductsListModel getModel() {
        return model;
    }

    /**
     * Any running fade is cancelled first so two animators never drive alpha at once. Each fade
     * lasts 500 ms. Showing starts from the current alpha; hiding starts from full alpha, so a
     * reversal mid-fade-in first jumps to that start value.
     */
    protected void showBottomBar() {
        if (fadeAnimator != null) {
            fadeAnimator.cancel();
        }

        fadeAnimator = ObjectAnimator.ofFloat(bottomBar,"alpha",new float[] {bottomBar.getAlpha(),1.0f});
        fadeAnimator.setDuration(500);
        fadeAnimator.start();
    }

    protected void hideBottomBar() {
        if (fadeAnimator != null) {
            fadeAnimator.cancel();
        }
        fadeAnimator = ObjectAnimator.ofFloat(bottomBar,"alpha",new float[] {1.0f,0.0f});
        fadeAnimator.setDuration(500);
        fadeAnimator.start();
    }

    /**
     * Two 44 dp bars (filter and calendar) need 88 dp. Recommended lists with no calendar use 0,
     * and all others use 44 dp for the filter bar alone.
     */
    private void setListTopMargin(boolean selected) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) listView.getLayoutParams();
        if (selected) {
           layoutParams.topMargin = DeviceConfig.dpToPx(44 + 44);
        }else if(this.isRecommendProduct){
            layoutParams.topMargin = 0;
        }else{
            layoutParams.topMargin = DeviceConfig.dpToPx(44);
        }
    }

    /**
     * Keeps its own copy of the products. viewMode 0 uses the small layout, or the recommended
     * layout on recommended pages, and 1 uses the big layout.
     */
    class ProductListAdapter extends AdapterRefreshAndMore {

        private List<Product> products = new ArrayList<Product>();
        private int viewMode = 0;

        public ProductListAdapter(List<Product> products) {
            setProducts(products);
        }

        public void setViewMode(int mode) {
            this.viewMode = mode;
            notifyDataSetChanged();
        }

        public int getViewMode() {
            return this.viewMode;
        }

        /**
         * Replaces the contents of the internal list rather than keeping the caller's list; null
         * leaves it empty.
         */
        public void setProducts(List<Product> products) {
            this.products.clear();
            if (null != products) {
                this.products.addAll(products);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return products == null ? 0 : products.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Big mode is checked first, so toggling to big pictures overrides the recommended layout.
         */
        @Override
        public View getRefreshAndMoreView(int position, View convertView, ViewGroup parent) {

            if (viewMode == 1) {
                return bindBigItem(convertView, position);
            } else if (isRecommendProduct) {
                return bindWavcItem(convertView, position);
            } else {
                return bindSmallItem(convertView, position);
            }
        }

        private View bindBigItem(View convertView, final int position) {
            ProductBigItemViewHolder holder;
            // A recycled row is reused only when its tag holds the same holder type; rows left
            // over from another layout after a mode switch get a new view.
            if (convertView != null && convertView.getTag() instanceof ProductBigItemViewHolder) {
                holder = (ProductBigItemViewHolder) convertView.getTag();
            } else {
                holder = new ProductBigItemViewHolder(ProductListActivity.this);
                convertView = holder.createView();
            }

            final Product product = products.get(position);
            holder.bindProduct(product);
            holder.distanceText.setVisibility(View.GONE);
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openProductDetail(product.getProductId());
                }
            });

            // Nearby mode shows the raw distance. When the product's city is the destination city
            // the label reads as distance to the city center; otherwise it names destName. Pages
            // only flagged isDestIn100KM fall to the plain distance.
            if (isDistanceShown()) { // 同目的地或者附近搜索显示 距离
                holder.markerText.setVisibility(View.VISIBLE);
                if (isNearbyMode( )) {
                    holder.markerText.setText(product.getDistance());
                } else if (product.isCityIsDePartCity(destName)) {
                    holder.markerText.setText("距市中心" + product.getDistance());
                } else {
                    holder.markerText.setText("距"+ destName + product.getDistance());
                }
            } else if(isDestIn100KM){
                holder.markerText.setText(product.getDistance());
                holder.markerText.setVisibility(View.VISIBLE);
            } else {
                holder.markerText.setVisibility(View.GONE);
            }
            return convertView;
        }

        private View bindWavcItem(View convertView, final int position) {
            ProductWAVCViewHolder holder;
            if (convertView != null && convertView.getTag() instanceof ProductWAVCViewHolder) {
                holder = (ProductWAVCViewHolder) convertView.getTag();
            } else {
                holder = new ProductWAVCViewHolder();
                convertView = holder.createView();
            }

            final Product product = products.get(position);
            holder.bindProduct(product);

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rows on recommended pages always open the product with refer code 219 and
                    // the destination id.
                    mReferData = new ClickReferData(219, destId + "", "2");
                    ModuleFactory.getInstance().openProductPage(ProductListActivity.this, product.getProductId(), mReferData,
                            ProductListActivity.class.getName());
                }
            });
            return convertView;
        }

        private View bindSmallItem(View convertView, final int position) {
            ProductSmallItemViewHolder holder;
            if (convertView != null && convertView.getTag() instanceof ProductSmallItemViewHolder) {
                holder = (ProductSmallItemViewHolder) convertView.getTag();
            } else {
                holder = new ProductSmallItemViewHolder(ProductListActivity.this);
                convertView = holder.createView();
            }

            final Product product = products.get(position);
            holder.bindProduct(product);

            // Global searches replace the title with the product's list name.
            if (searchFrom == SearchFromTypes.FROM_GLOBAL) {
                holder.titleText.setText(product.getProductNameForList());
            }

            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openProductDetail(product.getProductId());
                }
            });

            if (isDistanceShown()) { // 同目的地或者附近搜索显示 距离
                holder.distanceText.setVisibility(View.VISIBLE);
                if (isNearbyMode( )) {
                    holder.distanceText.setText(product.getDistance());
                } else if (product.isCityIsDePartCity(destName)) {
                    holder.distanceText.setText("距市中心" + product.getDistance());
                } else {
                    holder.distanceText.setText("距"+ destName + product.getDistance());
                }
            } else if(isDestIn100KM){
                holder.distanceText.setText(product.getDistance());
                holder.distanceText.setVisibility(View.VISIBLE);
            } else {
                holder.distanceText.setVisibility(View.GONE);
            }
            holder.bottomLineView.setVisibility(View.GONE);

            return convertView;
        }

        @Override
        protected void requestMoreData(int position) {
            if (model != null) {
                loadMore();
            }
        }

        /**
         * True for surrounding, nearby and any-time entries, or whenever the destination is the
         * current one or within 100 km; this makes the isDestIn100KM branch in the binders
         * unreachable.
         */
        private boolean isDistanceShown(){
            boolean ret =
                searchFrom == SearchFromTypes.FROM_SURROUNDING_SEARCH   || searchFrom == SearchFromTypes.FROM_NEARBY
                || searchFrom == SearchFromTypes.FROM_HOME_ORDER_ANY_TIME|| isCurrentDest || isDestIn100KM;
            return ret;
        }

        /**
         * Treats the page as nearby when the app's current destination has the same id as destId,
         * or when the entry type is nearby or any-time.
         */
        private boolean isNearbyMode( ){
            DestBean destBean = AppConfig.getCurrentDest();
            return  (destBean != null && (destBean.getId() == destId )) ||
                    searchFrom == SearchFromTypes.FROM_NEARBY || searchFrom == SearchFromTypes.FROM_HOME_ORDER_ANY_TIME ;

        }

        /**
         * A pull-to-refresh reloads with true, so the category filter is also rebuilt.
         */
        @Override
        protected void requestRefreshData() {
            if (model != null) {
                reloadProducts(true);
            }
        }
    }
}
