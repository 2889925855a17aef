package com.dallarel.app.module.plaza.presenter;

import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import com.google.zxing.Result;
import com.dallarel.app.module.plaza.view.QRScannerActivity.QRScannerUiCallBack;
import com.dallarel.util.qrcode.camera.CameraManager;
import com.tornerex.lib.util.debug.Logger;

/**
 * Passes activity lifecycle, surface, player and dialog events into the presenter.
 */
class QRScannPresenter$1 implements QRScannerUiCallBack {
	final QRScannPresenter presenter;

	 QRScannPresenter$1(QRScannPresenter p) {
		presenter = p;
	}
	

	@Override
	public void onCompletion(MediaPlayer player) {
		// Rewinds so that the next start plays the beep from the beginning.
		presenter.mediaPlayer.seekTo(0);
		
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Opens the camera only on the first creation after the ready flag was cleared.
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
		// If the surface already exists, the camera opens now. Otherwise it opens in
		// surfaceCreated once this callback is registered.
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
		// The beep plays only in normal ringer mode. Silent and vibrate modes mute it. Vibration
		// stays on in every mode.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			presenter.playBeep = false;
		}
		presenter.initBeepSound();
		presenter.vibrate = true;	
		
	}

	@Override
	public void onActivityPause() {
		// Dropping the handler makes the next initCamera build a new one.
		if (presenter.handler != null) {
			presenter.handler.quit();
			presenter.handler = null;
		}
		CameraManager.get().closeDriver();
		
	}

	@Override
	public void onActivityDestroy() {
		presenter.inactivityTimer.shutdown();
		
	}

	@Override
	public void onBarcodeDecoded(Result result, Bitmap barcode) {
		
		// A null or non-QR result is ignored and decoding restarts.
		if ((result != null)
				&& (result.getBarcodeFormat().toString()
						.equals("QR_CODE"))) {
			// Later results are dropped until decoding is re-enabled.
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
		presenter.resumeDecoding();
		presenter.decodingEnabled = true;		
	}


	@Override
	public void onConfirmedText(String text) {
		presenter.resumeDecoding();
		presenter.decodingEnabled = true;
		presenter.openWebPage(text);
		
	}
}
