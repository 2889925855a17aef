/*
 * Forwards a history tag click to the adapter's clickListener as onHistoryTagClicked with the
 * tag's getTag() string, and does nothing when no listener is set.
 */
package com.dallarel.app.module.main;

import com.dallarel.app.widget.taggroup.ITag;
import com.dallarel.app.widget.taggroup.TagGroup;

class HistoryTagClickListener implements TagGroup.OnTagClickListener
{
	final SuggestListAdapter adapter;

	HistoryTagClickListener(SuggestListAdapter adapter)
	{
		super();
		this.adapter = adapter;
	}

	@Override
	public void onTagClicked(ITag tag, int position) {
		if (adapter.clickListener != null) {
			adapter.clickListener.onHistoryTagClicked(tag.getTag());
		}
	}
}
