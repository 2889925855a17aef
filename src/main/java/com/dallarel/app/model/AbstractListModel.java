/*
 * Base for list screens. A successful reply body is parsed into responseClass. When the parsed
 * reply has a list, the body may be saved offline, the more-pages flag is set from the page token,
 * and the list is passed to onItemsLoaded and then to onItemsAppended. Failures first go through
 * the parent's offline fallback, and onItemsFailed runs only when no cached copy took over. items
 * holds raw entries and displayItems holds what the screen shows; subclasses fill both.
 */
package com.dallarel.app.model;

import com.dallarel.app.response.BaseListResponse;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.service.network.http.RequestHandler;
import com.tornerex.lib.service.network.http.data.CallbackData;
import com.tornerex.lib.util.GsonUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 列表模型: 回复解析为responseClass, 其list先交给onItemsLoaded(填items), 再交给onItemsAppended(同步displayItems).
 * T: 回复中的条目, D: 显示的条目, R: 回复类型
 */
public abstract class AbstractListModel<T, D, R extends BaseListResponse<T>> extends AbstractReqModel {

	protected List<T> items = new ArrayList<T>();
	protected List<D> displayItems = new ArrayList<D>();
	protected R response;
	protected Class<R> responseClass;
	/** 是否还有下一页 */
	protected boolean loading;

	public AbstractListModel(RequestHandler handler, Class<R> responseClass) {
		super(handler);
		this.responseClass = responseClass;
	}

	public AbstractListModel(RequestHandler handler, Class<R> responseClass, String offlineKey) {
		this(handler, responseClass);
		this.offlineKey = offlineKey;
	}

	/** 请求第一页 */
	public abstract void requestItems();

	public void onStart() {
	}

	/** 列表滑到底部, 请求下一页 */
	public void onStop() {
	}

	@Override
	protected void onResponse(int id, String body, CallbackData data, AbstractProxyId proxyId) {
		// If parsing fails or the reply has no list, the lists and the flag stay unchanged, though
		// response is still replaced, possibly with null.
		response = GsonUtil.fromJson(body, responseClass);
		T[] list = response == null ? null : response.getList();
		if (list != null) {
			// A cached body replayed by onError also arrives here and is saved again under the
			// same key.
			if (offlineKey != null && isOfflineCacheEnabled(id)) {
				OfflineOperator.saveOffline(offlineKey, body);
			}
			// 有pageToken即还有下一页; 自行判断的子类在onItemsLoaded里覆盖
			loading = response.getPageToken() != null && response.getPageToken().length() > 0;
			// The same array goes first to onItemsLoaded, then to onItemsAppended. A token such as
			// "p2" has set loading to true; a null or empty token has set it to false.
			onItemsLoaded(id, list, data);
			onItemsAppended(id, list, data);
		}
	}

	@Override
	protected int onError(int id, int code, String msg, CallbackData data, AbstractProxyId proxyId) {
		// A result of 0 means cached content has already been passed to onResponse, so the failure
		// hook is skipped.
		int result = super.onError(id, code, msg, data, proxyId);
		if (result != 0) {
			onItemsFailed(id, null, data);
		}
		return result;
	}

	protected abstract void onItemsLoaded(int id, T[] newItems, CallbackData data);

	protected void onItemsAppended(int id, T[] newItems, CallbackData data) {
	}

	protected void onItemsFailed(int id, T[] newItems, CallbackData data) {
	}

	/** newItems中去掉已在old中的条目 */
	protected <E> List<E> excludeItems(List<E> old, List<E> newItems) {
		// Seeding the set with old drops entries already shown, and add returning false also drops
		// repeats within newItems; e.g. old [A,B] and new [B,C,C] give [C]. It relies on
		// consistent equals and hashCode, as in Product.
		Set<E> seen = new HashSet<E>(old);
		List<E> result = new ArrayList<E>();
		for (E e : newItems) {
			if (seen.add(e)) {
				result.add(e);
			}
		}
		return result;
	}

	public List<D> getItems() {
		// Returns the live list; getItemsCopy gives a snapshot that later changes by the model
		// won't touch.
		return displayItems;
	}

	public List<D> getItemsCopy() {
		return new ArrayList<D>(displayItems);
	}

	public R getResponse() {
		return response;
	}

	public boolean isLoading() {
		return loading;
	}

	/** 是否还有下一页 (同 loading) */
	public boolean hasMore() {
		return loading;
	}

	public void setLoading(boolean loading) {
		this.loading = loading;
	}
}
