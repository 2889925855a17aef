/*
 * Builds the home page list: requestItems loads the blocks for a location and city under action
 * 15004, and onItemsAppended flattens them into displayItems, splitting product modules, themes
 * and block groups into rows. onStop and requestMore fetch the next product page with the stored
 * pageToken under 15006; onResponse parses it and appends the products behind the last row when
 * that row is a product module. shownProductIds links both paths so a product already shown is not
 * added again. Only 15004 is marked for offline caching, and cacheResponse writes the current
 * response under cacheKey.
 */
package com.dallarel.app.model.product;

import android.support.v4.util.LongSparseArray;

import com.dallarel.app.bean.IndexBlock;
import com.dallarel.app.bean.IndexBlockBlock;
import com.dallarel.app.bean.IndexBlockModule;
import com.dallarel.app.bean.IndexBlockTheme;
import com.dallarel.app.bean.product.Product;
import com.dallarel.app.model.AbstractListModel;
import com.dallarel.app.model.OfflineOperator;
import com.dallarel.app.proxy.IndexBlockProxy;
import com.dallarel.app.response.IndexBlockResponse;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.service.network.http.RequestHandler;
import com.tornerex.lib.service.network.http.data.CallbackData;
import com.tornerex.lib.util.GsonUtil;

import java.util.Arrays;

/**
 * 首页商品等主题集合
 */ 
public class IndexProductListModel extends AbstractListModel<IndexBlock, IndexBlock, IndexBlockResponse> {

	public IndexProductListModel(RequestHandler handler) {
		super(handler, IndexBlockResponse.class, cacheKey);
	}

	@Override
	public void requestItems() {
		IndexBlockProxy proxy = new IndexBlockProxy(
				15004,
				REQUEST_METHOD.APACHE_GET, this);
		// cityCode has no setter in this class, and latitude and longitude stay 0.0 until their
		// setters are called.
		proxy.getIndexBlockByLocation(latitude, longitude, cityCode);
		this.updateProxy(proxy);
	}
	
	
	@Override
	public void onStop() {
		requestMore();
	}

	@Override
	protected void onResponse(int identify, String body, CallbackData data,
			AbstractProxyId proxyId) {
		// Next-page replies are parsed into pageResponse rather than response, so response and its
		// page token keep the 15004 values. An empty or missing product array ends paging by
		// clearing loading.
		if ( identify != 15006 ) {
			super.onResponse(identify, body, data, proxyId);
		} else {
			pageResponse = GsonUtil.fromJson(body, responseClass);
			if ( pageResponse.getProducts() != null && pageResponse.getProducts().length > 0 ) {
				// items is passed as null because the 15006 branch reads pageResponse instead.
				this.onItemsAppended(identify, null, data);
			} else {
				this.loading = false;
			}
		}
	}


	@Override
	protected void onItemsLoaded(int action, IndexBlock[] items, CallbackData data) {
		switch (action) {
		case 15004:
			this.items.clear();
			this.items.addAll(Arrays.asList(items));
			break;
		}
	}
	
	
	static String cacheKey =  "index_recommand_list"; 
	IndexBlockResponse pageResponse;
	/** 关联商品id 是否出现过 */
	private LongSparseArray<Boolean> shownProductIds = new LongSparseArray<Boolean>();
	/**
	 * sectionCounter is not reset by a reload, so block sections keep counting across 15004
	 * replies; productCounter restarts at 0 for each product module and carries on through
	 * appended pages.
	 */
	private int sectionCounter = 0;
	private int productCounter = 0;

	/**
	 * 把首页的block拆分成列表项.
	 */
	@Override
	protected void onItemsAppended(int action, IndexBlock[] items, CallbackData data) {
		switch (action) {
		case 15006:
			// 翻页, 把新商品追加到最后一个模块后面
			IndexBlock indexBlock = displayItems.get(displayItems.size() - 1);
			// New products are added only when the last row is a product module (block type 2);
			// otherwise the page is dropped and loading keeps its value.
			if ( indexBlock.getBlockType() == 2 ) {
				if ( pageResponse.getProducts()!=null && pageResponse.getProducts().length > 0 ) {
					pageToken = pageResponse.getPageToken();
					int count = 0;
					for ( Product p : pageResponse.getProducts() ) {
						// Products already in shownProductIds are skipped; if a whole page is
						// repeats, count stays 0 and loading turns false, e.g. a page of 10 all
						// seen before ends paging.
						if ( shownProductIds.get(p.getProductId(), false)== true ) {
							continue;
						} else {
							shownProductIds.put(p.getProductId(), true);
							IndexBlock pb = indexBlock.addNewIndexBlockBehind(p);
							pb.setSectionPos(productCounter);
							productCounter ++;
							displayItems.add(pb);
							count ++;
						}
						
					}
					if (count > 0) loading = true;
					else loading = false;
				} else {
					loading = false;
				}
			}
			break;
		case 15004:
			// A null or empty token in the first reply means there is nothing more to page.
			this.pageToken = this.response.getPageToken();
			if ( pageToken == null || "".equals(pageToken)) {
				this.loading = false;
			} else {
				this.loading = true;
			}
			//重置记录. 重新赋值.
			shownProductIds.clear();
			displayItems.clear();
			
			for (int i=0; i<items.length; i++) {
				IndexBlock item = items[i];
				try {
					switch (item.getBlockType()) {
					case 1:
						displayItems.add(item);
						break;
					case 2:
						// titlePos is set once, to the row before the first product module and
						// only if some row precedes it; later reloads keep that value because it
						// is not reset to -1.
						if (displayItems.size() > 0 && this.titlePos == -1)
							titlePos = displayItems.size() - 1;
						
						if ( displayItems.size() > 1 
								&& ( displayItems.get(displayItems.size()-1).getBlockType() == 4
								|| displayItems.get(displayItems.size()-1).getBlockType() == 1
											)) {
							displayItems.get(displayItems.size()-1).setShoudShowFirstBlankView(true);
						}
						productCounter = 0;
						IndexBlockModule indexBlockModule = (IndexBlockModule) item.getBlockData();
						if ( i == items.length - 1 ) {
							// 最后一个block不显示更多
							indexBlockModule.setNextMoreStr("");
						}
						// 只拆分模块类型1和5
						if ( ( indexBlockModule.getModuleType() != 1 
								&& indexBlockModule.getModuleType() != 5) ) {
							// Other module types are left out of displayItems entirely; this break
							// leaves the switch, not the loop.
							break;
						}
						int firstSectionItemPos = -1;
						for (int j=0; j<indexBlockModule.getProductList().length; j++) {
							boolean isFirst = false;
							if ( j == 0 ) {
								// firstSectionItemPos is the index of the module's first product
								// row, and every row of the module gets it as titlePos.
								firstSectionItemPos = displayItems.size();
								isFirst = true;
							}
							IndexBlock countBlock = item.copyToNewIndexBlock(j,isFirst);
							
							countBlock.setTitlePos(firstSectionItemPos);
							countBlock.setSectionPos(productCounter);
							productCounter ++;
							// Each split row holds one product at index 0 of its product list; its
							// id is recorded so paging does not add it again.
							shownProductIds.put(((IndexBlockModule)countBlock.getBlockData()).getProductList()[0].getProductId(),true);
							displayItems.add(countBlock);
						}
						// 最后一个设置为最后位.
						displayItems.get(displayItems.size()-1).setLast(true);
						displayItems.get(displayItems.size()-1).setTitlePos(firstSectionItemPos);
						
						
						break;
					case 3:
						//主题拆分.
						IndexBlockTheme indexBlockTheme = (IndexBlockTheme) item.getBlockData();


						int tn = displayItems.size();
						// Themes are paired: k steps by 2 and each row takes entries k and k+1,
						// e.g. five themes give three rows starting at 0, 2 and 4. Only the first
						// row is flagged first, and all rows point titlePos at tn, the first row's
						// index.
						for (int k=0; k<indexBlockTheme.getThemeList().length; k = k+2) {
							if (k == 0) {
								IndexBlock ib = item.copyBlockThemeToNewIndexBlock(k,k+1,true);
								ib.setTitlePos(tn);
								//设置标题位置.
								displayItems.add(ib);
							} else {
								IndexBlock ib = item.copyBlockThemeToNewIndexBlock(k,k+1,false);
								ib.setTitlePos(tn);
								displayItems.add(ib);
							}
						}
						//最后一个设置为最后位.
						displayItems.get(displayItems.size()-1).setLast(true);
						break;
					case 4:
						IndexBlockBlock indexBlockBlock = (IndexBlockBlock) item.getBlockData();
						
						if ( indexBlockBlock.getBlockSubType() == 1 ) {
							// 子类型1不显示
							break;
						} else if ( indexBlockBlock.getBlockSubType() == 5 ) {
							// 每4个拆分为一个block.
							for (int k=0; k<indexBlockBlock.getBlockList().length; k = k+4) {
								// Each row covers entries k to k+3, so ten entries give three rows
								// starting at 0, 4 and 8, each taking the next section number.
								IndexBlock ib = item.copyBlockBlockToNewIndexBlock(k,k+3);
								ib.setSectionPos(sectionCounter);
								sectionCounter ++;
								displayItems.add(ib);
							}
						} else {
							item.setSectionPos(sectionCounter);
							sectionCounter ++;
							displayItems.add(item);
						}
						break;
					case 5:
						displayItems.add(item);
						break;
					case 6:
						displayItems.add(item);
						break;	
					}
				} catch ( Exception e ) {
					e.printStackTrace();
				}
			}
			// The final row is always unmarked as last, overriding a setLast(true) from a module
			// or theme that ends the list.
			displayItems.get(displayItems.size()-1).setLast(false);
		}
	}
	
	
	public void requestMore() {
		IndexBlockProxy proxy = new IndexBlockProxy(
				15006, REQUEST_METHOD.APACHE_GET, this);
			// Sends whatever pageToken holds, which is "" before the first 15004 reply.
			proxy.getIndexBlockPage(pageToken);
		this.updateProxy(proxy);
	}

	private int titlePos = -1;
    private double latitude;
    private double longitude;
    private String cityCode;
	
	private String pageToken = "";
	
	/** 获得dataAdpter中, 作为section部分的标题位置. 0-based */
	public int getTitlePos() {
	    return titlePos;
	}

	public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    @Override
    public boolean isOfflineCacheEnabled(int action) {
		// Only the first-page reply is marked for offline caching; appended pages are not.
		return action == 15004;
	}
    
    public boolean isNeedPopup() {
        // Reads the last 15004 response and gives false before one has arrived.
        return (response != null) ? response.isNeedPopup() : false;
    }
    
    /** 缓存model */
    public void cacheResponse() {
      // ret is the live response, so clearing needPopup before saving also changes what
      // isNeedPopup returns afterwards, and the saved copy never carries the popup flag.
      if ( response != null ) {
        IndexBlockResponse ret = response;
          ret.setNeedPopup(false);
          OfflineOperator.saveOffline(cacheKey, GsonUtil.toJson(ret));
          ret.setNeedPopup(false);
      }
    }
}
