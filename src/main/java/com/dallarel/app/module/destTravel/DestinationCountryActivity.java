package com.dallarel.app.module.destTravel;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallarel.app.ClientErr;
import com.dallarel.app.R;
import com.dallarel.app.bean.dest.DestCategory;
import com.dallarel.app.model.dest.DestinationCountryModel;
import com.dallarel.app.module.localdeal.viewholder.SingleDestinationTopImgHeader;
import com.dallarel.app.module.localdeal.viewholder.SingleDestinationTopImgHeader.SingleDestTopImgHeaderUiCallBack;
import com.dallarel.app.widget.TornerexDragableListView;
import com.dallarel.config.ApiConfig;
import com.dallarel.framework.activity.AndroidDallarelActivity;
import com.dallarel.util.SharedPreferenceUtil;
import com.dallarel.util.UmengUtil;
import com.dallarel.util.image.ImageLoader;
import com.dallarel.widget.LoadingView;
import com.tornerex.lib.util.device.DeviceConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 国家页
 * */
public class DestinationCountryActivity extends AndroidDallarelActivity implements View.OnClickListener {

    /**
     * List whose first row is floatingHeader; the scroll listener reads this field to drive the
     * overlay fade.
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


    DestinationCountryActivity$DestinationCountryAdapter adapter;
    DestinationCountryActivity$CityPagerAdapter pagerAdapter;

    SingleDestinationTopImgHeader floatingHeader;
    SingleDestinationTopImgHeader topImgHeader;

	/**
	 * Key under which the first computed cell width is stored, so every later visit to this page
	 * reuses the same width.
	 */
	private String cellWidthKey = "key_country_dest_city_cell_width";
    /**
     * Scroll distance over which the overlay goes from transparent to opaque. It is the header
     * image offset minus 56dp, recomputed in refreshViews.
     */
    int maxScrollOffset = 0;

	private DestinationCountryModel model;

    /**
     * One callback shared by both headers, so a category click is tracked and routed the same way
     * from either one.
     */
    private SingleDestinationTopImgHeader.SingleDestTopImgHeaderUiCallBack uiCallback = new DestinationCountryActivity$2(this);

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_destination_country);
        // Must run before initData, because the model is built from destId.
        readIntent();
        initData();
        initViews();

    }

    private void readIntent() {
        Intent intent = this.getIntent();
        // A missing extra gives destId 0.
        this.destId = intent.getLongExtra("destId", 0);
        this.destName = intent.getStringExtra("destName");
    }

    private void initData() {
        // The request starts here; its result arrives in onHandleData or onHandleErrMsg.
        model = new DestinationCountryModel(this.reqHandler, this.destId);
        model.setClickReferData(mReferData);
        model.requestItems();

        // These params are built once and shared by every city cell on every page. The two-row
        // pager height is 2 cells plus 16dp; the one-row height is 1 cell plus 8dp.
        int w = this.getCellWidth();
        cellLeftParams = new RelativeLayout.LayoutParams(w, w);
        cellLeftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        cellCenterParams = new RelativeLayout.LayoutParams(w, w);
        cellCenterParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        cellRightParams = new RelativeLayout.LayoutParams(w, w);
        cellRightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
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
        // -1 means no width has been stored yet. The first visit computes the width and saves it,
        // and later visits read the saved value.
        if (SharedPreferenceUtil.getInt(this, this.cellWidthKey) == -1) {
            // Three cells share the screen width minus 36dp. With a 1080px screen and 36dp =
            // 108px, the width is (1080 - 108) / 3 = 324px.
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

        // topImgHeader sits fixed in headerContainer above the list. floatingHeader is added as
        // the list's first row and scrolls with it.
        floatingHeader = new SingleDestinationTopImgHeader(false);
        topImgHeader = new SingleDestinationTopImgHeader(true);

        View headerV = topImgHeader.inflateView(this);
        View floatHeaderV =  floatingHeader.inflateView(this);
        // Placeholder shown until refreshViews loads the destination picture.
        topImgHeader.topImage.setImageResource(R.drawable.top_bg_without_logo);

        headerContainer.addView(headerV);
        // Added before setAdapter. Some older platform versions throw if a header is added after
        // the adapter is set.
        listView.addHeaderView(floatHeaderV);
        adapter = new DestinationCountryActivity$DestinationCountryAdapter(this);
        listView.setAdapter(adapter);
        maxScrollOffset = topImgHeader.getImageOffset() - DeviceConfig.dpToPx(56);
        listView.setOnScrollListener(new DestinationCountryActivity$1(this));

        // Spinner stays until loadingView.ok() in onHandleData or the empty view in showEmptyView.
        loadingView.loading();
        // Intent title is shown right away; the header titles come from loaded data.
        if (!TextUtils.isEmpty(destName)) {
            titleView.setText(destName);
        }
    }

    @Override
    public void onHandleData(int reqAction) {
        switch (reqAction) {
            // Only this request action updates the page; any other action is ignored.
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
        // Only client errors replace the spinner with the empty view; the superclass still handles
        // every error.
        if (ClientErr.isClientError(errCode)) {
            showEmptyView();
        }
        super.onHandleErrMsg(reqAction, errCode, errMsg);
    }

    private void refreshViews() {

        // Header text, picture and categories are bound only once the current destination has
        // loaded.
        if (model.getCurDest() != null && topImgHeader != null) {

            maxScrollOffset = topImgHeader.getImageOffset() - DeviceConfig.dpToPx(56);
            topImgHeader.setTitles(
            					model.getCurDest().getName(),
                						model.getCurDest().getEnglishName());

            ImageLoader.displayImage
            					(ApiConfig.getPicUrl(
            								model.getCurDest().getPicDomain(),
                											model.getCurDest().getPicUrl()),
            						topImgHeader.topImage);

            // Both headers get categories and the callback together, so the floating copy always
            // matches the fixed one.
            if (model.getNewsList() != null) {
                topImgHeader.bindCategories(model.getNewsList());
                topImgHeader.setUiCallback(uiCallback);
                // 悬浮栏
                floatingHeader.setCategoryClickListeners(model.getNewsList());
                floatingHeader.setUiCallback(uiCallback);
            }
        }

        // The pager section is shown only when there is at least one travel city. getTravelCities
        // must not return null here.
        adapter.setData(model.getPrepareDetails(),
        				model.getTravelCities().size() != 0,
        					model.getFlightHotelProducts(),
        						model.hasMoreFlightHotelProduct());

        // A new pager adapter is built on each refresh. The pager row's getView reads this field,
        // so it must be set whenever that row can be shown.
        pagerAdapter = new DestinationCountryActivity$CityPagerAdapter(
        				DestinationCountryActivity.this,
        					model.getTravelCities());

        // Runs on every refresh, so a repeated refresh logs the show events again.
        this.trackCategoryShow();
    }

    /***
     * 国家页内，各板块都需要记录展示事件
     */
    private void trackCategoryShow() {
        // 1: 【备】板块的Tab展示量
        if (this.model.getPrepareDetails() != null && this.model.getPrepareDetails().length > 0) {
            // One show event per category, tagged with its title.
            for (DestCategory cate : this.model.getPrepareDetails()) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("type", cate.getTitle());
                UmengUtil.trackEventWithParams(DestinationCountryActivity.this,
                								"CountryPageLMTabShow",
                									map);
            }
        }

        // Logged once, whatever the number of products.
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
     * 0 leaves the overlay transparent and 1 makes it opaque; the value is driven by the list
     * scroll listener.
     */
    final void setHeaderAlpha(float alpha) {
        overlay.setAlpha(alpha);
    }

    @Override
    protected int getRootIdForClean() {
        return R.id.contentContainer;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
            // Both buttons behave as back.
            case R.id.close:
                this.onBackPressed();
                break;
            default:
                break;
        }
    }
}
