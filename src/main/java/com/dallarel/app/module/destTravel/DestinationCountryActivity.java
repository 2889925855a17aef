/*
 * Shows a destination country page as a list fed by a DestinationCountryModel, with rows for the
 * model's prepare categories, a swipeable grid of cities, flight and hotel products, and a "more"
 * footer. onCreate reads the destination id and name from the intent, starts the model request,
 * sizes the city cells and builds the views. When the request completes, onHandleData fills the
 * header, passes the model data to the list adapter and builds a new city pager adapter. The
 * nested adapters, view holders and listeners read the activity's fields (layout params,
 * pagerAdapter, destId, mReferData) directly instead of taking copies. Scrolling the list fades a
 * title overlay and turns clicks on or off for the category bar in the list header.
 */
package com.dallarel.app.module.destTravel;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallarel.app.ClientErr;
import com.dallarel.app.ModuleFactory;
import com.dallarel.app.R;
import com.dallarel.app.bean.dest.DestBean;
import com.dallarel.app.bean.dest.DestCategory;
import com.dallarel.app.bean.product.Product;
import com.dallarel.app.data.ClickReferData;
import com.dallarel.app.model.dest.DestinationCountryModel;
import com.dallarel.app.module.localdeal.viewholder.SingleDestinationTopCustomCategoryViewHolder;
import com.dallarel.app.module.localdeal.viewholder.SingleDestinationTopImgHeader;
import com.dallarel.app.module.localdeal.viewholder.SingleDestinationTopImgHeader.SingleDestTopImgHeaderUiCallBack;
import com.dallarel.app.module.product.ProductSmallItemViewHolder;
import com.dallarel.app.module.search.SearchFromTypes;
import com.dallarel.app.module.search.view.ProductSearchListActivity;
import com.dallarel.app.module.webview.TUrlActionHandler;
import com.dallarel.app.widget.TornerexDragableListView;
import com.dallarel.config.ApiConfig;
import com.dallarel.framework.activity.AndroidDallarelActivity;
import com.dallarel.util.SharedPreferenceUtil;
import com.dallarel.util.UmengUtil;
import com.dallarel.util.image.ImageLoader;
import com.dallarel.widget.LoadingView;
import com.dallarel.widget.PageIndicator;
import com.tornerex.lib.util.device.DeviceConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 国家页
 * */
public class DestinationCountryActivity extends AndroidDallarelActivity implements View.OnClickListener {

    /**
     * Holds the list header (floatingHeader's view) at child index 0 while it is on screen; the
     * scroll listener measures that child to fade the overlay.
     */
    TornerexDragableListView listView;
    private String destName;
    long destId;

    private LoadingView loadingView;

    private View overlay;
    private LinearLayout headerContainer;
    private ImageView backButton;
    private TextView titleView;
    private ImageView closeButton;

    LinearLayout.LayoutParams pagerParams, singleRowParams;
    RelativeLayout.LayoutParams cellLeftParams, cellCenterParams, cellRightParams;


    DestinationCountryAdapter adapter;
    CityPagerAdapter pagerAdapter;

    SingleDestinationTopImgHeader floatingHeader;
    SingleDestinationTopImgHeader topImgHeader;

	/**
	 * SharedPreferences key under which the first computed city cell width is kept, so every later
	 * visit reuses the same width.
	 */
	private String cellWidthKey = "key_country_dest_city_cell_width";
    /**
     * Scroll distance in pixels over which the overlay goes from transparent to opaque: the top
     * image offset minus 56dp. It is set in initViews and set again in refreshViews once the
     * header has data.
     */
    int maxScrollOffset = 0;

	private DestinationCountryModel model;

    /**
     * One callback instance is shared by both header copies, so category taps are tracked and
     * routed the same way whichever copy is tapped.
     */
    private SingleDestinationTopImgHeader.SingleDestTopImgHeaderUiCallBack uiCallback = new HeaderCategoryCallBack(this);

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_destination_country);
        // Order matters: initData needs destId from the intent, and initViews reads the layout
        // params that initData builds.
        readIntent();
        initData();
        initViews();

    }

    private void readIntent() {
        Intent intent = this.getIntent();
        // destId falls back to 0 when the extra is missing; destName can be null, and initViews
        // only sets the title when it is non-empty.
        this.destId = intent.getLongExtra("destId", 0);
        this.destName = intent.getStringExtra("destName");
    }

    private void initData() {
        // The model receives the activity's request handler and reports results through
        // onHandleData or onHandleErrMsg; the current mReferData is attached before the request
        // starts.
        model = new DestinationCountryModel(this.reqHandler, this.destId);
        model.setClickReferData(mReferData);
        model.requestItems();

        // Each cell is a square w by w. The three params pin a cell to the left, the centre or the
        // right of its row, giving three columns.
        int w = this.getCellWidth();
        cellLeftParams = new RelativeLayout.LayoutParams(w, w);
        cellLeftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        cellCenterParams = new RelativeLayout.LayoutParams(w, w);
        cellCenterParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        cellRightParams = new RelativeLayout.LayoutParams(w, w);
        cellRightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // A two-row page is two cells plus 16dp of spacing tall. For example, with w = 324px and
        // 3px per dp, the height is 648 + 48 = 696px; the single-row params below give 324 + 24 =
        // 348px.
        pagerParams = new LinearLayout.LayoutParams(
        		ViewGroup.LayoutParams.MATCH_PARENT, // 横向占满屏幕宽度
        		w * 2 + DeviceConfig.dpToPx(16));
        singleRowParams = new LinearLayout.LayoutParams(
        		ViewGroup.LayoutParams.MATCH_PARENT, // 横向占满屏幕宽度
        		w + DeviceConfig.dpToPx(8));
    }

    /**
     * 默认通过三等分计算单个格子的宽度，但是需要记住这个值
     * 保证每次进国家页，这个CELL的宽度都是不变的，保持居中和对齐美观
     * */
    private int getCellWidth() {
        int result;
        // A stored value of -1 counts as no value yet. In that case the width is computed once and
        // saved; otherwise the saved value is returned.
        if (SharedPreferenceUtil.getInt(this, this.cellWidthKey) == -1) {
            // Screen width minus 36dp of margins, split into three columns. For example, (1080 −
            // 108) / 3 = 324px on a 1080px screen at 3px per dp.
            result = Math.round((DeviceConfig.getScreenWidth() - DeviceConfig.dpToPx(36)) / 3);
            SharedPreferenceUtil.putInt(this, this.cellWidthKey, result);
        } else {
            result = SharedPreferenceUtil.getInt(this, this.cellWidthKey);
        }
        return result;
    }

    private void initViews() {

        listView = (TornerexDragableListView) findViewById(R.id.country_list);
        headerContainer = (LinearLayout) findViewById(R.id.header_container);

        overlay = findViewById(R.id.overlay);
        backButton = (ImageView) findViewById(R.id.back);
        titleView = (TextView) findViewById(R.id.title_txt);
        loadingView = (LoadingView) findViewById(R.id.loadingView);

        closeButton = (ImageView) findViewById(R.id.close);
        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        floatingHeader = new SingleDestinationTopImgHeader(false);
        topImgHeader = new SingleDestinationTopImgHeader(true);

        // Two header instances are inflated: topImgHeader goes into the fixed container behind the
        // list and carries the image, and floatingHeader is added as the list's first row so it
        // scrolls with the content.
        View headerV = topImgHeader.inflateView(this);
        View floatHeaderV =  floatingHeader.inflateView(this);
        topImgHeader.topImage.setImageResource(R.drawable.top_bg_without_logo);

        headerContainer.addView(headerV);
        listView.addHeaderView(floatHeaderV);
        adapter = new DestinationCountryAdapter(this);
        listView.setAdapter(adapter);
        // 56dp is subtracted here and in the scroll listener, so the fade finishes when the list
        // header's bottom edge reaches 56dp from the top.
        maxScrollOffset = topImgHeader.getImageOffset() - DeviceConfig.dpToPx(56);
        listView.setOnScrollListener(new HeaderFadeScrollListener(this));

        // The loading state stays until onHandleData calls ok() or onHandleErrMsg swaps in the
        // empty view.
        loadingView.loading();
        if (!TextUtils.isEmpty(destName)) {
            titleView.setText(destName);
        }
    }

    @Override
    public void onHandleData(int reqAction) {
        // Only this request action is handled. It records a page view, clears the loading and
        // refresh states and rebinds every view from the model; any other action is ignored.
        switch (reqAction) {
            case 13034:
                UmengUtil.trackEvent(
                		DestinationCountryActivity.this, "CountryPagePV");
                loadingView.ok();
                listView.refreshFinished(model.isLoading());
                refreshViews();
                break;
            default:
                break;
        }
    }

    @Override
    public void onHandleErrMsg(int reqAction, int errCode, String errMsg) {
        // Only client-side errors replace the loading view with the empty view; every error is
        // still passed to the base class afterwards.
        if (ClientErr.isClientError(errCode)) {
            showEmptyView();
        }
        super.onHandleErrMsg(reqAction, errCode, errMsg);
    }

    private void refreshViews() {

        // The header is filled only when the model has a current destination; the list adapter and
        // city pager below are refreshed either way.
        if (model.getCurDest() != null && topImgHeader != null) {

            // Recomputed because the image offset can differ once the header has been bound; the
            // scroll listener divides by this value.
            maxScrollOffset = topImgHeader.getImageOffset() - DeviceConfig.dpToPx(56);
            topImgHeader.setTitles(
            					model.getCurDest().getName(),
                						model.getCurDest().getEnglishName());

            ImageLoader.displayImage
            					(ApiConfig.getPicUrl(
            								model.getCurDest().getPicDomain(),
                											model.getCurDest().getPicUrl()),
            						topImgHeader.topImage);

            // Both header copies are bound to the same news list, so the fixed header and the
            // list-header bar show the same categories.
            if (model.getNewsList() != null) {
                topImgHeader.bindCategories(model.getNewsList());
                topImgHeader.setUiCallback(uiCallback);
                // 悬浮栏
                floatingHeader.setCategoryClickListeners(model.getNewsList());
                floatingHeader.setUiCallback(uiCallback);
            }
        }

        // The pager row is shown only when there is at least one travel city, so the city pager
        // built next always has at least one page when that row is drawn.
        adapter.setData(model.getPrepareDetails(),
        				model.getTravelCities().size() != 0,
        					model.getFlightHotelProducts(),
        						model.hasMoreFlightHotelProduct());

        // A new pager adapter is built on every refresh. The pager row in getView reads this field
        // instead of receiving it through setData.
        pagerAdapter = new CityPagerAdapter(
        				DestinationCountryActivity.this,
        					model.getTravelCities());

        this.trackCategoryShow();
    }

    /***
     * 国家页内，各板块都需要记录展示事件
     */
    private void trackCategoryShow() {
        // 1: 【备】板块的Tab展示量
        if (this.model.getPrepareDetails() != null && this.model.getPrepareDetails().length > 0) {
            // One show event is sent per prepare category, tagged with that category's title. For
            // example, three categories send three events.
            for (DestCategory cate : this.model.getPrepareDetails()) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("type", cate.getTitle());
                UmengUtil.trackEventWithParams(DestinationCountryActivity.this,
                								"CountryPageLMTabShow",
                									map);
            }
        }

        // A single show event for the flight and hotel section, sent only when it has at least one
        // product.
        if (this.model.getFlightHotelProducts() != null && this.model.getFlightHotelProducts().size() > 0) {
            // 2: 产品中心-机票酒店 板块展示量
            UmengUtil.trackEvent(DestinationCountryActivity.this,
            						"CountryPageFHTabShow");
        }
    }

    private void showEmptyView() {
        if (loadingView != null) {
            loadingView.showEmptyView(
            				R.drawable.empty_default,
            					getResources().getString(R.string.loading_failed));
        }
    }

    /**
     * Sets the title overlay's alpha from 0 (hidden over the image) to 1 (fully drawn); the scroll
     * listener computes the value.
     */
    final void setHeaderAlpha(float alpha) {
        overlay.setAlpha(alpha);
    }

    @Override
    protected int getRootIdForClean() {
        // Gives the base activity the id of the root content view.
        return R.id.contentContainer;
    }

    @Override
    public void onClick(View view) {
        // The back and close buttons behave the same way: both go through onBackPressed.
        switch (view.getId()) {
            case R.id.back:
            case R.id.close:
                this.onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * Static nested class that holds the activity explicitly; it reads the list, headers and
     * maxScrollOffset on every scroll callback.
     */
    static class HeaderFadeScrollListener implements AbsListView.OnScrollListener {

        final DestinationCountryActivity activity;

        HeaderFadeScrollListener(DestinationCountryActivity destinationCountryActivity) {
            super();
            activity = destinationCountryActivity;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                int visibleItemCount, int totalItemCount) {
            // This branch applies only while the list header is the first visible row and its
            // bottom edge is still on screen; otherwise the overlay is fully opaque.
            if (firstVisibleItem < 1 && activity.listView != null
                    && activity.listView.getChildAt(0) != null
                    && activity.listView.getChildAt(0).getBottom() > 0) {
                // While the header's bottom is above the image offset, alpha grows as the header
                // scrolls up. Below that point the overlay stays transparent.
                if (activity.topImgHeader != null && activity.listView.getChildAt(0).getBottom() <= activity.topImgHeader.getImageOffset()) {
                    int offset = activity.listView.getChildAt(0).getBottom() - DeviceConfig.dpToPx(56);
                    if (offset > activity.maxScrollOffset) offset = activity.maxScrollOffset;
                    // Alpha = (max − offset) / max. For example, with max = 232px and a header
                    // bottom of 300px at 3px per dp, offset = 300 − 168 = 132 and alpha = 100 /
                    // 232 ≈ 0.43. At a bottom of 168px, alpha reaches 1.
                    double handledAlpha = (activity.maxScrollOffset - offset) * 1.0 / activity.maxScrollOffset;
                    activity.setHeaderAlpha((float) handledAlpha);
                } else {
                    activity.setHeaderAlpha(0.0f);
                }

            } else {
                activity.setHeaderAlpha(1.0f);
            }

            if (activity.floatingHeader != null) {
                boolean canClick = false;
                if (firstVisibleItem < 1 && activity.listView != null
                        && activity.listView.getChildAt(0) != null
                        && activity.listView.getChildAt(0).getBottom() > 0) {
                    // The list-header bar can be tapped only while the header's bottom is lower
                    // than the image height minus 45dp, that is, while the bar is still mostly in
                    // view under the title area.
                    canClick = activity.listView.getChildAt(0).getBottom() > activity.topImgHeader.getImageHeight() - DeviceConfig.dpToPx(45);
                }

                activity.floatingHeader.setClickEnabled(canClick);

            }
        }
    }

    /**
     * Routes taps on the header categories: each tap sends its own tracking event and then opens
     * the given action through the URL handler, with no refer data.
     */
    static class HeaderCategoryCallBack implements
            SingleDestinationTopImgHeader.SingleDestTopImgHeaderUiCallBack {
        final DestinationCountryActivity activity;

        HeaderCategoryCallBack(DestinationCountryActivity destinationCountryActivity) {
            super();
            activity = destinationCountryActivity;
        }

        @Override
        public void onFirstCategoryClick(int pos, String action,
                String arg) {
            UmengUtil.trackEvent(
                    activity, "CountryPagePGC");
            TUrlActionHandler.handleUrl(
                        activity, action, arg, null, -1);
        }

        @Override
        public void onSecondCategoryClick(int pos, String action,
                String arg) {
            UmengUtil.trackEvent(
                    activity, "CountryPageTour");
            TUrlActionHandler.handleUrl(
                        activity, action, arg, null, -1);
        }

    }

    /**
     * Splits the travel cities into pages of six (two rows of three). Pages are filled in order
     * and only the last page can be partial.
     */
    public static class CityPagerAdapter extends PagerAdapter {

        final DestinationCountryActivity activity;

        private List<DestBean> destBeans = new ArrayList<DestBean>();
        private int pageCount = 0;

        /**
         * Pool of page views removed in destroyItem. instantiateItem reuses them first in, first
         * out, and finds each view's holder through its tag.
         */
        List<View> recycledViews = new ArrayList<View>();

        public CityPagerAdapter(DestinationCountryActivity destinationCountryActivity,List beans) {
            super();
            activity = destinationCountryActivity;
            this.destBeans = beans;
            // Page count is the ceiling of size / 6. For example, 14 cities give 14 / 6 = 2 full
            // pages, and the remainder 2 adds a third page.
            int pageHeight = this.destBeans.size() / 6;
            pageCount = pageHeight + ((destBeans.size() % 6 != 0) ? 1 : 0);
        }

        @Override
        public int getCount() {
            // More than one page exposes 10000 positions, and those positions map
            // back to real pages by modulo.
            return pageCount > 1 ? 10000 : pageCount;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            // The older View-based overload only delegates to the base class; the ViewGroup
            // overload below does the work.
            return super.instantiateItem(container, position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View itemView;
            SixDestInLineViewHolder holder;
            if (recycledViews.size() == 0) {
                holder = new SixDestInLineViewHolder(activity);
                itemView = holder.createView();
                itemView.setTag(holder);
            } else {
                itemView = recycledViews.remove(0);
                holder = (SixDestInLineViewHolder) itemView.getTag();
            }

            // The virtual position is folded back to a real page. For example, with 2 pages,
            // position 5000 maps to page 0 and 5001 to page 1.
            holder.bind(this.buildPageItems(position % pageCount));
            container.addView(itemView, 0);

            return itemView;
        }

        /**
         * The view is detached from the container and from any other parent before being pooled,
         * so a reused view has no parent when it is added again.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            View view = (View) object;
            ViewGroup vp = (ViewGroup) view.getParent();
            if (vp != null) {
                vp.removeView(view);
            }

            recycledViews.add(view);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager recreate every page whenever the adapter
            // reports a data change.
            return POSITION_NONE;
        }

        private List<DestBean> buildPageItems(int page) {
            // Every page list has exactly six slots, and unfilled slots stay null; bind hides a
            // cell when its slot is null.
            List<DestBean> result = new ArrayList<DestBean>();
            for (int i = 0; i < 6; i++) {
                result.add(null);
            }

            // The last page takes size % 6 items, or a full 6 when the size divides evenly; every
            // other page takes 6. For example, with 14 cities, page 2 takes cities 12 and 13.
            int size = page == (this.pageCount - 1) ? (this.destBeans.size() % 6 == 0 ? 6 : (this.destBeans.size() % 6)) : 6;
            for (int i = 0; i < size; i++) {
                result.set(i, this.destBeans.get(page * 6 + i));
            }
            return result;
        }

        public int getPageCount() {
            return this.pageCount;
        }

        public int getDestCount() {
            return this.destBeans.size();
        }
    }

    /**
     * Builds the country list from a flat list of row types: 0 for the category row, 1 for the
     * city pager, 2 for the product header, 3 for each product and 4 for the "more" footer.
     */
    static class DestinationCountryAdapter extends BaseAdapter {

        // 五种类型，  Pager 固定只有一个， 剩下的就是动态的了
        private DestCategory[] categories;
        /**
         * Rebuilt by rebuildItemTypes on every setData, so getCount and getItemViewType always
         * match the latest data.
         */
        private ArrayList<Integer> itemTypes = new ArrayList<Integer>(); // 存放的，是不同的格子类型
        private boolean hasPagerSection = false;
        private List<Product> products = new ArrayList<Product>();
        private boolean hasFooterSection = false;

        final DestinationCountryActivity activity;

        DestinationCountryAdapter(DestinationCountryActivity destinationCountryActivity) {
            super();
            activity = destinationCountryActivity;
        }

        /**
         * Replaces all sections together and rebuilds the row types before notifying the list, so
         * the list never sees types from the previous data.
         */
        public void setData(DestCategory[] cates, boolean hasPager,
                            final List<Product> products, boolean hasFooter) {
            this.categories = cates;
            this.hasPagerSection = hasPager;
            this.products = products;
            this.hasFooterSection = hasFooter;
            this.rebuildItemTypes();
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return itemTypes.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View baseView, ViewGroup parent) {
            View result = baseView;
            switch (this.getItemViewType(position)) {
                case 0:
                    // The category row's listener and categories are set only when the view is
                    // first created; a reused view keeps what it already has.
                    if (result == null) {
                        SingleDestinationTopCustomCategoryViewHolder holder = new SingleDestinationTopCustomCategoryViewHolder();
                        result = holder.createView();
                        SingleDestinationTopCustomCategoryViewHolder holder2 = (SingleDestinationTopCustomCategoryViewHolder) result
                                .getTag();
                        holder2.setListener(new CategoryItemClickedListener(this));

                        holder2.setCategories(this.categories);
                    }
                    break;
                case 1:

                    // The pager row is inflated fresh on every call and is given the activity's
                    // current pager adapter.
                    result = LayoutInflater.from(activity).inflate(R.layout.view_dest_country_city_pager, null);
                    ViewPager itemPager = (ViewPager) result.findViewById(R.id.country_city_pager);
                    // One page with three cities or fewer fits in a single row, so the shorter
                    // height is used; anything more gets the two-row height.
                    if (activity.pagerAdapter.getPageCount() == 1 && activity.pagerAdapter.getDestCount() <= 3) {
                        itemPager.setLayoutParams(activity.singleRowParams);
                    } else {
                        itemPager.setLayoutParams(activity.pagerParams);
                    }
                    final PageIndicator indicator = (PageIndicator) result
                            .findViewById(R.id.easyphoto_pager_indicator);
                    indicator.setCount(activity.pagerAdapter.getPageCount());
                    indicator.setRadius(DeviceConfig.dpToPx(3));
                    indicator.setGap(DeviceConfig.dpToPx(5));
                    indicator.setCurrent(0);
                    indicator.setCustomX(1);
                    indicator.setFillColor(0xffB2B2B2);
                    indicator.setDefaultColor(0xffE5E5E5);
                    // With one page there is nothing to page through, so the dot indicator is
                    // hidden and a footer view is shown in its place.
                    if (activity.pagerAdapter.getPageCount() == 1) {
                        indicator.setVisibility(View.GONE);
                        result.findViewById(R.id.single_hotdest_footer).setVisibility(View.VISIBLE);
                    }
                    itemPager.setAdapter(activity.pagerAdapter);
                    // Starts at the middle of the virtual range (5000 when there are several
                    // pages) so the user can swipe either way; the page shown is that position
                    // modulo the page count.
                    itemPager.setCurrentItem(activity.pagerAdapter.getCount() / 2); // 默认滚动到中间，
                    itemPager.addOnPageChangeListener(new CityPageChangeListener(this,
                            indicator));

                    // The spacer is shown only when the pager row is the last row of the list.
                    result.findViewById(R.id.footderspacer1).setVisibility(
                            getCount() == (position + 1) ? View.VISIBLE
                                    : View.GONE);
                    break;
                case 2:
                    // 产品列表的表头
                    result = LayoutInflater.from(activity).inflate(
                            R.layout.item_dest_nearby_tornerex_header, null);
                    break;
                case 3:
                    ProductSmallItemViewHolder viewHolder;
                    if (result == null) {
                        viewHolder = new ProductSmallItemViewHolder(activity);
                        viewHolder.enableHotelFlightMode();
                        result = viewHolder.createView();
                        result.setTag(viewHolder);
                        result.setBackgroundResource(R.drawable.ld_prod_list_bg);
                    } else {
                        viewHolder = (ProductSmallItemViewHolder) result.getTag();
                    }

                    // Product rows come after the product header, the category row (if present)
                    // and the pager row (if present). For example, with all three present,
                    // position 3 maps to product 0.
                    int index = 1;
                    if (this.categories != null) index++;
                    if (this.hasPagerSection) index++;
                    final Product p = this.products.get(position - index);
                    viewHolder.bindProduct(p);

                    result.setOnClickListener(new ProductClickListener(this, p));

                    // The bottom line is drawn only when this product is the very last row,
                    // meaning there is no footer.
                    viewHolder.bottomLineView
                            .setVisibility(getCount() == position + 1 ? View.VISIBLE
                                    : View.GONE);
                    // The divider is hidden under the last product. With a footer, the last
                    // product sits one row before the end, so position + 2 equals the count.
                    viewHolder.dividerView
                            .setVisibility(getCount() == (position + 1 + (this.hasFooterSection ? 1
                                    : 0)) ? View.INVISIBLE : View.VISIBLE);
                    break;

                case 4:
                    result = LayoutInflater.from(activity).inflate(
                            R.layout.view_dest_country_more_footer, null);
                    Button moreBtn = (Button) result.findViewById(R.id.more_btn);
                    // The "more" button opens the flight and hotel search for this destination.
                    moreBtn.setOnClickListener(new MoreButtonClickListener(this));

                    break;
            }

            return result;
        }

        @Override
        public int getViewTypeCount() {
            return 5;
        }

        @Override
        public int getItemViewType(int position) {
            return this.itemTypes.get(position);
        }

        /**
         * Row order is fixed. For example, with categories, a pager, two products and a footer,
         * the types are [0, 1, 2, 3, 3, 4] and the count is 6.
         */
        private void rebuildItemTypes() {
            this.itemTypes.clear();
            if (this.categories != null) this.itemTypes.add(0);
            if (this.hasPagerSection) this.itemTypes.add(1);
            // The product header is added only when there is at least one product; with none,
            // neither the header nor any product rows appear.
            if (this.products.size() != 0) {
                this.itemTypes.add(2);
                for (Product p : products) {
                    this.itemTypes.add(3);
                }
            }
            if (this.hasFooterSection) {
                this.itemTypes.add(4);
            }

        }

        static class CategoryItemClickedListener implements
                SingleDestinationTopCustomCategoryViewHolder.TopCustomCategoryItemClickedListener {
            final DestinationCountryAdapter adapter;

            CategoryItemClickedListener(DestinationCountryAdapter destinationCountryAdapter) {
                super();
                adapter = destinationCountryAdapter;
            }

            @Override
            public void onItemClicked(DestCategory cate) {

                // Sends a click event tagged with the category title.
                Map<String, String> map = new HashMap<String, String>();
                map.put("type", cate.getTitle());
                UmengUtil.trackEventWithParams(
                                              adapter.activity,
                                                  "CountryPageLMTabClicked",
                                                      map);

                // Replaces the activity's refer data, so later model requests and navigation from
                // this page carry this category click as their source.
                adapter.activity.mReferData = new ClickReferData(ClickReferData.CLICK_CATEGORY_COUNTRY,
                                                                "" + adapter.activity.destId,
                                                                cate.getTitle());
                TUrlActionHandler.handleUrl(adapter.activity,
                                             cate.getTargetH5Url(),
                                                 cate.getTitle(),
                                                     adapter.activity.mReferData, -1);
            }
        }

        static class CityPageChangeListener implements
                ViewPager.OnPageChangeListener {
            final DestinationCountryAdapter adapter;
            final PageIndicator indicator;

            CityPageChangeListener(DestinationCountryAdapter destinationCountryAdapter, PageIndicator pageIndicator) {
                super();
                adapter = destinationCountryAdapter;
                indicator = pageIndicator;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int pos) {
                if (indicator != null && adapter.activity.adapter != null) {
                    // The pager's virtual position is folded back to a real page index for the
                    // dots, using the same modulo as instantiateItem.
                    indicator.setCurrent(pos % adapter.activity.pagerAdapter.getPageCount());
                }
            }

        }

        static class ProductClickListener implements
                View.OnClickListener {
            final DestinationCountryAdapter adapter;
            final Product product;

            ProductClickListener(DestinationCountryAdapter destinationCountryAdapter, Product product) {
                super();
                adapter = destinationCountryAdapter;
                this.product = product;
            }

            @Override
            public void onClick(View v) {
                UmengUtil.trackEvent(
                                                    adapter.activity, "CountryPageFHPrdClicked");

                // Opens the product page with a country-page refer that has empty fields, and
                // passes this activity's class name as the caller.
                ClickReferData refer = new ClickReferData(ClickReferData.CLICK_COUNTRY_PAGE, "", "");
                ModuleFactory.getInstance().openProductPage(
                                                    adapter.activity, product.getProductId(),
                                                        refer,
                                                            DestinationCountryActivity.class.getName());
            }
        }

        static class MoreButtonClickListener implements
                View.OnClickListener {
            final DestinationCountryAdapter adapter;

            MoreButtonClickListener(DestinationCountryAdapter destinationCountryAdapter) {
                super();
                adapter = destinationCountryAdapter;
            }

            @Override
            public void onClick(View view) {

                UmengUtil.trackEvent(adapter.activity, "CountryPageFHTabClicked");

                ClickReferData referData = new ClickReferData(ClickReferData.CLICK_COUNTRY_PAGE, adapter.activity.destId + "", "");
                // Builds a flight and hotel search intent scoped to this destination id, with a
                // refer that carries the id. The from_type extra marks the search as coming from a
                // destination category.
                Intent intent = ProductSearchListActivity.createHotelFlightIntent(
                                adapter.activity, "",
                                    false,
                                        false,
                                            true,
                                                true,
                                                    true,
                                                        adapter.activity.destId, 
                                                            referData);
                intent.putExtra("from_type", SearchFromTypes.FROM_DEST_CATEGORY.getValue());
                adapter.activity.startActivity(intent);
            }
        }
    }

    /**
     * Holds the six cells of one city page. Cells 1 to 3 form the first row and 4 to 6 the second,
     * matching the left, centre and right params.
     */
    static class SixDestInLineViewHolder {
        private RelativeLayout cell1, cell2, cell3;
        private RelativeLayout cell4, cell5, cell6;
        /**
         * Cells in slot order; it is filled by createView, so bind must only run after createView.
         */
        private List<RelativeLayout> cellRows;

        final DestinationCountryActivity activity;

        SixDestInLineViewHolder(DestinationCountryActivity destinationCountryActivity) {
            super();
            activity = destinationCountryActivity;
            this.cellRows = new ArrayList<RelativeLayout>();
        }

        final View createView() {
            View result = LayoutInflater.from(
                            this.activity).inflate(
                                R.layout.view_dest_country_city_pager_item,
                                    null);
            this.cell1 = (RelativeLayout) result
                    .findViewById(R.id.dest_city_cell_1);
            this.cell2 = (RelativeLayout) result
                    .findViewById(R.id.dest_city_cell_2);
            this.cell3 = (RelativeLayout) result
                    .findViewById(R.id.dest_city_cell_3);
            this.cell4 = (RelativeLayout) result
                    .findViewById(R.id.dest_city_cell_4);
            this.cell5 = (RelativeLayout) result
                    .findViewById(R.id.dest_city_cell_5);
            this.cell6 = (RelativeLayout) result
                    .findViewById(R.id.dest_city_cell_6);

            this.cellRows.add(this.cell1);
            this.cellRows.add(this.cell2);
            this.cellRows.add(this.cell3);
            this.cellRows.add(this.cell4);
            this.cellRows.add(this.cell5);
            this.cellRows.add(this.cell6);

            return result;
        }

        final void bind(List<DestBean> beans) {
            // Layout params are applied again on every bind, so a recycled page always gets the
            // stored cell width and the column placement.
            this.cell1.setLayoutParams(activity.cellLeftParams);
            this.cell2.setLayoutParams(activity.cellCenterParams);
            this.cell3.setLayoutParams(activity.cellRightParams);
            this.cell4.setLayoutParams(activity.cellLeftParams);
            this.cell5.setLayoutParams(activity.cellCenterParams);
            this.cell6.setLayoutParams(activity.cellRightParams);

            for (int i = 0; i < 6; i++) {
                // Null slots are the unfilled tail of the last page; they are removed from the
                // layout, and every filled slot is made visible again in case the view was
                // recycled.
                if (beans.get(i) == null) {
                    cellRows.get(i).setVisibility(View.GONE);
                } else {
                    cellRows.get(i).setVisibility(View.VISIBLE);
                    this.bindCell(cellRows.get(i), beans.get(i));
                }
            }
        }

        private void bindCell(View item, final DestBean bean) {
            TextView zhCity = (TextView) item
                    .findViewById(R.id.dest_city_name);
            TextView enCity = (TextView) item
                    .findViewById(R.id.dest_city_english_name);
            ImageView icon = (ImageView) item
                    .findViewById(R.id.dest_city_img);
            ImageView desImg = (ImageView) item
                    .findViewById(R.id.bestdest);

            // The placeholder background, the best-destination mark and an empty image are reset
            // first, so a recycled cell never shows the previous city's picture while the new one
            // loads.
            icon.setBackgroundResource(R.drawable.city_default_img);
            desImg.setVisibility(View.VISIBLE);
            icon.setImageBitmap(null);

            if (bean == null) {
                desImg.setVisibility(View.GONE);
                icon.setBackgroundResource(R.drawable.hot_dest_empty_cover);
                zhCity.setText("");
                enCity.setText("");
            } else {
                zhCity.setText(bean.getName());
                enCity.setText(bean.getEnglishName());
                ImageLoader.displayImage(
                        ApiConfig.getPicUrl(bean.getPicDomain(), bean.getPicUrl()), icon);
                // The listener is replaced on every bind, so a tap opens the city currently shown
                // in the cell.
                item.setOnClickListener(new CityCellClickListener(this, bean));
            }
        }

        static class CityCellClickListener implements
                View.OnClickListener {
            final SixDestInLineViewHolder holder;
            final DestBean bean;

            CityCellClickListener(SixDestInLineViewHolder viewHolder, DestBean destBean) {
                super();
                holder = viewHolder;
                bean = destBean;
            }

            @Override
            public void onClick(View v) {
                // Opens the tapped city's destination page with a country-page refer that has
                // empty fields.
                ClickReferData refer = new ClickReferData(ClickReferData.CLICK_COUNTRY_PAGE, "", "");
                TUrlActionHandler.invokeSingleDestination(
                                                this.holder.activity, bean, false, refer, false);
            }
        }
    }
}
