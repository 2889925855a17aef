/*
 * Stand-in for the Sina Weibo SDK's ImageObject (not served by any registry): the picture of a
 * share.
 */
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject {
	public Bitmap image;

	public void setImageObject(Bitmap image) {
		this.image = image;
	}
}
