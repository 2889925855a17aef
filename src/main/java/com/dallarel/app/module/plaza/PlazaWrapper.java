/*
 * Drives the home screen: it inflates the layout, wires the header buttons to one MyUiCallBack,
 * restores the saved search word and offline theme, and asks location-aware models for index and
 * destination data. Answers return by request code: 15004 rebuilds the adapter, attaches the
 * sticky-header scroll listener and updates sign state, popup and coupon; 15006 swaps in the
 * longer list; 13009 stores the current destination. PlazaAdapter reads and writes package-private
 * fields here, such as the product list model, section offset, measured height and
 * once-per-refresh analytics flags. Theming needs a first theme with exactly twelve UI elements,
 * and it falls back to built-in resources when the main activity reports no active theme.
 */
package com.dallarel.app.module.plaza;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallarel.app.AbstractHomeViewWrapper;
import com.dallarel.app.ModuleFactory;
import com.dallarel.app.TDisplayImageOptions;
import com.dallarel.app.bean.DefaultSearchRecord;
import com.dallarel.app.bean.GlobalConfigBean;
import com.dallarel.app.bean.IndexBlock;
import com.dallarel.app.bean.IndexBlockBlock;
import com.dallarel.app.bean.IndexBlockModule;
import com.dallarel.app.bean.dest.TravBanner;
import com.dallarel.app.data.ClickReferData;
import com.dallarel.app.model.GetServerTimeModel;
import com.dallarel.app.model.dest.GetDestIndexModel;
import com.dallarel.app.model.product.IndexProductListModel;
import com.dallarel.app.module.main.SearchRecommandActivity;
import com.dallarel.app.module.plaza.view.QRScannerActivity;
import com.dallarel.app.module.search.view.ProductSearchListActivity;
import com.dallarel.app.module.webview.TUrlActionHandler;
import com.dallarel.app.module.webview.TaoWebViewActivity;
import com.dallarel.app.response.GetDestIndexResponse;
import com.dallarel.app.response.IndexBlockResponse;
import com.dallarel.app.troadon.MainActivity;
import com.dallarel.app.troadon.R;
import com.dallarel.app.widget.TornerexDragableListView;
import com.dallarel.config.AccountConfig;
import com.dallarel.config.ApiConfig;
import com.dallarel.config.AppConfig;
import com.dallarel.framework.activity.AndroidDallarelActivity;
import com.dallarel.util.SharedPreferenceUtil;
import com.dallarel.util.UmengUtil;
import com.dallarel.util.image.ImageLoader;
import com.dallarel.widget.BannerView;
import com.dallarel.widget.Listener.EndlessScrollListener;
import com.dallarel.widget.LoadingView;
import com.tornerex.androidloclib.TornerexLocationManager;
import com.tornerex.androidloclib.bean.TornerexLocation;
import com.tornerex.lib.util.GsonUtil;
import com.tornerex.lib.util.date.DateUtil;
import com.tornerex.lib.util.device.DeviceConfig;
import com.tornerex.lib.util.text.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlazaWrapper extends AbstractHomeViewWrapper {
    IndexProductListModel productListModel;
    private GetDestIndexModel destIndexModel;
    PlazaAdapter adapter;
    TornerexDragableListView listView;
    private LoadingView loadingView;
    private EndlessScrollListener scrollListener;
    private boolean guideListenerAdded = false;
    private ImageView couponImage;
    private RelativeLayout headerLayout;
    private ImageView backgroundImage;
    private ImageView bannerImage;
    private TextView searchText;
    private RelativeLayout searchLayout;

    private TextView firstTitle;
    private TextView secondTitle;
    private ImageView firstIcon;
    private ImageView secondIcon;
    private ImageView scanIcon;
    private ImageView thirdIcon;
    private View bottomBar;

    GlobalConfigBean globalConfig;
    RelativeLayout stickyHeader;
    RelativeLayout.LayoutParams stickyLayoutParams;
    TextView stickyTitle;
    LinearLayout stickyMoreLayout;
    TextView stickyMoreText;

    private View signButton;
    private View nearbyButton;
    private View scanButton;
    private RelativeLayout searchBarLayout;

    /**
     * -1 means no section has been shown in the sticky header yet. Otherwise it holds the list
     * position of the title now shown, so the header is rebuilt only when that position changes.
     */
    int stickySectionPos = -1;
    MyUiCallBack uiCallBack;
    /**
     * Number of list rows before the first block. The adapter and the scroll listener subtract it
     * to turn list positions into block indexes.
     */
    int sectionTitleOffset = 1;
    /**
     * Running sum of row heights that the adapter adds while measuringHeader is true. hasFooter
     * becomes true at the moment measuring stops.
     */
    int scrolledHeight = 0;
    boolean measuringHeader = true;
    boolean hasFooter = false;
    /**
     * These flags keep the adapter's show events to one per refresh. Both are cleared on a
     * successful refresh, and suggestDestShown is also cleared on a failed one.
     */
    boolean suggestDestShown = false;
    boolean favoriteShown = false;

    private HashMap<String, GlobalConfigBean.ThemeElement> themeElements = new HashMap<String, GlobalConfigBean.ThemeElement>();

    /**
     * All views and models are set up here and the first data requests go out, so the wrapper
     * starts loading as soon as it is built.
     */
    public PlazaWrapper(AndroidDallarelActivity activity) {
        super(activity);
        initViews();
    }

    /**
     * Runs from requestLocationData inside the constructor, after uiCallBack exists. The list is
     * handed that callback only when the product model is first created here.
     */
    private void initModels() {
        if (productListModel == null) {
            productListModel = new IndexProductListModel(requestHandler);
            listView.initListView(uiCallBack);
        }
        if (destIndexModel == null) {
            destIndexModel = new GetDestIndexModel(requestHandler);
        }
    }

    /**
     * Creates only the models that are still null, and shows the loading view when a new product
     * model is needed.
     */
    private void loadModels() {
        if (productListModel == null) {
            loadingView.setVisibility(View.VISIBLE);
            productListModel = new IndexProductListModel(requestHandler);
        }
        if (destIndexModel == null) {
            destIndexModel = new GetDestIndexModel(requestHandler);
        }
    }

    /**
     * Chooses the signed or unsigned variant of the first header icon in both theme paths.
     * updateSignState and the sign button set it.
     */
    boolean signed = false;

    private void initViews() {
        rootView = (ViewGroup) activity.getLayoutInflater().inflate(R.layout.index_view, null);
        couponImage = (ImageView) findView(R.id.couponImage);
        stickyHeader = (RelativeLayout) findView(R.id.plaza_sticky_header);
        stickyTitle = (TextView) stickyHeader.findViewById(R.id.title);
        stickyMoreLayout = (LinearLayout) stickyHeader.findViewById(R.id.more_layout);
        stickyMoreText = (TextView) stickyHeader.findViewById(R.id.more_text);
        stickyLayoutParams = (RelativeLayout.LayoutParams) stickyHeader.getLayoutParams();
        // The sticky header is fixed at 40dp, and the scroll listener uses this same height to
        // push it up when the next title arrives.
        stickyLayoutParams.height = DeviceConfig.dpToPx(40);
        listView = (TornerexDragableListView) findView(R.id.list);
        headerLayout = (RelativeLayout)findView(R.id.headerLayout);
        backgroundImage = (ImageView)findView(R.id.backgroundImage);
        bannerImage = (ImageView)findView(R.id.banner);
        // The banner is as wide as the screen and 16/9 of that tall, using integer division: a
        // width of 1080 pixels gives 1080/9 = 120, times 16 = 1920.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DeviceConfig.getScreenWidth(),DeviceConfig.getScreenWidth()/9*16);
        bannerImage.setLayoutParams(params);
        searchText = (TextView)findView(R.id.searchText);
        firstTitle = (TextView)findView(R.id.firstTitle);
        secondTitle = (TextView)findView(R.id.secondTitle);
        firstIcon = (ImageView)findView(R.id.first);
        secondIcon = (ImageView)findView(R.id.second);
        scanIcon = (ImageView)findView(R.id.scan);
        thirdIcon = (ImageView)findView(R.id.third);
        bottomBar = findView(R.id.bottomBar);
        searchLayout = (RelativeLayout)findView(R.id.index_searchbar);
        String defaultSearchJson = AppConfig.getDefaultSearchRecord();
        // An empty saved record, one that does not parse, or one without a word leaves the
        // layout's own search text.
        if(!TextUtils.isEmpty(defaultSearchJson)){
            DefaultSearchRecord record = GsonUtil.fromJson(defaultSearchJson, DefaultSearchRecord.class);
            if(record !=null && !TextUtils.isEmpty(record.word)){
                searchText.setText(record.word);
            }
        }
        signButton = findView(R.id.signLayout);
        nearbyButton = findView(R.id.nearbyLayout);
        scanButton =findView(R.id.scan);
        // The callback must exist before requestLocationData runs, because initModels passes it to
        // the list.
        uiCallBack = new MyUiCallBack(this);
        scanButton.setOnClickListener(uiCallBack);
        searchBarLayout = (RelativeLayout) findView(R.id.index_searchbar);

        signButton.setOnClickListener(uiCallBack);
        nearbyButton.setOnClickListener(uiCallBack);
        searchBarLayout.setOnClickListener(uiCallBack);

        loadingView = (LoadingView) findView(R.id.loadingView);
        loadingView.loading();
        requestLocationData();

        String json = SharedPreferenceUtil.getString(getActivity(), "GLOBAL_CONFIG_OFFLINE_KEY");
        globalConfig = GsonUtil.fromJson(json, GlobalConfigBean.class);
        // The theme is applied only when the first theme lists exactly twelve UI elements. Any
        // exception from applyTheme is printed, and the header keeps its current look.
        if(globalConfig!=null && globalConfig.getThemeList()!=null && globalConfig.getThemeList().size()>0 &&
                globalConfig.getThemeList().get(0).getUiList().size()==12){
            try {
                applyTheme(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void requestLocationData(){
        initModels();
        TornerexLocation loc = TornerexLocationManager.INSTANCE.getCurrentLocationWithoutTimeOut();
        if(loc!=null){
            productListModel.setLatitude(TornerexLocationManager.INSTANCE.getCurrentLocationWithoutTimeOut().getLat());
            productListModel.setLongitude(TornerexLocationManager.INSTANCE.getCurrentLocationWithoutTimeOut().getLng());
        }
        // With no location, the product model keeps its default coordinates and the destination
        // model gets -1000 for both coordinates and empty place names.
        if(loc!=null)
            destIndexModel.loadIndex(loc.getLat(), loc.getLng(),loc.getCountry(),loc.getProvince(),loc.getCity());
        else destIndexModel.loadIndex(-1000, -1000,"","","");



        // The product request goes out only after both models have their coordinates.
        productListModel.requestItems();
    }
    @Override
    public void showError(int requestCode, int errorCode, String errorInfo) {
        switch (requestCode) {
        case 15004: // refresh of the index list
            // On a failed refresh the adapter is still rebuilt from the model's current items, so
            // earlier data stays visible. A null or empty copy brings up the empty view.
            suggestDestShown = false;
            loadingView.ok();
            if (adapter == null) {
                adapter = new PlazaAdapter(this, activity, productListModel.getItemsCopy());
            } else {
                adapter.setBlocks(productListModel.getItemsCopy());
            }
            listView.setAdapter(adapter);
            listView.refreshFinished(productListModel.isLoading());
            loadingView.setVisibility(View.INVISIBLE);
            listView.setVisibility(View.VISIBLE);
            setupScrollListener();
            if(productListModel.getItemsCopy()==null || productListModel.getItemsCopy().size()==0){
                if(loadingView!=null){
                    loadingView.showEmptyView(R.drawable.bg_no_hotel, activity.getResources().getString(R.string.no_content));
                }
            }
            break;

        default:
            // Any other failing request, load more included, only ends the list's load-more state.
            listView.loadMoreFinished(productListModel.isLoading());
            break;
        }
        // The base class handling runs after the list has been restored.
        super.showError(requestCode, errorCode, errorInfo);

    }

    @Override
    public void onDataReceived(int requestCode) {
        switch (requestCode) {
        case 15004:{ // refresh of the index list
            UmengUtil.trackEvent(activity, "MainPagePV");

            loadingView.ok();
            // Clearing both flags lets the adapter send its show events again for the new list.
            suggestDestShown = false;
            favoriteShown = false;
            if (adapter == null) {
                adapter = new PlazaAdapter(this, activity, productListModel.getItemsCopy());
            } else {
                adapter.setBlocks(productListModel.getItemsCopy());
            }
            adapter.notifyDataSetChanged();
            listView.setAdapter(adapter);
            listView.refreshFinished(productListModel.isLoading());
            listView.setVisibility(View.VISIBLE);
            setupScrollListener();
            // The sign state re-applies the theme.
            updateSignState(productListModel.getResponse().isHasCheckedIn());
            // getResponse() must be non-null here, since updateSignState above already reads it.
            if(productListModel!=null && productListModel.isNeedPopup()){ 
                NewerDialogHolder brandDialog = new NewerDialogHolder(getActivity(), productListModel.getResponse().getPopupConfig());
                brandDialog.show();
                productListModel.cacheResponse();
            }

            // The round coupon image shows when the response carries an order coupon and is hidden
            // otherwise, so a later refresh without a coupon removes it.
            if(productListModel.getResponse().getOrderCumCoupon()!=null){
                showCoupon(productListModel.getResponse().getOrderCumCoupon());
            }
            else hideCoupon();
        }
        break;
        case 15006: // load more of the index list
            // Load more replaces the adapter's whole list with the model's full copy instead of
            // appending, so earlier rows keep their positions.
            adapter.setBlocks(productListModel.getItemsCopy());
            adapter.notifyDataSetChanged();
            listView.loadMoreFinished(productListModel.isLoading());
            setupScrollListener();
            break;
        case 13009: // destination index data
            GetDestIndexResponse response = destIndexModel.getResponse();
            // A missing response or current destination stores an empty string, which clears any
            // earlier destination.
            if (response == null || response.getCurDest() == null) {
                AppConfig.setCurrentDestJson("");
            }else{
                /*
                 * 同步用户的当前主城到本地
                 */
                AppConfig.setCurrentDestJson(GsonUtil.toJson(response.getCurDest()));
            }
            break;
        }
    }

    private void updateSignState(boolean signed){
        // The user counts as unsigned only when logged in and not checked in. A logged-out user
        // counts as signed, so a false flag with no login still gives the signed icon.
        if (!signed && AccountConfig.isLoggedIn()) {
            this.signed = false;
        } else {
            this.signed = true;
        }
        // Re-applies the theme so the first icon matches the new state, using the same
        // twelve-element guard and exception handling as at start-up.
        if(globalConfig!=null && globalConfig.getThemeList()!=null && globalConfig.getThemeList().size()>0 &&
                globalConfig.getThemeList().get(0).getUiList().size()==12){
            try {
                applyTheme(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setupScrollListener() {
        // Each call makes a new listener that replaces the previous one. hasMoreDataToLoad returns
        // false, so this listener's endless loading stays off and more data comes through the
        // list's own callbacks.
        scrollListener = new EndlessScrollListener(-1) {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                invokeOnScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                // getSectionPosition returns either -1 or a title position above the offset, so
                // any visible section also passes the check below.
                final int section = adapter.getSectionPosition(firstVisibleItem);
                stickyHeader.setVisibility(section >= 0 ? View.VISIBLE : View.INVISIBLE);
                if (section >= sectionTitleOffset) {
                    if (section != stickySectionPos) {
                        stickySectionPos = section;
                        // The title row is read back as a block by removing the offset, and its
                        // data is cast to IndexBlockModule, so only module blocks may serve as
                        // section titles.
                        final IndexBlockModule blockData = (IndexBlockModule) ((IndexBlock) adapter.getItem(section
                                - sectionTitleOffset)).getBlockData();
                        stickyTitle.setText(blockData.getModuleName());
                        if (!TextUtils.isEmpty(blockData.getNextMoreStr())) {
                            stickyMoreLayout.setVisibility(View.VISIBLE);
                            stickyMoreText.setText(blockData.getNextMoreStr());
                            // The click listener is replaced whenever the section changes, so it
                            // always opens the current section's link.
                            stickyMoreLayout.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    Map<String, String> map = new HashMap<String,String>();
                                    map.put("section", blockData.getModuleName());
                                    UmengUtil.trackEventWithParams(activity, "MainPageSectionMoreClicked", map );
                                    TUrlActionHandler.handleUrl(activity, blockData.getModuleTargetH5Url(), blockData.getModuleName(), null, -1);
                                }

                            });
                        } else {
                            stickyMoreLayout.setVisibility(View.GONE);
                        }
                    }
                }
                // This is the title position of the row just below the first visible one. When it
                // differs from the header's section, that title is about to push the header up.
                int nextSection = adapter.getSectionPosition(firstVisibleItem + 1);
                if (nextSection >= sectionTitleOffset && nextSection != stickySectionPos) {
                    // Child views are indexed from the first visible row, so the title's child is
                    // nextSection - firstVisibleItem. A title that is not laid out yet ends the
                    // call without a relayout, keeping the last margin.
                    View nextView = listView.getChildAt(nextSection - firstVisibleItem);
                    if (nextView == null) {
                        return;
                    }
                    // The header sits just above the incoming title and never below its resting
                    // place. With a header 120 pixels high and the title's top at 80, the margin
                    // is -40; with the top at 200 it would be 80, which is clamped to 0.
                    stickyLayoutParams.topMargin = nextView.getTop() - stickyLayoutParams.height;
                    stickyLayoutParams.topMargin = stickyLayoutParams.topMargin > 0 ? 0
                            : stickyLayoutParams.topMargin;
                } else {
                    stickyLayoutParams.topMargin = 0;
                }
                stickyHeader.requestLayout();
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            protected void loadMoreData(int page) {
            }

            @Override
            protected boolean hasMoreDataToLoad() {
                return false;
            }

        };
        listView.setOnScrollListener(scrollListener);
        // Only the first call adds the listener. It runs on every global layout pass of the list and
        // assumes the activity is a MainActivity.
        if (!guideListenerAdded) {
            guideListenerAdded = true;
            listView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    ((MainActivity)activity).showNewUserGuide();
                }
            });
        }
    }

    /**
     * Opens the product page with the click source data and the main activity's class name.
     */
    final void openModule(long productId, ClickReferData data){
        ModuleFactory.getInstance()
                .openProductPage(getActivity(), productId, data, MainActivity.class.getName());
    }


    @Override
    public void init() {
        loadModels();
    }



    /**
     * Requests fresh index data when a countdown block (sub type 32 or 52) has a first entry whose
     * finish time the server time has passed, or when the app flag asks for it. Nothing happens
     * while the model has no items.
     */
    public void checkCountdownRefresh() {
        if (productListModel != null) {
            List<IndexBlock> l = productListModel.getItemsCopy();
            if (l != null && l.size() != 0) {
                boolean needToRefresh = false;
                for (IndexBlock b : l) {
                    if (b.getBlockType() == 4) {
                        IndexBlockBlock ib = (IndexBlockBlock) (b.getBlockData());
                        // Only the first entry of the block list is checked. For example, a finish
                        // at 10:00 with server time 10:01 triggers a refresh.
                        if (ib != null
                                && (ib.getBlockSubType() == 32 || ib
                                        .getBlockSubType() == 52)
                                && ib.getBlockList() != null
                                && ib.getBlockList().length != 0
                                && !TextUtils.isEmpty(ib.getBlockList()[0].getCountDownFinish())
                                && DateUtil.isAfter(GetServerTimeModel.currentServerTime(),
                                        StringUtil.parseDateTime(ib.getBlockList()[0].getCountDownFinish()))) {
                            needToRefresh = true;
                            break;
                        }
                    }
                }
                // The app flag is consumed only when no countdown has already forced a refresh, so
                // after a countdown refresh the flag stays set for the next check.
                if (!needToRefresh && AppConfig.isShouldAutoRequestIndexDatas()) {
                    needToRefresh = true;
                    AppConfig.setShouldAutoRequestIndexDatas(false);
                }
                if (needToRefresh) {
                    productListModel.requestItems();
                }
            }
        }
    }


    public void refresh() {
        // Relies on the product model existing, which the constructor ensures.
        productListModel.requestItems();
    }

    private void showCoupon(final IndexBlockResponse.OrderCumCoupon coupon) {
        couponImage.setVisibility(View.VISIBLE);
        // The show event fires on every call, so it fires on each refresh that brings a coupon.
        UmengUtil.trackEvent(activity, "MainPageRoundBannerShow");
        couponImage.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                UmengUtil.trackEvent(activity, "MainPageRoundBannerClicked");
                TUrlActionHandler.handleUrl(getActivity(), coupon.getJump().targetH5Url, coupon.getJump().targetTitle, null, -1);
            }

        });
        ImageLoader.displayImage(ApiConfig.getPlazaBanner(
                coupon.getIconDomain(), coupon.getIconUrl(),
                false), couponImage);
    }

    private void hideCoupon() {
        couponImage.setVisibility(View.GONE);
    }

    /**
     * Indexes the theme's elements by element value, then either resets to built-in resources or
     * loads themed images and colours for keys "1" to "7". A missing key throws, and every caller
     * in this class catches that.
     */
    public void applyTheme(int i){
        GlobalConfigBean.Theme theme = globalConfig.getThemeList().get(i);

        List<GlobalConfigBean.ThemeElement> elements = theme.getUiList();
        themeElements.clear();
        for(GlobalConfigBean.ThemeElement element:elements){
            themeElements.put(element.getElementValue(), element);
        }

        if(!((MainActivity)getActivity()).isThemeActive()){
            applyDefaultTheme();
        }else{
            listView.setFooterBackgroundColor(getActivity().getResources().getColor(R.color.global_white));
            headerLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.transparent));
            backgroundImage.setBackgroundColor(getActivity().getResources().getColor(R.color.transparent));
            if(themeElements.get("6").getBackgroundImage() != null){
                ImageLoader.displayImageWithOptions(ApiConfig.getPicUrl(theme.getDomain(), themeElements.get("6").getBackgroundImage()),backgroundImage,TDisplayImageOptions.INSTANCE.getDisplayImageOptionsForTheme(), null, null);
            }
            // The banner URL is built by hand: for a 1080-pixel screen it is the theme domain,
            // then "f1080/", then the element's background image.
            ImageLoader.displayImageWithOptions(globalConfig.getThemeList().get(i).getDomain()+"f"+  DeviceConfig.getScreenWidth()+"/"+ themeElements.get("7").getBackgroundImage(),bannerImage,TDisplayImageOptions.INSTANCE.getDisplayImageOptionsForTheme(), null, null);

            ImageLoader.displayImageWithOptions(ApiConfig.getPicUrl(theme.getDomain(), signed?themeElements.get("1").getIconSelected():themeElements.get("1").getIconNormal()),firstIcon,TDisplayImageOptions.INSTANCE.getDisplayImageOptionsForTheme(), null, null);
            // Colours arrive as ints. Masking to an unsigned long and printing eight hex digits
            // gives an ARGB string, so -1 becomes "#FFFFFFFF" and 0x80FF0000 becomes "#80FF0000".
            firstTitle.setTextColor(Color.parseColor(String.format("#%08X", (0xFFFFFFFFL&themeElements.get("1").getTitleNormalColor()))));
            String firstTitleStr = themeElements.get("1").getTitle();
            firstTitle.setText(firstTitleStr);
            ImageLoader.displayImageWithOptions(ApiConfig.getPicUrl(theme.getDomain(), themeElements.get("2").getIconNormal()),secondIcon,TDisplayImageOptions.INSTANCE.getDisplayImageOptionsForTheme(), null, null);
            secondTitle.setTextColor(Color.parseColor(String.format("#%08X", (0xFFFFFFFFL&themeElements.get("2").getTitleNormalColor()))));
            String secondTitleStr = themeElements.get("2").getTitle();
            secondTitle.setText(secondTitleStr);

            // The search bar's background must be a GradientDrawable for this cast and the
            // recolouring to work.
            GradientDrawable myGrad = (GradientDrawable)searchLayout.getBackground();
            myGrad.setColor(Color.parseColor(String.format("#%08X", (0xFFFFFFFFL&themeElements.get("3").getBackgroundColor()))));
            ImageLoader.displayImageWithOptions(ApiConfig.getPicUrl(theme.getDomain(), themeElements.get("3").getIconNormal()),thirdIcon,TDisplayImageOptions.INSTANCE.getDisplayImageOptionsForTheme(), null, null);
            searchText.setTextColor(Color.parseColor(String.format("#%08X", (0xFFFFFFFFL&themeElements.get("3").getTitleNormalColor()))));

            ImageLoader.displayImageWithOptions(ApiConfig.getPicUrl(theme.getDomain(), themeElements.get("4").getIconNormal()),scanIcon,TDisplayImageOptions.INSTANCE.getDisplayImageOptionsForTheme(), null, null);
            bottomBar.setBackgroundColor(Color.parseColor(String.format("#%08X", (0xFFFFFFFFL&themeElements.get("5").getBackgroundColor()))));
        }
    }
    /**
     * Clears the theme images and restores colours and icons from resources. The first icon still
     * follows signed.
     */
    public void applyDefaultTheme(){

        backgroundImage.setImageDrawable(null);
        backgroundImage.setBackgroundColor(getActivity().getResources().getColor(R.color.nobetter_theme_color));
        bannerImage.setImageDrawable(null);
        GradientDrawable myGrad = (GradientDrawable)searchLayout.getBackground();
        myGrad.setColor(getActivity().getResources().getColor(R.color.global_searchbox2_color));
        headerLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.nobetter_theme_color));
        bannerImage.setBackgroundColor(getActivity().getResources().getColor(R.color.global_white));

        firstIcon.setImageResource(signed?R.drawable.tab_icons_setting_signed:R.drawable.tab_icons_setting_nosignin );
        secondIcon.setImageResource(R.drawable.tab_icons_setting_nearby);
        bottomBar.setBackgroundColor(getActivity().getResources().getColor(R.color.global_scan_bar_color));
        thirdIcon.setImageResource(R.drawable.tab_icons_setting_search);
        scanIcon.setImageResource(R.drawable.tab_icons_setting_scan);
        searchText.setTextColor(getActivity().getResources().getColor(R.color.global_bright_grey_color));
        firstTitle.setTextColor(getActivity().getResources().getColor(R.color.global_bright_grey_color));
        secondTitle.setTextColor(getActivity().getResources().getColor(R.color.global_bright_grey_color));

    }

    /**
     * One object serves as click listener for the header buttons, as the list's refresh callback
     * and as the banner click listener, and it reaches the screen through the wrapper it holds.
     */
    public static class MyUiCallBack implements View.OnClickListener, TornerexDragableListView.DragableListViewCallBack, BannerView.OnBannerViewClickedListener {
        final PlazaWrapper wrapper;

        public MyUiCallBack(PlazaWrapper plazaWrapper) {
            wrapper = plazaWrapper;
        }

        @Override
        public void onBannerClicked(TravBanner banner, int position) {
            Map map = new HashMap<String, String>();
            // The banner position is sent as text, for example "2" for the third banner.
            map.put("pos", position + "");
            UmengUtil.trackEventWithParams(wrapper.getActivity(), "MainPageBannerClicked", map);
            ClickReferData refer = new ClickReferData(ClickReferData.CLICK_PRODUCT_HOME_BANNER, "", "");
            TUrlActionHandler.handleUrl(wrapper.activity, banner.getTargetH5Url(), banner.getTargetTitle(), refer, -1);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.index_searchbar:
                UmengUtil.trackEvent(wrapper.activity, "MainPageSearch");
                Intent intent = new Intent(wrapper.activity, SearchRecommandActivity.class);
                wrapper.activity.startActivity(intent);
                break;
            case R.id.signLayout:// 签到按钮
                UmengUtil.trackEvent(wrapper.activity, "MainPageSignButtonClicked");
                // Marks the user signed and re-applies the theme before the page opens, so the
                // icon changes at once. The page opens only when the global config has a top-left
                // entry.
                wrapper.signed = true;
                if(wrapper.globalConfig!=null && wrapper.globalConfig.getThemeList()!=null && wrapper.globalConfig.getThemeList().size()>0 &&
                        wrapper.globalConfig.getThemeList().get(0).getUiList().size()==12){
                    try {
                        wrapper.applyTheme(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if(wrapper.globalConfig!=null && wrapper.globalConfig.getTopLeftCorner()!=null){
                    intent = new Intent(wrapper.getActivity(), TaoWebViewActivity.class);
                    intent.putExtra("url", wrapper.globalConfig.getTopLeftCorner().getUrl());
                    wrapper.getActivity().startActivity(intent);
                }
                break;
            case R.id.nearbyLayout:// 附近
                UmengUtil.trackEvent(wrapper.activity, "MainPageNearbyClicked");
                ClickReferData refer = new ClickReferData(ClickReferData.CLICK_PRODUCT_NEAR_SEARCH, "", "");
                Intent intent2 = ProductSearchListActivity.createNearbyIntent(wrapper.activity, "", true, "0", "", true, refer);
                wrapper.activity.startActivity(intent2);
                break;
            case R.id.scan:
                UmengUtil.trackEvent(wrapper.activity, "MainPageScanButtonClicked");
                Intent intent3 = new Intent(wrapper.activity, QRScannerActivity.class);
                wrapper.activity.startActivity(intent3);
                break;
            default:
                break;
            }
        }

        @Override
        public void onRefresh() {
            // A pull to refresh re-requests the index list from the product model.
            wrapper.productListModel.requestItems();
        }

        @Override
        public void onRequestMore() {
            wrapper.productListModel.onStop();
        }
    }

    public interface OnLoadMoreListener {
    }
}
