package com.dallarel.app.module.plaza;

import android.content.Intent;
import android.view.View;

import com.dallarel.app.module.localdeal.SingleDestinationActivity;

/**
 * Opens SingleDestinationActivity for destId and destName. holder must be set before any click,
 * because its context starts the activity.
 */
class ViewHolderViewMore$2 implements View.OnClickListener {
	long destId;
	String destName;
	ViewHolderViewMore holder;

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(holder.context,SingleDestinationActivity.class);
		intent.putExtra("destId",destId);
		intent.putExtra("destName", destName);
		holder.context.startActivity(intent);
	}
}
