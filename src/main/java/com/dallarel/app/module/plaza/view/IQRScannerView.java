/*
 * Gives the scanner presenter what it needs from the screen: the activity, the preview surface,
 * the beep sound and the decode handler. Through it the presenter installs its callback and asks
 * for an error message or for a confirm dialog on link-like text.
 */
package com.dallarel.app.module.plaza.view;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.SurfaceView;

import com.google.zxing.Result;
import com.dallarel.util.qrcode.view.ViewfinderView;
import com.tornerex.lib.framework.mvp.view.MvpView;

public interface IQRScannerView extends MvpView {
	public void setUiCallBack(QRScannerActivity.QRScannerUiCallBack uiCallBack);
	public SurfaceView getPreviewSurface();
	public ViewfinderView getViewfinderView();
	public Activity getActivity();
	/**
	 * Returns the presenter's handler, which is null while the camera is closed.
	 */
	public Handler getDecodeHandler();
	public void refreshViewfinder();
	public void handleDecode(Result rawResult, Bitmap barcode);
	public AssetFileDescriptor getBeepFileDescriptor();
	public void showMessageDialog(String message);
	public void showConfirmDialog(String text);
}
