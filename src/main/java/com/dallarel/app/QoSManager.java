/*
 * Singleton that samples QoS measurements into one shared wrapper, persists them as JSON under the
 * "QoS" key, restores them with load, and sends them through a QoSProxy. Ordinary calls keep one
 * entry in every 100 and recorded calls one in every 20, using two separate counters. sendQoSData
 * hands the wrapper to the proxy, empties both the in-memory wrapper and the stored JSON, and only
 * then calls sendData.
 */
package com.dallarel.app;

import com.dallarel.app.data.QoSWrapper;
import com.dallarel.app.data.QosData;
import com.dallarel.app.proxy.QoSProxy;
import com.dallarel.util.SharedPreferenceUtil;
import com.dallarel.util.SvnApi;
import com.dallarel.util.debug.Dbg;
import com.tornerex.lib.service.network.http.AbstractProxy;

public class QoSManager {

	/**
	 * Public static counters shared by every caller; they only grow and are never reset here.
	 */
	public static int count = 0;
	public static int count_record = 0;

	private static final QoSManager INSTANCE = new QoSManager();

	private QoSWrapper wrapper = new QoSWrapper();

	private QoSManager() {
	}

	public static QoSManager getInstance() {
		return INSTANCE;
	}

	public void add(String p, long d, long t, long w, long r, long s, long c, long b, boolean isRecord) {
		if (!isRecord) {
			// A counter value of 0, 100, 200 and so on keeps the entry, so 250 ordinary calls
			// store three entries. The counter advances even when the entry is skipped.
			if (count % 100 == 0) {
				QosData data = new QosData(p, d, t, w, r, s, c, b);
				wrapper.add(data);
			}
			count++;
		} else {
			// Recorded entries sample more densely: 45 recorded calls keep counter values 0, 20
			// and 40, which is three entries.
			if (count_record % 20 == 0) {
				QosData data = new QosData(p, d, t, w, r, s, c, b);
				wrapper.add(data);
			}
			count_record++;
		}
	}

	public void sendQoSData() {
		QoSProxy proxy = new QoSProxy(14001, AbstractProxy.REQUEST_METHOD.APACHE_POST);
		proxy.execute(wrapper);
		Dbg.log(Dbg.SCOPE.PROXY, "QoS String: " + wrapper.getJsonArrayString());

		wrapper.clear();
		clear();

		proxy.sendData();
	}

	public void save() {
		SharedPreferenceUtil.saveJsonStringToLocal(DallarelApplication.getInstance(), wrapper.getJsonArrayString(), "QoS");
	}

	public void load() {
		String qosString = SharedPreferenceUtil.getJsonStringFromLocal(DallarelApplication.getInstance(), "QoS");
		// Each call appends the stored entries to whatever the wrapper already holds instead of
		// replacing them.
		if (qosString != null && qosString.length() > 0) {
			QosData[] datas = SvnApi.fromGson(qosString, QosData[].class);
			if (datas != null && datas.length > 0) {
				for (QosData data : datas) {
					wrapper.add(data);
				}
			}
		}
	}
	
	/**
	 * Empties only the persisted JSON; the in-memory wrapper keeps its entries.
	 */
	public void clear() {
		SharedPreferenceUtil.saveJsonStringToLocal(DallarelApplication.getInstance(), "", "QoS");
	}
}
