package com.dallarel.app.module.weekend;

import android.view.View;

/**
 * Being clickable, the root view takes taps on empty space so they do not reach views beneath.
 */
class WeekendSearchFragment$2
    implements View.OnClickListener
{

    final WeekendSearchFragment fragment;

    // Intentionally does nothing on click.
    @Override
    public void onClick(View view)
    {
    }

    WeekendSearchFragment$2(WeekendSearchFragment fragment)
    {
        this.fragment = fragment;
    }
}
