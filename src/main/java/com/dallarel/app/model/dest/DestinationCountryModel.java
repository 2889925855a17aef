/*
 * Fetches the detail of one country with request id 13034 and exposes its news, preparation
 * details, flight-hotel products, travel cities and current destination through getters.
 * requestItems and requestData send countryId together with clickRefer. A successful body is
 * cached under a per-country offline key before it is parsed. An error falls back to that cached
 * copy when one exists.
 */
package com.dallarel.app.model.dest;

import com.dallarel.app.bean.dest.DestBean;
import com.dallarel.app.bean.dest.DestCategory;
import com.dallarel.app.bean.product.Product;
import com.dallarel.app.data.ClickReferData;
import com.dallarel.app.model.AbstractListModel;
import com.dallarel.app.model.OfflineOperator;
import com.dallarel.app.proxy.DestinationCountryProxy;
import com.dallarel.app.response.DestinationCountryResponse;
import com.dallarel.app.response.DestinationResponse;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.service.network.http.RequestHandler;
import com.tornerex.lib.service.network.http.data.CallbackData;
import com.tornerex.lib.service.network.http.data.ReqReply;
import com.tornerex.lib.util.GsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DestinationCountryModel extends AbstractListModel<DestBean,DestBean,DestinationCountryResponse>{
	
	private DestinationCountryResponse countryResponse;
	private long countryId;
	
	public DestinationCountryModel(RequestHandler handler,long countryId) {
		// The handler and the response class go to the superclass, which owns offlineKey and
		// clickRefer.
		super(handler, DestinationCountryResponse.class) ;
        
		// The key includes the country id, so each country keeps its own offline copy.
		this.offlineKey = "destination_country_offline_key_" + countryId;
		this.countryId = countryId;
	}	
	
	/**
	 * This must be called before requestData for the refer data to be sent with the request.
	 */
	public void setClickReferData(ClickReferData clickRefer){
		this.clickRefer = clickRefer;
	}
	
	@Override
	protected void onReply(ReqReply reply, CallbackData src) {
		if(reply != null) {
			if(reply.isSuccess()) {
				onResponse(reply.getProxyId().getValue(), reply.getBody(), src,reply.getProxyId());
			}else { // 1.response error  2.net work error
				reply.setCode(onError(reply.getProxyId().getValue(),reply.getCode(), reply.getMessage(), src,null));
			}	
		}	
	}
	
	@Override
 	protected synchronized void onResponse(int id, String body, CallbackData src,AbstractProxyId proxyId) {
		switch(id){
			case 13034:
				// The raw body is saved before parsing, so later errors can rebuild
				// countryResponse from it.
				if(this.offlineKey!=null){
					OfflineOperator.saveOffline(this.offlineKey, body);
				}
				countryResponse = GsonUtil.fromJson(body, DestinationCountryResponse.class);
				break;
		}
	}
	
	@Override
	protected int onError(int id, int code, String message, CallbackData src,AbstractProxyId proxyId) {
		// countryResponse is replaced only when a stored copy exists. Otherwise the previous response
		// stays.
		String jsonStr = OfflineOperator.loadOffline(this.offlineKey);
		switch(id){		
			case 13034:  
				if(jsonStr!=null){
					countryResponse = GsonUtil.fromJson(jsonStr, DestinationCountryResponse.class);
				}
				break;	
		}
		// The superclass result becomes the reply code in onReply.
		return super.onError(id, code, message, src,proxyId);
	}
	
	/**
	 * These getters read countryResponse directly, so a successful load or an offline copy must come
	 * first.
	 */
	public DestCategory[] getNewsList() {
		return countryResponse.getNewsList();
	}
	
	public DestCategory[] getPrepareDetails() {
		return countryResponse.getPrepareDetails();
	}
	
	public boolean hasMoreFlightHotelProduct() {
		return countryResponse.isMoreFlightHotelProduct();
	}
	
	public List<Product> getFlightHotelProducts(){
		// When the array is present, Arrays.asList returns a fixed-size view of it. When the array
		// is absent, a new empty ArrayList comes back instead of null.
		return countryResponse.getFlightHotelProductList()!=null?Arrays.asList(countryResponse.getFlightHotelProductList()):new ArrayList<Product>();
	}
	
	public List<DestBean> getTravelCities(){
		return countryResponse.getTravelCities()!=null?Arrays.asList(countryResponse.getTravelCities()):new ArrayList<DestBean>();
	}
	
	public DestBean getCurDest(){
		return countryResponse.getCurDest();
	}
	
	@Override
	protected void onItemsLoaded(int reqId,DestBean[] items,CallbackData src){
	}
	
	@Override
	protected void onItemsAppended(int reqId,DestBean[] items,CallbackData src){		
	}	
	
	@Override
	public void requestItems() {
		// Delegating here means both entry points send the same request with the same parameters.
		requestData();
	}
	
	public void requestData(){
		DestinationCountryProxy proxy = new DestinationCountryProxy(13034,REQUEST_METHOD.APACHE_GET, this);
		proxy.fetchCountryDetail(countryId, clickRefer);
		updateProxy(proxy);
	}
}
