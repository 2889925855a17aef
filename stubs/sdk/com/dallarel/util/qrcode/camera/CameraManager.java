/*
 * Stand-in for the phone's camera as the QR scanner drives it (a device: not rebuilt). It opens and
 * closes like the camera and hands out preview frames of what it sees: the greyscale picture (a
 * binary PGM file) that the setting troadon.camera.picture names, as luminance bytes, one frame
 * every 100 ms while previewing. Without that setting it sees nothing and hands out no frame.
 */
package com.dallarel.util.qrcode.camera;

import android.content.Context;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;

public final class CameraManager {

	private static CameraManager cameraManager;

	private boolean open;
	private boolean previewing;
	private byte[] picture;
	private int width;
	private int height;

	private CameraManager() {
	}

	public static void init(Context context) {
		if (cameraManager == null) {
			cameraManager = new CameraManager();
		}
	}

	public static CameraManager get() {
		return cameraManager;
	}

	public void openDriver(SurfaceHolder holder) throws IOException {
		String path = System.getProperty("troadon.camera.picture");
		if (path != null && path.length() > 0) {
			readPicture(path);
		}
		open = true;
	}

	public void closeDriver() {
		open = false;
		previewing = false;
	}

	public void startPreview() {
		previewing = open;
	}

	public void stopPreview() {
		previewing = false;
	}

	/** The next frame goes to handler as message what: arg1 width, arg2 height, obj the luminance bytes. */
	public void requestPreviewFrame(Handler handler, int what) {
		if (previewing && picture != null && handler != null) {
			handler.sendMessageDelayed(handler.obtainMessage(what, width, height, picture.clone()), 100);
		}
	}

	/** Binary PGM: "P5", width, height, maximum grey, then one byte a pixel. */
	private void readPicture(String path) throws IOException {
		DataInputStream in = new DataInputStream(new FileInputStream(path));
		try {
			if (!"P5".equals(token(in))) {
				throw new IOException("not a binary PGM picture: " + path);
			}
			int w = Integer.parseInt(token(in));
			int h = Integer.parseInt(token(in));
			token(in);
			byte[] data = new byte[w * h];
			in.readFully(data);
			picture = data;
			width = w;
			height = h;
		} finally {
			in.close();
		}
	}

	private static String token(DataInputStream in) throws IOException {
		StringBuilder sb = new StringBuilder();
		int c = in.read();
		while (c != -1 && Character.isWhitespace(c)) {
			c = in.read();
		}
		while (c != -1 && !Character.isWhitespace(c)) {
			sb.append((char) c);
			c = in.read();
		}
		return sb.toString();
	}
}
