/*
 * Generic page holder: subclasses fix T and add their fields beside list and pageToken.
 */
package com.dallarel.app.response;

/**
 * 列表回复: {"list":[...],"pageToken":"..."}, pageToken为空表示没有下一页
 */
public class BaseListResponse<T> {

	protected T[] list;
	protected String pageToken;

	public T[] getList() {
		return list;
	}

	public String getPageToken() {
		return pageToken;
	}
}
