/*
 * A Button that holds a selected flag, flips it when a press starts and flips it back if the
 * gesture is cancelled, then redraws itself. Selected shows the selected background resource, or a
 * red-tinted current background if none was given. Unselected clears any tint and shows the
 * unselected resource if one was given. It also carries a free tag string.
 */
package com.dallarel.widget;

import android.content.Context;
import android.graphics.LightingColorFilter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

public class TagToggleButton extends Button {

	private boolean mState;
	/**
	 * The two drawable ids use -1 to mean no resource was given.
	 */
	private int mSelectedDrawable;
	private int mUnSelectedDrawable;
	private String mTag;
	
	public TagToggleButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	public TagToggleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public TagToggleButton(Context context) {
		super(context);
		init();
	}

	public void setSelectedDrawable(int selectedDrawable) {
		mSelectedDrawable = selectedDrawable;
	}
	
	public void setUnSelectedDrawable(int unSelectedDrawable) {
		mUnSelectedDrawable = unSelectedDrawable;
	}
	
	private void init() {
		mSelectedDrawable = -1;
		mUnSelectedDrawable = -1;
		mState = false;
		mTag = "";
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		
		case MotionEvent.ACTION_DOWN:
			// The toggle happens on press, not release, and ACTION_UP is ignored.
			mState = !mState;
			changeState();
			break;
		
		case MotionEvent.ACTION_CANCEL:
			// Flipping again undoes the flip made on ACTION_DOWN.
			mState = !mState;
			changeState();
			break;
			
		}
		
		// The base onTouchEvent is never called, so a touch does not perform a click here.
		return true;
	}
	
	public void setSelected() {
		mState = true;
		
		if (mSelectedDrawable != -1) {
			setBackgroundResource(mSelectedDrawable);
		} else {
			// The multiplier keeps each channel unchanged and the added color brightens the red
			// channel.
			getBackground().setColorFilter(new LightingColorFilter(0xFFFFFFFF, 0xFFAA0000));
		}
	}
	
	public void setUnSelected() {
		mState = false;
		
		// Clears the tint that setSelected puts on a button without a selected drawable.
		getBackground().clearColorFilter();
		if (mUnSelectedDrawable != -1) {
			setBackgroundResource(mUnSelectedDrawable);
		}
	}
	
	public void changeState() {	
		if (mState) {
			setSelected();
		} else {
			setUnSelected();
		}
		
		invalidate();	
	}
	
	public boolean getState() {
		return mState;
	}
	
	public String getTagString() {
		return mTag;
	}
	
	public void setTagString(String tagString) {
		mTag = tagString;
	}
	
}
