/*
 * Five-star rating bar built from an inflated layout whose inner container must hold at least
 * MAX_SCORE image views. Each star is tagged with its zero-based index as a Float. setRate draws
 * full, half and empty stars from the rating. The touch listener turns a press on a star into a
 * rating of its index plus one, then passes the event on.
 */
package com.dallarel.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dallarel.app.troadon.R;

public class StarsLinearLayout extends LinearLayout{
	
	public static final int MAX_SCORE = 5;
	
	private LinearLayout layout = null;
	private float mRate = 0.f;//评分
	/**
	 * Read from the stars_size attribute; stays 0 when that attribute is absent.
	 */
	private int mStarSize;//星星大小
		
	public StarsLinearLayout(Context context) {
		this(context, null);
	}
	
	public StarsLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		LayoutInflater.from(context).inflate(R.layout.stars_linearlayout, this, true);
		layout = (LinearLayout) findViewById(R.id.layout);
		
		initTags();
		
		readAttributes(context, attrs);
	}
	
	private void initTags(){
		for(int i =0;i < MAX_SCORE;i ++){
			layout.getChildAt(i).setTag((float) i);
		}
	}

	public float getRate() {
		return mRate;
	}

	/**
	 * 设置相对评分 0.x - maxScore
	 * @param mRate
	 */
	public void setRate(float mRate) {
		this.mRate = mRate;
		populateStar(this.mRate);
	}
	
	public void setOnStarTouchListener(final OnStarTouchListener l) {		
		for (int i = 0; i < MAX_SCORE; i++) {
			ImageView iv = (ImageView) layout.getChildAt(i);
			iv.setOnTouchListener(new View.OnTouchListener() {
				
				public boolean onTouch(View v, MotionEvent event) {
					boolean ret = false;
					
					switch(event.getAction()) {
					case MotionEvent.ACTION_DOWN:						
						// Tapping the third star (tag 2.0) sets the rating to 3.
						setRate((Float)v.getTag() + 1);
						// Only ACTION_DOWN reaches the caller's listener, and its return value
						// decides whether the rest of the gesture is delivered to this star; other
						// actions return false.
						ret = l.onTouch(v, event);
 						break;
					}
					
					return ret;
				}
			});
		}
	}
	
	private void populateStar(float rate) {		
		int count = 0;		
		if(rate > MAX_SCORE) {
			rate = MAX_SCORE;
		}
		// Whole stars are filled first, clamped to 0 through 5. Rate 3.7 fills three, and because
		// 3.7 is at least 3.5 a half star goes at index 3, leaving one empty; negative rates show
		// all stars empty.
		count = Math.max(0, (int) rate);
		for (int i = 0; i < count; i++) {
			ImageView iv = (ImageView) layout.getChildAt(i);
			iv.setImageResource(R.drawable.star_image_full);
		}
		if (rate >= count + 0.5) {
			ImageView iv = (ImageView) layout.getChildAt(count);
			iv.setImageResource(R.drawable.star_image_half);
			count++;
		}
		for (int i = count; i < MAX_SCORE; i++) {
			ImageView iv = (ImageView) layout.getChildAt(i);
			iv.setImageResource(R.drawable.star_image_empty);
		}
	}
	
	private void readAttributes(Context context, AttributeSet attrs) {
		TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.com_dallarel_widget_StarsLinearLayout);
		final int cnt = typeArray.getIndexCount();
		
		for (int i = 0; i < cnt; i++) {
			int attr = typeArray.getIndex(i);
			
			if (attr == R.styleable.com_dallarel_widget_StarsLinearLayout_stars_size) {
				mStarSize = typeArray.getDimensionPixelSize(attr, 10);
				break;
			}
		}
		
		typeArray.recycle();
	}
	
	private ImageView getStarView() {
		ImageView iv = new ImageView(getContext());
		iv.setLayoutParams(new ViewGroup.LayoutParams(mStarSize, mStarSize));
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		
		return iv;
	}
	
	public interface OnStarTouchListener {
		
		boolean onTouch(View v, MotionEvent ev);
		
	}
}
