package com.dallarel.app.model;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.service.network.http.IDataReceiver;

import java.util.ArrayList;

/**
 * A model's replies as "data id", "err id code" and "pre id code", in order. A test keeps it in a
 * field: RequestHandler holds its receiver only weakly.
 */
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

	/** Idles the main looper until a reply comes after those already here (30 s at most); returns the last. */
	public String next() throws InterruptedException {
		int seen = size();
		for (long until = System.currentTimeMillis() + 30000; size() == seen && System.currentTimeMillis() < until; ) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		return get(size() - 1);
	}
}
