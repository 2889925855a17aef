package com.dallarel.app.module.community.view;

import android.animation.Animator;
import android.view.View;

class MomentsFragment$4 implements Animator.AnimatorListener {
	final MomentsFragment owner;

	MomentsFragment$4(MomentsFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onAnimationCancel(Animator animator) {
	}

	@Override
	public void onAnimationEnd(Animator animator) {
		this.owner.statusView.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animator animator) {
	}

	@Override
	public void onAnimationStart(Animator animator) {
	}
}
