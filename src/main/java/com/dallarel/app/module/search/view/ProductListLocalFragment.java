/*
 * Shows a local-activity product list with an optional banner header above a filter bar.
 * newInstance packs the options into a Bundle as 0/1 ints, and onCreate reads them back into
 * fields. initViews creates the banner and header containers, which are added as list headers, and
 * setListCallBack wires scroll and layout listeners that move the list container's top margin
 * along with the header in banner mode. applyFilterState pushes the parsed options into the
 * presenter and lazily builds the filter bar through getFilterBarHolder; applySearchFilters later
 * marks the matching category and city. Clicks are forwarded to the UI callback and reported as
 * UmengUtil events keyed by fromType.
 */
package com.dallarel.app.module.search.view;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dallarel.app.R;
import com.dallarel.app.bean.product.FilterBarItemBean;
import com.dallarel.app.bean.product.Product;
import com.dallarel.app.bean.search.LocalPlayHeaderBean;
import com.dallarel.app.bean.search.SearchFilterDestItem;
import com.dallarel.app.data.ClickReferData;
import com.dallarel.app.module.search.SearchFromTypes;
import com.dallarel.app.module.search.presenter.ProductListLocalPresenter;
import com.dallarel.app.module.search.presenter.ProductListLocalPresenter.MyUiCallBack;
import com.dallarel.app.widget.TornerexDragableListView;
import com.dallarel.app.widget.horizontalcalendar.ProductListCalendarWidget;
import com.dallarel.config.AccountConfig;
import com.dallarel.config.AppConfig;
import com.dallarel.util.UmengUtil;
import com.tornerex.androidloclib.TornerexLocationManager;
import com.tornerex.androidloclib.bean.TornerexLocation;
import com.tornerex.lib.util.device.DeviceConfig;
import com.tornerex.lib.util.resource.ColorUtil;
import com.tornerex.lib.framework.mvp.presenter.MvpPresenter;


import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**@category 本地玩乐产品列表 */
public class ProductListLocalFragment extends ProductBaseListFragment<ProductListLocalPresenter> {

    /**
     * Origin of the search. It picks the refer value, the tracking events and the presenter's
     * constructor argument, and FROM_HOME_ORDER_ANY_TIME forces filterActive and a location
     * lookup.
     */
    private SearchFromTypes fromType;
    /**
     * Read by the filter bar holder only when the holder is constructed, so it must be computed
     * before the first getFilterBarHolder call.
     */
    private boolean          filterActive;

    LinearLayout headerContainer;

    /**
     * fromType must be non-null because getValue is called on it. Each boolean is stored as 1 or
     * 0, and onCreate turns it back into a boolean by comparing with 1.
     */
    public static ProductListLocalFragment newInstance(String query, String destIds, boolean openFilterDateDefault, String cateName, boolean isNearby, boolean isShowArrival, boolean isShowCate, boolean isShowDate, boolean isShowOrder, String orderBy, SearchFromTypes fromType, ClickReferData referData, String extraQuery, boolean isShowBanner) {
        ProductListLocalFragment fragment = new ProductListLocalFragment();
        Bundle bundle = new Bundle();
        bundle.putString("querys", query);
        bundle.putString("destids", destIds);
        bundle.putInt("open_filter_date_default", openFilterDateDefault ? 1 : 0);
        bundle.putString("cate_name", cateName);
        bundle.putInt("isnearby", isNearby ? 1 : 0);
        bundle.putInt("isshowarrival", isShowArrival ? 1 : 0);
        bundle.putInt("isshowcate", isShowCate ? 1 : 0);
        bundle.putInt("is_show_date", isShowDate ? 1 : 0);
        bundle.putInt("is_show_order", isShowOrder ? 1 : 0);
        bundle.putInt("from_type", fromType.getValue());
        bundle.putString("extra_query", extraQuery);
        bundle.putString("order_by", orderBy);
        bundle.putInt("isShowBanner", isShowBanner ? 1 : 0);
        // The refer key holds an int when the type is not -1, and the refer string otherwise, so
        // readers must know which type to expect.
        if(referData != null) {
            if(referData.getType() != -1) {
                bundle.putInt(ClickReferData.REFER_CONSTANT, referData.getType());
            } else {
                bundle.putString(ClickReferData.REFER_CONSTANT, referData.getRefer());
            }
            bundle.putString(ClickReferData.ID1_CONSTANT, referData.getId1());
            bundle.putString(ClickReferData.ID2_CONSTANT, referData.getId2());
        }
        fragment.setArguments(bundle);
        
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.product_list_local_layout;
    }

    private String queryText = "";
    private String cateName = "";
    private String extraQuery = "";
    private String destIds = "";
    private String orderBy = "";

    protected boolean showBanner = false;
    protected boolean openFilterDateDefault = false;

    private PrdListBaseFbViewHolder filterBarHolder;

    /**
     * Always added as the first list header, even while it has no children, so the header
     * container always sits at list position 1.
     */
    LinearLayout bannerContainer;

    MyUiCallBack uiCallBack;

    private boolean firstShow = true;

    private boolean firstLoad = true;

    private String selectedDestId = "";
    private String selectedFilterTitle = "";

    private LocalPlayNewUserGuideFragment userGuideFragment;

    protected ProductListCalendarWidget calendarWidget;

    /**只依赖showBanner, 不依赖于
     * {@link #isShowArrival} 等*/
    public boolean isBannerShown() {
        return showBanner;
    }

    protected RelativeLayout.LayoutParams listContainerParams;

    private AbsListView.LayoutParams headerLayoutParams;

    /**
     * headerLayoutParams only exists after initViews, so calling this earlier throws
     * NullPointerException. requestLayout makes the new height take effect.
     */
    public void setHeaderHeight(int height) {
        headerLayoutParams.height = height;
        headerContainer.requestLayout();
    }

    @Override
    protected void onBeforeListInit() {
        // Headers take positions in the order they are added. Position 0 is the banner, position 1
        // is the header container and products start at 2, which is what the setSelection(1) and
        // setSelection(2) calls elsewhere rely on.
        super.onBeforeListInit();
        listView.addHeaderView(bannerContainer); // banner 永远在前
        listView.addHeaderView(headerContainer);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            queryText = getArguments().getString("querys");
            destIds = getArguments().getString("destids");
            // A missing key reads as 0, so every flag defaults to false.
            openFilterDateDefault = 1 == getArguments().getInt("open_filter_date_default");
            cateName = getArguments().getString("cate_name");
            isNearby = 1 == getArguments().getInt("isnearby");
            isShowArrival = 1 == getArguments().getInt("isshowarrival");
            isShowCate = 1 == getArguments().getInt("isshowcate");
            isShowDate = 1 == getArguments().getInt("is_show_date");
            isShowOrder = 1 == getArguments().getInt("is_show_order");
            fromType = SearchFromTypes.getSearchFromTypes(getArguments().getInt("from_type"));
            extraQuery = getArguments().getString("extra_query");
            orderBy = getArguments().getString("order_by");
            showBanner = 1 == getArguments().getInt("isShowBanner");
            // Replaced with a fixed type and empty ids no matter what refer values newInstance
            // stored.
            clickReferData = new ClickReferData(232, "", "");
            // In banner mode the passed destIds are discarded for the current destination. If that
            // is "0" and a user is logged in, the user's home city id is used instead. For
            // example, current id 0 with home city 52 gives "52".
            if(showBanner) {
                destIds = String.valueOf(AppConfig.getCurrentDestId());
                if("0".equals(destIds) && AccountConfig.isLoggedIn() && AccountConfig.getUser() != null) {
                    destIds = String.valueOf(AccountConfig.getUser().getHomeCityDestId());
                }
            }
        }
    }

    /**
     * Turns on the location lookup and forces the "distance asc" sort in applyFilterState, and
     * preselects distance in the filter bar.
     */
    protected boolean isNearby = false;

    /**是否显示抵达时间过滤条件*/
    protected boolean isShowArrival = false;

    /**是否显示类别过滤条件*/
    protected boolean isShowCate = false;

    /**是否显示日历*/
    protected boolean isShowDate = false;

    /**是否显示排序内容*/
    protected boolean isShowOrder = false;

    @Override
    protected void initViews() {
        super.initViews();
        bannerContainer = new LinearLayout(getActivity());

        headerContainer = new LinearLayout(getActivity());
        headerLayoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT);
        headerContainer.setLayoutParams(headerLayoutParams);

        // Cached so the scroll and layout listeners can move topMargin directly. The cast assumes
        // listContainer's parent is a RelativeLayout.
        listContainerParams = (RelativeLayout.LayoutParams) listContainer.getLayoutParams();
    }

    @Override
    public void showProductListAndScrollToTop(List<Product> list) {
        // Extra info is shown only when the selected filter item's destIds contain the current
        // destination id as text.
        if(getFilterBarHolder() != null && getFilterBarHolder().getSelectedItem() != null
                        && getFilterBarHolder().getSelectedItem().getDestIds() != null) {
            boolean ret = getFilterBarHolder().getSelectedItem().getDestIds().contains(String.valueOf(
                    AppConfig.getCurrentDestId()));
            listAdapter.setShowExtra(ret);
        }
        listAdapter.setProducts(list);
        // The first load shows the top, banner included. Later loads select position 1 so the
        // header container sits at the top and the banner is scrolled out.
        if(!firstLoad) {
            listView.setSelection(1);
        } else {
            listView.setSelection(0);
            firstLoad = false;
        }
    }

    @Override
    public void setListCallBack(final TornerexDragableListView.DragableListViewCallBack callBack) {
        super.setListCallBack(callBack);
        setViewType(0x0);
        // The header height is fixed at 40dp, converted to pixels for this device.
        setHeaderHeight(DeviceConfig.dpToPx(40));
        if(showBanner)
            listView.setBackgroundColor(ColorUtil.getColor(R.color.local_play_list_bg));
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The header is hidden while the list moves and shown again once it is idle.
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: {
                        hideHeaderAnimation();
                        break;
                    }
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: {
                        ProductListLocalFragment.this.showHeaderAnimation();
                        break;
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Reaching the end also shows the header. For example, total 20, first 15 and
                // visible 5 gives 20 >= 20.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    showHeaderAnimation();
                }

                if(headerContainer == null) {
                    return;
                }

                // The threshold is 1, or 2 when the banner has a child. Once the first visible
                // position reaches it, the margin drops to 0; before that it follows the header
                // container's top. For example, with banner content and firstVisibleItem 1, 1 < 2,
                // so the margin becomes the header's top.
                int maxFirstVisiblePos = 1;
                if(showBanner && bannerContainer.getChildCount() > 0) {
                    maxFirstVisiblePos ++;
                }
                
                if (showBanner) {
                    if (firstVisibleItem >= maxFirstVisiblePos) { // that means header is GONE
                        listContainerParams.topMargin = 0;
                    } else {
                        listContainerParams.topMargin = headerContainer.getTop();
                    }
                    listContainer.requestLayout();
                }
            }
        });

        
        if(showBanner) {
            // Runs on every global layout pass, so the margin is recomputed and showBannerIcon is
            // called repeatedly, not once.
            listContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if(headerContainer == null) {
                        return;
                    }

                    if (!showBanner) {
                        return;
                    }
                    listContainerParams.topMargin = headerContainer.getTop();
                    int positionToScollTo = 1;
                    if (showBanner && bannerContainer.getChildCount() > 0) {
                        positionToScollTo = 1 + 1;
                    }

                    // A header that is off-screen (top <= 0) or already scrolled past leaves no
                    // margin.
                    if (listContainerParams.topMargin <= 0 || listView.getFirstVisiblePosition() >= positionToScollTo) {
                        listContainerParams.topMargin = 0;
                    }

                    listContainer.requestLayout();

                    if (uiCallBack != null) {
                        uiCallBack.showBannerIcon();
                    }
                }
            });
        }
        // setUiCallBack uses calendarWidget, so it must be called after this method.
        calendarWidget = (ProductListCalendarWidget) calendarContainer.findViewById(R.id.calendar_view);
    }

    /**
     * Does nothing outside banner mode. uiCallBack is passed as the guide's click listener, so set
     * it first. commitAllowingStateLoss lets the replace commit even after state is saved, at the
     * cost of the change not being restored.
     */
    public void showUserGuide(int x, int y, String url) {
        if (!showBanner) {
            return;
        }

        userGuideFragment = LocalPlayNewUserGuideFragment.newInstance(x, y, url);
        userGuideFragment.setGuideClickListener(uiCallBack);

        FragmentTransaction trans = getActivity().getSupportFragmentManager().beginTransaction();
        trans.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
        trans.replace(R.id.guide_layout, userGuideFragment).commitAllowingStateLoss();
    }

    /**
     * Removes the most recently created guide. The reference is kept, so calling again issues
     * another remove.
     */
    public void hideUserGuide() {
        if(userGuideFragment != null) {
            getActivity().getSupportFragmentManager().beginTransaction()
             .remove(userGuideFragment).commitAllowingStateLoss();
        }
    }

    public String getCateName() {
        return cateName;
    }

    /**
     * Maps fromType to a refer value; FROM_DEST_CATEGORY uses the current cateName. Any other type
     * yields an empty map.
     */
    private Map<String, String> getReferParams() {
        Map<String, String> params = new HashMap<>();
        params.clear();
        if(fromType == SearchFromTypes.FROM_DEST_SEARCH) {
            params.put("refer", "td");
        } else if(fromType == SearchFromTypes.FROM_GLOBAL) {
            params.put("refer", "sr");
        } else if(fromType == SearchFromTypes.FROM_SURROUNDING_SEARCH) {
            params.put("refer", "nr");
        } else if(fromType == SearchFromTypes.FROM_DEST_CATEGORY) {
            params.put("refer", getCateName());
        } else if(fromType == SearchFromTypes.FROM_HOME_ORDER_ANY_TIME){
            params.put("refer", "边走边订");
        } else if(fromType == SearchFromTypes.FROM_NEARBY){
            params.put("refer", "nearby");
        }
        return params;
    }

    /**
     * The generic event is always sent. Only the nearby, global and destination-search origins
     * also get a suffixed event.
     */
    @Override
    protected void openProduct(Product item) {
        super.openProduct(item);
        UmengUtil.trackEventWithParams(getActivity(), "ProductListClickOneFromSearch", getReferParams());
        switch(fromType) {
        case FROM_NEARBY:
            UmengUtil.trackEvent(getActivity(),
                    "ProductListClickOneFromSearch_nearby");
            break;
        case FROM_GLOBAL:
            UmengUtil.trackEvent(getActivity(),
                    "ProductListClickOneFromSearch_sr");
            break;
        case FROM_DEST_SEARCH:
            UmengUtil.trackEvent(getActivity(),
                    "ProductListClickOneFromSearch_td");
            break;
        }
    }

    public boolean isFromHomeOrderAnyTime() {
        return fromType == SearchFromTypes.FROM_HOME_ORDER_ANY_TIME;
    }

    /**
     * Ignored until a presenter exists. Resets the dest, category and sort labels to their
     * defaults (setCateFilter also overwrites cateName), re-initialises the selected dest and
     * reapplies the filters with the new id.
     */
    public void refreshWithId(String id){
        if (presenter != null) {
            clickReferData.setId2(id);
            this.needReload = true;
            setDestName(getString(R.string.prd_list_filter_dest));
            setCateFilter(getString(R.string.prd_list_filter_cates_local));
            setSortFilter(getString(R.string.prd_list_filter_order_default));
            getFilterBarHolder().initSelectedDest();
            this.getPresenter().applyFilters(id, this.isShowArrival, this.isShowDate, this.isShowCate);
        }
    }
    public String getFilterPrimary() {
        return getFilterBarHolder().getDestText();
    }

    /**
     * Returns the holder's city text, which setCateFilter and applySearchFilters fill with the
     * category name.
     */
    public String getFilterSecondary() {
        return getFilterBarHolder().getCityText();
    }

    /**
     * Uses the filterBarHolder field directly, so the holder must already exist. setDestName
     * creates it only when the name is non-empty.
     */
    public void onDestItemSelected(SearchFilterDestItem item) {
        setDestName(item.getName());
        filterBarHolder.selectDest(item);
    }

    @Override
    protected MvpPresenter createPresenter() {
        return createLocalPresenter();
    }

    /**
     * Overridable factory. It receives fromType as set by onCreate.
     */
    protected ProductListLocalPresenter createLocalPresenter() {
        return new ProductListLocalPresenter(fromType);
    }

    /**
     * Because && binds tighter than ||, this is true when destIds equals a non-zero current
     * destination id, or when the list is nearby, or when an orderBy is set. For example, destIds
     * "10" with current id 12, not nearby and empty orderBy gives false.
     */
    public boolean updateFilterActive() {
        if( (!TextUtils.isEmpty(destIds) && AppConfig.getCurrentDestId() != 0L)
                && String.valueOf(AppConfig.getCurrentDestId()).equals(destIds)
                || isNearby || !TextUtils.isEmpty(orderBy)) {
            filterActive = true;
        } else {
            filterActive = false;
        }
        return filterActive;
    }

    /**
     * Rebuilds the filter bar from scratch on each call, since any old bar is removed from
     * filterContainer.
     */
    public void applyFilterState() {
        if (filterContainer != null) {
            if (filterContainer.getChildCount() > 0) {
                filterContainer.removeAllViews();
            }
        }
        if (listAdapter != null) {
            listAdapter.setDetailMode(3);
        }
        filterActive = false;
        // Computed before getFilterBarHolder because the holder captures filterActive only at
        // construction.
        updateFilterActive();
        if (fromType == SearchFromTypes.FROM_HOME_ORDER_ANY_TIME) {
            filterActive = true;
        }

        // creates the filter bar holder if it does not exist yet
        getFilterBarHolder();

        // Preselects the sort label that matches the passed orderBy.
        if(!TextUtils.isEmpty(orderBy)) {
            getPresenter().setSortType(orderBy);
            getFilterBarHolder().selectDistance(getSortLabel(orderBy));
        }

        filterContainer.addView(filterBarHolder.getView(), childLayoutParams);
        rightButton.setVisibility(View.VISIBLE);
        // Turns the right button into a map button that forwards clicks to uiCallBack.
        rightButtonText.setText("地图");
        rightButtonIcon.setImageResource(R.drawable.icon_map_android);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (uiCallBack != null) {
                    uiCallBack.onMapButtonClicked();
                }
            }
        });

        if(!TextUtils.isEmpty(destIds)) {
            getPresenter().setCategory(destIds);
        }

        // Without a category, the default name is stored locally but not sent to the presenter.
        if (!TextUtils.isEmpty(cateName)) {
            getPresenter().setFilterValue(cateName);
        } else {
            cateName = getDefaultCateName();
        }
        // Tries the current location, then one without timeout, then the last known one. If all
        // are null, the presenter is marked as failed instead of given coordinates.
        if (isNearby || fromType == SearchFromTypes.FROM_HOME_ORDER_ANY_TIME) {
            TornerexLocation loc = TornerexLocationManager.INSTANCE.getCurrentLocation();
            if(loc == null) {
                loc = TornerexLocationManager.INSTANCE.getCurrentLocationWithoutTimeOut();
            }
            if(loc == null) {
                loc = TornerexLocationManager.INSTANCE.getLastKnownLocation();
            }
            if(loc != null) {
                getPresenter().setLocation(loc.getLat(), loc.getLng());
            }
            getPresenter().setDestName("300");
            if(loc != null) {
                getPresenter().setLocation(loc.getLat(), loc.getLng());
            } else {
                getPresenter().markLocationFailed();
            }
        }
        // Nearby overrides any orderBy from the arguments with distance sorting, labelled "离我最近".
        if (isNearby) {
            orderBy = "distance asc";
            getPresenter().setSortType(orderBy);
            getFilterBarHolder().selectDistance(getSortLabel(orderBy));
        }
        // Opening on the date filter selects today and filter position 3 and sets the order arrow.
        if (isShowDate && openFilterDateDefault) {
            getPresenter().selectToday();
            filterBarHolder.selectFilterPos(3);
            getFilterBarHolder().setOrderArrow(true);
        }

        if(!TextUtils.isEmpty(queryText)) {
            getPresenter().setDestId(queryText);
        }

        // The map listener reaches the presenter only if it was set before this method runs.
        if (null != presenter) {
            if(null != mapButtonListener) {
                getPresenter().setMapButtonListener(mapButtonListener);
            }
        }

        // Only ever switches extra info on here, never off.
        if(filterActive) {
            listAdapter.setShowExtra(filterActive);
        }

        if (!TextUtils.isEmpty(extraQuery)) {
            getPresenter().setKeyword(extraQuery);
        }
    }

    /**
     * orderBy must be non-null because a switch on a null String throws. Unknown values keep the
     * default label; for example, "price asc" gives "价格最低" and "rating desc" gives "智能排序".
     */
    private String getSortLabel(String orderBy) {
        String ret = "智能排序";
        switch (orderBy) {
            case "popularity desc":
                ret = "人气最旺";
                break;
            case "price asc":
                ret = "价格最低";
                break;
            case "price desc":
                ret = "价格最高";
                break;
            case "distance asc":
                ret = "离我最近";
                break;
            default:
                break;
        }
        return ret;
    }

    /**
     * Requires the holder to exist already.
     */
    public void setFilterBarExpanded(boolean expand) {
        ((PrdListLocalFbViewHolder)filterBarHolder).setDistanceEnabled(expand);
    }

    /**
     * The category is matched by exact title, and only the first match is selected and recorded.
     * The city is the first list item whose lookup with destIds returns a match. With a null
     * cityList, only the category is marked and the bar gets no data.
     */
    public void applySearchFilters(List<SearchFilterDestItem> cityList,
            List<FilterBarItemBean> cateList) {

        SearchFilterDestItem cityItem = null;
        if (cateName != null && cateList != null) {
            FilterBarItemBean cateItem = null;
            for (FilterBarItemBean item : cateList) {
                if (cateName.equals(item.getTitle())) {
                    cateItem = item;
                    break;
                }
            }
            if (null != cateItem) {
                cateItem.setSelected(true);
                selectedFilterTitle = cateItem.getTitle();
            }
        }
        if (cityList != null) {
            for (SearchFilterDestItem item : cityList) {
                SearchFilterDestItem findItem = item.isContainsDeartCity(destIds);
                if (null != findItem) {
                    cityItem = findItem;
                    cityItem.setSelected(true);
                    break;
                }
            }
            if(null != cityItem) {
                selectedDestId = cityItem.getId();
                this.setDestName(cityItem.getName());
                filterBarHolder.setDestList(cityList, cityItem);
            }
            if (!TextUtils.isEmpty(cateName)) {
                getFilterBarHolder().setCityText(cateName.equals(getDefaultCateName())?getDefaultCateName():cateName);
            }
            getFilterBarHolder().setFilterData(cityList, cateList);
        }
    }
    
    /**
     * calendarWidget is set in setListCallBack, so this must come after it. A filter bar holder
     * built before this call keeps a null listener.
     */
    public void setUiCallBack(MyUiCallBack uiCallBack) {
        this.uiCallBack = uiCallBack;
        calendarWidget.setCalendarClickListener(uiCallBack);
    }

    /**
     * Updates cateName even when empty, which affects getReferParams for FROM_DEST_CATEGORY. Only
     * non-empty names are shown.
     */
    public void setCateFilter(String cateName) {
        this.cateName = cateName;
        if (!TextUtils.isEmpty(cateName)) {
            getFilterBarHolder().setCityText(cateName);
        }
    }

    public void setSortFilter(String sortName) {
        if (!TextUtils.isEmpty(sortName)) {
            getFilterBarHolder().selectDistance(sortName);
        }
    }

    /**
     * Always opens the calendar at position 1.
     */
    public void showCalendar() {
        calendarContainer.setVisibility(View.VISIBLE);

        calendarWidget.selectCalendarPos(1);
    }
    
    
    public void hideCalendar() {
        calendarContainer.setVisibility(View.GONE);
    }
    
    public void setDestName(String destName) {
        if (!TextUtils.isEmpty(destName)) {
            getFilterBarHolder().setDestText(destName);
        }
    }

    private MapButtonClickedListener mapButtonListener;

    public void setMapButtonListener(MapButtonClickedListener listener) {
        this.mapButtonListener = listener;
    }

    public interface MapButtonClickedListener {
        public void onMapButtonClicked(List<Product> productLackLocation);
    }

    /**
     * Returned by getSubtitle; empty until set.
     */
    private String savedTitle = "";

    public void setSavedTitle(String savedTitle) {
        this.savedTitle = savedTitle;
    }

    public String getSubtitle() {
        return savedTitle;
    }

    /**
     * Each banner click is forwarded to uiCallBack and dropped if none is set yet.
     */
    private LocalPlayTopBannerHeaderViewHolder.BannerClickedCallBack bannerClickCallBack = new LocalPlayTopBannerHeaderViewHolder.BannerClickedCallBack() {

        @Override
        public void onLeftIconClicked(String title, String id) {
            if (uiCallBack != null) {
                uiCallBack.openFilterUrl(title, id);
            }
        }

        @Override
        public void onRightIconClicked(String title, String id) {
            if (uiCallBack != null) {
                uiCallBack.openCalendarUrl(title, id);
            }
        }

        @Override
        public void onBannerClicked(String title, String id) {
            if (uiCallBack != null) {
                uiCallBack.openGuideUrl(title, id);
            }
        }

    };

    /**
     * The banner is built once. Later calls are ignored while the container has a child, so a
     * newer bean does not replace it.
     */
    public void showBannerHeader(LocalPlayHeaderBean bannerBean) {
        if (bannerContainer.getChildCount() <= 0) {
            bannerContainer.setVisibility(View.VISIBLE);
            LocalPlayTopBannerHeaderViewHolder holder = new LocalPlayTopBannerHeaderViewHolder(bannerClickCallBack);
            bannerContainer.removeAllViews();
            bannerContainer.addView(holder.createView());
            holder.bind(bannerBean);
        }
    }    

    /**
     * In banner mode the adapter gets header count 7 when it has fewer than 5 items, otherwise 0,
     * and position 2, the first product, is selected. Without the banner, position 1, the header
     * container, is selected.
     */
    public void resetListPosition() {
        listContainerParams.topMargin = 0;
        listContainer.requestLayout();

        if(showBanner) {
            if(listAdapter.getCount() < 5) {
                listAdapter.setHeaderCount(7);
            } else {
                listAdapter.setHeaderCount(0);
            }
            listView.setSelection(2);
        } else {
            listView.setSelection(1);
        }
    }

    public void setDestIds(String destIds) {
        this.destIds = destIds;
    }

    /**
     * Undoes the header count that resetListPosition may have set.
     */
    public void resetLoadingState() {
        if(listAdapter != null) {
            listAdapter.setHeaderCount(0);
        }
    }

    public String getDefaultCateName() {
        return "全部玩乐";
    }

    /**
     * Each toggle sends the generic event exactly once, built inline with "td" for destination
     * search and from getReferParams for every other origin. Nearby also gets its suffixed event.
     */
    @Override
    public void toggleViewType() {
        super.toggleViewType();
        if (fromType == SearchFromTypes.FROM_DEST_SEARCH) {
            Map<String, String> params = new HashMap<>();
            params.put("refer", "td");               
            UmengUtil.trackEventWithParams(getView().getContext(), "ProductListPicButtonClicked", params);
            UmengUtil.trackEvent(getView().getContext(), "ProductListPicButtonClicked_td");
        } else if (fromType == SearchFromTypes.FROM_NEARBY){
            UmengUtil.trackEvent(getView().getContext(), "ProductListPicButtonClicked_nearby");
        }
        if (fromType != SearchFromTypes.FROM_DEST_SEARCH) {
            UmengUtil.trackEventWithParams(getView().getContext(), "ProductListPicButtonClicked", getReferParams());
        }
    }

    /**
     * Created once, capturing the visibility flags, filterActive and uiCallBack at that moment.
     * Distance is preselected when nearby or when orderBy is "distance asc".
     */
    private PrdListLocalFbViewHolder getFilterBarHolder() {
        if (filterBarHolder == null) {
            filterBarHolder = new PrdListLocalFbViewHolder(filterActive, isShowArrival, isShowCate, isShowDate, isShowOrder,
                    isNearby||"distance asc".equals(orderBy));
            ((PrdListLocalFbViewHolder)filterBarHolder).setOnLocalFilterClickedListener(uiCallBack);
        }
        return (PrdListLocalFbViewHolder) filterBarHolder;
    }

    /**
     * Empty until applySearchFilters finds a matching city.
     */
    public String getSelectedDestId() {
        return selectedDestId;
    }

    /**
     * Empty until applySearchFilters finds a matching category.
     */
    public String getSelectedFilterTitle() {
        return selectedFilterTitle;
    }

}
