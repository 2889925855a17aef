/*
 * Holds a product search list and sends its requests through GetProductProxy, each tagged with an
 * action code that the callbacks switch on. requestItems and onStart send a fresh search, and
 * onStop asks for the next page with the last response's page token. loadState chooses between the
 * network search, the offline-cache location search (loadMode picks first load or refresh) and a
 * cursor request. onItemsLoaded replaces or extends items per action and sets loading when a full
 * page of 20 came back, while onItemsAppended points displayItems at items. Map-area actions
 * 12033, 12040 and 12061 are parsed here and fill relatedProducts instead, leaving the main list
 * untouched.
 */
package com.dallarel.app.model.product;

import android.text.TextUtils;

import com.dallarel.app.bean.product.Product;
import com.dallarel.app.model.AbstractListModel;
import com.dallarel.app.model.OfflineOperator;
import com.dallarel.app.proxy.GetProductProxy;
import com.dallarel.app.response.ProductListResponse;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.service.network.http.RequestHandler;
import com.tornerex.lib.service.network.http.data.CallbackData;
import com.tornerex.lib.util.GsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

public class GetProductsListModel extends AbstractListModel<Product, Product, ProductListResponse>{
	public GetProductsListModel(RequestHandler handler) {
		super(handler, ProductListResponse.class);
	}

    @Override
    protected void onResponse(int identify, String body, CallbackData data, AbstractProxyId proxyId) {
        // Only the three map-area actions are parsed in this method; every other action is left to
        // AbstractListModel.onResponse. For map actions a null products array leaves
        // relatedProducts as it was and saves nothing offline.
        if ( identify != 12033 && identify != 12040 && identify != 12061) {
            super.onResponse(identify, body, data, proxyId);
        } else {
            ProductListResponse res = GsonUtil.fromJson(body, responseClass);
            Product[] items = res.getProducts();
            if ( items != null) {
                // The offline copy is written only when offlineKey is set and offline caching is
                // enabled for this action.
                if ( this.offlineKey != null && isOfflineCacheEnabled(identify)) {
                    OfflineOperator.saveOffline(offlineKey, body);
                }
                if (data != null) data.putString("data", body);
                // Both hooks run for map actions too: onItemsLoaded refills relatedProducts, and
                // onItemsAppended only repoints displayItems, because its caching switch ignores
                // these actions.
                onItemsLoaded(identify, items, data);
                onItemsAppended(identify, items, data);
            }
        }
    }
    
    /**
     * Query state sent with the search requests; it persists between calls, so a next-page request
     * reuses whatever the last setter, setQueryParams or copyFrom left.
     */
    private String locality;
    private String localeCode;
    private long startId;
    private long endId;
    private int pageStart;
    private int pageSize;
	private String keyword;
	private String categoryString;
	
 	/**
 	 * Sent unchanged with every searchProducts call; defaults to 0, as do rankMode and sortOrder
 	 * below.
 	 */
 	private int priceSort = 0;
	
	private int rankMode = 0;
	
	private int sortOrder = 0;
	
	/**
	 * Set through setFilterType and sent only with searchProducts, not with the area or location
	 * searches.
	 */
	private int filterType;

	private int sortType;
	private String sourceTag;
	private String tagFilter = "";
	private int minPrice=0;
	private int maxPrice=0;
	private ProductListResponse mainListResponse;
	/**
	 * Read only by requestCursorPage, which passes it to loadByModule.
	 */
	private long cursorId;

	/**
	 * Sent only with the keyword-and-bounds search of requestProductsInArea; setQueryParams
	 * overwrites it with whatever it is given, null included.
	 */
	private String sessionKey = "";
	
	/**
	 * A null or empty keyword is stored as "" so requests always carry a keyword string, while
	 * city, categories, source tag and session key are stored as given.
	 */
	public void setQueryParams(String city, String keyword,
			String categoryString, String sourceTag, String sk) {
		this.locality = city;
		this.keyword = TextUtils.isEmpty(keyword) ? "" : keyword;
		this.categoryString = categoryString;
		this.sourceTag = sourceTag;
		this.sessionKey = sk;
	}
	
	/**
	 * Returns the live list that each map-area response clears and refills, so its contents change
	 * after every such response.
	 */
	public List<Product> getRelatedProducts() {
		return relatedProducts;
	}

	@Override
	protected void onItemsLoaded(int action, Product[] items, CallbackData data) {
		// Actions 12005, 12006, 12027, 12029, 12030, 13013, 23005 and 23007 replace the list;
		// 12007, 12032 and 23006 append a page; the map actions refill relatedProducts. Any other
		// action changes nothing here.
		switch (action) {
		case 12005:
		case 12006:
		case 12027:
		case 12029:
		case 12030:
		case 13013:
		case 23005:
		case 23007:
			this.items.clear();
			this.items.addAll(Arrays.asList(items));
			// A full page of 20 sets loading so another page is requested on scroll; fewer clears
			// it. A list above 20 leaves loading unchanged, e.g. 25 items keep whatever value it
			// had.
			if (this.items.size() == 20) {
				loading = true;
			} else if (this.items.size() < 20) {
				loading = false;
			}
			// mainListResponse keeps the last main-list response for retry queries, error correction,
			// cates and the total count. Map searches never update it.
			mainListResponse = response;
			break;
		case 12007:
		case 12032:
		case 23006:
			// The 20-item test below counts the page as received, not what excludeItems returned,
			// so a page of 20 whose entries all get excluded still keeps loading true.
			ArrayList inlineList = new ArrayList(Arrays.asList(items));
			mainListResponse = response;
			this.items.addAll(excludeItems(this.items,inlineList));
			if (inlineList.size() == 20) {
				loading = true;
			} else if (inlineList.size() < 20) {
				loading = false;
			}
			break;
		case 12033:
		case 12040:
		case 12061:
			// Each map response replaces relatedProducts wholesale; items and mainListResponse are
			// not touched.
			relatedProducts.clear();
			relatedProducts.addAll(Arrays.asList(items));
			break;
		}
	}
	
	/**
	 * Copies the query fields so a new model can repeat another's search; a null src changes
	 * nothing. pageSize is forced to 20 rather than copied, matching the full-page test in
	 * onItemsLoaded, and rankMode, sortOrder, filterType, sessionKey, loadState and loaded items
	 * are not copied.
	 */
	public void copyFrom(GetProductsListModel src) {
	    if ( src != null ) {
            this.locality = src.getLocality();
            this.localeCode = src.getLocaleCode();
            this.startId = src.getStartId();
            this.endId = src.getEndId();
            this.pageStart = src.getPageStart();
            this.pageSize = 20;
            this.keyword = TextUtils.isEmpty(src.getKeyword()) ? "" : src.getKeyword();
            this.categoryString = src.getCategoryString();
            this.cursorId = src.getCursorId();
            this.sortType = src.getSortType();
            this.priceSort = src.getPriceSort();
            this.sourceTag = src.getSourceTag();
            this.tagFilter = src.getTagFilter();
            this.minPrice = src.getMinPrice();
            this.maxPrice = src.getMaxPrice();
            this.latitude = src.getLatitude();
	        this.longitude = src.getLongitude();
	    }
	}
	/**
	 * 重新提交组合词集合
	 */
	public List<String> getRetryQueries(){
		// Returns null until a main-list response has arrived; getErrorCorrection below behaves
		// the same way.
		return (mainListResponse != null) ? mainListResponse.getRetryQueries() : null;
	}
	
	public String getErrorCorrection(){
		return (mainListResponse != null) ? mainListResponse.getErrorCorrection() : null;
	}

	@Override
	public void requestItems() {
		// loadState 0 sends a first-page search with an empty token; 2 goes to the offline-cache
		// location search, with loadMode 0 for the first load and any other value for a refresh; 3
		// requests a cursor page. Any other value sends nothing.
		if (this.loadState == 0) {
			GetProductProxy proxy = new GetProductProxy(12005, REQUEST_METHOD.APACHE_GET, this);
			proxy.searchProducts(
					locality, 
					localeCode, 
					startId, 
					endId, 
					"", 
					latitude, 
					longitude, 
					pageStart, 
					pageSize, 
					keyword, 
					categoryString, 
					sortType, 
					tagFilter,
					minPrice,
					maxPrice,
					priceSort,
					sourceTag,
					rankMode,
					sortOrder,
					filterType);
			updateProxy(proxy, false);
		} else if (this.loadState == 2) { //离线缓存
		    if ( loadMode == 0 ) {
		        requestCacheFirst();
		    } else {
		        requestCacheRefresh();
		    }
		} else if (this.loadState == 3) {
			requestCursorPage();
		}
	}
	
	public void setLoadMode(int mode) {
	  this.loadMode = mode;
	}
	
	@Override
	public void onStart() {
		// Sends the same search as the loadState 0 case of requestItems but under action 12006,
		// and regardless of loadState, so it uses the network search even when offline-cache or
		// cursor mode is set.
		GetProductProxy proxy = new GetProductProxy(12006, REQUEST_METHOD.APACHE_GET, this);
		proxy.searchProducts(
				locality, 
				localeCode, 
				startId, 
				endId, 
				"", 
				latitude, 
				longitude, 
				pageStart, 
				pageSize, 
				keyword, 
				categoryString, 
				sortType, 
				tagFilter,
				minPrice,
				maxPrice,
				priceSort,
				sourceTag,
				rankMode,
				sortOrder,
				filterType);
		updateProxy(proxy);
	}

	@Override
	public void onStop() {
	  /*
		 * 当List滑到底部时，判断当前是否有更多可显示商品
		 */
	  if (this.loadState == 0) {
	    // With nothing loaded yet, reaching the bottom falls back to requestItems, i.e. a first
	    // page for the current loadState.
	    if (items == null || items.size() == 0) {
	      requestItems();
	    } else {
	      GetProductProxy proxy = new GetProductProxy(12007, REQUEST_METHOD.APACHE_GET, this);
	      // The token comes from the last parsed response; before any response it is "", the same
	      // value the first-page requests send.
	      String token = null;
	      if (response != null) {
	        token = response.getPageToken();
	      } else {
	        token = "";
	      }
	      proxy.searchProducts(
	          locality, 
	          localeCode, 
	          startId, 
	          endId, 
	          token, 
	          latitude, 
	          longitude, 
	          pageStart, 
	          pageSize, 
	          keyword, 
	          categoryString, 
	          sortType, 
	          tagFilter,
	          minPrice,
	          maxPrice,
	          priceSort,
	          sourceTag,
	          rankMode,
	          sortOrder,
	          filterType);
	      updateProxy(proxy);
	    }
	  } else if (this.loadState == 2) {
	    // In offline-cache mode the next page comes from requestCacheMore, which sends only the
	    // token; in cursor mode nothing is requested when the list reaches the bottom.
	    requestCacheMore();
	  } else if (this.loadState == 3) {
	  }
	}

	/**
	 * 游标翻页接口
	 */
	public void requestCursorPage() {
		String cursor=null;
		if (response!=null) cursor = response.getPageToken();
		// Only cursorId goes into this request; none of the other query fields are sent.
		GetProductProxy proxy = new GetProductProxy(12027, REQUEST_METHOD.APACHE_GET, this);
		proxy.loadByModule(cursorId);
		this.updateProxy(proxy);
	}

	/**
	 * 获得地图区域内的商品
	 */
	public void requestNearbyProducts(double minlat, double minlng, double maxlat, double maxlng, boolean searchCurrentArea){
		// Searches the box given by the two corners with the current keyword, categories, sort
		// type, tag and price filters; the reply fills relatedProducts under action 12033.
		// requestProductsInRange sends the same query under 12040.
		GetProductProxy proxy = new GetProductProxy(12033, REQUEST_METHOD.APACHE_GET, this);
		proxy.searchInArea(
				locality, 
				localeCode, 
				startId, 
				endId, 
				"", 
				minlat, 
				minlng, 
				maxlat, 
				maxlng, 
				pageSize, 
				keyword, 
				categoryString, 
				sortType, 
				tagFilter, 
				searchCurrentArea,
				minPrice,
				maxPrice,
				sourceTag);
		updateProxy(proxy, false);
	}
	
	/** 按关键词搜索地图区域内的商品 */
	public void requestProductsInArea(double minlat, double minlng, double maxlat, double maxlng) {
		// Uses the narrower keyword-and-bounds call with sessionKey, so sort type, tag filter and
		// price limits are not sent.
		GetProductProxy proxy = new GetProductProxy(12061, REQUEST_METHOD.APACHE_GET, this);
		proxy.searchByQueryAndBounds(
				locality, keyword, categoryString, sourceTag,
				minlat, minlng, maxlat, maxlng, sessionKey);
		updateProxy(proxy, false);
	}
	
	public void requestProductsInRange(double minlat, double minlng, double maxlat, double maxlng, boolean searchCurrentArea) {
		GetProductProxy proxy = new GetProductProxy(12040, REQUEST_METHOD.APACHE_GET, this);
		proxy.searchInArea(
				locality, 
				localeCode, 
				startId, 
				endId, 
				"", 
				minlat, 
				minlng, 
				maxlat, 
				maxlng, 
				pageSize, 
				keyword, 
				categoryString, 
				sortType, 
				tagFilter, 
				searchCurrentArea,
				minPrice,
				maxPrice,
				sourceTag);
		updateProxy(proxy, false);
	}

	private List<Product> relatedProducts = new ArrayList<Product>();
	
	// 商品缓存
	private Hashtable<String, List<Product>> productCache = new Hashtable<String, List<Product>>();
	
	@Override
	protected void onItemsAppended(int action, Product[] items, CallbackData data) {
		// displayItems becomes the same list object as items, so later changes to items show
		// through without a copy.
		this.displayItems = this.items;
		switch (action) {
		case 12005:
		case 12029:
			// For 12005 and 12029, a non-empty "id" in the callback data keys a snapshot of the
			// displayed list in productCache, so later edits to items do not change the stored
			// page. The callback data must carry an "id" string for these actions, since its
			// length is read directly.
			if(data != null) {
				String pageId = data.getString("id");
				if(pageId.length() > 0) {
					productCache.put(pageId, copyList(displayItems));
				}
			}
			break;
		}
	}
	
	private List<Product> copyList(List<Product> list) {
		return new ArrayList<Product>(list);
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	/**
	 * Both default to GetProductProxy.unsetDouble until set or copied, and that value is sent
	 * as-is when no location was given.
	 */
	private double latitude = GetProductProxy.unsetDouble;
    private double longitude = GetProductProxy.unsetDouble;
    
    public String[] getCates(){
    	// Call only after a main-list response has arrived, because mainListResponse is null before
    	// that.
    	return mainListResponse.getCates();
    }
	
	public String getLocality() {
		return locality;
	}

	public void setLocality(String locality) {
		this.locality = locality;
	}

	public String getLocaleCode() {
		return localeCode;
	}

	public void setLocaleCode(String localeCode) {
		this.localeCode = localeCode;
	}

	public long getStartId() {
		return startId;
	}

	public void setStartId(long startId) {
		this.startId = startId;
	}

	public long getEndId() {
		return endId;
	}

	public int getPageStart() {
		return pageStart;
	}

	public void setPageStart(int pageStart) {
		this.pageStart = pageStart;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public long getCursorId() {
		return cursorId;
	}

	public void setCursorId(long cursorId) {
		this.cursorId = cursorId;
	}

	public String getSourceTag() {
		return sourceTag;
	}

	public void setSourceTag(String sourceTag) {
		this.sourceTag = sourceTag;
	}
	

	public String getTagFilter() {
		return tagFilter;
	}

	public int getPriceSort() {
		return priceSort;
	}

	public void setPriceSort(int priceSort) {
		this.priceSort = priceSort;
	}

	public int getSortType() {
		return sortType;
	}

	/**
	 * Joins the checked categories with commas in array order, e.g. {"a","b","c"} with
	 * {true,false,true} gives "a,c"; none checked gives "" and a null array gives null. checked
	 * must be at least as long as categories.
	 */
	public void setCategories(String[] categories, boolean[] checked) {
		if (categories == null) {
			categoryString = null;
		} else {
			StringBuilder sb = new StringBuilder();
			boolean first=true;
			for (int i = 0; i < categories.length; i++) {
				if (checked[i]) {
					if (!first) sb.append(',');
					else first=false;
					sb.append(categories[i]);
				}
			}
			categoryString = sb.toString();
		}
	}

	public void setCategoryString(String categoryString) {
		this.categoryString = categoryString;
	}

	public void setTagFilter(String tagFilter) {
		this.tagFilter = tagFilter;
	}

	public int getMinPrice() {
		return minPrice;
	}

	public void setMinPrice(int minPrice) {
		this.minPrice = minPrice;
	}

	public int getMaxPrice() {
		return maxPrice;
	}

	public void setMaxPrice(int maxPrice) {
		this.maxPrice = maxPrice;
	}

	public String getCategoryString() {
		return categoryString;
	}

	// 0: 普通, 2: 离线缓存, 3: 游标
	private int loadState = 0;
	public void setLoadState(int loadState) {
		this.loadState = loadState;
	}

    // 0: 首次拉取, 其他: 刷新
    private int loadMode = 0;
	
	/** 搜索商品个数 */
	public String getTotalCountText(){
	    // 0 or negative gives "", 1..999 gives e.g. "42商品", and above 999 gives "999+商品" (1500 →
	    // "999+商品"). Requires mainListResponse to be set.
	    if (mainListResponse.getTotalCnt() == 0){
	        return "";
	    }
		return mainListResponse.getTotalCnt() > 999 ? "999+商品" : (mainListResponse.getTotalCnt() > 0 && mainListResponse.getTotalCnt() <= 999 ? String.valueOf(mainListResponse.getTotalCnt()) + "商品" : "");
	}
	
	/** 离线缓存列表首次拉取 */
	public void requestCacheFirst() {
	    // Sends the location search under 23005; onItemsLoaded replaces the list and records
	    // mainListResponse for it. requestCacheRefresh sends the identical query under 23007,
	    // which is handled the same way.
	    GetProductProxy proxy = new GetProductProxy(
        23005, REQUEST_METHOD.APACHE_GET, this);
        proxy.searchByLocation(keyword, locality, sourceTag, 
          latitude, longitude, categoryString);
        updateProxy(proxy , false);
	}
	
    /** 离线缓存列表刷新 */
    public void requestCacheRefresh() {
        GetProductProxy proxy = new GetProductProxy(
        23007, REQUEST_METHOD.APACHE_GET, this);
        proxy.searchByLocation(keyword, locality, sourceTag, 
          latitude, longitude, categoryString);
        updateProxy(proxy , false);
    }
    /** 离线缓存列表加载更多 */
    public void requestCacheMore() {
        // Sends only the last response's page token under 23006 and none of the query fields; the
        // reply is appended like a network next page.
        GetProductProxy proxy = new GetProductProxy(
                  23006, REQUEST_METHOD.APACHE_GET, this);
        String token = null;
        if (response != null) {
            token = response.getPageToken();
        } else {
            token = "";
        }
        proxy.loadNextPage(token);
        updateProxy(proxy, false);
    }

    public void setFilterType(int filter) {
      this.filterType = filter;
    }
}
