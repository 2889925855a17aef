package com.dallarel.app.module.weekend;

import android.view.View;

/**
 * Cancel button handler; goBack also hides the keyboard.
 */
class WeekendSearchFragment$1 implements View.OnClickListener {

    final WeekendSearchFragment fragment;

    WeekendSearchFragment$1(WeekendSearchFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        fragment.goBack();
    }
}
