/*
 * Forwards a tag click in the hot tag group to the adapter's clickListener as onHotTagClicked with
 * the tag's getTag() string, and ignores it without a listener.
 */
package com.dallarel.app.module.main;

import com.dallarel.app.widget.taggroup.ITag;
import com.dallarel.app.widget.taggroup.TagGroup;

class RecommendTagClickListener implements TagGroup.OnTagClickListener
{
	final SuggestListAdapter adapter;

	RecommendTagClickListener(SuggestListAdapter adapter)
	{
		super();
		this.adapter = adapter;
	}

	@Override
	public void onTagClicked(ITag tag, int position) {
		if (adapter.clickListener != null) {
			adapter.clickListener.onHotTagClicked(tag.getTag());
		}
	}

}
