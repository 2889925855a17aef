package com.dallarel.app.module.product.view;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Tapping anywhere in the content container focuses the input and forces the soft keyboard open.
 */
class ShareToOnTheRoadActivity$1 implements View.OnClickListener
{

    ShareToOnTheRoadActivity$1(ShareToOnTheRoadActivity sharetoontheroadactivity)
    {
        super();
    	activity = sharetoontheroadactivity;
    }

    @Override
    public void onClick(View v)
    {
        activity.contentInput.requestFocus();
        ((InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(activity.contentInput, InputMethodManager.SHOW_FORCED);
    }

    final ShareToOnTheRoadActivity activity;
}
