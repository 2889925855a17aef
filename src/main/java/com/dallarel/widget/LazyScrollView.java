/*
 * Watches a ScrollView's single child and reports scroll events to an OnScrollListener. getView
 * must be called once the child exists: it caches the child and installs a touch listener and a
 * handler. Each finger lift sends a delayed message to notifyListener, which reports top or plain
 * scroll. onScrollChanged separately reports onBottom, throttled by content growth or elapsed
 * time, and forwards every scroll change as onAutoScroll.
 */
package com.dallarel.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.dallarel.util.debug.Dbg;
import com.dallarel.util.debug.Dbg.SCOPE;
import com.tornerex.lib.util.device.DeviceConfig;
import com.tornerex.lib.util.device.HardwareAccelarationManager;

import java.lang.ref.WeakReference;

public class LazyScrollView extends ScrollView {

	/**
	 * Margin of 40 density-scaled pixels that notifyListener uses to treat positions near the end
	 * as the bottom.
	 */
	public static final int HIT_BOTTOM_DIS = (int) (40 * DeviceConfig.getDensity());
	private static final String tag = "LazyScrollView";

	protected long time;
	protected int lastPosY;

	public LazyScrollView(Context context) {
		super(context);
		HardwareAccelarationManager.getInstance().useSoftwareLayer(this.getClass(), this);
	}

	public LazyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		HardwareAccelarationManager.getInstance().useSoftwareLayer(this.getClass(), this);
	}

	public LazyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		HardwareAccelarationManager.getInstance().useSoftwareLayer(this.getClass(), this);
	}

	@Override
	public int computeVerticalScrollRange() {
		return super.computeVerticalScrollRange();
	}

	@Override
	public int computeVerticalScrollOffset() {
		return super.computeVerticalScrollOffset();
	}

	View view;
	Handler handler;

	private void init() {
		setOnTouchListener(onTouchListener);
		handler = new MyHandler(this);
	}

	protected void notifyListener(int what) {
		switch (what) {
		case 1:
			// The near-bottom check runs first, so content short enough to sit near its end at
			// scroll 0 is not reported as top.
			if (view.getMeasuredHeight() - HIT_BOTTOM_DIS <= getScrollY() + getHeight()) {
				if (onScrollListener != null) {
				}
			} else if (getScrollY() == 0) {
				if (onScrollListener != null) {
					onScrollListener.onTop();
				}
			} else {
				if (onScrollListener != null) {
					onScrollListener.onScroll();
				}
			}
			break;
		}
	}

	public void getView() {
		view = getChildAt(0);
		if (view != null) {
			init();
		}
	}

	OnScrollListener onScrollListener;

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	OnTouchListener onTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {

			case MotionEvent.ACTION_UP:
				if (view != null && onScrollListener != null) {
					// The check runs 200 ms after the lift, against the scroll position at that
					// moment. Returning false lets the ScrollView still handle the touch.
					handler.sendMessageDelayed(handler.obtainMessage(1), 200);
				}
				return false;
			}
			return false;
		};
	};

	public interface OnScrollListener {
		public void onScroll();

		public void onTop();

		public void onBottom();

		public void onAutoScroll(int l, int t, int oldl, int oldt);

	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// view is read here without a null check, so getView must have found a child before any
		// scroll happens. onBottom fires when the content is more than a screen taller than at the
		// last firing, or otherwise after 3500 ms. For example, with lastPosY 2000 and a 1920 px
		// screen, it fires at once only when the child is over 3920 px tall.
		if (view.getMeasuredHeight() <= getScrollY() + getHeight()) {
			Dbg.logScoped(SCOPE.TEST, "wzhu onBottom");
			if (view.getMeasuredHeight() > lastPosY + DeviceConfig.getScreenHeight()) {
				if (onScrollListener != null) {
					onScrollListener.onBottom();
				}
				lastPosY = view.getMeasuredHeight();
				time = System.currentTimeMillis();
			} else {
				if (System.currentTimeMillis() - time > 3500) {
					if (onScrollListener != null) {
						onScrollListener.onBottom();
					}
					lastPosY = view.getMeasuredHeight();
					time = System.currentTimeMillis();
				}
			}
		}
		if (onScrollListener != null) {
			onScrollListener.onAutoScroll(l, t, oldl, oldt);
		}
	}
	
	/**
	 * Holds the view weakly, so a pending delayed message does not keep it reachable. If the view
	 * is gone, the message is dropped.
	 */
	static class MyHandler extends Handler {

		protected WeakReference<LazyScrollView> scrollViewRef;

		public MyHandler(LazyScrollView view) {
			scrollViewRef = new WeakReference<LazyScrollView>(view);
		}

		@Override
		public void handleMessage(Message msg) {
			synchronized (this) {
				if (scrollViewRef != null) {
					LazyScrollView view = scrollViewRef.get();
					if (view != null) {
						view.notifyListener(msg.what);
					}
				}
			}
		}

	}

}
