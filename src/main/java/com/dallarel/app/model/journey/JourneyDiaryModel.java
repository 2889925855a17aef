/*
 * Syncs journey diary data with the server through JourneyProxy and updateProxy, and saves replies
 * into AppConfig and the diary storage utilities rather than returning them. The config request
 * and the incremental order request each send the time saved by their previous reply, falling back
 * to "0", so each call continues where the last reply left off. Plan-date set and cancel requests
 * carry the order in a JourneyOrderProxyId, and their replies are not handled here.
 */
package com.dallarel.app.model.journey;

import android.text.TextUtils;

import com.dallarel.app.DallarelApplication;
import com.dallarel.app.bean.journeyplan.JourneyDiaryConfig;
import com.dallarel.app.bean.journeyplan.JourneyDiaryOrder;
import com.dallarel.app.bean.journeyplan.JourneyOrderDiaryDatas;
import com.dallarel.app.model.AbstractReqModel;
import com.dallarel.app.proxy.JourneyOrderProxyId;
import com.dallarel.app.proxy.JourneyProxy;
import com.dallarel.config.AppConfig;
import com.dallarel.storage.JourneyDiaryConfigUtil;
import com.dallarel.storage.JourneyOrderDiaryListUtil;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.service.network.http.RequestHandler;
import com.tornerex.lib.service.network.http.data.CallbackData;
import com.tornerex.lib.util.GsonUtil;

public class JourneyDiaryModel extends AbstractReqModel {
	/**
	 * Last parsed diary config; package-private and written only for request code 24001.
	 */
	JourneyDiaryConfig diaryConfig;

	public JourneyDiaryModel(RequestHandler requestHandler) {
		super(requestHandler);
	}

	@Override
	protected void onResponse(int requestCode, String response, CallbackData callbackData, AbstractProxyId proxyId) {
		switch (requestCode) {
			case 24001:
				// The reply must parse into a config with a non-null inner config, or the getters
				// below throw NullPointerException.
				diaryConfig = GsonUtil.fromJson(response, JourneyDiaryConfig.class);
				AppConfig.setDiaryGlobalConfigIncrementalTime(diaryConfig.getIncrementalTime());
				AppConfig.setJourneyDiaryGlobalPicDomain(diaryConfig.getConfig().getGlobalPicDomain());

				JourneyDiaryConfigUtil.saveSpecialDates(DallarelApplication.getInstance(),
						diaryConfig.getConfig().getSpecialDateList());
				JourneyDiaryConfigUtil.saveBackgrounds(DallarelApplication.getInstance(),
						diaryConfig.getConfig().getBackgroundList());
				JourneyDiaryConfigUtil.saveMonthBackgrounds(DallarelApplication.getInstance(),
						diaryConfig.getConfig().getMonthlyBackgroundList());

				break;
			case 24002:
				JourneyOrderDiaryDatas datas = GsonUtil.fromJson(response, JourneyOrderDiaryDatas.class);
				// Saving the next time lets the following requestIncrementalOrders call fetch only
				// orders after this batch.
				AppConfig.setJourneyDiaryOrderListNextTime(datas.getIncrementalTime());
				JourneyOrderDiaryListUtil.saveOrderDiaries(datas.getList(),
						datas.getOrderDetailMaps());
				break;
			case 24004:
				JourneyOrderDiaryDatas datas_all = GsonUtil.fromJson(response, JourneyOrderDiaryDatas.class);
				JourneyOrderDiaryListUtil.saveOrderDiaries(datas_all.getList(),
						datas_all.getOrderDetailMaps());
				// Only the full load sets this lower bound, and it does so after the diaries are
				// saved.
				AppConfig.setJourneyDiaryOrderListPreviousMinTime("1900-01-01");
				break;
		}
	}

	public void setPlanDate(String date, JourneyDiaryOrder diaryOrder) {
		JourneyOrderProxyId proxyID = new JourneyOrderProxyId(
				24003, diaryOrder);
		JourneyProxy proxy = new JourneyProxy(REQUEST_METHOD.APACHE_GET, this, proxyID);
		proxy.setPlanDate(date, diaryOrder.getOrderId());
		updateProxy(proxy);
	}

	public void cancelPlanDate(JourneyDiaryOrder diaryOrder) {
		JourneyOrderProxyId proxyID = new JourneyOrderProxyId(
				24005, diaryOrder);
		JourneyProxy proxy = new JourneyProxy(REQUEST_METHOD.APACHE_GET, this, proxyID);
		proxy.cancelPlanDate(diaryOrder.getOrderId());
		updateProxy(proxy);
	}

	public void requestIncrementalOrders() {
		JourneyProxy proxy = new JourneyProxy(24002, REQUEST_METHOD.APACHE_POST, this);
		String incrementalTime = AppConfig.getJourneyDiaryOrderListNextTime();
		// An empty stored time, as on first use, sends "0"; once a 24002 reply stores time T, the
		// next call sends T.
		proxy.getDiaryOrders(TextUtils.isEmpty(incrementalTime) ? "0" : incrementalTime);
		updateProxy(proxy);
	}

	public void requestAllOrders() {
		JourneyProxy proxy = new JourneyProxy(24004, REQUEST_METHOD.APACHE_POST, this);
		// "-1" is sent instead of a stored time, and the reply is handled under 24004.
		proxy.getDiaryOrders("-1");
		updateProxy(proxy);
	}

	/**
	 * 开启日记: 请求全部订单, 到达前标记为正在加载(24004时清除)
	 */
	public void enableDiary() {
		AppConfig.setJourneyDiaryOrderLoadingAll();
		requestAllOrders();
	}

	public void requestDiaryConfig() {
		JourneyProxy proxy = new JourneyProxy(24001, REQUEST_METHOD.APACHE_POST, this);
		String incrementalTime = AppConfig.getDiaryGlobalConfigIncrementalTime();
		// Same fallback as the order request: an empty value sends "0", otherwise the time stored
		// by the last 24001 reply.
		proxy.getDiaryConfig(TextUtils.isEmpty(incrementalTime) ? "0" : incrementalTime);
		updateProxy(proxy);
	}

}
