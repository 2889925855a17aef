package com.dallarel.app.module.community.view;

import android.animation.ValueAnimator;
import android.widget.RelativeLayout;

/**
 * Sets statusView's height from the animated int on each frame of the expand, which runs from 0 to
 * 34dp.
 */
class MomentsFragment$2 implements ValueAnimator.AnimatorUpdateListener {
	final MomentsFragment owner;

	MomentsFragment$2(MomentsFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animator) {
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.owner.statusView
				.getLayoutParams();
		layoutParams.height = ((Integer) animator
				.getAnimatedValue()).intValue();
		this.owner.statusView.setLayoutParams(layoutParams);
	}
}
