package com.dallarel.app.module.product.view;

import android.view.View;

import com.dallarel.app.R;

/**
 * Toggles the first tag tab. The background follows the state before the flip: scheme_2 when newly
 * selected, scheme_1 when deselected.
 */
class ShareToOnTheRoadActivity$2
    implements android.view.View.OnClickListener
{

    ShareToOnTheRoadActivity$2(ShareToOnTheRoadActivity sharetoontheroadactivity)
    {
        super();
    	activity = sharetoontheroadactivity;
    }

    @Override
    public void onClick(View v)
    {
        if(activity.tabSelected[0]) {
        	activity.firstTab.setBackgroundResource(R.drawable.share_to_on_toad_tag_background_scheme_1);
		} else {
			activity. firstTab.setBackgroundResource(R.drawable.share_to_on_toad_tag_background_scheme_2);
		}
		activity.tabSelected[0] = !activity.tabSelected[0];
    }

    final ShareToOnTheRoadActivity activity;
}
