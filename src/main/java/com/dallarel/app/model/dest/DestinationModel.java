/*
 * Loads a destination page, then pages through more entries on it. loadPage sends a 13032 request
 * with the current destination's id, and onStop sends a 13033 request with the page token from the
 * latest reply. onResponse parses a 13032 body into destResponse and caches the raw text under
 * offlineKey; it parses a 13033 body into moreList. In both cases it sets the loading flag from
 * whether another page token is present. isFirstPage records which kind of reply came last, so
 * onStop knows which token to follow. When a 13032 request fails, onError rebuilds destResponse
 * from the cached text before handing over to the superclass.
 */
package com.dallarel.app.model.dest;

import com.dallarel.app.bean.dest.DestBean;
import com.dallarel.app.model.AbstractListModel;
import com.dallarel.app.model.OfflineOperator;
import com.dallarel.app.proxy.DestinationProxy;
import com.dallarel.app.response.DestinationResponse;
import com.dallarel.config.AppConfig;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.service.network.http.RequestHandler;
import com.tornerex.lib.service.network.http.data.CallbackData;
import com.tornerex.lib.service.network.http.data.ReqReply;
import com.tornerex.lib.util.GsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DestinationModel extends AbstractListModel<DestBean, DestBean, DestinationResponse> {

    //第1ページ目が戻るデータ 
    private DestinationResponse   destResponse;
    //続くページのデータ
    private DestinationResponse.DestMoreList moreList;
    
    /**
     * Reset to true by each 13032 reply and set false by each 13033 reply. onStop reads it to
     * choose whose page token to send.
     */
    private boolean isFirstPage = true;
    
    /**
    * @param reqHandler request handler
    *
    * Constructor
    */
    public DestinationModel(RequestHandler reqHandler)
    {
        super(reqHandler, DestinationResponse.class);
        
        // Fixed key under which onResponse saves, and onError loads, the raw 13032 body.
        offlineKey = "destination_offline_key";
    }
    
    @Override
    protected void onReply(ReqReply replyMsg, CallbackData callback)
    {
        // A null reply is ignored. On failure, the code that onError returns is written back onto
        // the reply.
        if (replyMsg != null) {
            if (replyMsg.isSuccess()) {
                //サーバーから返した結果はそのまま利用する 
                onResponse(replyMsg.getProxyId().getValue(), replyMsg.getBody(), callback, replyMsg.getProxyId());                        
            }
            else {
                replyMsg.setCode(onError(replyMsg.getProxyId().getValue(), replyMsg.getCode(), replyMsg.getMessage(), callback, null));
            }         
        }
    }

    @Override
    protected synchronized void onResponse(int proxyId, String ret, CallbackData callback,AbstractProxyId proxyIdObject){
        //結果を処理 
        boolean hasMoreData = false;
        switch (proxyId) {
            case 13032:
                isFirstPage = true;
                if(this.offlineKey != null){
                    OfflineOperator.saveOffline(this.offlineKey, ret);
                }
                destResponse= GsonUtil.fromJson(ret, DestinationResponse.class);
                if (null != destResponse) {
                    if (null != destResponse.getBlockDestList() && 0 < destResponse.getBlockDestList().length) {
                        // The first block's pageToken decides whether more pages follow. For
                        // example, a first block with pageToken null sets loading false, and a
                        // null or empty block list also leaves hasMoreData false.
                        hasMoreData = destResponse.getBlockDestList()[0].pageToken == null ? false:true;
                    }
                    setLoading(hasMoreData);
                }else{
                    // A body that fails to parse also turns loading off.
                    setLoading(false);
                }
                break;
            case 13033:
                isFirstPage = false;
                moreList = GsonUtil.fromJson(ret, DestinationResponse.DestMoreList.class);
                if (null != moreList) {
                    // More pages follow only when the reply has a token and a non-empty destList,
                    // so a token with an empty list still stops loading.
                    if(moreList.getPageToken() == null || moreList.destList == null || moreList.destList.length == 0){
                        hasMoreData = false;
                    }else{
                        hasMoreData = true;
                    }
                    setLoading(hasMoreData);
                }else{
                    setLoading(false);
                }
            break;
        }
    }

    @Override
    protected int onError(int proxyId, int responseCode, String msg, CallbackData callback,AbstractProxyId proxyIdObject)
    {
        // The cache is read for every proxy id, but only the 13032 case uses it.
        String queryBody = OfflineOperator.loadOffline(this.offlineKey);
        
        switch (proxyId) {
            case 13032:
                //キャッシュから読み込む
                if(queryBody != null){
                    destResponse= GsonUtil.fromJson(queryBody, DestinationResponse.class);
                    if (null != destResponse && null != destResponse.getBlockDestList() && 0 < destResponse.getBlockDestList().length) {
                        // Unlike onResponse, a cached reply with no blocks leaves the loading flag
                        // unchanged.
                        setLoading(destResponse.getBlockDestList()[0].pageToken != null);
                    }
                }
                break;
        }
        
        
        // The superclass decides the returned code in every case, including when cached data was
        // loaded.
        return super.onError(proxyId, responseCode, msg, callback,proxyIdObject);
    }

    /**
     * Only the first page (13032) is cached, so a failed 13033 is not answered with the cached
     * first page.
     */
    @Override
    public boolean isOfflineCacheEnabled(int proxyId) {
        return proxyId == 13032;
    }

    @Override
    protected void onItemsLoaded(int proxyId, DestBean[] items, CallbackData callback) {
        
    }
    @Override
    protected void onItemsFailed(int proxyId, DestBean[] items, CallbackData callback) {
    }
    
        
    public DestinationResponse getDestResponse() {
        return destResponse;
    }
    
    public List<DestinationResponse.DestNav> getNavList(){
        return Arrays.asList(destResponse.getNavList());
    }
    
    public DestinationResponse.DestTopBackground getBackground(){
        return destResponse.getBackground();
    }
    
    public boolean hasNearbyMore(){
        return destResponse.getHasNearByMoreDest();
    }
    
    public List<DestinationResponse.DestBlock> getBlockList(){
        return Arrays.asList(destResponse.getBlockDestList());
    }
    public List<DestBean> getNearbyDestList(){
        // A null array becomes an empty ArrayList, and a non-null one is wrapped by Arrays.asList,
        // which gives a fixed-size list.
        return destResponse.getNearbyDestList() == null? new ArrayList<DestBean>():Arrays.asList(destResponse.getNearbyDestList()); 
    }
    public List<DestBean> getOftenDestList(){
        return destResponse.getOftenDestList() == null ? new ArrayList<DestBean>():Arrays.asList(destResponse.getOftenDestList()); 
    }
   
    public List<DestBean> getMoreDestList(){
        // Empty when no 13033 reply has been parsed or when its destList is null.
        return moreList != null && moreList.getDestList() != null ? Arrays.asList(moreList.getDestList()): new ArrayList<DestBean>(); 
    }

    @Override
    public void requestItems() {
        // Reuses the last page number, which stays -1 until loadPage is called with another value.
        loadPage(pageNo);
        
    }

    private int pageNo = -1;
    public void loadPage(int pageNo) {
        this.pageNo = pageNo;
        
        DestBean savingDest = AppConfig.getCurrentDest();
        // Destination id 0 is sent when AppConfig has no current destination.
        long destId = 0;
        if(savingDest != null)
            destId = savingDest.getId();
        

        DestinationProxy  proxy = new DestinationProxy(13032, REQUEST_METHOD.APACHE_GET,this);
        proxy.fetchNavigation(destId, pageNo);
        updateProxy(proxy); 
    }
    @Override
    public void onStop() {
        // After a 13032 reply the token comes from the first block of destResponse, and after a
        // 13033 reply it comes from moreList. Both branches send 13033, so either reply lands in
        // moreList and flips isFirstPage to false.
        if(isFirstPage){
            DestinationProxy  proxy = new DestinationProxy(13033, REQUEST_METHOD.APACHE_GET,this);
            proxy.fetchPage(destResponse.getBlockDestList()[0].pageToken);
            updateProxy(proxy);
        }else{
            DestinationProxy  proxy = new DestinationProxy(13033, REQUEST_METHOD.APACHE_GET,this);
            proxy.fetchPage(moreList.pageToken);
            updateProxy(proxy);
        }
        
    }
}
