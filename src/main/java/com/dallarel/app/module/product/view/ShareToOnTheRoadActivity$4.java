package com.dallarel.app.module.product.view;

import android.view.View;

import com.dallarel.app.R;

/**
 * Toggles the third tag tab. The background follows the state before the flip: scheme_2 when newly
 * selected, scheme_1 when deselected.
 */
class ShareToOnTheRoadActivity$4
    implements android.view.View.OnClickListener
{

    ShareToOnTheRoadActivity$4(ShareToOnTheRoadActivity sharetoontheroadactivity)
    {
        super();
    	activity = sharetoontheroadactivity;
    }

    @Override
    public void onClick(View v)
    {
        if(activity.tabSelected[2]) {
        	activity.thirdTab.setBackgroundResource(R.drawable.share_to_on_toad_tag_background_scheme_1);
		} else {
			activity.thirdTab.setBackgroundResource(R.drawable.share_to_on_toad_tag_background_scheme_2);
		}
		activity.tabSelected[2] = !activity.tabSelected[2];
    }

    final ShareToOnTheRoadActivity activity;
}
