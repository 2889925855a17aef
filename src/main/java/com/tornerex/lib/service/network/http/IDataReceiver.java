/*
 * RequestHandler calls these on its thread, with onPreHandleData just before onHandleData for
 * flagged data.
 */
package com.tornerex.lib.service.network.http;

/**
 * 数据处理回调
 */
public interface IDataReceiver {
	void onHandleData(AbstractProxyId pid);
	void onHandleErr(AbstractProxyId pid, int code, String errMsg);
	void onPreHandleData(AbstractProxyId pid, int code, String errMsg);
}
