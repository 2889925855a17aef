package com.dallarel.app.module.main;

/**
 * Receives the clear action, plus tag clicks as the tag's text.
 */
public interface SuggestListAdapter$SearchRecommandAdapterClickedListener {
		public void onClearHistoryClicked();

		public void onHistoryTagClicked(String tag);

		public void onHotTagClicked(String tag);
	}
