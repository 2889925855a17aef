package com.dallarel.app.module.plaza.view;

import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import com.google.zxing.Result;

/**
 * A single object receives player completion, surface events, activity lifecycle, decode results
 * and dialog outcomes. The presenter supplies it.
 */
public interface QRScannerActivity$QRScannerUiCallBack extends MediaPlayer.OnCompletionListener, SurfaceHolder.Callback {
		public void onActivityResume();
		public void onActivityPause();
		public void onActivityDestroy();
		public void onBarcodeDecoded(Result result, Bitmap barcode);
		public void onDialogCancelled();
		public void onConfirmedText(String text);
	}
