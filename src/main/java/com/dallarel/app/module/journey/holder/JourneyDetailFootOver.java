/*
 * A row with no binding logic: GENERATOR inflates a_journey_detail_foot_over, and the constructor
 * only passes the view on to ViewHolder.
 */
package com.dallarel.app.module.journey.holder;

import android.view.View;

import com.dallarel.app.R;
import com.dallarel.display.viewholder.Generator;
import com.dallarel.display.viewholder.IGenerator;
import com.dallarel.display.viewholder.ViewHolder;

public class JourneyDetailFootOver extends ViewHolder {

	public static final IGenerator<JourneyDetailFootOver> GENERATOR = new Generator<JourneyDetailFootOver>(JourneyDetailFootOver.class, R.layout.a_journey_detail_foot_over);
	
	protected JourneyDetailFootOver(View view) {
		super(view);
	}
}
