/*
 * Shows one destination as a fixed image header, a list that starts with a compact header row, and
 * a floating category bar. The destination id, name and nearby flag come from the intent.
 * GetCatUnderDestModel is built with the last known location and asked for data once the views
 * exist; its replies come back through onHandleData, which stores the CatUnderDestResponse and
 * builds a SingleDestinationAdapter from it. While the list scrolls, a listener fades a mask,
 * shows or hides the bottom bar near the first product row, and turns the compact header's clicks
 * on or off. Taps from the nav icons, rows, headers and list refresh go through
 * MyDestinationCallBack, which opens search, product or URL targets and logs Umeng events.
 */
package com.dallarel.app.module.localdeal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallarel.app.ClientErr;
import com.dallarel.app.ModuleFactory;
import com.dallarel.app.R;
import com.dallarel.app.bean.dest.DestCategory;
import com.dallarel.app.bean.dest.ProductCategory;
import com.dallarel.app.bean.product.Product;
import com.dallarel.app.data.ClickReferData;
import com.dallarel.app.model.dest.GetCatUnderDestModel;
import com.dallarel.app.module.localdeal.viewholder.SingleDestinationProductCategoryViewHolder;
import com.dallarel.app.module.localdeal.viewholder.SingleDestinationTopCustomCategoryViewHolder;
import com.dallarel.app.module.localdeal.viewholder.SingleDestinationTopImgHeader;
import com.dallarel.app.module.localdeal.viewholder.SingleDestinationTopImgHeader.SingleDestTopImgHeaderUiCallBack;
import com.dallarel.app.module.localdeal.viewholder.SingleDestinationTopSearchViewHolder;
import com.dallarel.app.module.product.ProductBigItemViewHolder;
import com.dallarel.app.module.search.SearchFromTypes;
import com.dallarel.app.module.search.view.ProductSearchListActivity;
import com.dallarel.app.response.CatUnderDestResponse;
import com.dallarel.app.widget.TornerexDragableListView;
import com.dallarel.config.ApiConfig;
import com.dallarel.framework.activity.AndroidDallarelActivity;
import com.dallarel.app.module.webview.TUrlActionHandler;
import com.dallarel.util.UmengUtil;
import com.dallarel.util.debug.Dbg;
import com.dallarel.util.debug.Dbg.SCOPE;
import com.dallarel.util.image.ImageLoader;
import com.dallarel.widget.LoadingView;
import com.tornerex.androidloclib.TornerexLocationManager;
import com.tornerex.androidloclib.bean.TornerexLocation;
import com.tornerex.lib.util.debug.Logger;
import com.tornerex.lib.util.device.DeviceConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 单目的地
 *
 */
public class SingleDestinationActivity extends AndroidDallarelActivity {

    private LinearLayout headerContainer;
    TornerexDragableListView listView;
    private LoadingView loadingView;
    private View maskView;
    private ImageView backIcon;
    private ImageView closeIcon;
    private TextView titleView;
    private TextView floatTitleView;
    
    /**
     * imageHeader is added to headerContainer outside the list and stays fixed, while
     * compactHeader is added as the list's header view and scrolls with the rows.
     */
    SingleDestinationTopImgHeader imageHeader;
    SingleDestinationTopImgHeader compactHeader;
    
    /**
     * Null until the first data reply; onHandleErrMsg uses this to tell a failed first load from a
     * later failure.
     */
    private CatUnderDestResponse response;
    long destId;
    private String destName;
    private boolean isNearby;
    private int page;

    /**
     * Created anew in showData on each full reply, so it is null before the first one.
     */
    SingleDestinationAdapter adapter;
    GetCatUnderDestModel destModel;

    RelativeLayout bottomBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Dbg.logScoped(Dbg.SCOPE.TEST, "SD onCreate");
        setContentView(R.layout.activity_singledestination);
        initData();
        initViews();
    }

    private void initData() {
        Intent intent = getIntent();
        // Defaults to 0 when the extra is missing.
        destId = intent.getLongExtra("destId", 0);
        destName = intent.getStringExtra("destName");
        page = intent.getIntExtra("page", 0);
        isNearby = intent.getBooleanExtra("destIsNearby", false);

        destModel = new GetCatUnderDestModel(reqHandler, mReferData);
        TornerexLocation location = TornerexLocationManager.INSTANCE.getLastKnownLocation();
        // Without a known location, both coordinates are sent as -1000.0.
        if (location == null) {
            destModel.setSearchParams(destId, -1000.0, -1000.0, "720");
        } else {
            destModel.setSearchParams(destId, location.getLat(), location.getLng(), "720");
        }
    }

    private void initViews() {
        listView = (TornerexDragableListView) findViewById(R.id.single_destination_list);
        headerContainer = (LinearLayout) findViewById(R.id.single_dest_header_container);
        maskView = (View) findViewById(R.id.single_destination_mask_view);
        backIcon = (ImageView) findViewById(R.id.single_destination_back_icon);
        titleView = (TextView) findViewById(R.id.single_destination_title_text);
        loadingView = (LoadingView) findViewById(R.id.single_destination_loadingview);
        closeIcon = (ImageView) findViewById(R.id.single_destination_close_icon);
        backIcon.setOnClickListener(callBack);
        closeIcon.setOnClickListener(callBack);
        
        bottomBar = (RelativeLayout) findViewById(R.id.single_destination_bottom);
        floatTitleView = (TextView) bottomBar.findViewById(R.id.single_destination_category_textview);
        floatTitleView.setText("精选玩乐");

        
        // Only the image header gets the default banner at first; showData later loads the
        // destination picture into it.
        compactHeader = new SingleDestinationTopImgHeader(false);

        imageHeader = new SingleDestinationTopImgHeader(true);
        View v = imageHeader.inflateView(this);
        imageHeader.topImage.setImageResource(R.drawable.new_download_banner_defalt);
        headerContainer.addView(v);
        listView.addHeaderView(compactHeader.inflateView(this));
        // The same callBack object handles pull-to-refresh and load-more from the list.
        listView.initListViewWithMore(callBack);
        loadingView.loading();

        // The request is sent only after the list and loading view exist, because the reply
        // handler updates both.
        destModel.requestItems();

        // The intent's name is shown at once, and showData may replace it with the name from the
        // server.
        if (!TextUtils.isEmpty(destName)) {
            titleView.setText(destName);
        }

    }

    /**
     * Two codes are handled and any other is ignored. 13005 is treated as a full load: it stores
     * the response, logs shows, ends the refresh and builds a new adapter. 13018 is treated as
     * load-more: it rebuilds the existing adapter's items and ends the load-more state.
     */
    @Override
    public void onHandleData(int what) {

        switch (what) {
        case 13005:
            UmengUtil.trackEvent(SingleDestinationActivity.this, "DestPV");
            response = destModel.getCatResponse();
            // Show events are logged once for each full reply, before the list is built.
            reportShows();
            loadingView.ok();
            listView.refreshFinished(destModel.isLoading());
            showData();
            break;
        case 13018:
            // Uses the adapter made by an earlier 13005 reply.
            adapter.buildItems();
            adapter.notifyDataSetChanged();
            listView.loadMoreFinished(destModel.isLoading());
            break;
        }

    }

    /**
     * Sends one Umeng event for each local category and each prepare-detail entry, with the
     * entry's name as the "type" parameter. The "机酒套餐" entry gets its own event without parameters
     * instead. One more event is sent if any special offers exist, and null or empty arrays send
     * nothing.
     */
    private void reportShows() {
        ProductCategory[] local = response.getLocalCategoryList();
        if(local != null && local.length > 0) {
            for(ProductCategory s : local) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("type", s.getName());
                UmengUtil.trackEventWithParams(SingleDestinationActivity.this, "DestLocalCategoryShow", params);
            }
        }
        
        DestCategory[] lan = response.getPrepareDetails();
        if(lan != null && lan.length > 0) {
            if(lan != null) {
                for(DestCategory s : lan) {
                    if("机酒套餐".equals(s.getTitle())) {
                        UmengUtil.trackEvent(SingleDestinationActivity.this, "DestFHShow");
                    } else {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("type", s.getTitle());
                        UmengUtil.trackEventWithParams(SingleDestinationActivity.this, "DestLMSHow", params);
                    }
                }
            }
        }
        
        if(response.getSpecialOfferList() != null && response.getSpecialOfferList().length > 0) {
            UmengUtil.trackEvent(SingleDestinationActivity.this, "DestSpecialTopicShow");
        }
    }

    /**
     * The loading view switches to error only when nothing has loaded yet, so a failure after data
     * keeps the list. For a client error with no data, the empty view is shown after error() and
     * replaces it. The base handler always runs last.
     */
    @Override
    public void onHandleErrMsg(int what, int errCode, String errMsg) {
        if (response == null) {
            loadingView.error();
        }

        if (response == null && ClientErr.isClientError(errCode)) {
            showEmptyView();

        }
        super.onHandleErrMsg(what, errCode, errMsg);
    }

    private void showEmptyView() {
        if (loadingView != null) {
            loadingView.showEmptyView(R.drawable.loadingview_scenery_empty, getResources().getString(R.string.scenery_empty_text));
        }
    }

    /**
     * A new adapter is built for each full reply, so a refresh rebuilds every row.
     */
    private void showData() {
        adapter = new SingleDestinationAdapter(this, response);
        adapter.setDestination(destId, destName, isNearby);
        adapter.notifyDataSetChanged();
        adapter.setCallback(callBack);

        if (!TextUtils.isEmpty(response.getDestName())) {
            titleView.setText(response.getDestName());
        }

        // Titles, category tabs and the picture are set only when the response names a current
        // destination. The compact header gets the same news list for its click targets.
        if (response.getCurDest() != null && imageHeader != null) {
            if (imageHeader != null) {
            	imageHeader.setTitles(response.getCurDest().getName(), response.getCurDest().getEnglishName()); // 多语种姓名  
                imageHeader.bindCategories(response.getNewsList());
                imageHeader.setUiCallback(headerCallBack);
                compactHeader.setCategoryClickListeners(response.getNewsList());
                compactHeader.setUiCallback(headerCallBack);
            }

            // The picture URL is built from the destination's pic domain and path through
            // ApiConfig.getPicUrl.
            ImageLoader.displayImage(ApiConfig.getPicUrl(response.getCurDest().getPicDomain(), response.getCurDest().getPicUrl()), imageHeader.topImage);

        }
        
        // With an empty product list, the load-more footer is hidden. Move events are consumed so
        // the list cannot be dragged, and the floating bar is removed.
        if (response != null && response.getProductList() != null && response.getPrdList().size() == 0) {
            listView.hideMoreView();

            listView.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					boolean ret = false;
					switch (event.getAction()) {
					case MotionEvent.ACTION_MOVE:
						ret = true;
						break;
					}

					return ret;
				}
			});
            
            bottomBar.setVisibility(View.GONE);
        }
        
        listView.setAdapter(adapter);
        // This test is the exact negation of the empty-list test above, so the scroll listener is
        // attached only when products may exist.
        if (response == null || response.getProductList() == null || response.getPrdList().size() != 0) {
	        // maxY is the image offset minus 56 dp. For example, an offset of 600 px with 56 dp
	        // equal to 168 px gives a maxY of 432.
	        final int maxY = imageHeader.getImageOffset() - DeviceConfig.dpToPx(56);
	        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
	
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
	
				}
	
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
						int totalItemCount) {
					// The mask is fully opaque once the first header row has scrolled away or its
					// bottom is at or above the top. It is clear while that bottom is below the
					// image offset, and it fades in between.
					if (firstVisibleItem < 1) {
						if (listView != null && listView.getChildAt(0) != null
								&& listView.getChildAt(0).getBottom() > 0) {
							if (imageHeader != null) {
								Logger.log("Single Destination activity",
										imageHeader.getImageOffset() + "img header");
							}

							if (imageHeader != null
									&& listView.getChildAt(0).getBottom() <= imageHeader
											.getImageOffset()) {
								int y = listView.getChildAt(0).getBottom()
										- DeviceConfig.dpToPx(56);
								if (y > maxY) {
									y = maxY;
								}
								
								// Alpha is (maxY - y) / maxY with y = bottom - 56 dp, capped at
								// maxY. With maxY 432 and 56 dp equal to 168 px, a bottom of 400
								// gives y 232 and an alpha of about 0.46, and a bottom of 168
								// gives an alpha of 1.
								float v = (float) ((maxY - y) * 1.0 / maxY);
								setMaskAlpha(v);
							} else
								setMaskAlpha(0.f);
						} else {
							setMaskAlpha(1.0f);
						}
					} else {
						setMaskAlpha(1.0f);
					}
					
					// Child 1 is the row after firstVisibleItem. Example with the first product at
					// position 5: the bar shows at first visible item 4 once that child's top is
					// within 56 dp, or at any first visible item past 5. It hides at item 4 with
					// the child lower, or below item 4, because the pre-decrement turns the second
					// bound into 4. At exactly 5 neither branch runs, so the bar keeps its state.
					int getFloatTitlePosition = adapter.getFirstProductPosition();
					View child = listView.getChildAt(1);
					if (firstVisibleItem == (getFloatTitlePosition - 1)
							&& child != null && child.getTop() <= DeviceConfig.dpToPx(56) || firstVisibleItem > getFloatTitlePosition) {
						
						bottomBar.setVisibility(View.VISIBLE);
					} else if ((firstVisibleItem == (getFloatTitlePosition - 1)
							&& child != null && child.getTop() > DeviceConfig.dpToPx(56)) || firstVisibleItem < --getFloatTitlePosition) {
						bottomBar.setVisibility(View.GONE);
					} 
					// Compact header clicks are enabled only while the first row is on screen and
					// its bottom is greater than the image height minus 45 dp; otherwise they are
					// disabled.
					if (compactHeader != null) {
						if (firstVisibleItem < 1) {
							if (listView != null && listView.getChildAt(0) != null
									&& listView.getChildAt(0).getBottom() > 0
									&& listView.getChildAt(0).getBottom() > imageHeader.getImageHeight()
											- DeviceConfig.dpToPx(45)) {
								Logger.log("Single Destination activity",
										imageHeader.getImageOffset() + "img header");

								compactHeader.setClickEnabled(true);

							} else
								compactHeader.setClickEnabled(false);

						} else {
							compactHeader.setClickEnabled(false);
						}
					}

				}

			});
        }
    }

	/**
	 * 0 makes the mask view invisible and 1 makes it fully opaque; only the scroll listener passes
	 * values in between.
	 */
	final void setMaskAlpha(float v) {
		maskView.setAlpha(v);
	}

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected int getRootIdForClean() {
        return R.id.single_destination_content_view;
    }

    /**
     * A new intent with the same destId is ignored. A different id starts a fresh
     * SingleDestinationActivity with the new id, name and page, and this instance keeps its own
     * data. destIsNearby is not copied, so the new screen reads it as false.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Dbg.logScoped(Dbg.SCOPE.TEST, "SD onNewIntent");
        long newId = intent.getLongExtra("destId", 0);
        int newPage = intent.getIntExtra("page", 0);

        if(newId != destId) {
            Intent i = new Intent(SingleDestinationActivity.this, SingleDestinationActivity.class);
            long destId = intent.getLongExtra("destId", 0);
            String destName = intent.getStringExtra("destName");
            int page = intent.getIntExtra("page", 0);
            i.putExtra("destId", destId);
            i.putExtra("destName", destName);
            i.putExtra("page", page);
            startActivity(i);
        }
        
    }

    /**
     * One instance serves the nav icons, the list's refresh and load-more, and the row click
     * listeners passed to the adapter.
     */
    private MyDestinationCallBack callBack = new MyDestinationCallBack(this);
	/**
	 * Both header category levels open their url through TUrlActionHandler with the clicked word
	 * and no refer data.
	 */
	private SingleDestinationTopImgHeader.SingleDestTopImgHeaderUiCallBack headerCallBack = new SingleDestinationTopImgHeader.SingleDestTopImgHeaderUiCallBack() {
        
        @Override
        public void onFirstCategoryClick(int index, String url, String word) {
            
            TUrlActionHandler.handleUrl(SingleDestinationActivity.this, url, word, null,-1);
        }
        
        @Override
        public void onSecondCategoryClick(int index, String url, String word) {
            TUrlActionHandler.handleUrl(SingleDestinationActivity.this, url,word, null,-1);
        }
    };

    /**
     * A static nested class holds the activity explicitly and reads its destId and destModel
     * fields, so both must be set before any row or list callback fires.
     */
    public static class MyDestinationCallBack
    implements android.view.View.OnClickListener,
    SingleDestinationProductCategoryViewHolder.ProductCategoryItemClickedListener,
    SingleDestinationTopCustomCategoryViewHolder.TopCustomCategoryItemClickedListener,
    SingleDestinationTopSearchViewHolder.TopSearchViewClickedListener,
    ProductBigItemViewHolder.ProductItemClickedListener,
    TornerexDragableListView.DragableListViewCallBack {

        final SingleDestinationActivity activity;

        public MyDestinationCallBack(SingleDestinationActivity destinationActivity) {
            activity = destinationActivity;
        }

        @Override
        public void onClick(View v) {
            // The back icon and the close icon both act as the system back.
            switch (v.getId()) {
            case R.id.single_destination_back_icon: {
                activity.onBackPressed();
                break;
            }
            case R.id.single_destination_close_icon: {
                activity.onBackPressed();
                break;
            }
            }
        }

        /**
         * The raw category name is logged. The title given to the search screen turns "全部" into
         * "全部玩乐", and other names pass through unchanged.
         */
        @Override
        public void onItemClicked(String cateName) {

            // 友盟统计
            Map<String, String> params = new HashMap<String, String>();
            params.put("type", cateName);
            String name = "全部".equals(cateName) ? "全部玩乐" : cateName;
            UmengUtil.trackEventWithParams(activity, "DestLocalCategoryClicked", params);

            ClickReferData refer;
            refer = new ClickReferData(ClickReferData.CLICK_PRODUCT_DEST_CATEGORY,
                    String.valueOf(activity.destId), "");
            Intent i = ProductSearchListActivity.createLocalIntent(activity, "", true, false, true,
                    true, true, false, String.valueOf(activity.destId), name, refer);
            i.putExtra("from_type", SearchFromTypes.FROM_DEST_CATEGORY.getValue());
            activity.startActivity(i);

        }

        /**
         * Opens the same local search as a category click, titled "全部玩乐", with a search-specific
         * refer and from_type.
         */
        @Override
        public void onSearchClicked() {
            UmengUtil.trackEvent(activity, "DestSearchClicked");
            ClickReferData refer = new ClickReferData(ClickReferData.CLICK_PRODUCT_DEST_SEARCH,
                    String.valueOf(activity.destId), "");
            Intent i = ProductSearchListActivity.createLocalIntent(activity, "", true, false, true,
                    true, true, false, String.valueOf(activity.destId), "全部玩乐", refer);
            i.putExtra("from_type", SearchFromTypes.FROM_DEST_SEARCH.getValue());
            activity.startActivity(i);

        }

        /**
         * The "机酒套餐" category opens the hotel-flight search for destId. Any other category opens
         * its H5 url, with category refer data only when TUrlActionHandler.getSearchTypefromUrl
         * returns 2 and null refer data otherwise.
         */
        @Override
        public void onItemClicked(com.dallarel.app.bean.dest.DestCategory cate) {
            if ("机酒套餐".equals(cate.getTitle())) {
                UmengUtil.trackEvent(activity, "DestFHClicked"); // 友盟统计
                ClickReferData refer = new ClickReferData(ClickReferData.CLICK_PRODUCT_DEST_CATEGORY,
                        String.valueOf(activity.destId), "");

                Intent i = ProductSearchListActivity.createHotelFlightIntent(activity, "", false, false, true, true,
                        true, activity.destId, refer);
                i.putExtra("from_type", SearchFromTypes.FROM_DEST_CATEGORY.getValue());
                activity.startActivity(i);
            } else {
                ClickReferData refer = TUrlActionHandler.getSearchTypefromUrl(cate
                        .getTargetH5Url()) == 2 ? new ClickReferData(
                                ClickReferData.CLICK_PRODUCT_DEST_CATEGORY, String.valueOf(activity.destId), "")
                                : null;

                                // 友盟统计
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("type", cate.getTitle());
                                UmengUtil.trackEventWithParams(activity, "DestLMClicked", params);
                                TUrlActionHandler.handleUrl(activity, cate.getTargetH5Url(),
                                        cate.getTargetTitle(), refer,-1);
            }
        }

        /**
         * Opens the product page through ModuleFactory, passing this activity's class name as the
         * source and "1" in the refer data.
         */
        public void onProductClicked(Product product) {   
            UmengUtil.trackEvent(activity, "ProductListClickOneFromDest");
            ClickReferData refer = new ClickReferData(ClickReferData.CLICK_PRODUCT_DEST,
                    String.valueOf(activity.destId), "1");
            ModuleFactory.getInstance().openProductPage(activity, product.getProductId(), refer,
                    SingleDestinationActivity.class.getName());
        }

        @Override
        public void onRequestMore() {
            activity.destModel.onStop();
        }

        /**
         * Pull-to-refresh sends the same request as the first load.
         */
        @Override
        public void onRefresh() {
            activity.destModel.requestItems();
        }
    }
}
