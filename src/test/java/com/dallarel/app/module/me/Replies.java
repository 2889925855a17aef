package com.dallarel.app.module.me;

import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.service.network.http.IDataReceiver;

import java.util.ArrayList;

/** A model's replies as "data id" and "err id code", in order. */
public class Replies extends ArrayList<String> implements IDataReceiver {

	public void onHandleData(AbstractProxyId pid) {
		add("data " + pid.getValue());
	}

	public void onHandleErr(AbstractProxyId pid, int code, String errMsg) {
		add("err " + pid.getValue() + " " + code);
	}

	public void onPreHandleData(AbstractProxyId pid, int code, String errMsg) {
		add("pre " + pid.getValue() + " " + code);
	}
}
