package com.dallarel.app.module.community.view;

import android.animation.ValueAnimator;
import android.widget.RelativeLayout;

/**
 * Same per-frame height update for the collapse from 34dp to 0. Hiding is left to
 * MomentsFragment$4.
 */
class MomentsFragment$3 implements ValueAnimator.AnimatorUpdateListener {
	final MomentsFragment owner;

	MomentsFragment$3(MomentsFragment fragment) {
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
