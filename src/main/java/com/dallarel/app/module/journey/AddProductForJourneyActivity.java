/*
 * Shows a searchable, category-filtered product list for one destination and lets the user add
 * products to a given day of a journey plan. Every add made here is reported back to the caller
 * when the activity finishes. Models created in onCreate, or on demand, post their results to the
 * two onHandleData overloads, keyed by numeric ids. Those handlers rebuild the tabs, refill the
 * list, open the package panel or record a successful add. The products, addedProductIds,
 * addedDetails and remainCount fields are shared with the nested adapters and listeners, which
 * reach into the activity directly. Products with multiple items go through a package list before
 * they are added; all others are added at once.
 */
package com.dallarel.app.module.journey;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dallarel.app.ModuleFactory;
import com.dallarel.app.R;
import com.dallarel.app.bean.journeyplan.JourneyPlanDetails;
import com.dallarel.app.bean.product.Product;
import com.dallarel.app.data.ClickReferData;
import com.dallarel.app.model.journey.AddProductForJourneyModel;
import com.dallarel.app.model.product.GetProductsListModel;
import com.dallarel.app.model.product.GetTaoCanForProductModel;
import com.dallarel.app.module.destTravel.SelectCategoryViewHolder;
import com.dallarel.app.module.product.ProductMapFragment;
import com.dallarel.app.module.product.ProductMapFragment.AddToJourneyListener;
import com.dallarel.app.module.product.ProductSmallItemViewHolder;
import com.dallarel.app.module.search.SearchFromTypes;
import com.dallarel.app.proxy.AddProductForJourneyProxyId;
import com.dallarel.app.response.ProductItemPackageResponse;
import com.dallarel.app.widget.HorizontalSlidingTab;
import com.dallarel.app.widget.TornerexDragableListView;
import com.dallarel.framework.activity.AndroidDallarelActivity;
import com.dallarel.util.ToastUtil;
import com.dallarel.widget.AdapterRefreshAndMore;
import com.dallarel.widget.CommonButton;
import com.dallarel.widget.LoadingView;
import com.dallarel.widget.SearchEditText;
import com.tornerex.androidloclib.TornerexLocationManager;
import com.tornerex.androidloclib.bean.TornerexLocation;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.util.GsonUtil;
import com.tornerex.lib.util.device.DeviceConfig;
import com.tornerex.lib.util.resource.ColorUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加商品到行程
 */
public class AddProductForJourneyActivity extends AndroidDallarelActivity implements
View.OnClickListener, AddToJourneyListener, HorizontalSlidingTab.OnTabItemClickedListener, TornerexDragableListView.DragableListViewCallBack, SearchEditText.SearchEditTextListener{

    /**
     * Source of all list data. Its results arrive through reqHandler in onHandleData, and its
     * current items replace products on every list update.
     */
    private GetProductsListModel productsModel;

    /**
     * Sliding content of the add panel. Its measured height sets how far showAddPanel and
     * hideAddPanel move it.
     */
    private View panelView;
    /**
     * Package list inside the add panel. It gets a new TaoCanAdapter each time a package response
     * arrives.
     */
    private ListView taoCanListView;
    /**
     * Created on the first add, whether that comes from the map, a row button or a package row,
     * and reused for every later add.
     */
    AddProductForJourneyModel addModel;
    /**
     * Created on the first multi-item add and reused after that. Its response is read when result
     * 12039 arrives.
     */
    GetTaoCanForProductModel taoCanModel;

    /** 目的地ID */
    private long destId;
    /** 行程ID */
    long journeyId;
    /** 剩余可添加的商品数 */
    int remainCount;
    /** 行程第几天 */
    int dateNum;
    /** 行程出发日期 */
    String departureDate;

    /**
     * Drives keyword search through the SearchEditTextListener methods below. Its window token is
     * used to hide the keyboard when leaving.
     */
    private SearchEditText searchEditText;
    private TextView countText;
    private CommonButton backButton;
    private CommonButton mapButton;

    /**
     * Overlay holding the category list. It is shown and hidden by animation, and
     * CategoryPanelHideListener sets it GONE once the hide fade ends.
     */
    View categoryPanel;
    private ListView categoryListView;
    private SelectCategoryAdapter categoryAdapter;

    /**
     * Hidden when the model returns no categories. It slides left together with the list while the
     * category panel is open.
     */
    private View tabContainer;
    private View categoryButton;
    private LoadingView loadingView;
    private TornerexDragableListView listView;
    /** 记录当前选择的分类 */
    int selectedTab = 0;

    /**
     * Replaced with the model's current items on every list update. Because of that,
     * markAddedProducts must flag added products again each time.
     */
    private List<Product> products = new ArrayList<Product>();
    /**
     * When built in onHandleData, index 0 is the 全部 tab, so tab n (n > 0) stands for model
     * category n-1. tabBar, SelectCategoryAdapter and the category listeners all index into this
     * list.
     */
    ArrayList<HorizontalSlidingTab.DescriptionAndName> tabItems = new ArrayList<HorizontalSlidingTab.DescriptionAndName>();
    HorizontalSlidingTab tabBar;
    /**
     * Non-cancelable dialog shown while a single-item add is in flight. It is dismissed on both
     * success and error of the add request.
     */
    ProgressDialog progressDialog;

    /** 地图界面是否显示 */
    private boolean mapMode = false;
    /**
     * Built fresh on each map click from the current products. It is told about adds only while
     * mapMode is true.
     */
    private ProductMapFragment mapFragment;
    /**
     * Created on the first list result and reused afterwards; later results reach it through
     * setItems.
     */
    private ProductListForJourneyAdapter productAdapter;

    /** 已经添加到行程的商品ID */
    private ArrayList<Long> addedProductIds = new ArrayList<Long>();
    /** 记录操作过程中添加过的行程 */
    private ArrayList<JourneyPlanDetails> addedDetails = new ArrayList<JourneyPlanDetails>();

    /**
     * These static bridges let the nested CategoryItemClickListener call the private
     * hideCategoryPanel and selectCategory.
     */
    static void accessHideCategoryPanel(AddProductForJourneyActivity activity, long duration) {
        activity.hideCategoryPanel(duration);
    }

    static void accessSelectCategory(AddProductForJourneyActivity activity, int position) {
        activity.selectCategory(position);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_product);
        getIntent();
        // 初始化页面信息
        destId = getIntent().getLongExtra("JOURNEY_PLAN_DESTID", 0);
        // Missing extras fall back to journey 0, day 1, remaining count 0 and no departure date. A
        // remaining count of 0 makes every row add button show the full-journey toast.
        journeyId = getIntent().getLongExtra("JOURNEY_PLAN_ID", 0);
        dateNum = getIntent().getIntExtra("JOURNEY_PLAN_DATE_NUM", 1);
        remainCount = getIntent().getIntExtra("JOURNEY_REMAIN_PRODUCT_COUNT", 0);
        departureDate = getIntent().getStringExtra("JOURNEY_PLAN_DEPARTURE_DATE");
        // Ids of products already in the journey, so rows can be flagged as added before anything
        // is added here.
        long[] ids = getIntent().getLongArrayExtra("JOURNEY_PRODUCT_ADDED");
        if (ids != null && ids.length > 0) {
            for (long id : ids) {
                addedProductIds.add(id);
            }
        }

        // The model answers through reqHandler, which dispatches to onHandleData and onHandleErr.
        productsModel = new GetProductsListModel(reqHandler);
        productsModel.setLoadState(2);
        // initViews must run before the listener and loading calls below, because they use the
        // views it looks up.
        initViews();

        taoCanListView = (ListView) findViewById(R.id.product_list);
        panelView = findViewById(R.id.add_panel_content);
        searchEditText.setSearchEditTextListener(this);
        // The location is optional. Without a last known fix, the model's coordinates are simply
        // not set.
        TornerexLocation loc = TornerexLocationManager.INSTANCE.getLastKnownLocation();
        if (loc != null) {
            productsModel.setLatitude(loc.getLat());
            productsModel.setLongitude(loc.getLng());
        }
        loadingView.loading();
        // The destination id goes in as the keyword and the departure date as the source tag. The
        // cached-first request answers in onHandleData.
        productsModel.setKeyword("" + destId);
        productsModel.setSourceTag(departureDate);
        productsModel.requestCacheFirst();

    }

    /**
     * The map button starts disabled and is enabled only once the list has products. The category
     * button gets its listener only when categories arrive.
     */
    private void initViews(){
    	loadingView = (LoadingView) findViewById(R.id.loading_root);
        listView = (TornerexDragableListView) findViewById(R.id.list);
        listView.initListView(this);
        searchEditText = (SearchEditText) findViewById(R.id.edit_search);
        countText = (TextView)findViewById(R.id.tv_count_search_result);
        backButton = (CommonButton) findViewById(R.id.back_barbutton);
        mapButton = (CommonButton) findViewById(R.id.map);


        backButton.setIconId(R.drawable.icon_ctrl_back, R.drawable.icon_ctrl_back);
        setMapButtonEnabled(false);

        // Puts the day number into the hint; for example, dateNum 3 gives 搜索第3天的商品.
        searchEditText.setEditTextHint("搜索第" + dateNum + "天的商品");

        backButton.setOnClickListener(this);
        tabContainer = findViewById(R.id.ll_tab_container);
        tabBar = (HorizontalSlidingTab) findViewById(R.id.tabBar);
        tabBar.setBackgroundResource(R.color.bg_transp_tohei_mid);

        categoryButton = findViewById(R.id.category);
        categoryButton.setBackgroundResource(R.color.bg_transp_tohei_mid);

        categoryPanel = findViewById(R.id.pnl_category);
        categoryListView = (ListView) categoryPanel.findViewById(R.id.list_category);
        // A tap on the dimmed area around the category list closes the panel through onClick.
        categoryPanel.setOnClickListener(this);
    }

    /**
     * Swaps the icon and attaches or detaches the click listener, so a disabled map button does
     * not respond to taps.
     */
    private void setMapButtonEnabled(boolean enabled){
    	if(enabled){
	    	if(mapButton != null){
	    		mapButton.setIconId(R.drawable.icon_map_enabled, R.drawable.icon_map_enabled);
	    	}
    		mapButton.setOnClickListener(this);
    	}else{
    		if(mapButton != null){
    			mapButton.setIconId(R.drawable.icon_map_disabled, R.drawable.icon_map_disabled);
    		}
    		mapButton.setOnClickListener(null);
    	}
    }


    @Override
    public void onHandleData(int type) {
        // Dispatches model results by their numeric type.
        switch (type) {
            // 获取搜索条件
            case 23005:
                // With no categories the whole tab row is hidden. Otherwise the tab bar and the
                // side list are both built from the same tabItems.
                if (productsModel.getCates() == null || productsModel.getCates().length <= 0) {
                    tabContainer.setVisibility(View.GONE);
                } else {
                    categoryButton.setOnClickListener(this);
                    // For example, categories [A, B] give tabs [全部, A, B], and tab 2 filters by B.
                    tabItems = new ArrayList<HorizontalSlidingTab.DescriptionAndName>();
                    HorizontalSlidingTab.DescriptionAndName all = new HorizontalSlidingTab.DescriptionAndName("全部");
                    tabItems.add(all);
                    for (String c : productsModel.getCates()) {
                        HorizontalSlidingTab.DescriptionAndName d = new HorizontalSlidingTab.DescriptionAndName(c);
                        tabItems.add(d);
                    }
                    tabBar.setDatas(tabItems);
                    tabBar.setListener(this);
                    categoryAdapter = new SelectCategoryAdapter(this);
                    categoryListView.setAdapter(categoryAdapter);
                    categoryListView.setOnItemClickListener(new CategoryItemClickListener(this));
                    tabContainer.setVisibility(View.VISIBLE);
                }
                // Resets to the first tab. There is no break here, so execution carries on into
                // the product-list branch below.
                productsModel.setLoadMode(1);
                selectedTab = 0;
                tabBar.selectTab(0);

            // 获取商品数据
            case 23007:
                // Ends the pull-to-refresh. The model's loading flag tells whether more pages may
                // follow.
                listView.refreshFinished(productsModel.isLoading());
                loadingView.ok();
                products = productsModel.getItemsCopy();
                searchEditText.setCountText(productsModel.getTotalCountText());
                searchEditText.showDeleteIcon(false);

                // Flags must be set before the adapter takes the list, so that added rows are
                // drawn as added.
                markAddedProducts();

                if (productAdapter == null) {
                    productAdapter = new ProductListForJourneyAdapter(this, products);
                    listView.setAdapter(productAdapter);
                } else {
                    productAdapter.setItems(products);
                }

                productAdapter.notifyDataSetChanged();
                // The model's loading flag decides whether the list footer offers more data or
                // shows the end of the list.
                if (productsModel.isLoading()) {
                    productAdapter.notifyMayHaveMoreData();;
                } else {                                               
                    productAdapter.notifyNoMoreData();
                }


                // An empty result shows the empty view and disables the map, since there is
                // nothing to place on it.
                if(products == null || products.size() == 0){
                	loadingView.showEmptyView(R.drawable.icon_empty_search, "暂无商品");
                	setMapButtonEnabled(false);
                }else{
                	setMapButtonEnabled(true);
                }
                break;
            // Same list update as above, but it closes the load-more footer instead of the
            // refresh. It leaves the count text, the empty view and the map button alone.
            case 23006:
                products = productsModel.getItemsCopy();
                markAddedProducts();
                if (productAdapter == null) {
                    productAdapter = new ProductListForJourneyAdapter(this, products);
                    listView.setAdapter(productAdapter);
                } else {
                    productAdapter.setItems(products);
                }
                if (productsModel.isLoading()) {
                    productAdapter.notifyMayHaveMoreData();;
                } else {                                               
                    productAdapter.notifyNoMoreData();
                }
                listView.loadMoreFinished(productsModel.isLoading());
                break;
            // The package list for a multi-item product has arrived: a new adapter is bound to it
            // and the add panel opens.
            case 12039:
				TaoCanAdapter adapter = new TaoCanAdapter(this);
				ProductItemPackageResponse response = taoCanModel.getResponse();
				adapter.setResponse(response);
				taoCanListView.setAdapter(adapter);

				// 自定义高度  显示3.5条
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) taoCanListView.getLayoutParams();
				// With more than three rows, the height is fixed at 3.5 rows of 75 dp so that a
				// half-visible row hints at scrolling. For example, if 75 dp is 150 px, the height
				// is 525 px. With three rows or fewer, the list wraps its content.
				if(adapter.getCount() > 3) {
			        int height = (int) (DeviceConfig.dpToPx(75) * 3.5f);
					params.height = height;
				} else {
					taoCanListView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				}
				// Both the package panel and the outer add panel close the panel on tap. These
				// listeners are set again each time packages arrive.
				findViewById(R.id.panel_tao_can).setOnClickListener(new TaoCanPanelClickListener(this));

				findViewById(R.id.add_panel).setOnClickListener(new AddPanelClickListener(this));
				showAddPanel();
                break;
            default:
                break;
        }
    }

    /** 
     * 查看商品列表时，标识已添加到行程的商品 
     */
    public void markAddedProducts() {
        // For each product, looks through the added ids and stops at the first match. Flags are
        // only ever set to true here, never cleared. The cost is the product count times the id
        // count.
        if (addedProductIds != null && addedProductIds.size() != 0) {
            if (products != null && products.size() > 0) {
                for(Product product : products) {
                    for (Long productId : addedProductIds) {
                        if(productId.longValue() == product.getProductId()) {
                            product.setAddedIntoJourney(true);
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onHandleData(AbstractProxyId id) {
        // Handles results that carry a proxy id, such as a finished add.
        int type = id.getValue();
        switch (type) {
            // 添加到行程计划成功
            case 23008:
                // The dialog is null until the first single-item add has shown one.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // A package add is made from the open add panel, so the panel is slid away here
                // after success.
                if (findViewById(R.id.add_panel).getVisibility() == View.VISIBLE) {
                	hideAddPanel();
                }

                // The added product's id is read from the proxy id through getJourneyId and passed
                // on as the product id.
                long productId = ((AddProductForJourneyProxyId)id).getJourneyId();
                onProductAdded(productId, addModel.getPlanDetails());
                // The map fragment exists only in map mode, so it is updated only then.
                if (mapMode) {
                    mapFragment.markAddedToJourney(productId);
                }
                ToastUtil.showToast(this, "添加商品成功");
                break;
            default:
                super.onHandleData(id);
                break;
        }
    }

    @Override
    public void onHandleErr(AbstractProxyId id, int errType, String errMsg) {
        // Add errors and category-load errors share the empty-view handling below. Every other
        // error goes straight to the base handler.
        switch (id.getValue()) {
        case 23008:
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // 继续按获取搜索条件失败处理
        case 23005:
            // Only error type 2002 shows the empty view. Every error for these two ids reaches the
            // base handler.
            if (errType == 2002) {
                loadingView.showEmptyView(R.drawable.icon_empty_loc_error, getResources().getString(R.string.data_not_found_tip));
            }
            super.onHandleErr(id, errType, errMsg);
            break;
        default:
            super.onHandleErr(id, errType, errMsg);
            break;
        }
    }

    /**
     * 已将商品加入行程
     * @param productId
     * @param productDetail 商品的行程的详细信息
     */
    public void onProductAdded(long productId, JourneyPlanDetails productDetail) {
        // The count drops on every call. The product is flagged, and its details recorded, only
        // when it is in the current products list; the first match ends the scan.
        remainCount--;
        for (Product product : products) {
            if (product.getProductId() == productId) {
                product.setAddedIntoJourney(true);
                addedDetails.add(productDetail);
                addedProductIds.add(product.getProductId());
                break;
            }
        }
        // The adapter's list holds the same Product objects, so the flag set above shows when it
        // redraws.
        productAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back_barbutton:
            onBackPressed();
            break;
        case R.id.category:
            showCategoryPanel();
            break;
        case R.id.pnl_category:
            hideCategoryPanel(300);
            break;
        case R.id.map:
            // The map is built from the current products and the journey id. Adds made on the map
            // return through onAddToJourney, because this activity is its listener.
            mapFragment = ProductMapFragment.newInstance((ArrayList<Product>)products, SearchFromTypes.FROM_HOME_ORDER_ANY_TIME.getValue(), ProductMapFragment.modeJourney);
            mapFragment.setAddToJourneyListener(this);
            mapFragment.setJourneyId(journeyId);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right);
            // commitAllowingStateLoss lets the transaction go through even after state has been
            // saved. In that case the change is not restored with the state.
            ft.replace(R.id.map_container, mapFragment).commitAllowingStateLoss();
            // Makes the next back press close the map instead of the activity.
            mapMode = true;
            break;
            default:
                break;
        }
    }


    public GetProductsListModel getProductsModel() {
        return productsModel;
    }

    /** 显示分类筛选界面 */
    private void showCategoryPanel() {
        // Visibility is set first so the animations are seen, and the adapter refresh repaints the
        // selected-row colour. The overlay's alpha is snapped to 0 by a 1 ms animation. Then, over
        // 300 ms, the list and tabs slide left by 120 dp, the category list slides in from the
        // right, and the overlay fades in.
        categoryPanel.setVisibility(View.VISIBLE);
        categoryAdapter.notifyDataSetChanged();
        ObjectAnimator.ofFloat(categoryPanel.findViewById(R.id.pnl_category_transp),
                "alpha", 1f, 0f).setDuration(1).start();
        int offset = DeviceConfig.dpToPx(120);
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(listView, "translationX", 0, -offset).setDuration(300);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(categoryListView, "translationX", offset, 0)
                .setDuration(300);
        ObjectAnimator anim3 = ObjectAnimator.ofFloat(categoryPanel.findViewById(R.id.pnl_category_transp),
                "alpha", 0f, 1f).setDuration(300);
        ObjectAnimator anim4 = ObjectAnimator.ofFloat(tabContainer, "translationX", 0, -offset).setDuration(300);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(anim1, anim2, anim3, anim4);
        set.start();
    }

    /** 隐藏分类筛选界面 */
    private void hideCategoryPanel(long duration) {

        // Mirrors showCategoryPanel. The panel becomes GONE only when the overlay fade ends, in
        // CategoryPanelHideListener.
        int offset = DeviceConfig.dpToPx(120);
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(listView, "translationX",
                -offset, 0).setDuration(duration);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(categoryListView, "translationX", 0, offset)
                .setDuration(duration);
        ObjectAnimator anim3 = ObjectAnimator.ofFloat(categoryPanel.findViewById(R.id.pnl_category_transp),
                "alpha", 1f, 0f).setDuration(duration);
        ObjectAnimator anim4 = ObjectAnimator.ofFloat(tabContainer, "translationX", -offset, 0).setDuration(duration);

        // Only the fade gets the end listener. All four animations run together for the same
        // duration, so the panel is hidden once the whole set has ended.
        anim3.addListener(new CategoryPanelHideListener(this));
        AnimatorSet set = new AnimatorSet();
        set.playTogether(anim1, anim2, anim3, anim4);
        set.start();
    }

    @Override
    public void onAddToJourney(int position, Product product) {
        // Callback from the map fragment. Multi-item products first fetch their packages for the
        // departure date, answered as 12039 in onHandleData. Single products are added straight
        // away with item id 0 to day dateNum, under a non-cancelable progress dialog.
        if (product.isMultiItems()) {
            if (taoCanModel == null) {
                taoCanModel = new GetTaoCanForProductModel(reqHandler);
            }
            
            taoCanModel.requestPackages(product.getProductId(), departureDate);
        } else {
            if (addModel == null) {
                addModel = new AddProductForJourneyModel(reqHandler);
            }
            addModel.requestAddProduct(journeyId, product.getProductId(), 0, dateNum);
            progressDialog = ProgressDialog.show(this, "", "正在添加商品", true);
            progressDialog.setCancelable(false);
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads the items, and results come back through onHandleData.
        productsModel.requestItems();
    }

    @Override
    public void onRequestMore() {
        productsModel.onStop();
    }

    @Override
    public void search(String keyword) {
        // The trimmed keyword is set as the locality and the category filter is cleared before a
        // cached-first request. The destination keyword set in onCreate stays as it is.
        productsModel.setLocality(keyword.trim());
        productsModel.setCategoryString("");
        productsModel.requestCacheFirst();
        loadingView.loading();
    }

    @Override
    public void onTextChanged(String text) {
        // 不做处理
    }

    @Override
    public void onEditTextFocus(boolean focus) {
        // 不做处理
    }

    @Override
    public void resetSearchResult() {
        //未实现
    }

    @Override
    public void onBackPressed() {
        // In map mode, the first back press removes the map fragment and stays on this screen.
        // Otherwise the keyboard is hidden and the activity closes, which runs finish and returns
        // the added details.
        if (mapMode && products != null) {
            mapMode = false;
            if (mapFragment != null) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right);
                ft.remove(mapFragment).commitAllowingStateLoss();
            }
        } else {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
            super.onBackPressed();
        }
    }

    @Override
    protected int getRootIdForClean() {
        return 0;
    }

    @Override
    public void finish() {
        // Every finish, back press included, returns RESULT_OK with the added details as JSON and
        // the day number.
        Intent i = new Intent();
        i.putExtra("NEW_ADDED_JOURNEY_DETAILS_LIST_JSON", getAddedJourneyJson());
        i.putExtra("JOURNEY_PLAN_DATE_NUM", dateNum);
        setResult(Activity.RESULT_OK, i);
        super.finish();
    }

    public String getAddedJourneyJson() {
        // Serialises every detail recorded by onProductAdded, in the order they were added.
        return GsonUtil.toJson(addedDetails);
    }

    @Override
    public void onTabClicked(int position) {
        // Out-of-range positions and taps on the current tab are ignored, so no repeat request is
        // sent.
        if (position >= 0 && position < tabItems.size()) {
            if (selectedTab != position) {
                selectedTab = position;
                selectCategory(position);
            }
        }
    }

    /** 选择一个分类进行筛选 */
    private void selectCategory(int position) {
        // Position 0 is 全部 and clears the filter; any other position filters by its tab name. For
        // example, with tabs [全部, A, B], position 2 filters by B. The cache-refresh request
        // answers in onHandleData.
        if (position == 0) {
            productsModel.setCategoryString("");
        } else {
            productsModel.setCategoryString(tabItems.get(position).name);
        }
        productsModel.requestCacheRefresh();
    }

	/** 显示套餐选择面板 */
	private void showAddPanel() {
		// The panel is made visible before its content is measured. The content then slides up by
		// its own height while the panel fades in, over 300 ms.
		findViewById(R.id.add_panel).setVisibility(View.VISIBLE);
		int panelHeight = panelView.getMeasuredHeight();
		ObjectAnimator anim1 = ObjectAnimator.ofFloat(panelView, "translationY",
				panelHeight, 0).setDuration(300);
		ObjectAnimator anim2 = ObjectAnimator.ofFloat(findViewById(R.id.add_panel), "alpha",
				0, 1).setDuration(300);

		AnimatorSet set = new AnimatorSet();
		set.playTogether(anim1, anim2);
		set.start();
	}
	
	/**
	 * Slides the panel down and fades it out. It becomes GONE when the slide ends, in
	 * AddPanelHideListener.
	 */
	final void hideAddPanel() {
		findViewById(R.id.add_panel).setVisibility(View.VISIBLE);
		int panelHeight = panelView.getMeasuredHeight();
		ObjectAnimator anim1 = ObjectAnimator.ofFloat(panelView, "translationY", 0, panelHeight).setDuration(300);
		ObjectAnimator anim2 = ObjectAnimator.ofFloat(findViewById(R.id.add_panel),"alpha", 1, 0).setDuration(300);
		anim1.addListener(new AddPanelHideListener(this));

		AnimatorSet set = new AnimatorSet();
		set.playTogether(anim1, anim2);
		set.start();

	}

	/** 跳转至商品详情 */
	final void openProductDetail(long productId) {
		// The click source records the journey id. The detail screen is also passed this class
		// name, the journey id, the departure date and the day number.
		ClickReferData data = new ClickReferData(
				ClickReferData.CLICK_PRODUCT_JOURNEY, "" + journeyId, "");
		ModuleFactory.getInstance().openProductWithParams(this, productId, data, AddProductForJourneyActivity.class.getName(), journeyId, departureDate, dateNum);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
	    // Only request 1250 with RESULT_OK is handled. A non-empty ADD_FROM_DETAIL extra is parsed
	    // into a JourneyPlanDetails and recorded like an add made here, keyed by its productId.
	    if (requestCode == 1250 && resultCode == Activity.RESULT_OK) {
	        if (intent != null) {
	            String json = intent.getStringExtra("ADD_FROM_DETAIL");
                if(!TextUtils.isEmpty(json)) {
                    JourneyPlanDetails plan = GsonUtil.fromJson(json, JourneyPlanDetails.class);
                    onProductAdded(plan.productId, plan);
                }
	        }
	    }
	}

    /**
     * A valid position updates selectedTab and the tab bar, then filters; the panel closes in
     * every case. Unlike onTabClicked, choosing the current category again still filters.
     */
    static class CategoryItemClickListener implements AdapterView.OnItemClickListener {

        final AddProductForJourneyActivity activity;

        CategoryItemClickListener(AddProductForJourneyActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (position >= 0 && position < activity.tabItems.size()) {
                activity.selectedTab = position;
                activity.tabBar.selectTab(position);
                AddProductForJourneyActivity.accessSelectCategory(activity, position);
            }
            AddProductForJourneyActivity.accessHideCategoryPanel(activity, 300);
        }
    }

    /**
     * Set on the package panel, so a tap on it closes the add panel.
     */
    static class TaoCanPanelClickListener implements View.OnClickListener {

        final AddProductForJourneyActivity activity;

        TaoCanPanelClickListener(AddProductForJourneyActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.hideAddPanel();						
        }
    }

    /**
     * Set on the whole add-panel area, so a tap outside the content closes the panel as well.
     */
    static class AddPanelClickListener implements View.OnClickListener {

        final AddProductForJourneyActivity activity;

        AddPanelClickListener(AddProductForJourneyActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.hideAddPanel();
        }
    }

    /**
     * Attached to the overlay fade in hideCategoryPanel. When the fade ends, the panel is set GONE
     * so it no longer takes touches.
     */
    static class CategoryPanelHideListener implements Animator.AnimatorListener {

        final AddProductForJourneyActivity activity;

        CategoryPanelHideListener(AddProductForJourneyActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            activity.categoryPanel.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }
    }

    /**
     * Attached to the slide in hideAddPanel. The panel becomes GONE only after the slide, so the
     * slide stays visible while it runs.
     */
    static class AddPanelHideListener implements Animator.AnimatorListener {

        final AddProductForJourneyActivity activity;

        AddPanelHideListener(AddProductForJourneyActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            activity.findViewById(R.id.add_panel).setVisibility(View.GONE);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }
    }

    /** 加入行程的商品列表 */
    static class ProductListForJourneyAdapter extends AdapterRefreshAndMore {
        /**
         * This list is never null. setItems copies entries into it, so later changes to the
         * caller's list do not show until setItems is called again.
         */
        private List<Product> items = new ArrayList<Product>();
        final AddProductForJourneyActivity activity;

        public ProductListForJourneyAdapter(AddProductForJourneyActivity activity, List<Product> items) {
            super();
            this.activity = activity;
            setItems(items);
        }

        /**
         * A null list just clears the rows. The method always notifies, so the caller's extra
         * notifyDataSetChanged only repeats that.
         */
        public void setItems(List<Product> items2) {
            if(items2 == null){
                items.clear();
            }else{
                items.clear();
                items.addAll(items2);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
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
        public View getRefreshAndMoreView(int position, View convertView,
                ViewGroup parent) {

            ProductSmallItemViewHolder vh;
            // A recycled row gives back the holder stored in its tag. Listeners are rebuilt on
            // every bind, so a reused row acts on its current product.
            if (convertView == null) {
                vh = new ProductSmallItemViewHolder(activity);
                convertView = vh.createView();
            } else {
                vh = (ProductSmallItemViewHolder) convertView.getTag();
            }
            final Product p = items.get(position);
            vh.bindDurationProduct(p);

            // A row tap opens the product detail; the add button goes through
            // AddButtonClickListener.
            vh.rootView.setOnClickListener(new ProductClickListener(this, p));

            // click button
            vh.rootView.findViewById(R.id.btn_add).setOnClickListener(new AddButtonClickListener(this, p));
            return convertView;
        }

        @Override
        protected void requestRefreshData() {
        }

        @Override
        protected void requestMoreData(int pageNo) {
        }

        /**
         * Holds the product the row was bound to and opens its detail through the activity.
         */
        static class ProductClickListener implements View.OnClickListener { 

            final ProductListForJourneyAdapter adapter;
            final Product product;

            ProductClickListener(ProductListForJourneyAdapter adapter, Product product) {
                super();
                this.adapter = adapter;
                this.product = product;
            }

            @Override
            public void onClick(View v) {
                adapter.activity.openProductDetail(product.getProductId());
            }
        }

        static class AddButtonClickListener implements View.OnClickListener { 

            final ProductListForJourneyAdapter adapter;
            final Product product;

            AddButtonClickListener(ProductListForJourneyAdapter adapter, Product product) {
                super();
                this.adapter = adapter;
                this.product = product;
            }

            @Override
            public void onClick(View v) {
                // Follows the same flow as onAddToJourney, but only while remainCount is above 0;
                // otherwise it shows the journey_add_product_full_tip toast. For example, with
                // remainCount 1, one add is allowed; onProductAdded then lowers it to 0, and the
                // next tap shows the toast.
                if (adapter.activity.remainCount > 0) {
                    if (product.isMultiItems()) {
                        if (adapter.activity.taoCanModel == null) {
                            adapter.activity.taoCanModel = new GetTaoCanForProductModel(adapter.activity.reqHandler);
                        }
                        adapter.activity.taoCanModel.requestPackages(product.getProductId(),adapter.activity.departureDate);
                    } else {
                        if (adapter.activity.addModel == null) {
                            adapter.activity.addModel = new AddProductForJourneyModel(
                                    adapter.activity.reqHandler);
                        }
                        adapter.activity.addModel.requestAddProduct(adapter.activity.journeyId,
                                product.getProductId(), 0, adapter.activity.dateNum);
                        adapter.activity.progressDialog = ProgressDialog
                                .show(adapter.activity, "", "正在添加商品", true);
                        adapter.activity.progressDialog.setCancelable(false);
                    }
                } else {
                    ToastUtil.showToastRes(adapter.activity, R.string.journey_add_product_full_tip);
                }
            }
        }
    }

    /**
     * Reads tabItems and selectedTab from the activity at draw time. The selected row is coloured
     * f1_selected and the others w1.
     */
    public static class SelectCategoryAdapter extends BaseAdapter {
        final AddProductForJourneyActivity activity;

        public SelectCategoryAdapter(AddProductForJourneyActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public int getCount() {
            return activity.tabItems.size() == 0 ? 0 : activity.tabItems.size();
        }

        @Override
        public Object getItem(int position) {
            return activity.tabItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if(convertView == null) {
                // The holder is read back from the view's tag, which createView must have set.
                convertView = new SelectCategoryViewHolder().createView(parent, activity);
            }
            SelectCategoryViewHolder vh = (SelectCategoryViewHolder) convertView.getTag();
            vh.bind(activity.tabItems.get(position).name);

            if(activity.selectedTab == position) {
                vh.titleView.setTextColor(ColorUtil.getColor2(R.color.f1_selected));
            } else {
                vh.titleView.setTextColor(ColorUtil.getColor2(R.color.w1));
            }
            return convertView;
        }

    }
}
