package com.dallarel.util;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

import com.tornerex.lib.util.device.DeviceConfig;

/**
 * 前端界面控制类
 * 
 */
public class ViewUtil {

	public static void expandTouchArea(final View ownerView, final View delegateView) {
		// The call is posted so the hit rectangle is read after layout. ownerView must be the
		// parent of delegateView; touches on it within 10dp of delegateView go to delegateView.
		delegateView.post(new Runnable() {
			@Override
			public void run() {
				final Rect r = new Rect();
				delegateView.getHitRect(r);
				r.inset(-DeviceConfig.dpToPx(10), -DeviceConfig.dpToPx(10));
				ownerView.setTouchDelegate(new TouchDelegate(r, delegateView));
			}
		});

	}

}
