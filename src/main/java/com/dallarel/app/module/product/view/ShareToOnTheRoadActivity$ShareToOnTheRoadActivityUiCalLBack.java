package com.dallarel.app.module.product.view;

import android.text.TextWatcher;

/**
 * Extends TextWatcher so one object handles both submit/cancel and edits to the content input.
 */
public interface ShareToOnTheRoadActivity$ShareToOnTheRoadActivityUiCalLBack extends TextWatcher{
	void onSubmit();
	void onCancel();
}
