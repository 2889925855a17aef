/*
 * Base request model that routes a successful reply to onResponse and a failed one to onError,
 * then writes onError's code back into the reply. When offlineKey is set, a failure replays the
 * cached body through onResponse and reports 0 in place of the error.
 */
package com.dallarel.app.model;

import com.dallarel.app.data.ClickReferData;
import com.tornerex.lib.service.network.http.AbstractModel;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.service.network.http.RequestHandler;
import com.tornerex.lib.service.network.http.data.CallbackData;
import com.tornerex.lib.service.network.http.data.ReqReply;

/**
 * 请求模型: 成功的回复体交给onResponse, 失败交给onError, onError返回的码写回回复.
 * 返回0表示已用离线缓存代替, 接收者先收到onPreHandleData再收到onHandleData.
 */
public abstract class AbstractReqModel extends AbstractModel {

	/** 离线缓存的键, 为null时不缓存 */
	protected String offlineKey;
	/** 来源统计参数, 由子类交给代理 */
	protected ClickReferData clickRefer;

	public AbstractReqModel() {
		super(null);
	}

	public AbstractReqModel(RequestHandler handler) {
		super(handler);
	}

	@Override
	protected void onReply(ReqReply reply, CallbackData data) {
		// A null reply is ignored.
		if (reply == null) {
			return;
		}
		AbstractProxyId proxyId = reply.getProxyId();
		// A reply without a proxy id reports id -1.
		int id = proxyId == null ? -1 : proxyId.getValue();
		if (reply.isSuccess()) {
			onResponse(id, reply.getBody(), data, proxyId);
		} else {
			// The code is written back so that later handlers see 0 when cached data stood in for
			// the failed request.
			reply.setCode(onError(id, reply.getCode(), reply.getMessage(), data, proxyId));
		}
	}

	protected abstract void onResponse(int id, String response, CallbackData data, AbstractProxyId proxyId);

	/**
	 * 请求失败时有离线缓存则按成功处理缓存内容并返回0, 否则返回原错误码
	 */
	protected int onError(int id, int code, String msg, CallbackData data, AbstractProxyId proxyId) {
		if (offlineKey != null && isOfflineCacheEnabled(id)) {
			String cached = OfflineOperator.loadOffline(offlineKey);
			// A missing or empty cache keeps the original error code.
			if (cached != null && cached.length() > 0) {
				onResponse(id, cached, data, proxyId);
				return 0;
			}
		}
		return code;
	}

	public boolean isOfflineCacheEnabled(int id) {
		// By default every id may use the cache; a subclass can override this per request id.
		return true;
	}
}
