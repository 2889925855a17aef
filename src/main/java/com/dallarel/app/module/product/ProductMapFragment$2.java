package com.dallarel.app.module.product;

import android.animation.Animator;
import android.animation.ObjectAnimator;

import java.util.ArrayList;

/**
 * When the first animation ends, swaps in items and rotates the list back from 90 to 0 degrees
 * over 300 ms.
 */
class ProductMapFragment$2 implements Animator.AnimatorListener {

	ArrayList items;
	ProductMapFragment fragment;
	@Override
	public void onAnimationCancel(Animator v) {
		
	}

	@Override
	public void onAnimationEnd(Animator v) {
		fragment.listWidget.setItemList( items, null );
		ObjectAnimator change = ObjectAnimator.ofFloat(fragment.listWidget, "rotationX", 90,0);
		change.setDuration(300).start();
		
	}

	@Override
	public void onAnimationRepeat(Animator v) {
		
	}

	@Override
	public void onAnimationStart(Animator v) {
		
	}

}
