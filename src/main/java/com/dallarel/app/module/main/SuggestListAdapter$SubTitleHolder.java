package com.dallarel.app.module.main;

import android.widget.TextView;

/**
 * Stored as the title row's view tag, so a recycled title row reuses its two text views without
 * looking them up again.
 */
class SuggestListAdapter$SubTitleHolder {

		public TextView titleView; // 热门搜索和搜索历史的左标题
		public TextView actionView; // 清除历史按钮

		final SuggestListAdapter adapter;

		SuggestListAdapter$SubTitleHolder(SuggestListAdapter adapter) {
			super();
			this.adapter = adapter;
		}

	}
