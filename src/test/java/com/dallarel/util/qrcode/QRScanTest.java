package com.dallarel.util.qrcode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.dallarel.app.module.plaza.view.QRScannerActivity;
import com.dallarel.app.module.plaza.view.QRscanResultActivity;
import com.dallarel.app.module.webview.TaoWebViewActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** The scanner decodes what the camera sees (zxing) and routes the text it reads: plain text to the result page, the app's own links to their pages. */
@RunWith(RobolectricTestRunner.class)
public class QRScanTest {

	/** What the camera sees: a QR code of text, as the greyscale picture the camera stand-in reads. */
	private static void showToCamera(String text) throws Exception {
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240,
				java.util.Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
		File f = File.createTempFile("qrcode", ".pgm");
		f.deleteOnExit();
		FileOutputStream out = new FileOutputStream(f);
		out.write(("P5 " + m.getWidth() + " " + m.getHeight() + " 255\n").getBytes("US-ASCII"));
		for (int y = 0; y < m.getHeight(); y++) {
			for (int x = 0; x < m.getWidth(); x++) {
				out.write(m.get(x, y) ? 0 : 255);
			}
		}
		out.close();
		System.setProperty("troadon.camera.picture", f.getPath());
	}

	@After
	public void noPicture() {
		System.clearProperty("troadon.camera.picture");
	}

	private Intent scan() throws Exception {
		// the host plays the scanner's beep as a phone would: the sound file is a short clip
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		ActivityController<QRScannerActivity> c = Robolectric.buildActivity(QRScannerActivity.class).setup();
		SurfaceView preview = c.get().getPreviewSurface();
		SurfaceHolder holder = preview.getHolder();
		for (SurfaceHolder.Callback cb : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			cb.surfaceCreated(holder);
		}
		for (long until = System.currentTimeMillis() + 10000; System.currentTimeMillis() < until; Thread.sleep(20)) {
			// the camera hands out a frame every 100 ms of the phone's clock
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Intent next = shadowOf(c.get()).getNextStartedActivity();
			if (next != null) {
				c.pause().stop().destroy();
				return next;
			}
		}
		throw new AssertionError("nothing decoded");
	}

	@Test
	public void plainTextOpensTheResultPage() throws Exception {
		showToCamera("北京 三日游 2人");
		Intent result = scan();
		assertEquals(QRscanResultActivity.class.getName(), result.getComponent().getClassName());
		assertEquals("北京 三日游 2人", result.getStringExtra("result"));
	}

	@Test
	public void theAppsOwnLinkOpensItsPage() throws Exception {
		showToCamera("http://www.travelapp.example/product/12");
		Intent page = scan();
		assertEquals(TaoWebViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://www.travelapp.example/product/12?_hideNavBar=1&switchPage=-1", page.getStringExtra("url"));
	}
}
