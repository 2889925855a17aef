/*
 * Turns Bundles posted by AbstractModel.sendReply into IDataReceiver calls on the Looper of the
 * thread that built it, since the implicit no-argument Handler constructor binds to that thread.
 * The receiver is held weakly, and after detach any messages still queued are dropped.
 */
package com.tornerex.lib.service.network.http;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 设计请求处理句柄。<br>
 * 把Model发送的消息转交给IDataReceiver。
 */
public class RequestHandler extends Handler {

	public static final int DATA = 0x0;
	public static final int ERR = 0x3;
	
	protected boolean active;
	protected WeakReference<IDataReceiver> receiverRef;
	
	public RequestHandler(IDataReceiver receiver) {
		this.receiverRef = new WeakReference<IDataReceiver>(receiver);
		active = true;
	}
	
	public void detach() {
		if (receiverRef != null) {
			receiverRef.clear();
		}
		this.active = false;
	}
	
	public boolean isActive() {
		return active;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if (receiverRef != null && active) {
			IDataReceiver receiver = receiverRef.get();
			if (receiver != null) {
				
				Bundle b = msg.getData();
				AbstractProxyId pid = b.getParcelable("pid");
				int what = b.getInt("what");
				// getInt yields 0 and getString null when the key is absent, as in a plain DATA
				// message.
				int errCode = b.getInt("code");
				String errMsg = b.getString("errorMsg");

                boolean usingOffline = b.getBoolean("use_offline");

				// Any other what value is ignored.
				switch (what) {
				case DATA:
                    if (usingOffline) {
                        receiver.onPreHandleData(pid, errCode, errMsg);
                    }
					receiver.onHandleData(pid);
					break;
				case ERR:
					receiver.onHandleErr(pid, errCode, errMsg);
					break;
				}
			}
		}
	}
}
