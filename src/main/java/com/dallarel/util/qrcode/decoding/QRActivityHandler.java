/*
 * Two threads take part: this handler runs on the main looper and owns a HandlerThread for
 * decoding. They trade messages keyed by resource ids, so the zxing reader is only used on the
 * decode thread and the activity is only called on the main thread. The decoding flag marks a
 * frame request in flight. quit stops the camera, ends the decode thread after its queued work,
 * and drops any pending results.
 */
package com.dallarel.util.qrcode.decoding;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.dallarel.app.R;
import com.dallarel.app.module.plaza.view.QRScannerActivity;
import com.dallarel.util.qrcode.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 扫码界面的消息处理: 相机的预览帧交给解码线程(zxing), 解出的结果交给界面(handleDecode),
 * 解不出就取下一帧. 解出后停下, 直到restartPreviewAndDecode.
 */
public final class QRActivityHandler extends Handler {

	private final QRScannerActivity activity;
	private final MultiFormatReader reader = new MultiFormatReader();
	private final HandlerThread decodeThread = new HandlerThread("qr-decode");
	private final Handler decodeHandler;
	/** 正在取帧解码 */
	private boolean decoding;

	public QRActivityHandler(QRScannerActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
		super(Looper.getMainLooper());
		this.activity = activity;
		Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
		// With no formats given, only QR codes are looked for.
		if (decodeFormats == null || decodeFormats.isEmpty()) {
			decodeFormats = new Vector<BarcodeFormat>();
			decodeFormats.add(BarcodeFormat.QR_CODE);
		}
		hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		reader.setHints(hints);
		decodeThread.start();
		decodeHandler = new Handler(decodeThread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == R.id.decode) {
					decode((byte[]) msg.obj, msg.arg1, msg.arg2);
				} else if (msg.what == R.id.quit) {
					// Quitting the looper ends the decode thread, and any messages still queued
					// behind the quit are discarded.
					getLooper().quit();
				}
			}
		};
		// The preview has to be running before the first frame request, which
		// restartPreviewAndDecode issues at once.
		CameraManager.get().startPreview();
		restartPreviewAndDecode();
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == R.id.decode_succeeded) {
			decoding = false;
			// 界面不显示扫到的图, 只用结果
			activity.handleDecode((Result) msg.obj, null);
		} else if (msg.what == R.id.decode_failed) {
			// A frame with no code asks for the next frame for the same decode handler, so
			// scanning loops until a code is found or quit is called.
			CameraManager.get().requestPreviewFrame(decodeHandler, R.id.decode);
		} else if (msg.what == R.id.restart_preview) {
			restartPreviewAndDecode();
		}
	}

	public void restartPreviewAndDecode() {
		// The flag stops a restart from queuing a second frame request while one is still
		// outstanding.
		if (!decoding) {
			decoding = true;
			CameraManager.get().requestPreviewFrame(decodeHandler, R.id.decode);
			activity.refreshViewfinder();
		}
	}

	public void quit() {
		decoding = false;
		CameraManager.get().stopPreview();
		// Pending frames and results are removed so that no late decode or handleDecode reaches a
		// screen that is closing.
		decodeHandler.removeMessages(R.id.decode);
		Message.obtain(decodeHandler, R.id.quit).sendToTarget();
		removeMessages(R.id.decode_succeeded);
		removeMessages(R.id.decode_failed);
	}

	/** 解一帧亮度数据 (解码线程中) */
	private void decode(byte[] data, int width, int height) {
		Result result = null;
		try {
			// The whole frame, from (0,0) across width by height, is searched, with no crop and no
			// mirroring.
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
			result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException e) {
			// 这一帧没有码
		} finally {
			// reset runs whether or not a code was found, which clears the reader's state before
			// the next frame.
			reader.reset();
		}
		if (result != null) {
			Message.obtain(this, R.id.decode_succeeded, result).sendToTarget();
		} else {
			Message.obtain(this, R.id.decode_failed).sendToTarget();
		}
	}
}
