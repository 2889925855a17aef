package com.dallarel.app.module.product.view;

import android.view.View;

import com.dallarel.app.R;

/**
 * Toggles the second tag tab. The background follows the state before the flip: scheme_2 when
 * newly selected, scheme_1 when deselected.
 */
class ShareToOnTheRoadActivity$3
    implements android.view.View.OnClickListener
{

    ShareToOnTheRoadActivity$3(ShareToOnTheRoadActivity sharetoontheroadactivity)
    {
        super();
    	activity = sharetoontheroadactivity;
    }

    @Override
    public void onClick(View v)
    {
        if(activity.tabSelected[1]) {
        	activity. secondTab.setBackgroundResource(R.drawable.share_to_on_toad_tag_background_scheme_1);
		} else {
			activity.secondTab.setBackgroundResource(R.drawable.share_to_on_toad_tag_background_scheme_2);
		}
		activity.tabSelected[1] = !activity.tabSelected[1];
    }

    final ShareToOnTheRoadActivity activity;
}
