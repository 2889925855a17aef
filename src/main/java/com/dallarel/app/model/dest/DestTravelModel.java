/*
 * Loads travel categories of destinations near the device's last known location, then pages more
 * destinations into one category at a time. requestItems sends id 13023 with the location and the
 * current destination id. The reply is cached under offlineKey when one is set and then parsed,
 * and categoryLoaded is set per category. An error rebuilds those flags from the cached copy.
 * onStop requests page id 13024 for currentIndex with that category's page token, and onResponse
 * merges the page into the category's destination array. lastRequestedIndex holds back repeat page
 * requests until a reply or an error resets it to -1.
 */
package com.dallarel.app.model.dest;

import com.dallarel.app.bean.dest.DestBean;
import com.dallarel.app.model.AbstractListModel;
import com.dallarel.app.model.OfflineOperator;
import com.dallarel.app.proxy.DestTravelProxy;
import com.dallarel.app.proxy.TabsProxyId;
import com.dallarel.app.response.DestTravelResponse;
import com.dallarel.config.AppConfig;
import com.tornerex.androidloclib.TornerexLocationManager;
import com.tornerex.androidloclib.bean.TornerexLocation;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.service.network.http.data.CallbackData;
import com.tornerex.lib.service.network.http.data.ReqReply;
import com.tornerex.lib.util.GsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DestTravelModel extends AbstractListModel<DestBean, DestBean,DestTravelResponse> {
	private DestTravelResponse travelResponse;
	
	//record whether more items can be requested for each category
	private boolean[] categoryLoaded;
	
	int currentIndex;  //request paging info
	int lastRequestedIndex;

	@Override
	protected void onReply(ReqReply reply, CallbackData src) {
		if (reply != null) {
			if (reply.isSuccess()) {
				onResponse(reply.getProxyId().getValue(), reply.getBody(), src,reply.getProxyId());
			} else { // 1.response error 2.net work error
				reply.setCode(onError(reply.getProxyId().getValue(),reply.getCode(), reply.getMessage(), src,null));
			}
		}
	}

	@Override
	protected synchronized void onResponse(int id, String body, CallbackData src,AbstractProxyId proxyId) {
		lastRequestedIndex = -1;
		switch (id) {
		case 13023:
			// The body is cached before parsing, so the stored copy is the raw reply even if it
			// fails to parse.
			if(this.offlineKey!=null){
				OfflineOperator.saveOffline(this.offlineKey, body);
			}
			travelResponse = GsonUtil.fromJson(body, DestTravelResponse.class);
			if(travelResponse!=null){
				// Determine if the category has been fully loaded
				if(travelResponse.getTravelCategoryList().length > 0){
					categoryLoaded = new boolean[travelResponse.getTravelCategoryList().length];
				}
				for(int i=0;i<travelResponse.getTravelCategoryList().length;i++){
					// A category is pageable when it already has destinations or when
					// shouldRequestNewData is true. All others keep the array's default of false.
					if((travelResponse.getTravelCategoryList()[i].getDestList()!=null && travelResponse.getTravelCategoryList()[i].getDestList().length > 0) 
							 || travelResponse.getTravelCategoryList()[i].shouldRequestNewData()){
						 categoryLoaded[i] = true;
					}
				}
			}
			break;
			
			
		case 13024:
			int index = ((TabsProxyId)proxyId).getIndex();
			MoreDestList tmpList = GsonUtil.fromJson(body, MoreDestList.class);
			if(tmpList != null)
				this.setCategoryPageToken(index, tmpList.pageToken);
			
			// This reset runs on every page reply, even one that failed to parse, and it reads
			// travelResponse, so the first load must have produced a response.
			travelResponse.getTravelCategoryList()[index].setCurrentPageByPageToken(0);
			
			if(tmpList == null || tmpList.dests==null)
			{
				this.categoryLoaded[index] = false;
				return;
			}
			if(travelResponse.getTravelCategoryList()[index].getDestList() == null){ // 首次加载该分类
   				// If the relevant category is empty, it can not be loaded again
   				if(tmpList.dests.length > 0){
   					this.categoryLoaded[index] = true;
   				 }else{
   					this.categoryLoaded[index] = false;
   				 }
				 travelResponse.getTravelCategoryList()[index].setDestList(tmpList.dests);
			 }else{
				 // excludeItems is given the current destinations and a mutable copy of the page's
				 // destinations. Only the list it returns is appended, and an empty result ends
				 // paging for this category.
				 List<DestBean> newSection = excludeItems(Arrays.asList(this.travelResponse.getTravelCategoryList()[index].getDestList()), 
						 new ArrayList<DestBean>(Arrays.asList(tmpList.dests)));
				 
				 if(newSection.size()>0)
				 {
					 this.categoryLoaded[index] = true;
				 }else{
					 this.categoryLoaded[index] = false;
				 }
				 
				 // For example, with 6 existing destinations and 2 new ones, merged has length 8,
				 // with the new items copied into slots 6 and 7.
				 int oldLen = travelResponse.getTravelCategoryList()[index].getDestList() == null ? 0 : travelResponse.getTravelCategoryList()[index].getDestList().length;
				 DestBean[] merged = new DestBean[oldLen + newSection.size()];
				 System.arraycopy(travelResponse.getTravelCategoryList()[index].getDestList(), 0, merged, 0, oldLen);
				 System.arraycopy(newSection.toArray(), 0, merged, oldLen, newSection.size());
				 travelResponse.getTravelCategoryList()[index].setDestList(merged);
			 }
			break;
		}
	}

	@Override
	protected int onError(int id, int code, String message, CallbackData src,AbstractProxyId proxyId) {
		// The cached copy is read for every error id, but it is only used for 13023.
		String jsonStr = OfflineOperator.loadOffline(this.offlineKey); 
		lastRequestedIndex = -1;
		switch (id) {
		case 13023:
			if(jsonStr!=null){
				travelResponse = GsonUtil.fromJson(jsonStr, DestTravelResponse.class);
				if(travelResponse!=null){
					if(travelResponse.getTravelCategoryList().length > 0){
						categoryLoaded = new boolean[travelResponse.getTravelCategoryList().length];
					}
					for(int i=0;i<travelResponse.getTravelCategoryList().length;i++){
						if((travelResponse.getTravelCategoryList()[i].getDestList()!=null && travelResponse.getTravelCategoryList()[i].getDestList().length > 0) 
								 || travelResponse.getTravelCategoryList()[i].shouldRequestNewData()){
								 categoryLoaded[i] = true;
						}
					}
				}
			}
			break;
		}
		return super.onError(id, code, message, src,proxyId);
	}
	
	@Override
	protected void onItemsLoaded(int reqId,DestBean[] items,CallbackData src){
	}
	
	@Override
	protected void onItemsAppended(int reqId,DestBean[] items,CallbackData src){		
	}
	
	private String getCategoryPageToken(int index) {
		return index >= 0 && index < travelResponse.getTravelCategoryList().length ?
				travelResponse.getTravelCategoryList()[index].getPageToken() : "";
	}
	
	private void setCategoryPageToken(int index,String pageToken) {
		if(index >=0 && index < travelResponse.getTravelCategoryList().length)
			travelResponse.getTravelCategoryList()[index].setPageToken( pageToken);
	}

	@Override
	public void requestItems() {
		DestTravelProxy proxy = new DestTravelProxy(13023, REQUEST_METHOD.APACHE_GET, this);
		// Both coordinates stay at -1000.0 unless the location manager reports a last known
		// location.
		double latitude = -1000.0;
		double longitude = -1000.0;
		TornerexLocation location = TornerexLocationManager.INSTANCE.getLastKnownLocation();
		if(location!=null && location.hasLocation()){
			 latitude = location.getLat();
			 longitude = location.getLng();
		}
		DestBean currentDest = AppConfig.getCurrentDest();
		// A missing current destination is sent as id 0.
		long currentDestId = currentDest == null ? 0l : currentDest.getId();
		proxy.fetchNearby(latitude, longitude,currentDestId);
		updateProxy(proxy);
	}
	
	@Override
	public void onStop(){
		//skip duplicate request in short period
		if(lastRequestedIndex != currentIndex){
			lastRequestedIndex = currentIndex;
			// The TabsProxyId carries currentIndex, so onResponse can find the category the page
			// belongs to.
			DestTravelProxy proxy = new DestTravelProxy(REQUEST_METHOD.APACHE_GET, this, new TabsProxyId(13024, currentIndex));	 
			proxy.fetchPage(getCategoryPageToken(currentIndex));
			updateProxy(proxy);
		}
 	}
	
	/**
	 * The constructor passes a null handler and a null response class to the superclass.
	 */
	protected DestTravelModel() {
		super(null, null);
	}
	
	public static class MoreDestList {
		/**
		 * dests holds one page of destinations, and pageToken is stored on the category for the
		 * next onStop request.
		 */
		public DestBean[] dests;
		public String pageToken;
	}
}
