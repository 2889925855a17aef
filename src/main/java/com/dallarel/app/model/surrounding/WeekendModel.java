/*
 * Loads nearby weekend-trip products for a location and keeps a growing product list with no
 * repeated product ids. An initial response (13013 or 13030) clears the seen ids and rebuilds the
 * list, while a paging response (13017) appends only products whose ids were not seen yet.
 * moreAvailable follows whether the last response brought products, and isLoading returns it. Call
 * setLocation before requestItems, and let an initial response arrive before any 13017 response,
 * because paging appends to the list that the initial response created.
 */
package com.dallarel.app.model.surrounding;

import android.support.v4.util.LongSparseArray;

import com.dallarel.app.bean.dest.DestBean;
import com.dallarel.app.bean.product.Product;
import com.dallarel.app.bean.surrounding.WeekendToGoData;
import com.dallarel.app.model.AbstractListModel;
import com.dallarel.app.proxy.WeekendDataProxy;
import com.dallarel.app.response.DestTravelResponse;
import com.dallarel.app.response.MoreProductResponse;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.service.network.http.RequestHandler;
import com.tornerex.lib.service.network.http.data.CallbackData;
import com.tornerex.lib.util.GsonUtil;

import java.util.ArrayList;

/**
 * 周边周末游model
 */
public class WeekendModel extends AbstractListModel<DestBean, DestBean, DestTravelResponse> {

	private DestBean dest;
	private double lat,lng;
	private WeekendToGoData toGoData;
	private String pageToken = "";
	/**
	 * Ids already placed in the list. It is cleared on each initial response, so the check covers
	 * one initial load plus the pages after it.
	 */
	private LongSparseArray<Boolean> seenProductIds = new LongSparseArray<Boolean>();
	/**
	 * Starts true, so isLoading returns true before any response arrives.
	 */
	private boolean moreAvailable = true;

	public WeekendModel(RequestHandler handler) {
		super(handler, DestTravelResponse.class);
	}

	/**
	 *  数据返回后的数据解析，初始化数据回调数据
	 */
	@Override
	protected void onResponse(int id, String result, CallbackData cb,
			AbstractProxyId proxyId) {
		switch (id) {
		case 13016:
			dest = GsonUtil.fromJson(result, DestBean.class);
			break;

			case 13013:  //产品列表初始化请求
			case 13030:
				seenProductIds.clear();
				toGoData = GsonUtil.fromJson(result, WeekendToGoData.class);
				if (toGoData != null){
					ArrayList<Product> prds = new ArrayList<Product>();
					pageToken = toGoData.getPageToken();  //分页token
					// Checks the raw array before duplicates are dropped, so a list made only of
					// repeated ids still sets moreAvailable true.
					if (toGoData.getProductList()!=null&&toGoData.getProductList().length>0){
						moreAvailable = true;
					}else{
						moreAvailable = false;
					}
					if (toGoData.getProductList() != null){
						for (int i=0;i<toGoData.getProductList().length;i++){
							// get with a default of false treats unseen ids as new. For ids 5, 7,
							// 5 the list gets 5 and 7 only.
							if (!seenProductIds.get(toGoData.getProductList()[i].getProductId(),false)){
								seenProductIds.put(toGoData.getProductList()[i].getProductId(), true);
								prds.add(toGoData.getProductList()[i]);
							}
						}
					}
					toGoData.setPrdList(prds);

				}

				break;
		
			case 13017:  //产品列表分页请求

				MoreProductResponse response = GsonUtil.fromJson(result, MoreProductResponse.class);
				pageToken = response.getPageToken();  //保存token
				int count = 0;
				if (response.getList()!=null){
					for (int i=0;i<response.getList().length;i++){
						if (!seenProductIds.get(response.getList()[i].getProductId(),false)){
							seenProductIds.put(response.getList()[i].getProductId(), true);
							toGoData.getPrdList().add(response.getList()[i]);

							count++;
						}
					}
				}
				// Counts only newly added products. A non-empty page whose ids were all seen
				// already sets moreAvailable false.
				if (count>0){
					moreAvailable = true;
				}else{
					moreAvailable = false;
				}
				break;
		}
	}

	/**
	 * 请求周边周末游数据
	 */
	@Override
	public void requestItems() {
		WeekendDataProxy proxy = new WeekendDataProxy(13030, REQUEST_METHOD.APACHE_GET, this);
		proxy.fetchWeekendData(lat, lng);
		updateProxy(proxy);
	}

	@Override
	protected void onItemsLoaded(int id, DestBean[] result, CallbackData cb) {

	}

	@Override
	protected void onItemsFailed(int id, DestBean[] result, CallbackData cb) {

	}

	public void setLocation(double lat,double lng){
		this.lat = lat;
		this.lng = lng;
	}

	@Override
	public boolean isLoading() {
		return moreAvailable;
	}

	public WeekendToGoData getToGoData() {
		return toGoData;
	}



}
