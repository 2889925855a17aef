/*
 * Holds one rounded content block for a row in the journey detail list, and stores the row data
 * and list position that arrive through the JourneyDetailHolder methods. Its one piece of
 * behaviour is shrink, which hides or shows that block and returns an animator that moves the row
 * height from its old value to its newly measured one. The consistency, edit and over callbacks
 * leave the row unchanged.
 */
package com.dallarel.app.module.journey.holder;

import android.animation.Animator;
import android.view.View;
import android.view.ViewGroup;

import com.dallarel.app.R;
import com.dallarel.app.module.journey.JourneyPlanDetailActivity.JourneyDetailCellData;
import com.dallarel.app.module.journey.JourneyPlanDetailActivity.JourneyDetailHolder;
import com.dallarel.app.widget.RoundCornerLayout;
import com.dallarel.display.Display;
import com.dallarel.display.Display.TimeAnimCallback;
import com.dallarel.display.viewholder.Generator;
import com.dallarel.display.viewholder.IGenerator;
import com.dallarel.display.viewholder.ViewHolder;

public class JourneyDetailCellHint extends ViewHolder implements JourneyDetailHolder{

	public final static IGenerator<JourneyDetailCellHint> GENERATOR = new Generator<JourneyDetailCellHint>(JourneyDetailCellHint.class, R.layout.a_journey_detail_cell_hint);
	
	protected JourneyDetailCellHint(View view) {
		super(view);
		// Field initializers run after super(view) and before this body, so content has already
		// been looked up here.
		content.setRoundCorner(2.5f, 1);
	}
	
	private RoundCornerLayout content = (RoundCornerLayout) findViewById(R.id.content);
	
	private JourneyDetailCellData data;
	@Override
	public void setData(JourneyDetailCellData data) {
		this.data = data;
	}

	@Override
	public JourneyDetailCellData getData() {
		return data;
	}

	private int dataPosition;
	public void setDataConsistent(Object oldData, Object newData) {
		
	}

	@Override
	public void setDataPosition(int position) {
		this.dataPosition = position;
	}
	
	public int getDataPosition() {
		return dataPosition;
	}
	
	@Override
	public void setInEdit(boolean inEdit) {
		
	}
	
	/**
	 * Reads the current height, then sets the new visibility and measures the row at its current
	 * width with unbounded height to get the target height; the work is done by the returned 300
	 * ms animator.
	 */
	public Animator shrink(boolean down) {
		final int srcHeight = getView().getHeight();
		if (down) {
			content.setVisibility(View.GONE);
		} else {
			content.setVisibility(View.VISIBLE);
		}
		getView().measure(View.MeasureSpec.makeMeasureSpec(getView().getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		final int dstHeight = getView().getMeasuredHeight(); 
		return Display.createTimeAnimator(new Display.TimeAnimCallback() {
			
			@Override
			public void onProgress(Animator animator, long timePast, long duration) {
				// Linear interpolation: with src 200, dst 0 and 150 of 300 ms past, the height is
				// 200 + 0.5 * -200 = 100.
				float animatedValue = (srcHeight + (float)timePast/(float)duration * (dstHeight - srcHeight));
				// The exact end value switches back to WRAP_CONTENT, so the row can still resize
				// with its content after the animation.
				getView().getLayoutParams().height = animatedValue==dstHeight?ViewGroup.LayoutParams.WRAP_CONTENT:(int)animatedValue;
				getView().setLayoutParams(getView().getLayoutParams());
			}
		}, 300);
	}

	@Override
	public void setIsOver(boolean isOver) {
	}
}
