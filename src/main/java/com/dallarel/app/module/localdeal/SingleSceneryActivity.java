/*
 * Shows one scenery spot: the launching intent gives its id and name, GetSceneryModel fetches its
 * data, and the result arrives through onHandleData. That callback stores the shared response
 * field, then builds list headers (an optional banner pager and an intro section) and a product
 * list under them. Pull-to-refresh sends the same request again, and each 13012 result rebuilds
 * the headers and the adapter from scratch. Tapping a banner opens a full-screen gallery, and
 * tapping a product opens its product page with click-source data. Load failures go through
 * onHandleErrMsg, which updates the loading view.
 */
package com.dallarel.app.module.localdeal;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallarel.app.ClientErr;
import com.dallarel.app.ModuleFactory;
import com.dallarel.app.R;
import com.dallarel.app.bean.dest.TravBanner;
import com.dallarel.app.bean.product.Product;
import com.dallarel.app.data.ClickReferData;
import com.dallarel.app.model.GetServerTimeModel;
import com.dallarel.app.model.dest.GetSceneryModel;
import com.dallarel.app.module.product.ProductSmallItemViewHolder;
import com.dallarel.app.response.GetSceneryResponse;
import com.dallarel.app.widget.TRoadonNavBar;
import com.dallarel.app.widget.TornerexDragableListView;
import com.dallarel.config.ApiConfig;
import com.dallarel.framework.activity.AndroidDallarelActivity;
import com.dallarel.util.UmengUtil;
import com.dallarel.util.image.ImageLoader;
import com.dallarel.widget.AdapterRefreshAndMore;
import com.dallarel.widget.CustomViewPager;
import com.dallarel.widget.Listener.PressedImageViewTouchListener;
import com.dallarel.widget.LoadingView;
import com.dallarel.widget.PageIndicator;
import com.tornerex.lib.util.device.DeviceConfig;
import com.tornerex.lib.util.resource.ColorUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * SingleSceneryActivity 景点页面
 */
public class SingleSceneryActivity extends AndroidDallarelActivity {

    private String sceneryId, sceneryName;
    private TornerexDragableListView listView;
    private SceneryProductAdapter productAdapter;
    /**
     * Stays null until the first 13012 event, where it is set just before bindSceneryData reads
     * it.
     */
    private GetSceneryResponse response;
    private View introHeaderView, bannerHeaderView;
    private LoadingView loadingView;
    PressedImageViewTouchListener imageTouchListener = new PressedImageViewTouchListener();
    /**
     * Caches banner ImageViews by pager position so HomepageAdapter can reuse them; it is emptied
     * each time the banners are rebound.
     */
    List<ImageView> imageViews;

    GetSceneryModel model;
    private GetServerTimeModel mGetServerTimeModel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGetServerTimeModel = new GetServerTimeModel(reqHandler);
        setContentView(R.layout.activity_single_scenery);
        loadIntentExtras();
        setNavTitle(sceneryName);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The server time is requested on every resume, which includes the first one right after
        // onCreate.
        mGetServerTimeModel.requestServerTime();
    }

    private void loadIntentExtras() {
        Intent intent = getIntent();
        sceneryName = intent.getStringExtra("name");
        // The long id is turned into a string, so a missing "id" extra gives "0"; for example, id
        // 1234 becomes "1234".
        sceneryId = intent.getLongExtra("id", 0) + "";
    }

    private void setNavTitle(String title) {
        if (title != null && navbar != null) {
            navbar.setTitle(title);
        }
    }

    private void initViews() {
        // The model needs sceneryId here, which is why onCreate calls loadIntentExtras before
        // initViews.
        model = new GetSceneryModel(reqHandler, sceneryId);
        imageViews = new ArrayList<ImageView>();
        navbar = (TRoadonNavBar) findViewById(R.id.navbar);
        listView = (TornerexDragableListView) findViewById(R.id.ptr_listview);
        loadingView = (LoadingView)findViewById(R.id.ptr_loadingview);
        listView.initListView(refreshCallback);
        // The loading view stays in its loading state until onHandleData calls ok() or an error
        // path replaces it.
        loadingView.loading();
        model.requestItems();
    }

    private void bindSceneryData() {
        setNavTitle(response.getName());
        // Old headers are removed first so that a refresh does not stack a second banner and intro
        // above the list.
        if (bannerHeaderView != null)
            listView.removeHeaderView(bannerHeaderView);
        if (introHeaderView != null)
            listView.removeHeaderView(introHeaderView);
        // The banner keeps a 640:260 ratio to the screen width; for example, a 1080 px screen
        // gives 1080 * 260 / 640 = 438.75, which is truncated to 438.
        int bannerHeight = (int)(DeviceConfig.getScreenWidth() * 260.0f / 640.0f);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, bannerHeight);
        TravBanner[] banners = response.getBannerList();
        int length = banners == null? 0 : banners.length;

        if (length > 0) {
            // banner
            bannerHeaderView = LayoutInflater.from(this).inflate(R.layout.scenery_banner_header, null);
            CustomViewPager pager = (CustomViewPager) bannerHeaderView.findViewById(R.id.homepager);
            PageIndicator indicator = (PageIndicator) bannerHeaderView.findViewById(R.id.page_indicator);
            // The indicator gets a count only when there are at least two banners, so a single
            // banner shows no dots.
            indicator.setCount(length > 1? length : 0);
            indicator.setGap((int) (5.0f * DeviceConfig.getDensity()));
            indicator.setRadius((int) (4.0f * DeviceConfig.getDensity()));
            indicator.setDefaultColor(0x66FFFFFF);

            // Clearing the cache makes instantiateItem build new views whose click listeners refer
            // to this banner array, not to one from an earlier load.
            imageViews.clear();
            HomepageAdapter adapter = new HomepageAdapter(banners);
            pager.setAdapter(adapter);
            final int len = length;
            final PageIndicator indicator2 = indicator;
            pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    if (len > 1) {
                        // The modulo keeps the dot index within 0..len-1; for example, with 3
                        // banners, position 2 selects dot 2.
                        indicator2.setCurrent(position % len);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            bannerHeaderView.setLayoutParams(params);
            listView.addHeaderView(bannerHeaderView);
        }

        // 简介
        introHeaderView = LayoutInflater.from(this).inflate(R.layout.scenery_intro_header, null);
        TextView introView = (TextView) introHeaderView.findViewById(R.id.txt);
        // The hint appears when the intro text is null or empty.
        introView.setHint("暂时没有景点简介");
        introView.setText(response.getIntro());
        TextView titleTextView = (TextView) introHeaderView.findViewById(R.id.section_title);
        titleTextView.setText("简介");
        listView.addHeaderView(introHeaderView);

        // A new adapter replaces the one from the previous load; the 13022 path only notifies
        // whichever adapter is current at that point.
        productAdapter = new SceneryProductAdapter(response.getDatas());
        listView.setAdapter(productAdapter);
    }

    private void openProduct(long productId) {
        UmengUtil.trackEvent(SingleSceneryActivity.this, "SpotProductClicked");
        // The product open is tagged with the scenery-click type, this scenery's id and "1".
        ClickReferData refreData = new ClickReferData(ClickReferData.CLICK_PRODUCT_SCENERY,
                String.valueOf(sceneryId), "1");
        ModuleFactory.getInstance().openProductPage(this, productId, refreData, SingleSceneryActivity.class.getName());
    }

    @Override
    protected int getRootIdForClean() {
        return R.id.ptr_layout;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
            onBackPressed();
            return true;
        default:
            break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 刷新与加载更多
     */
    private TornerexDragableListView.DragableListViewCallBack refreshCallback = new TornerexDragableListView.DragableListViewCallBack() {
        @Override
        public void onRefresh() {
            // A refresh repeats the initial request; its result comes back as event 13012 and
            // rebuilds every header and the adapter.
            model.requestItems();
        }

        @Override
        public void onRequestMore() {
            model.onStop();
        }
    };

    /**
     * Each banner is mapped to its gallery URL, which is built separately from the banner URL used
     * in the pager. The gallery then opens at the tapped index; a null array opens it with no
     * URLs.
     */
    final void openGallery(TravBanner[] banners, int currentIndex) {
        int length = banners == null? 0 : banners.length;
        String[] bannerUrls = new String[length];
        for (int i = 0; i < length; i++) {
            bannerUrls[i] = ApiConfig.getGalleryUrl(banners[i].getPicDomain(), banners[i].getPicUrl());
        }
        Intent intent = new Intent(this, GalleryImagesActivity.class);
        intent.putExtra("urls", bannerUrls);
        intent.putExtra("curP", currentIndex);
        startActivity(intent);
        overridePendingTransition(R.anim.photo_activity_close_exit_old, 0);
    }

    /**
     * 景点产品适配器
     */
    public class SceneryProductAdapter extends AdapterRefreshAndMore {

        ArrayList<Product> products = new ArrayList<Product>();

        public SceneryProductAdapter(ArrayList<Product> products) {
            super();
            setProducts(products);
        }

        /**
         * The items are copied into the adapter's own list, so later changes to the caller's list
         * do not show until this method is called again. A null list empties the adapter.
         */
        public void setProducts(ArrayList<Product> products) {
            if (products != null) {
                this.products.clear();
                this.products.addAll(products);
            } else {
                this.products.clear();
            }
            notifyDataSetChanged();
        }

        @Override
        protected void requestRefreshData() {
        }

        @Override
        protected void requestMoreData(int position) {
        }

        @Override
        public int getCount() {
            return products.size();

        }

        @Override
        public Object getItem(int position) {
            return products.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getRefreshAndMoreView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = new ProductSmallItemViewHolder(SingleSceneryActivity.this).createView();
            }

            // This cast relies on the view built by ProductSmallItemViewHolder.createView carrying
            // its holder as its tag, which is also what lets recycled rows be rebound.
            ProductSmallItemViewHolder vh = (ProductSmallItemViewHolder)convertView.getTag();
            // Only the first row is bound with the "精选商品" section title.
            vh.bindProductWithTitle(products.get(position), position == 0, "精选商品");

            // The listener is set again on every bind, so a recycled row opens the product at its
            // current position.
            vh.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openProduct(products.get(position).getProductId());
                }
            });

            // 自适应margin
            int margin = DeviceConfig.dpToPx(10);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)vh.productImage.getLayoutParams();
            // The first row gets no top margin, while each later row gets a 10 dp gap above its
            // image.
            if (position == 0) {
                if (layoutParams != null) {
                    layoutParams.setMargins(margin, 0, margin, 0);
                }
            } else {
                if (layoutParams != null) {
                    layoutParams.setMargins(margin, margin, margin, 0);
                }
            }
            // Only the last row shows the bottom line; with 5 products, that is position 4.
            if (position == products.size() - 1) {
                vh.bottomLineView.setVisibility(View.VISIBLE);
            } else {
                vh.bottomLineView.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    class HomepageAdapter extends PagerAdapter {
        TravBanner[] banners;


        public HomepageAdapter(TravBanner[] banners) {
            this.banners = banners;
        }

        @Override
        public void startUpdate(View container) { }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page is removed and its bitmap cleared. The same ImageView stays in imageViews
            // and has its image reloaded when instantiateItem reuses it.
            container.removeView((View)object);
            if (object instanceof ImageView) {
                ((ImageView) object).setImageBitmap(null);
            }
        }

        @Override
        public void finishUpdate(View container) { }

        @Override
        public int getCount() {
            return banners == null? 0 : banners.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView;
            // Reuses a cached view when one exists at this index and reloads its image. Otherwise
            // it builds one, starts its image load and appends it to imageViews.
            if (position < imageViews.size() && imageViews.get(position) != null) {
                imageView = imageViews.get(position);
                ImageLoader.displayImage(ApiConfig.getBanner(banners[position].getPicDomain(), banners[position].getPicUrl()),
                        imageView);
            } else {
                imageView = new ImageView(SingleSceneryActivity.this);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imageView.setBackgroundColor(ColorUtil.getColor2(R.color.dest_img_placeholder_bg));
                imageView.setOnTouchListener(imageTouchListener);
                ImageLoader.displayImage(ApiConfig.getBanner(banners[position].getPicDomain(), banners[position].getPicUrl()),
                        imageView);
                final int position2 = position;
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openGallery(banners, position2);
                    }
                });
                imageViews.add(imageView);
            }

            // The view is inserted at index 0; the pager matches pages to views by identity
            // through isViewFromObject, so the child order does not matter.
            container.addView(imageView, 0);
            return imageView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        @Override
        public Parcelable saveState() {
            // Together with the empty restoreState, this means the pager keeps no state when the
            // activity is recreated.
            return null;
        }
    }

    @Override
    public void onHandleData(int o) {
        switch (o) {
            case 13012:
                // The model's response is read only here, and bindSceneryData then rebuilds the
                // whole screen from it; refreshFinished ends the pull-to-refresh gesture.
                response = model.getSceneryResponse();
                loadingView.ok();
                bindSceneryData();
                listView.refreshFinished(model.isLoading());
                break;

            case 13022:
                // No new data is passed in; the current adapter is only redrawn before load-more
                // is marked finished.
                productAdapter.notifyDataSetChanged();
                listView.loadMoreFinished(model.isLoading());
                break;
        }
    }

    @Override
    public void onHandleErrMsg(int iEventType, int msg, String info) {

        // 首次加载失败时适配器尚未创建
        if (productAdapter != null) {
            productAdapter.notifyNoMoreData();
        }
        switch (iEventType) {
            case 13012:
                // Only client errors on the 13012 request switch the loading view to its error
                // state; other errors leave it as it is.
                if (ClientErr.isClientError(msg)) {
                    //客户端错误
                    loadingView.error();
                }

                break;
        }

        // Code 2002 shows the network-error empty view and skips the base class handling; every
        // other code is passed to super.
        if (msg == 2002) {
            showEmptyState();
        } else {
            super.onHandleErrMsg(iEventType, msg, info);
        }
    }

    private void showEmptyState() {
        if (loadingView != null)
            loadingView.showEmptyView(R.drawable.v120_loading_icon_error_network, getResources().getString(R.string.v21_net_work_error));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
