package com.tornerex.androidloclib.interfaces;

import com.tornerex.androidloclib.bean.TornerexLocation;

/**
 * 取得定位结果之后的响应机制<br>
 * 
 */
public interface TornerexLocationListener {
	/**
	 * Called once per accepted fix, always with the client's reused TornerexLocation instance.
	 */
	public void onLocation(TornerexLocation location);
}
