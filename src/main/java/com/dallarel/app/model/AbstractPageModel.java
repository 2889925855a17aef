/*
 * Base for token-paged requests. loadNextPage builds a proxy from the stored pageToken and passes
 * it to updateProxy, and onResponse parses the reply and stores its token for the next call. Call
 * reset to reload from the first page, because it clears the token and the last response.
 */
package com.dallarel.app.model;

import com.dallarel.app.proxy.TornerexProxy;
import com.dallarel.app.response.IPageResponse;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.service.network.http.RequestHandler;
import com.tornerex.lib.service.network.http.data.CallbackData;
import com.tornerex.lib.util.GsonUtil;

/**
 * 分页模型: 子类按上一页的pageToken建代理, 回复解析为responseClass
 */
public abstract class AbstractPageModel<T, R extends IPageResponse<T>> extends AbstractReqModel {

	protected Class<R> responseClass;
	protected R response;
	protected String pageToken = "";

	public AbstractPageModel(RequestHandler handler, Class<R> responseClass) {
		super(handler);
		this.responseClass = responseClass;
	}

	/** @param offsetStr 上一页回复中的pageToken, 第一页为"" */
	protected abstract TornerexProxy createProxy(String offsetStr);

	public void loadNextPage() {
		updateProxy(createProxy(pageToken));
	}

	public void reset() {
		pageToken = "";
		response = null;
	}

	@Override
	protected void onResponse(int id, String body, CallbackData data, AbstractProxyId proxyId) {
		response = GsonUtil.fromJson(body, responseClass);
		// A failed parse or a missing token stores "", so the next loadNextPage requests the first
		// page again.
		pageToken = response == null || response.getPageToken() == null ? "" : response.getPageToken();
	}

	public R getResponse() {
		return response;
	}
}
