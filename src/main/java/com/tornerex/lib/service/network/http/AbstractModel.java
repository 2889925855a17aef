/*
 * Base for models fed by proxies. sendReply lets the subclass consume each reply in onReply on the
 * calling thread, then posts a Bundle with the proxy id, outcome and error details to the
 * RequestHandler, which calls the IDataReceiver on its own thread. release ends the model for
 * good, and updateProxy sends a proxy through Volley.
 */
package com.tornerex.lib.service.network.http;

import android.os.Bundle;
import android.os.Message;

import com.tornerex.lib.service.network.http.data.CallbackData;
import com.tornerex.lib.service.network.http.data.ReqReply;
import com.tornerex.lib.service.network.http.volley.VolleyModelHelper;
import com.tornerex.lib.service.network.http.volley.VolleyProxy;

/**
 * Model对结构完整性的维护被赋予子类.这样Model仅对结果与数据本身负责.
 * !important : AbstractModel的release方法即模型释放, 模型被释放则不能再使用.
 * @see #release()
 */
public abstract class AbstractModel implements IModel {
	
	protected boolean active;
	protected RequestHandler requestHandler;
	protected Object lock;
	
	public AbstractModel(RequestHandler handler) {
		this.requestHandler = handler;
		active = true;
		lock = new Object();
	}

	/**
	 * 在此方法中会先同步的执行onReply . <br>
	 * 之后再由handler发送消息, 在handleMessage中回调IDataReceiver .
     */
	public synchronized void sendReply(ReqReply reply, CallbackData data) {

        // Read into a local because release nulls lock; null means the model was released, so the
        // reply is dropped.
        Object currentLock = lock;
        if (currentLock == null) {
            return;
        }
        // release takes the same monitor, so it cannot drop requestHandler between the active
        // check and sendMessage.
        synchronized (currentLock) {

            if (active) {

                int code = reply.getCode();

                // Runs before the message is posted, so the subclass has stored the data by the
                // time the receiver is called.
                onReply(reply, data);

                if (requestHandler != null && requestHandler.isActive()) {

                    Message msg = requestHandler.obtainMessage();
                    Bundle bundle = new Bundle();

                    // Process data

                    bundle.putParcelable("pid", reply.getProxyId());
                    // A success with a nonzero code still goes as DATA but is flagged use_offline,
                    // so the receiver gets onPreHandleData with that code first. A success with
                    // code 0 sends only pid and what.
                    if (reply.isSuccess()) {
                        if (code != 0) {
                            bundle.putBoolean("use_offline", true);
                            bundle.putInt("code", code);
                            bundle.putString("errorMsg", reply.getMessage());
                            bundle.putSerializable("exception", reply.getException());
                        }
                        bundle.putInt("what", RequestHandler.DATA);
                    } else {
                        bundle.putInt("what", RequestHandler.ERR);
                        bundle.putInt("code", reply.getCode());
                        bundle.putString("errorMsg", reply.getMessage());
                        bundle.putSerializable("exception", reply.getException());
                    }

                    msg.setData(bundle);
                    requestHandler.sendMessage(msg);
                }
            }
        }
	}
	
	/**
	 * 子类负责处理回复数据 .
	 */
	protected abstract void onReply(ReqReply reply, CallbackData data);
	
	public boolean isActive() {
		return active;
	}
	
	public void release() {
		synchronized (lock) {
			requestHandler = null;
			active = false;
			lock = null;
		}
	}


	//---------------------------------------------------------------------------------------------

	protected void updateProxy(IProxy proxy, int cacheValidType, boolean isNeedCallback) {
        // Proxies that are not Volley proxies are ignored without error.
        if (VolleyModelHelper.isVolleyProxy(proxy)) {
            VolleyModelHelper.send((VolleyProxy) proxy, cacheValidType, isNeedCallback);
        }
	}

    protected void updateProxy(IProxy proxy, int cacheValidType) {
        updateProxy(proxy, cacheValidType, true);
    }

	protected void updateProxy(IProxy proxy, boolean isNeedCallback) {
		// Passes -1 as the cache type when the caller gives none.
		updateProxy(proxy, -1, isNeedCallback);
	}

	protected void updateProxy(IProxy proxy) {
		updateProxy(proxy, -1);
	}
}
