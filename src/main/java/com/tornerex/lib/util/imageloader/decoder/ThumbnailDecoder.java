/*
 * Decodes an image through the Universal Image Loader base decoder, then turns the result into a
 * centered square thumbnail. The overridden step builds one matrix that scales only for the
 * EXACTLY and EXACTLY_STRETCHED scale types, then flips, then rotates. It draws a new bitmap with
 * that matrix and passes it to cropCenterSquare, bounded by the target size. Each intermediate
 * bitmap is recycled once a distinct copy replaces it.
 */
package com.tornerex.lib.util.imageloader.decoder;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.decode.ImageDecodingInfo;
import com.nostra13.universalimageloader.utils.ImageSizeUtils;
import com.nostra13.universalimageloader.utils.L;

public class ThumbnailDecoder extends BaseImageDecoder {

	@Override
	protected Bitmap considerExactScaleAndOrientatiton(Bitmap subsampledBitmap, ImageDecodingInfo decodingInfo, int rotation, boolean flipHorizontal)
	{
		Matrix m = new Matrix();
		ImageScaleType scaleType = decodingInfo.getImageScaleType();
		if (scaleType == ImageScaleType.EXACTLY || scaleType == ImageScaleType.EXACTLY_STRETCHED) {
			ImageSize srcSize = new ImageSize(subsampledBitmap.getWidth(), subsampledBitmap.getHeight(), rotation);
			float scale = ImageSizeUtils.computeImageScale(srcSize, decodingInfo.getTargetSize(), decodingInfo.getViewScaleType(),
					scaleType == ImageScaleType.EXACTLY_STRETCHED);
			// A computed scale of exactly 1 leaves the matrix without scaling and skips the log.
			if (Float.compare(scale, 1f) != 0) {
				m.setScale(scale, scale);
				if (loggingEnabled) {
					L.d("Scale subsampled image (%1$s) to %2$s (scale = %3$.5f) [%4$s]", srcSize, srcSize.scale(scale), scale, decodingInfo.getImageKey());
				}
			}
		}
		if (flipHorizontal) {
			// post-operations are appended after the scale, so the order is scale, then flip, then
			// rotate on the already scaled image.
			m.postScale(-1, 1);
			if (loggingEnabled) L.d("Flip image horizontally [%s]", decodingInfo.getImageKey());
		}
		if (rotation != 0) {
			m.postRotate(rotation);
			if (loggingEnabled) L.d("Rotate image on %1$d\u00b0 [%2$s]", rotation, decodingInfo.getImageKey());
		}
		Bitmap finalBitmap = Bitmap.createBitmap(subsampledBitmap, 0, 0, subsampledBitmap.getWidth(), subsampledBitmap.getHeight(), m, true);
		// createBitmap can hand back the same instance when the matrix changes nothing, and
		// recycling it then would destroy the bitmap being returned.
		if (finalBitmap != subsampledBitmap) {
			subsampledBitmap.recycle();
		}
		// The crop uses the transformed bitmap's size, so a 90 degree rotation has already swapped
		// width and height.
		Bitmap croppedBmp = cropCenterSquare(finalBitmap, finalBitmap.getWidth(), finalBitmap.getHeight(), decodingInfo.getTargetSize().getWidth(), decodingInfo.getTargetSize().getHeight());
		if (croppedBmp != finalBitmap) {
			finalBitmap.recycle();
		}
		return croppedBmp;
	}

	// Crops a centered square whose side is bounded by both the output size and the input size.
	protected Bitmap cropCenterSquare(Bitmap inputBmp, int inputWidth, int inputHeight, int outWidth, int outHeight) {
		Bitmap outBmp;
		if (inputBmp == null) {
			outBmp = null;
		} else {
			// Example: a 300x200 input with a 100x150 target gives 100 and 150, and the smaller
			// wins, so the side is 100; then x=(300-100)/2=100, y=(200-100)/2=50.
			int smallerLength = Math.min(outWidth, inputWidth);
			int smallerHeight = Math.min(outHeight, inputHeight);

			if (smallerLength > smallerHeight) {
				smallerLength = smallerHeight;
			} else {
				smallerHeight = smallerLength;
			}

			int x = (inputWidth - smallerLength) / 2;
			int y = (inputHeight - smallerHeight) / 2;

			outBmp = Bitmap.createBitmap(inputBmp, x, y, smallerLength, smallerHeight);
		}
		return outBmp;
	}

	/**
	 * Passes false as the base decoder's loggingEnabled flag, so the debug logs above stay off.
	 */
	protected ThumbnailDecoder() {
		super(false);
	}

}
