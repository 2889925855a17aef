/*
 * Estimates the server's current time from one server timestamp plus the device clock.
 * requestServerTime sends id 10501. The response stores two values in shared preferences: the
 * server time string and the local time in milliseconds when the reply was handled.
 * currentServerTime is static and needs no instance; it adds the local time elapsed since then to
 * the stored server time.
 */
package com.dallarel.app.model;

import com.dallarel.app.ApplicationContext;
import com.dallarel.app.MyCountDownTimer;
import com.dallarel.app.proxy.ServerTimeProxy;
import com.dallarel.app.response.ServerTimeResponse;
import com.dallarel.util.SharedPreferenceUtil;
import com.dallarel.util.SvnApi;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.service.network.http.RequestHandler;
import com.tornerex.lib.service.network.http.data.CallbackData;

import java.util.Date;

/**
 * 
 * 获取服务器时间
 *
 */
public class GetServerTimeModel extends AbstractReqModel {
	private ServerTimeResponse response;
	
	public GetServerTimeModel(RequestHandler host) {
		super(host);
	}

	@Override
	protected void onResponse(int id, String body, CallbackData cookie, AbstractProxyId proxyId) {
		switch (id) {
		case 10501:
			response = SvnApi.fromJson(body, ServerTimeResponse.class);
			// The local time is captured while the response is handled, so it marks the moment the
			// server time was received.
			Date now = new Date();
			SharedPreferenceUtil.putString(ApplicationContext.getInstance().getContext(), "server_time_key", response.getServerTime());
			SharedPreferenceUtil.putLong(ApplicationContext.getInstance().getContext(), "local_time_key", now.getTime());
			
			break;
		}
	}

	public void requestServerTime(){
		ServerTimeProxy mProxy = new ServerTimeProxy(10501, REQUEST_METHOD.APACHE_GET, this);
		mProxy.buildRequestHeaders();
		updateProxy(mProxy);
	}
	
	public static Date currentServerTime(){
		String serverDateString = SharedPreferenceUtil.getString(ApplicationContext.getInstance().getContext(), "server_time_key");
		long localTime = SharedPreferenceUtil.getLong(ApplicationContext.getInstance().getContext(), "local_time_key");
		
		Date currentTime = null;
		
		// If no server time is stored, or MyCountDownTimer.parseDate returns null for it, the
		// device clock is returned unchanged.
		if(serverDateString == null || "".equals(serverDateString)){
			currentTime = new Date();
		} else{
			Date now = new Date();
			Date serverDate = MyCountDownTimer.parseDate(serverDateString);
			
			if(serverDate == null){
				currentTime = new Date();
			}else{
				// Example: with a stored server time of 12:00:00, a stored local time of 1,000,000
				// ms and a current local time of 1,060,000 ms, the result is 12:01:00, the server
				// time plus 60 s of local elapsed time.
				currentTime = new Date(serverDate.getTime() + now.getTime() - localTime);
			}
		}
		
		return currentTime;
	}
	
}
