package com.dallarel.app.module.plaza;

import com.dallarel.app.bean.dest.DestBean;

/**
 * Reports which destination was tapped and its index in the list.
 */
public interface RecommandDestViewHolder$OnDestItemClickedListener {
    void onDestItemClicked(DestBean dest, int position);
}
