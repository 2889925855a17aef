package com.dallarel.app.module.surrounding;

import android.view.View;

import com.dallarel.app.bean.dest.Scenery;

/**
 * Opens the scenery screen for its scenery through holder when clicked.
 */
class SceneryViewHolder$1 implements View.OnClickListener{
	Scenery scenery;
	SceneryViewHolder holder;
	@Override
	public void onClick(View v) {
		holder.startSceneryActivity(scenery.getName(), scenery.getSceneryId());
	}
}
