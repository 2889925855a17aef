/*
 * Runs the weekend search for a location, destination ids and keyword, and keeps the parsed
 * response. requestItems sends 12045, the only id for which isOfflineCacheEnabled returns true,
 * under the key "weekend_offline_data". reloadWithFilter sends 12047 with the same fields, and
 * onStop asks for the next page as 12046. Each of these ids copies the inherited response into
 * weekendResponse when its items load. Set the location, ids and keyword first, because each
 * request reads the fields at the time it is sent.
 */
package com.dallarel.app.model.weekend;

import com.dallarel.app.bean.weekend.WeekendData;
import com.dallarel.app.model.AbstractListModel;
import com.dallarel.app.model.OfflineOperator;
import com.dallarel.app.proxy.WeekendProxy;
import com.dallarel.app.response.WeekendDataResponse;
import com.tornerex.androidloclib.bean.TornerexLocation;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;
import com.tornerex.lib.service.network.http.RequestHandler;
import com.tornerex.lib.service.network.http.data.CallbackData;
import com.tornerex.lib.util.GsonUtil;

/**
 * 周边周末游界面数据Model
 */
public class WeekendDataModel extends AbstractListModel<WeekendData, WeekendData, WeekendDataResponse>{

	protected double lat,lng;
	protected long destId,curDestId;
	protected String keyword;
	/**
	 * Last response from any of 12045, 12046 or 12047; getWeekendResponse returns it.
	 */
	protected WeekendDataResponse weekendResponse;

	public WeekendDataModel(RequestHandler handler){
		super(handler,  WeekendDataResponse.class, "weekend_offline_data");
	}

	@Override
	protected void onItemsLoaded(int id, WeekendData[] results, CallbackData cb) {
		switch(id){
			case 12045:
			case 12046:
			case 12047:
				weekendResponse = response;
				break;
		}
	}

	@Override
	protected void onItemsFailed(int id, WeekendData[] results, CallbackData cb) {}

	@Override
	public boolean isOfflineCacheEnabled(int id) {
		return (id==12045);
	}

	public WeekendDataResponse getWeekendResponse(){
		return weekendResponse;
	}

	/**
	 * 封装网络请求数据并请求
	 */
	@Override
	public void requestItems() {
		WeekendProxy proxy = new WeekendProxy(REQUEST_METHOD.APACHE_POST, this, 12045);
		proxy.searchWeekend(lat, lng, destId, curDestId, keyword);
		updateProxy(proxy);
	}

	public void reloadWithFilter(){
		WeekendProxy proxy = new WeekendProxy(REQUEST_METHOD.APACHE_POST, this, 12047);
		proxy.searchWeekend(lat, lng, destId, curDestId, keyword);
		updateProxy(proxy);
	}

	public WeekendDataResponse readOffline(){
		// Uses the same key passed to the constructor and returns null when nothing is stored
		// under it.
		String str = OfflineOperator.loadOffline("weekend_offline_data");
		if(str!=null){
			return GsonUtil.fromJson(str, WeekendDataResponse.class);
		}else{
			return null;
		}
	}

	@Override
	public void onStop() {
		WeekendProxy proxy = new WeekendProxy(REQUEST_METHOD.APACHE_POST,this, 12046);
		// The current response's page token selects the next page. Before any response the token
		// is the empty string.
		proxy.pageWeekend(response!=null?response.getPageToken():"");
		updateProxy(proxy);
	}

	public void setLocation(TornerexLocation l){
		// A null location resets the coordinates to 0, 0 instead of keeping the previous ones.
		if(l==null){
			lat = 0;
			lng = 0;
		}else{
			lat = l.getLat();
			lng = l.getLng();
		}
	}

	public void setDestId(long id){
		destId = id;
	}

	public void setCurDestId(long id){
		curDestId = id;
	}

	public void setKeyword(String keyword){
		this.keyword = keyword;
	}

	public String getKeyword(){
		return keyword;
	}

}
