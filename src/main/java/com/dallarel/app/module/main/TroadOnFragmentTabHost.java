package com.dallarel.app.module.main;

import android.content.Context;
import android.support.v4.app.FragmentTabHost;
import android.util.AttributeSet;

/**
 * The main screen's tab host (layout main.xml, id tabhost): each tab's fragment is created from its
 * class on first selection and tagged with the tab's tag, so MainActivity finds it by that tag.
 */
public class TroadOnFragmentTabHost extends FragmentTabHost {

    public TroadOnFragmentTabHost(Context context) {
        super(context);
    }

    public TroadOnFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
