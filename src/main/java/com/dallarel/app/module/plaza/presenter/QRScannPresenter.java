/*
 * Runs the QR scanning screen. startScanning gives the view a ScannerUiCallBack, which then
 * receives lifecycle, surface, decode and dialog events and calls back into this presenter. On
 * resume the camera opens once the preview surface exists, and initCamera creates a
 * QRActivityHandler for decoding; on pause the handler is quit and the camera closed. Decoded QR
 * text goes through handleResult: a URL whose host is in one of two configured domains opens as an
 * in-app link; other URL-like or domain-like text gets a confirm dialog before a web page opens;
 * plain text opens the result screen. decodingEnabled is cleared when a code is accepted, so later
 * decodes are ignored until something sets it again.
 */
package com.dallarel.app.module.plaza.presenter;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Vibrator;
import android.view.SurfaceHolder;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.dallarel.app.R;
import com.dallarel.app.data.ClickReferData;
import com.dallarel.app.module.plaza.view.IQRScannerView;
import com.dallarel.app.module.plaza.view.QRScannerActivity;
import com.dallarel.app.module.plaza.view.QRScannerActivity.QRScannerUiCallBack;
import com.dallarel.app.module.plaza.view.QRscanResultActivity;
import com.dallarel.app.module.webview.TUrlActionHandler;
import com.dallarel.app.module.webview.TaoWebViewActivity;
import com.dallarel.config.ApiConfig;
import com.dallarel.framework.presenter.TornerexMvpBasePresenter;
import com.dallarel.util.qrcode.camera.CameraManager;
import com.dallarel.util.qrcode.decoding.InactivityTimer;
import com.dallarel.util.qrcode.decoding.QRActivityHandler;
import com.tornerex.lib.util.debug.Logger;

import java.io.IOException;
import java.util.Vector;
import java.util.regex.Pattern;

public class QRScannPresenter extends TornerexMvpBasePresenter<IQRScannerView> {

	/**
	 * Created on first initCamera, then quit and set to null on pause; until then getDecodeHandler
	 * returns null.
	 */
	QRActivityHandler handler;
	/**
	 * True while the preview surface exists: set in surfaceCreated, cleared in surfaceDestroyed
	 * and startScanning.
	 */
	private boolean surfaceReady;
	/**
	 * Passed to the handler when it is first created; onActivityResume resets both to null after
	 * calling initCamera.
	 */
	Vector<BarcodeFormat> decodeFormats;
	String characterSet;
	InactivityTimer inactivityTimer;
	boolean playBeep;
	boolean vibrate;
	boolean decodingEnabled = true;
	MediaPlayer mediaPlayer;
	
	/**
	 * One instance serves as the view's UI callback, the SurfaceHolder callback and the beep
	 * player's completion listener.
	 */
	private QRScannerUiCallBack uiCallBack = new ScannerUiCallBack(this);
	
	public void startScanning() {
		
		// With no view attached, no callback is installed and no timer is created, so the
		// activity's lifecycle events never reach this presenter.
		if (isViewAttached()) {
			setSurfaceReady(false);
			inactivityTimer = new InactivityTimer(getView().getActivity());
			getView().setUiCallBack(uiCallBack);
		}
	}
	
	void handleResult(String resultString) {
		// Empty and whitespace-only results both show the error dialog; for example "  " fails the
		// first test and matches the trimmed one.
		if (resultString.equals("")) {
			getView().showMessageDialog(getView().getActivity().getResources().getString(R.string.qr_scan_error_info_text));
		} else if (resultString.trim().equals("")) {
			getView().showMessageDialog(getView().getActivity().getResources().getString(R.string.qr_scan_error_info_text));
		} else { 
			try {
				// Text that is not a URL, such as "hello", parses with a null host, so
				// isHostInDomain returns false and the raw handling applies; any exception also
				// falls back to it.
				Uri uri = Uri.parse(resultString);
				String host = uri.getHost();
				if (isHostInDomain(host, ApiConfig.baseHost117Go) || isHostInDomain(host, ApiConfig.baseHost117LeGo)) {
					openDeepLink(resultString);
				} else {
					handleRawResult(resultString);
				}
			} catch (Exception e) {
				handleRawResult(resultString);
			}
		}
	}
	/**
	 * Matches the domain exactly or as a dot-separated suffix. With domain "example.com", host
	 * "m.example.com" matches but "badexample.com" does not, because the suffix tested is
	 * ".example.com".
	 */
	private static boolean isHostInDomain(String host, String domain) {
		if (host == null || domain == null || domain.length() == 0) {
			return false;
		}
		if (host.equals(domain)) {
			return true;
		}
		return host.endsWith(domain.charAt(0) == '.' ? domain : "." + domain);
	}

	private void handleRawResult(String resultString) {
		// Both patterns run with find on a lowercased copy, so a match anywhere counts. The second
		// needs no scheme, so text like "version 1.2" also counts as link-like and gets the
		// confirm dialog.
		Pattern pattern = Pattern.compile("http(s?)://(([a-zA-Z0-9]|-){1,}\\.){1,}[a-zA-Z0-9]{1,}-*");
		Pattern pattern2 = Pattern.compile("(([a-zA-Z0-9]|-){1,}\\.){1,}[a-zA-Z0-9]{1,}-*");
		
		if (pattern.matcher(resultString.toLowerCase()).find() || pattern2.matcher(resultString.toLowerCase()).find()) {
			// looks like a url or domain: ask before opening it
			getView().showConfirmDialog(resultString);
		} else {
			// plain text
			decodingEnabled = true;
			openResultPage(resultString);
		}
	}
	
	/**
	 * open url in webview
	 */
	final void openWebPage (String url) {
		// Re-enables decoding before leaving for the web view.
		decodingEnabled = true;
		
		Pattern pattern = Pattern.compile("^http(s?)://");
		if (!pattern.matcher(url).find()) {
			url = "http://" + url;
		}
		Intent intent = new Intent(getView().getActivity(), TaoWebViewActivity.class);
		intent.putExtra("url", url);
		getView().getActivity().startActivity(intent);
	}

	private void openResultPage(String result) {
		Intent intent = new Intent(getView().getActivity(), QRscanResultActivity.class);
		intent.putExtra("result", result);
		getView().getActivity().startActivity(intent);
	}

	private void openDeepLink(String result) {
		ClickReferData data = new ClickReferData(ClickReferData.CLICK_PRODUCT_QRCODE, "", "");
		TUrlActionHandler.handleUrl(getView().getActivity(), result, "", data, -1);
	}
	
	final void resumeDecoding() {
		// Reopens the camera driver, and only creates a handler if none exists; then, if a handler
		// exists, it restarts preview and decoding.
		initCamera(getView().getPreviewSurface().getHolder());
		
		if (handler != null) {
			handler.restartPreviewAndDecode();
		}
	}

	/**
	 * Opens and configures the camera for preview.
	 */
	void initCamera(SurfaceHolder surfaceHolder) {
		// If opening the camera fails, no handler is created, so the handler stays null and
		// resumeDecoding skips the restart.
		try {
			CameraManager.get().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			return;
		} catch (RuntimeException e) {
			return;
		}
		if (handler == null) {
			// The cast requires the view's activity to be a QRScannerActivity.
			handler = new QRActivityHandler((QRScannerActivity) getView().getActivity(),
					decodeFormats, characterSet);
		}
	}

	final void initBeepSound() {
		// Builds the player only once, and only when onActivityResume has left playBeep true.
		if (playBeep && mediaPlayer == null) {
			getView().getActivity().setVolumeControlStream(
					AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(uiCallBack);
			AssetFileDescriptor file = getView().getBeepFileDescriptor();

			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				// The descriptor is closed once the player has its data source; on IOException the
				// player is dropped, so playBeepAndVibrate plays no sound.
				file.close();
				mediaPlayer.setVolume(0.1f, 0.1f);
				mediaPlayer.prepare();
			} catch (IOException e) {
				mediaPlayer = null;
			}
		}
	}

	final void playBeepAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getView().getActivity()
					.getSystemService(getView().getActivity().VIBRATOR_SERVICE);
			// Vibrates for 200 milliseconds.
			vibrator.vibrate(200L);
		}
	}
	
	public boolean getSurfaceReady() {
		return surfaceReady;
	}
	
	public void setSurfaceReady(boolean ready) {
		this.surfaceReady = ready;
	}
	public Handler getDecodeHandler() {
		return handler;
	}

	static class ScannerUiCallBack implements QRScannerUiCallBack {
		final QRScannPresenter presenter;

		 ScannerUiCallBack(QRScannPresenter p) {
			presenter = p;
		}


		@Override
		public void onCompletion(MediaPlayer player) {
			// Rewinds so the next start plays the beep from the beginning.
			presenter.mediaPlayer.seekTo(0);

		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			// The guard opens the camera once per surface lifetime even if surfaceCreated is
			// reported again.
			if (!presenter.getSurfaceReady()) {
				 presenter.setSurfaceReady(true);
				presenter.initCamera(holder);
			}

		}

		@Override
		public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {


		}

		@Override
		public void surfaceDestroyed(SurfaceHolder arg0) {
			presenter.setSurfaceReady(false);

		}

		@Override
		public void onActivityResume() {
			SurfaceHolder surfaceHolder = presenter.getView().getPreviewSurface().getHolder();
			// If the surface already exists, the camera opens now; otherwise this callback is
			// registered and surfaceCreated opens it. Push buffers is the surface type older
			// Android versions need for camera preview.
			if (presenter.getSurfaceReady()) {
				presenter.initCamera(surfaceHolder);
			} else {
				surfaceHolder.addCallback(this);
				surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			}
			presenter.decodeFormats = null;
			presenter.characterSet = null;

			presenter.playBeep = true;
			AudioManager audioService = (AudioManager) presenter.getView().getActivity().getSystemService(presenter.getView().getActivity().AUDIO_SERVICE);
			// A silent or vibrate ringer mode turns off the beep for this resume, but vibration is
			// always turned on.
			if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
				presenter.playBeep = false;
			}
			presenter.initBeepSound();
			presenter.vibrate = true;	

		}

		@Override
		public void onActivityPause() {
			// The handler is set to null so the next initCamera builds a new one after the camera
			// is closed.
			if (presenter.handler != null) {
				presenter.handler.quit();
				presenter.handler = null;
			}
			CameraManager.get().closeDriver();

		}

		@Override
		public void onActivityDestroy() {
			// Relies on startScanning having created the timer while a view was attached.
			presenter.inactivityTimer.shutdown();

		}

		@Override
		public void onBarcodeDecoded(Result result, Bitmap barcode) {

			// A null or non-QR result restarts decoding without being handled.
			if ((result != null)
					&& (result.getBarcodeFormat().toString()
							.equals("QR_CODE"))) {
				// Only the first accepted result is handled: decoding is disabled, the inactivity
				// timer is notified, the phone beeps and vibrates, and then the text is
				// dispatched.
				if (presenter.decodingEnabled) {
					presenter.decodingEnabled = false;
					presenter.inactivityTimer.onActivity();

					presenter.playBeepAndVibrate();
					String resultString = result.getText();
					Logger.log("QR_RESULT", result.getText());

					presenter.handleResult(resultString);
				}
			} else {
				presenter.resumeDecoding();
			}
		}

		@Override
		public void onDialogCancelled() {
			// Restarts the camera decode loop and allows the next result to be handled.
			presenter.resumeDecoding();
			presenter.decodingEnabled = true;		
		}


		@Override
		public void onConfirmedText(String text) {
			// Reached after onDialogCancelled from the confirm button, so resumeDecoding runs a
			// second time before the page opens.
			presenter.resumeDecoding();
			presenter.decodingEnabled = true;
			presenter.openWebPage(text);

		}
	}
}
