package com.tornerex.androidloclib.interfaces;

/**
 * 定位管理client的接口，对百度、谷歌、腾讯提供的不同sdk中提供的不同<br>
 * 客户端管理类进行管理<br>
 * 
 */
public interface ITornerexLocationClient {
	/**
	 * 开始定位
	 */
	public void start();

	/**
	 * 停止定位
	 */
	public void stop();


}
