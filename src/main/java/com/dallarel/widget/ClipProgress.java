/*
 * Draws a nine-patch image stretched over the whole view but clipped to a left-hand share equal to
 * progress/max, so more of the image shows as progress grows and it is never squeezed. setProgress
 * clamps the value and asks for a redraw from any thread, and onDraw rebuilds the clip from the
 * current size and progress.
 */
package com.dallarel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Looper;
import android.view.View;

/**
 *类似于ProgressBar，设置勾画出来的背景图像，设置百分比，会自动剪裁区域（背景完整显示）
 */
public class ClipProgress extends View {

	/**
	 * Reused clip rectangle: left and top stay 0, and onDraw sets right and bottom on every draw.
	 */
	private Rect rc;
	private NinePatchDrawable progressDrawable;
	private int progress;
	private int max;
	private int min;

	public ClipProgress(Context context) {
		super(context);
		init();
	}

	private void init() {
		rc = new Rect(0, 0, 0, 0);
		progress = 0;
		max = 100;
		min = 0;
		progressDrawable = null;
	}

	public int getProgress() {
		return progress;
	}

	public void setDrawable(NinePatchDrawable d) {
		progressDrawable = d;
	}

	/**
	 * 设置进度,超出范围进度自动清到边界
	 * 
	 * @param p
	 */
	synchronized public void setProgress(int p) {
		// Clamps into [min, max], so with the defaults 150 becomes 100 and -5 becomes 0.
		p = Math.max(min, p);
		p = Math.min(max, p);
		if (progress != p) {
			progress = p;

			if (isInEditMode()) {
				invalidate();
			} else {
				// invalidate() is called directly only on the main thread; other threads post it
				// to the view's queue.
				if (Thread.currentThread().getId() == Looper.getMainLooper()
						.getThread().getId())
					invalidate();
				else
					post(new Runnable() {
						public void run() {
							invalidate();
						}
					});
			}
		}
	}



	@Override
     synchronized protected void onDraw(Canvas canvas) {
		if (rc != null) {
			// Multiplies before dividing to keep integer precision: width 200, progress 40, max
			// 100 gives right = 80.
			rc.right = getWidth() * progress / max;
			rc.bottom = getHeight();
			canvas.clipRect(rc, Region.Op.INTERSECT);
		}
		if (progressDrawable != null) {
			// Bounds cover the full view so the image keeps its full-size layout and the clip
			// hides the rest.
			progressDrawable.setBounds(0, 0, getWidth(), getHeight());
			progressDrawable.draw(canvas);
		}
	}

}
