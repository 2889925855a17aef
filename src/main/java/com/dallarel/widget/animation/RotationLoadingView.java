/*
 * Keeps an endless spin on the image while it is visible. Attaching to a window and every
 * setVisibility call both run updateRotation, which starts a rotation only if none is set and
 * clears it when the view is not visible.
 */
package com.dallarel.widget.animation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * An image that turns round and round while it is visible.
 */
public class RotationLoadingView extends ImageView {

	public RotationLoadingView(Context context) {
		super(context);
	}

	public RotationLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		updateRotation();
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		updateRotation();
	}

	private void updateRotation() {
		if (getVisibility() == View.VISIBLE) {
			// Skipping when an animation is already set keeps repeated visible calls from
			// restarting the turn at 0 degrees.
			if (getAnimation() == null) {
				// The pivot is half the view's own width and height, so the image turns about its
				// centre.
				RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				rotate.setDuration(800);
				rotate.setRepeatCount(Animation.INFINITE);
				rotate.setInterpolator(new LinearInterpolator());
				startAnimation(rotate);
			}
		} else {
			clearAnimation();
		}
	}
}
