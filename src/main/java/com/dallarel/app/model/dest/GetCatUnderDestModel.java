/*
 * Loads a product list for a destination and pages through it. requestItems chooses between a
 * destination-only 13005 request and a location-based one; onResponse handles both replies the
 * same way. It stores catResponse, records the page token and rebuilds the product list without
 * duplicate product ids. onStop sends a 13018 request with the saved token, and its reply appends
 * unseen products to catResponse's list through the same seen-id set, so ids stay unique across
 * pages. hasMore, which isLoading returns, is true when the last reply held at least one product.
 */
package com.dallarel.app.model.dest;

import android.support.v4.util.LongSparseArray;

import com.dallarel.app.bean.dest.DestBean;
import com.dallarel.app.bean.product.Product;
import com.dallarel.app.data.ClickReferData;
import com.dallarel.app.model.AbstractListModel;
import com.dallarel.app.proxy.DestinationProxy;
import com.dallarel.app.response.CatUnderDestResponse;
import com.dallarel.app.response.DestTravelResponse;
import com.dallarel.app.response.MoreProductResponse;
import com.dallarel.util.SvnApi;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.service.network.http.RequestHandler;
import com.tornerex.lib.service.network.http.data.CallbackData;
import com.tornerex.lib.util.GsonUtil;

import java.util.ArrayList;

/**
 * @file GetCatUnderDestModel.java 
 * @brief 商品一覧リスト 
 */
public class GetCatUnderDestModel extends AbstractListModel<DestBean, DestBean, DestTravelResponse> {

    /**
     * Search parameters are stored by setSearchParams and read only by requestItems.
     */
    private double latitude;
    private double longitude;
    private long destId;
    
    private CatUnderDestResponse  catResponse;
    
    /**
     * Token for the next page. It is overwritten by each 13005 and 13018 reply and sent by onStop.
     */
    private String pageToken = "";
    /**
     * Product ids already placed in catResponse's list. It is cleared on each 13005 reply so a new
     * search starts with no ids.
     */
    private LongSparseArray<Boolean> seenProductIds = new LongSparseArray<Boolean>();
    
    /**
     * もっと読み込むかどうかの判定
     */
    private boolean hasMore = true;
    private String bannerPicSize;
    private ClickReferData clickReferData;
    
    public GetCatUnderDestModel(RequestHandler requestHandler, ClickReferData clickRefer) {
        super(requestHandler, DestTravelResponse.class);
        this.clickReferData = clickRefer;
    }
    
    @Override
    protected void onItemsLoaded(int proxyId, DestBean[] items,
            CallbackData callback) {
        
    }

    @Override
    protected void onItemsFailed(int proxyId, DestBean[] items,
            CallbackData callback) {
        
    }
    
    @Override
    protected void onResponse(int proxyId, String ret, CallbackData callback,AbstractProxyId proxyIdObject){
        switch (proxyId) {
        case 13005:
            seenProductIds.clear();
            
            catResponse = SvnApi.fromJson(ret,CatUnderDestResponse.class);
            if (catResponse != null) {
                pageToken = catResponse.getPageToken();
                ArrayList<Product> productList = new ArrayList<Product>();
                // hasMore follows the raw list length before duplicates are removed, so a page
                // made only of repeats still counts as having more.
                if (catResponse.getProductList().getList().length > 0) {
                    hasMore = true;
                } else {
                    hasMore = false;
                }

                for (int i = 0; i < catResponse.getProductList().getList().length; i++) {
                    // get with default false detects an unseen id. For example, ids 5, 7, 5 yield
                    // a list holding 5 and 7.
                    if (!seenProductIds.get(catResponse.getProductList().getList()[i].getProductId(), false)) {
                        seenProductIds.put(catResponse.getProductList().getList()[i].getProductId(), true);
                        productList.add(catResponse.getProductList().getList()[i]);
                    }
                }
                // Later 13018 replies append to this list through getPrdList.
                catResponse.setPrdList(productList);
            }
        break;
        case 13018:
            
            MoreProductResponse moreProductRespons = GsonUtil.fromJson(ret, MoreProductResponse.class);
            // A next-page reply that arrives before any 13005 result is dropped, since there is no
            // list to append to.
            if (catResponse == null) {
                break;
            }
            pageToken = moreProductRespons.getPageToken();
            // As with the first page, this uses the raw length; a page of all-seen ids still keeps
            // hasMore true.
            if (moreProductRespons.getList().length > 0) {
                hasMore = true;
            } else {
                hasMore = false;
            }

            for (int i = 0; i < moreProductRespons.getList().length; i++) {
                if (!seenProductIds.get(moreProductRespons.getList()[i].getProductId(), false)) {
                    seenProductIds.put(moreProductRespons.getList()[i].getProductId(), true);
                    catResponse.getPrdList().add(moreProductRespons.getList()[i]);
                }
            }
            break;
        }
        
    }
    
    
    
    /**
     * Does not touch the stored search parameters; only this request carries destId and
     * bannerPicSize.
     */
    public void loadByDest(long destId, String bannerPicSize){
        DestinationProxy  proxy = new DestinationProxy(13005, REQUEST_METHOD.APACHE_GET,this,clickReferData);
        proxy.fetchCatsUnderDest(destId,bannerPicSize);
        updateProxy(proxy);
    }
    
    public void setSearchParams(long destId, double latitude, double longitude, String bannerPicSize) {
        this.destId = destId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.bannerPicSize = bannerPicSize;
    }

    public void loadByLocation(long destId, double latitude, double longitude, String bannerPicSize) {
        DestinationProxy  proxy = new DestinationProxy(13005, REQUEST_METHOD.APACHE_GET,this,clickReferData);
        proxy.fetchCatsUnderDestNearby(destId,latitude,longitude,bannerPicSize);
        updateProxy(proxy);
    }
    
    @Override
    public void onStop() {
        // Next-page requests pass null instead of clickReferData to the proxy.
        DestinationProxy  proxy = new DestinationProxy(13018, REQUEST_METHOD.APACHE_GET,this,null);
        proxy.fetchNextPage(pageToken);
        updateProxy(proxy);
    }
    
    public CatUnderDestResponse getCatResponse() {
        return catResponse;
    }
    
    /**
     * Reports hasMore rather than whether a request is in flight.
     */
    @Override
    public boolean isLoading() {
        return hasMore;
    }
    
    @Override
    public void requestItems() { 
        // Only a latitude of exactly -1000 selects loadByDest. Any other value takes the
        // location path, including the default 0 if setSearchParams was never called.
        if (latitude == -1000) {
            loadByDest(destId, bannerPicSize);
        } else {
            loadByLocation(destId, latitude, longitude, bannerPicSize);
        }
    }
}
