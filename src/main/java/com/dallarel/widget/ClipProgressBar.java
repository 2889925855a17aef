/*
 * Wraps one ClipProgress child in a RelativeLayout and configures it from XML attributes: the
 * nine-patch image, a starting progress and four gaps that become the child's margins. Progress
 * reads and writes go straight to the child, which does the clamping and redrawing. The child is
 * created in init, which every constructor runs before readAttrs, because readAttrs writes into
 * the child and its layout params.
 */
package com.dallarel.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.dallarel.app.troadon.R;

/**
 *显示一个剪切的ProgressBar。一般用于加载进度条
 *通过属性设置NinePatchDrawable进度条图片及进度。
    <com.dallarel.widget.ClipProgressBar
     app:drawable        //设置背景图
     app:progress="40"   //设置进度
     app:topGap          //距顶部间隙
     app:bottomGap       //距底部间隙
     app:leftGap         //距左部间隙
     app:rightGap        //距右部间隙
     />*/

public class ClipProgressBar extends RelativeLayout {

	private ClipProgress progress;

	private int topGap;
	private int bottomGap;
	private int leftGap;
	private int rightGap;

	public ClipProgressBar(Context context) {
		super(context);
		init();
	}


	public ClipProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
		readAttrs(context, attrs);
	}

	public ClipProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
		readAttrs(context, attrs);
	}

	private void init() {
		bottomGap = 0;
		topGap = 0;
		rightGap = 0;
		leftGap = 0;
		progress = new ClipProgress(getContext());
		addView(progress);

	}

	private void readAttrs(Context context, AttributeSet attrs) {
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.com_dallarel_widget_ClipProgressBar);
		// Only attributes actually set in XML are listed, so any gap left out keeps its 0 from
		// init.
		final int N = ta.getIndexCount();
		int index = 0;
		for (int i = 0; i < N; i++) {
			index = ta.getIndex(i);
			switch (index) {
			// The case numbers are positions in the styleable array. The drawable must be a
			// NinePatchDrawable, or the cast throws ClassCastException.
			case 0: // drawable
				progress.setDrawable((NinePatchDrawable) ta
						.getDrawable(index));
				break;
			case 1: // progress
				this.setProgress(ta.getInt(index, 0));
				break;
			case 2: // topGap
				topGap = ta.getDimensionPixelSize(index, 0);
				break;
			case 3: // bottomGap
				bottomGap = ta.getDimensionPixelSize(index, 0);
				break;
			case 4: // leftGap
				leftGap = ta.getDimensionPixelSize(index, 0);
				break;
			case 5: // rightGap
				rightGap = ta.getDimensionPixelSize(index, 0);
				break;
			default:
				break;
			}
		}
		// The TypedArray must not be read after recycle, so every value is copied out first.
		ta.recycle();

		((LayoutParams) progress.getLayoutParams()).setMargins(leftGap,
				topGap, rightGap, bottomGap);
		// Margins changed in place only take effect after a new layout pass.
		progress.requestLayout();
	}

	/**
	 * The child clamps p to 0..100 and handles redrawing from non-UI threads.
	 */
	synchronized public void setProgress(int p) {
		this.progress.setProgress(p);
	}

	public int getProgress() {
		return this.progress.getProgress();
	}

}
