/*
 * Loads the province tree with GET requests and keeps the provinces as the list's items. Request
 * 11015 gives provinces and cities for home city choices, and 11024 adds districts. onItemsLoaded
 * replaces the whole list on each reply, and flattenCityList later walks that same list.
 * flattenCityList therefore returns an empty list until a reply has loaded.
 */
package com.dallarel.app.model;

import com.dallarel.app.bean.BaseGisBean;
import com.dallarel.app.bean.GisCity;
import com.dallarel.app.bean.GisProvince;
import com.dallarel.app.proxy.ProfileProxy;
import com.dallarel.app.response.HomeCityListResponse;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;
import com.tornerex.lib.service.network.http.RequestHandler;
import com.tornerex.lib.service.network.http.data.CallbackData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 常住地的省市列表(11015), 或带区县的完整列表(11024, 收货地址的省市区下拉框存到本地).
 */
public class GetHomeCityListModel extends AbstractListModel<GisProvince, GisProvince, HomeCityListResponse> {

	public GetHomeCityListModel(RequestHandler handler) {
		super(handler, HomeCityListResponse.class);
	}

	@Override
	protected void onItemsLoaded(int id, GisProvince[] newItems, CallbackData data) {
		items.clear();
		items.addAll(Arrays.asList(newItems));
		// The displayed list is the same object as items, not a copy, so later changes to items
		// show in it too.
		displayItems = items;
	}

	/** 省和市 */
	@Override
	public void requestItems() {
		ProfileProxy proxy = new ProfileProxy(REQUEST_METHOD.APACHE_GET, this, 11015);
		proxy.buildRequestHeaders();
		updateProxy(proxy);
	}

	/** 省, 市和区县 */
	public void requestDistrictList() {
		ProfileProxy proxy = new ProfileProxy(REQUEST_METHOD.APACHE_GET, this, 11024);
		proxy.buildRequestHeaders();
		updateProxy(proxy);
	}

	/**
	 * 把省/市/区县的树展开成一张表: 省 type 1 (parentId 0), 市 type 2, 区县 type 3, 各自的 parentId 为上一级的 gisId.
	 */
	public List<BaseGisBean> flattenCityList() {
		List<BaseGisBean> result = new ArrayList<BaseGisBean>();
		for (GisProvince province : items) {
			// Example: province 11 holding city 1101, which holds district 110101, gives rows (11,
			// parent 0, type 1), (1101, parent 11, type 2) and (110101, parent 1101, type 3). Each
			// parent is listed before its children.
			result.add(gis(province.getName(), province.getGisId(), 0, 1));
			if (province.getCities() == null) {
				continue;
			}
			for (GisCity city : province.getCities()) {
				result.add(gis(city.getName(), city.getGisId(), province.getGisId(), 2));
				if (city.getDistricts() == null) {
					continue;
				}
				for (BaseGisBean district : city.getDistricts()) {
					result.add(gis(district.getName(), district.getGisId(), city.getGisId(), 3));
				}
			}
		}
		return result;
	}

	private static BaseGisBean gis(String name, long gisId, long parentId, int type) {
		BaseGisBean bean = new BaseGisBean();
		bean.setName(name);
		bean.setGisId(gisId);
		bean.setParentId(parentId);
		bean.setType(type);
		return bean;
	}
}
