package com.tornerex.app.imageloader.listener;

import android.graphics.Bitmap;
import android.view.View;

/**ImageLoader载入情况监听器
 */
public interface TornerexImageLoadingListener {
	/**开始载入
	 * @param imageUri URI
	 * @param view View
	 */
	public void onLoadingStarted(String imageUri, View view);
	
	/**载入失败
	 * @param imageUri URI
	 * @param view View
	 * @param failReason 失败原因（类型）
	 */
	public void onLoadingFailed(String imageUri, View view, TornerexFailReason failReason);
	
	/**载入完成
	 * @param imageUri URI
	 * @param view View
	 * @param loadedImage Bitmap（已加载）
	 */
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);
	
	/**取消载入
	 * @param imageUri URI
	 * @param view View
	 */
	public void onLoadingCancelled(String imageUri, View view);
}
