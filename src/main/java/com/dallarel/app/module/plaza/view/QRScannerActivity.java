/*
 * Hosts the QR scanning screen and passes everything to QRScannPresenter through the
 * QRScannerUiCallBack that startScanning installs. Lifecycle events, decode results and dialog
 * button presses each reach that callback only if it is set; otherwise they are dropped. The
 * activity itself owns the layout, viewfinder, status text and dialogs, and gives the presenter
 * the preview surface, beep file and decode handler.
 */
package com.dallarel.app.module.plaza.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.google.zxing.Result;
import com.dallarel.app.R;
import com.dallarel.app.module.plaza.presenter.QRScannPresenter;
import com.dallarel.framework.activity.TroadonMvpBaseActivity;
import com.dallarel.framework.presenter.TornerexMvpBasePresenter;
import com.dallarel.util.qrcode.camera.CameraManager;
import com.dallarel.util.qrcode.view.ViewfinderView;

public class QRScannerActivity extends TroadonMvpBaseActivity implements
		IQRScannerView {
	private ViewfinderView viewfinderView;
	private TextView statusView;
	QRScannerUiCallBack uiCallBack;
	private AlertDialog.Builder dialogBuilder;

	@Override
	protected TornerexMvpBasePresenter createPresenter2() {
		return createScannPresenter();
	}

	protected QRScannPresenter createScannPresenter() {
		return new QRScannPresenter();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qr_scanner);

		// The CameraManager singleton must be set up before the presenter's initCamera calls
		// CameraManager.get(). startScanning therefore runs last in onCreate.
		CameraManager.init(this.getApplication());

		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);

		statusView = (TextView) findViewById(R.id.status_view);
		statusView.setText(R.string.msg_default_status);

		((QRScannPresenter) presenter).startScanning();
	}

	@Override
	public void setUiCallBack(QRScannerUiCallBack uiCallBack) {
		this.uiCallBack = uiCallBack;
	}

	@Override
	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (uiCallBack != null) {
			// The callback either opens the camera now or waits for surfaceCreated, and it also
			// sets up the beep and vibration.
			uiCallBack.onActivityResume();
		}
	}

	@Override
	public SurfaceView getPreviewSurface() {
		// Looked up on each call, not cached.
		return (SurfaceView) findViewById(R.id.preview_view);
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public Handler getDecodeHandler() {
		return ((QRScannPresenter) presenter).getDecodeHandler();
	}

	@Override
	public void refreshViewfinder() {
		viewfinderView.drawViewfinder();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (uiCallBack != null) {
			// After the base class pause, the callback quits the decode handler and releases the
			// camera.
			uiCallBack.onActivityPause();
		}
	}

	@Override
	protected void onDestroy() {
		if (uiCallBack != null) {
			// Runs before super.onDestroy so the presenter's inactivity timer is shut down while
			// the activity still exists.
			uiCallBack.onActivityDestroy();
		}
		super.onDestroy();
	}

	@Override
	protected int getRootIdForClean() {
		return 0;
	}

	@Override
	public void handleDecode(Result result, Bitmap barcode) {
		if (uiCallBack != null) {
			uiCallBack.onBarcodeDecoded(result, barcode);
		}
	}

	@Override
	public void showMessageDialog(String message) {
		// Not cancelable, so only the OK button closes it, and that button restarts decoding.
		dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder
				.setMessage(message)
				.setPositiveButton(getResources().getString(R.string.ok),
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int id) {
								if (uiCallBack != null) {
									uiCallBack.onDialogCancelled();
								}
								dialog.dismiss();
							}

						}).setCancelable(false).show();
	}

	@Override
	public void showConfirmDialog(final String text) {
		dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder
				.setTitle(getResources().getString(R.string.text_qr_warning))
				.setMessage(text)
				.setPositiveButton(getResources().getString(R.string.ok),
						new DialogInterface.OnClickListener() {

							// Reports cancellation first, which resumes decoding, then the
							// confirmed text, which opens it in the web view.
							public void onClick(DialogInterface dialog, int id) {
								if (uiCallBack != null) {
									uiCallBack.onDialogCancelled();
									uiCallBack.onConfirmedText(text);
								}
								dialog.dismiss();
							}

						})
				.setNegativeButton(getResources().getString(R.string.cancel),
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int id) {
								if (uiCallBack != null) {
									uiCallBack.onDialogCancelled();
								}
								dialog.dismiss();
							}

						}).show();
	}

	@Override
	public AssetFileDescriptor getBeepFileDescriptor() {
		// Returns a fresh descriptor for the raw beep sound; initBeepSound closes it after handing
		// it to the player.
		return getResources().openRawResourceFd(R.raw.beep);
	}

	/**
	 * A single object receives media completion, surface, lifecycle, decode and dialog events.
	 */
	public interface QRScannerUiCallBack extends MediaPlayer.OnCompletionListener, SurfaceHolder.Callback {
		public void onActivityResume();
		public void onActivityPause();
		public void onActivityDestroy();
		public void onBarcodeDecoded(Result result, Bitmap barcode);
		public void onDialogCancelled();
		public void onConfirmedText(String text);
	}
}
