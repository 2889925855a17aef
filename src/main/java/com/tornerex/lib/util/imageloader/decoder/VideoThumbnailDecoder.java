/*
 * Produces a thumbnail for a local video file instead of decoding image bytes. decode strips the
 * file scheme from the image URI, rebuilds a file URI, turns it into an absolute path and asks
 * ThumbnailUtils for a MINI_KIND thumbnail. It returns null when the URI can't be built.
 */
package com.tornerex.lib.util.imageloader.decoder;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.decode.ImageDecodingInfo;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.utils.L;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;

public class VideoThumbnailDecoder extends BaseImageDecoder {

	private int thumbnailKind = MediaStore.Video.Thumbnails.MINI_KIND;

	@Override
	public Bitmap decode(ImageDecodingInfo decodingInfo) {
		Bitmap decodedBmp = null;
		URI videoUri = null;
		try {
			// The multi-argument URI constructor quotes illegal characters such as spaces, and
			// File(URI) decodes them back into the path.
			videoUri = new URI("file", null, ImageDownloader.Scheme.FILE.crop(decodingInfo.getImageUri()), null);
			decodedBmp = ThumbnailUtils.createVideoThumbnail(new File(videoUri).getAbsolutePath(), thumbnailKind);
		} catch (URISyntaxException e) {
			L.e("Video thumbnail can't be decoded [%s]", decodingInfo.getImageKey());
		}
		return decodedBmp;
	}

	protected VideoThumbnailDecoder()
	{
		super(false);
	}

}
