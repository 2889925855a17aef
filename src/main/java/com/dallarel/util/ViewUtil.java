package com.dallarel.util;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

/**
 * 前端界面控制类
 * 
 */
public class ViewUtil {

	public static void expandTouchArea(final View ownerView, final View delegateView) {
		// The call is posted so the hit rectangle is read after layout. Touches on delegateView
		// within it go to ownerView.
		delegateView.post(new Runnable() {
			@Override
			public void run() {
				final Rect r = new Rect();
				delegateView.getHitRect(r);
				delegateView.setTouchDelegate(new TouchDelegate(r, ownerView));
			}
		});

	}

}
