/*
 * Loads a list of surrounding categories, each holding products or sceneries depending on its item
 * type, and then pages more items into one category at a time. requestItems sends the first
 * request. On success the raw body is cached offline and parsed, and categoryLoaded gets one flag
 * per category. On an error the same flags are rebuilt from the cached copy. onStop asks for the
 * next page of the category at currentIndex using that category's page token, and the reply is
 * merged into that category's array. lastRequestedIndex holds back repeat page requests until a
 * reply or an error resets it.
 */
package com.dallarel.app.model.dest;

import com.dallarel.app.bean.dest.DestBean;
import com.dallarel.app.bean.dest.Scenery;
import com.dallarel.app.bean.product.Product;
import com.dallarel.app.model.AbstractListModel;
import com.dallarel.app.model.OfflineOperator;
import com.dallarel.app.proxy.SurroundingDestProxy;
import com.dallarel.app.proxy.TabsProxyId;
import com.dallarel.app.response.DestSurroundingResponse;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.service.network.http.data.CallbackData;
import com.tornerex.lib.service.network.http.data.ReqReply;
import com.tornerex.lib.util.GsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DestSurroundingDestModel extends AbstractListModel<DestBean,DestBean,DestSurroundingResponse>{
	
	private DestSurroundingResponse surroundingResponse;
	
	//record whether more items can be requested for each category
	private boolean[] categoryLoaded;
	
	private int currentIndex; // request paging info
	/**
	 * Set to -1 by every reply and every error, so onStop may request the same category again once
	 * the previous page request has finished.
	 */
	private int lastRequestedIndex;
	/**
	 * These search parameters are passed as they stand to searchSurroundingDests by requestItems.
	 */
	private String keyword;
	private double latitude;
	private double longitude;
	private long destId;
	private long countryId;
	private String sortOrder;
	private String language;
	
	private String responseJson;
	
	@Override
	protected void onReply(ReqReply reply, CallbackData src) {
		// Successes go to onResponse with the reply's own proxy id. Failures go to onError with a
		// null proxy id, and its return value is stored back as the reply code.
		if(reply != null) {
			if(reply.isSuccess()) {
				onResponse(reply.getProxyId().getValue(), reply.getBody(), src,reply.getProxyId());
			}else { // 1.response error 2.net work error
				reply.setCode(onError(reply.getProxyId().getValue(),reply.getCode(), reply.getMessage(), src,null));
			}	
		}	
	}
	
	@Override
	protected void onResponse(int id, String body, CallbackData src,AbstractProxyId proxyId) {
		// Clearing the marker here means the next onStop call issues a page request even for the
		// same category.
		lastRequestedIndex = -1;
		switch(id){
		case 13025:
		case 13028:
			// The raw body is kept so saveOfflineData can store it under offlineKey; it is saved
			// before parsing, so even a body that fails to parse is cached.
			responseJson = body;
    		surroundingResponse = GsonUtil.fromJson(body, DestSurroundingResponse.class);
    		saveOfflineData();
    		if(surroundingResponse!=null){  
    			// Determine if the category has been fully loaded
				if(surroundingResponse.getSurroundingCategoryList().length > 0){
					// A fresh array starts all false, so only categories that pass the checks
					// below become pageable.
					categoryLoaded = new boolean[surroundingResponse.getSurroundingCategoryList().length];
				}
				for(int i=0;i<surroundingResponse.getSurroundingCategoryList().length;i++){
					// Type 1 categories are judged by their product list and type 2 by their
					// scenery list. Any other type keeps false.
					if(surroundingResponse.getSurroundingCategoryList()[i].getItemType() == 1){
						if((surroundingResponse.getSurroundingCategoryList()[i].getProductList()!=null && surroundingResponse.getSurroundingCategoryList()[i].getProductList().length > 0) 
								 || surroundingResponse.getSurroundingCategoryList()[i].shouldRequestNewData()){
							 categoryLoaded[i] = true;
						}
					}
					if(surroundingResponse.getSurroundingCategoryList()[i].getItemType() == 2){
						if((surroundingResponse.getSurroundingCategoryList()[i].getSceneryList()!=null && surroundingResponse.getSurroundingCategoryList()[i].getSceneryList().length > 0) 
								 || surroundingResponse.getSurroundingCategoryList()[i].shouldRequestNewData()){
							 categoryLoaded[i] = true;
						}
					}
				}
    		}
			break;
			
		case 13026:
		case 13029:
			// The category index comes from the TabsProxyId that onStop built, so replies to these
			// ids must carry a TabsProxyId.
			int index = ((TabsProxyId)proxyId).getIndex();
			MoreProductList tmpList = GsonUtil.fromJson(body, MoreProductList.class);
			if(tmpList == null)
			{
				// A page body that does not parse stops further paging of this category.
				this.categoryLoaded[index] = false;
				return;
			}
			// The page token is stored before any type or item check, so it is kept even when the
			// page carries no items.
			this.setCategoryPageToken(index, tmpList.pageToken);
			
			// The page's own type field selects which array is read. Any other value marks the
			// category as no longer pageable.
			switch(tmpList.type){
			case 1:
				if(tmpList == null || tmpList.products==null)
				{
					this.categoryLoaded[index] = false;
					return;
				}
				// On the category's first page, the page becomes the list as it is, with no
				// exclusion step. An empty page marks the category as done.
				if(surroundingResponse.getSurroundingCategoryList()[index].getProductList() == null){ // first load the category
					// If the relevant category is empty, it can not be loaded again
					if(tmpList.products.length > 0){
						this.categoryLoaded[index] = true;
					}else{
						this.categoryLoaded[index] = false;
					}
					surroundingResponse.getSurroundingCategoryList()[index].setProductList(tmpList.products);
					return;
				}
				if(tmpList.products==null || tmpList.products.length < 0)
				{
					this.categoryLoaded[index] = false;
					return;
				}
				// excludeItems is given the current products and a mutable copy of the page's
				// products. Only the list it returns is appended, and an empty result ends paging
				// for this category.
				List<Product> newSection = excludeItems(Arrays.asList(this.surroundingResponse.getSurroundingCategoryList()[index].getProductList()), 
						new ArrayList<Product>(Arrays.asList(tmpList.products)));
				if(newSection.size()>0)
				{
					this.categoryLoaded[index] = true;
				}else{
					this.categoryLoaded[index] = false;
				}
				// For example, 3 existing products and 2 returned new ones give a merged array of
				// 5: the old items are copied to slots 0 to 2 and the new ones to slots 3 and 4.
				int oldLen = surroundingResponse.getSurroundingCategoryList()[index].getProductList().length;
				Product[] merged = new Product[oldLen + newSection.size()];
				System.arraycopy(surroundingResponse.getSurroundingCategoryList()[index].getProductList(), 0, merged, 0, oldLen);
				System.arraycopy(newSection.toArray(), 0, merged, oldLen, newSection.size());
				surroundingResponse.getSurroundingCategoryList()[index].setProductList(merged);
				break;
				
			case 2:
				if(tmpList == null || tmpList.sceneries==null)
    			{
    				this.categoryLoaded[index] = false;
    				return;
    			}
				// This mirrors the product branch for sceneries: a first page is stored as it is,
				// and later pages are filtered and then appended.
				if(surroundingResponse.getSurroundingCategoryList()[index].getSceneryList() == null){ // first load the category
    				// If the relevant category is empty, it can not be loaded again
					if(tmpList.sceneries.length > 0){
						 this.categoryLoaded[index] = true;
					 }else{
						 this.categoryLoaded[index] = false;
					 }
					 surroundingResponse.getSurroundingCategoryList()[index].setSceneryList(tmpList.sceneries);
					 return;
				 }
				 if(tmpList.sceneries==null || tmpList.sceneries.length < 0)
				 {
					 this.categoryLoaded[index] = false;
					 return;
				 }
				 List<Scenery> newScenrySection = excludeItems(Arrays.asList(this.surroundingResponse.getSurroundingCategoryList()[index].getSceneryList()), 
						 new ArrayList<Scenery>(Arrays.asList(tmpList.sceneries)));
				 if(newScenrySection.size() > 0)
				 {
					 this.categoryLoaded[index] = true;
				 }else{
					 this.categoryLoaded[index] = false;
				 }
				 oldLen = surroundingResponse.getSurroundingCategoryList()[index].getSceneryList().length;
				 // For example, 4 existing sceneries plus 1 new one give an array of 5, with the
				 // new scenery at index 4.
				 Scenery[] merges = new Scenery[oldLen + newScenrySection.size()];
				 System.arraycopy(surroundingResponse.getSurroundingCategoryList()[index].getSceneryList(), 0, merges, 0, oldLen);
				 System.arraycopy(newScenrySection.toArray(), 0, merges, oldLen, newScenrySection.size());
				 surroundingResponse.getSurroundingCategoryList()[index].setSceneryList(merges);
				break;
			default:
				this.categoryLoaded[index] = false;
				break;
			}
			break;
		}
	}
	
	@Override
	protected int onError(int id, int code, String message, CallbackData src,AbstractProxyId proxyId) {
		lastRequestedIndex = -1;
		switch(id){
		case 13025:
			lastRequestedIndex = -1;
			// Only id 13025 falls back to the cached copy; every other id goes straight to the
			// superclass. The flags are rebuilt by the same rules used on success.
			String jsonStr = OfflineOperator.loadOffline(this.offlineKey);
			if(jsonStr!=null){
				surroundingResponse = GsonUtil.fromJson(jsonStr, DestSurroundingResponse.class);
				if(surroundingResponse!=null){
					// Determine if the category has been fully loaded
					if(surroundingResponse.getSurroundingCategoryList().length > 0){
						categoryLoaded = new boolean[surroundingResponse.getSurroundingCategoryList().length];
					}
					for(int i=0;i<surroundingResponse.getSurroundingCategoryList().length;i++){
						if(surroundingResponse.getSurroundingCategoryList()[i].getItemType() == 1){
							if((surroundingResponse.getSurroundingCategoryList()[i].getProductList()!=null && surroundingResponse.getSurroundingCategoryList()[i].getProductList().length > 0) 
									 || surroundingResponse.getSurroundingCategoryList()[i].shouldRequestNewData()){
								 categoryLoaded[i] = true;
							}
						}
						if(surroundingResponse.getSurroundingCategoryList()[i].getItemType() == 2){
							if((surroundingResponse.getSurroundingCategoryList()[i].getSceneryList()!=null && surroundingResponse.getSurroundingCategoryList()[i].getSceneryList().length > 0) 
									 || surroundingResponse.getSurroundingCategoryList()[i].shouldRequestNewData()){
								 categoryLoaded[i] = true;
							}
						}
					}
				}
			}
			break;
		}
		// The superclass result becomes the reply code in onReply.
		return super.onError(id, code, message, src,proxyId);
	}

	@Override
	protected void onItemsLoaded(int reqId,DestBean[] items,CallbackData src){
	}
	
	@Override
	protected void onItemsAppended(int reqId,DestBean[] items,CallbackData src){		
	}
	
	private void setCategoryPageToken(int index,String pageToken) {
		// An index outside the category list, or a missing response, makes this call do nothing.
		if(index >=0 && surroundingResponse!=null && surroundingResponse.getSurroundingCategoryList() != null && index < surroundingResponse.getSurroundingCategoryList().length)
			surroundingResponse.getSurroundingCategoryList()[index].setPageToken( pageToken);
	}
	
	@Override
	public boolean isLoading()
	{
		// Returns the current category's pageable flag, and false when there is no response or
		// currentIndex is out of range.
		if(currentIndex >=0 && surroundingResponse!=null && surroundingResponse.getSurroundingCategoryList() != null && currentIndex < surroundingResponse.getSurroundingCategoryList().length){
			return categoryLoaded[currentIndex];
		}else{
			return false;
		}
	}
	
	private String getCategoryPageToken(int index) {
		return index >=0 && surroundingResponse!=null && surroundingResponse.getSurroundingCategoryList() != null 
				&& index < surroundingResponse.getSurroundingCategoryList().length ? 
						surroundingResponse.getSurroundingCategoryList()[index].getPageToken() : "";
	}
	
	@Override
	public void requestItems(){	
		// The first request uses id 13025 and the search fields held on this model.
		SurroundingDestProxy proxy = new SurroundingDestProxy(13025,REQUEST_METHOD.APACHE_GET, this);  
		proxy.searchSurroundingDests(destId, countryId, latitude, longitude, keyword, language, sortOrder);
		updateProxy(proxy);
	}
	
	@Override
	public void onStop(){
		if(lastRequestedIndex != currentIndex){ //skip duplicate request in short period
			lastRequestedIndex = currentIndex;
			// The TabsProxyId carries currentIndex, so onResponse knows which category the page
			// belongs to.
			SurroundingDestProxy proxy = new SurroundingDestProxy(REQUEST_METHOD.APACHE_GET, this, new TabsProxyId(13026,currentIndex));	 
			proxy.pageSurroundingDests(getCategoryPageToken(currentIndex));
			updateProxy(proxy);
		}
 	}
	
	/**
	 * Writes only when offlineKey is set.
	 */
	public void saveOfflineData(){
		if(offlineKey!=null){
			OfflineOperator.saveOffline(offlineKey, responseJson);
		}
	}
	
	/**
	 * The constructor passes a null handler and a null response class to the superclass.
	 */
	protected DestSurroundingDestModel() {
		super(null, null);
	}
	
	//inner class for data parse
	public static class MoreProductList {
		public Product[] products;
		public Scenery[] sceneries;
		
		public String pageToken;
		/**
		 * Selects the array onResponse reads: 1 for products, 2 for sceneries. Any other value
		 * ends paging for the category.
		 */
		public int type;
	}

}
