package com.dallarel.app.module.main;

import android.view.View;

import com.dallarel.app.R;

/**
 * One instance is shared by every title row's action view. Only views with id
 * txt_moresection_action trigger the clear-history callback.
 */
class SuggestListAdapter$MyUiCallBack implements View.OnClickListener {

		final SuggestListAdapter adapter;

		SuggestListAdapter$MyUiCallBack(SuggestListAdapter adapter) {
			super();
			this.adapter = adapter;
		}

		@Override
		public void onClick(View v) {

			// Views with any other id are ignored.
			switch (v.getId()) {
			case R.id.txt_moresection_action: {
				// 点击了清除历史按钮
				if (adapter.clickListener != null) {
					adapter.clickListener.onClearHistoryClicked();
				}
				break;
			}
			default:
				break;
			}

		}

	}
