/*
 * Runs product searches and keeps their parsed results for callers to read. Each request method
 * builds a SearchForResultProxy with its own id, and onResponse chooses its handling by that id.
 * 15003 is a location search; 20013 and 20014 are the first and later pages of a community product
 * search; 20019 and 20020 are the first and later pages of a recommendation search. Both paged
 * searches share pageToken and hasMore, so a load-more call sends the token from whichever paged
 * response was handled last.
 */
package com.dallarel.app.model;

import com.dallarel.app.bean.SearchRecommandBean;
import com.dallarel.app.bean.community.SearchCommunityPrdResponse;
import com.dallarel.app.bean.tzone.beans.SearchRecommendResponse;
import com.dallarel.app.proxy.SearchForResultProxy;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.service.network.http.RequestHandler;
import com.tornerex.lib.service.network.http.data.CallbackData;
import com.tornerex.lib.util.GsonUtil;

public class SearchForResultModel extends AbstractReqModel {
	private SearchRecommandBean searchResult;
	private SearchCommunityPrdResponse communityResult;
	private SearchRecommendResponse recommendResult;
	/**
	 * Starts true, and becomes false only when a later page comes back with no products.
	 */
	private boolean hasMore = true;
	private String pageToken;
	public SearchForResultModel(RequestHandler host) {
		super(host);
	}

	@Override
	protected void onResponse(int id, String body, CallbackData cookie, AbstractProxyId proxyId) {
		switch (id) {
			case 15003:

				searchResult = GsonUtil.fromJson(body, SearchRecommandBean.class);
		
				break;
			case 20013:
				communityResult = GsonUtil.fromJson(body, SearchCommunityPrdResponse.class);
				// A first page replaces the result and the token, and more may follow it again.
				pageToken = communityResult.getPageToken();
				hasMore = true;
				break;
			case 20014:
				SearchCommunityPrdResponse r = GsonUtil.fromJson(body, SearchCommunityPrdResponse.class);
				pageToken = r.getPageToken();
				// A null or empty product list ends paging. Otherwise the new products are
				// appended to the first page's list, so communityResult grows with each page. The
				// token is updated in both cases.
				if(r.getProductList() == null || r.getProductList().size() == 0){
					hasMore = false;
				}else{
					hasMore = true;
					communityResult.getProductList().addAll(r.getProductList());
				}
				break;
			case 20019:
				// Like case 20013, a first recommendation page replaces the stored result and
				// token and resets hasMore to true.
				recommendResult = GsonUtil.fromJson(body, SearchRecommendResponse.class);
				pageToken = recommendResult.getPageToken();
				hasMore = true;
				break;
			case 20020:
				SearchRecommendResponse sr = GsonUtil.fromJson(body, SearchRecommendResponse.class);
				pageToken = sr.getPageToken();
				if(sr.getProductList() == null || sr.getProductList().size() == 0){
					hasMore = false;
				}else{
					hasMore = true;
					// The products are appended to the first recommendation page's list, so
					// searchRecommendations must have been answered before this page arrives.
					recommendResult.getProductList().addAll(sr.getProductList());
				}
				break;
			default:
				break;
		}
	}
	
	public boolean hasMore(){
		return hasMore;
	}
	
	public SearchCommunityPrdResponse getCommunityResult() {
		return communityResult;
	}
	
	public SearchRecommandBean getSearchResult(){
		return searchResult;
	}
	
	public SearchRecommendResponse getRecommendResult() {
		return recommendResult;
	}

	public void searchByLocation(String key, double lat, double lng) {
		SearchForResultProxy sProxy = new SearchForResultProxy(15003, REQUEST_METHOD.APACHE_GET, this);
		// -1000 marks a missing coordinate and is sent as an empty string; any other value is sent
		// as text, for example lat 31.2 becomes "31.2".
		sProxy.searchNear(key, lat == -1000 ? "" : lat + "", lng == -1000 ? "" : lng + "");
		updateProxy(sProxy);
	}
	
	public void searchRecommendations (String key, boolean filterCollection) {
		SearchForResultProxy sProxy = new SearchForResultProxy(20019, REQUEST_METHOD.APACHE_GET, this);
		sProxy.searchWithCollectionFlag(key, filterCollection);
		updateProxy(sProxy);
	}
	
	public void loadMoreRecommendations(){
		SearchForResultProxy sProxy = new SearchForResultProxy(20020, REQUEST_METHOD.APACHE_GET, this);
		sProxy.pageResults(pageToken);
		updateProxy(sProxy);
	}
	
	public void searchCommunityProducts (String key) {
		SearchForResultProxy sProxy = new SearchForResultProxy(20013, REQUEST_METHOD.APACHE_GET, this);
		// A community search always sends the collection flag as true, while searchRecommendations
		// takes it from the caller.
		sProxy.searchWithCollectionFlag(key, true);
		updateProxy(sProxy);
	}
	
	public void loadMoreCommunityProducts(){
		SearchForResultProxy sProxy = new SearchForResultProxy(20014, REQUEST_METHOD.APACHE_GET, this);
		// Sends the token stored by the last paged response, and the reply's products are added to
		// communityResult.
		sProxy.pageResults(pageToken);
		updateProxy(sProxy);
	}
	
}
