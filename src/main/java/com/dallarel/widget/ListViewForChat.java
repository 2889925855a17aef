/*
 * Keeps a ListView scrolled to its end whenever its size changes.
 */
package com.dallarel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ListViewForChat extends ListView {

    public ListViewForChat(Context context) {
        super(context);
    }

    public ListViewForChat(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ListViewForChat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public final int hackLast = -100;

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Passes getCount() as the position, with offset hackLast (-100), on every size change,
		// such as a shrinking height, so the last rows stay visible.
		this.setSelectionFromTop(this.getCount(), hackLast);
	}

}
