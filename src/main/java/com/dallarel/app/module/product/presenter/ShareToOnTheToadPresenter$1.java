package com.dallarel.app.module.product.presenter;

import android.text.Editable;

import com.dallarel.app.module.product.view.ShareToOnTheRoadActivity.ShareToOnTheRoadActivityUiCalLBack;
import com.dallarel.app.module.webview.ShareEvent;

import de.greenrobot.event.EventBus;

/**
 * Bridges the activity's submit, cancel and text-change events to the presenter.
 */
class ShareToOnTheToadPresenter$1 implements ShareToOnTheRoadActivityUiCalLBack {

	@Override
	public void onSubmit() {
		presenter.share();
	}

	@Override
	public void onCancel() {
		// Without an attached view the failure flag can't be read, so a plain cancel is reported.
		String message = "cancel";
		if(presenter.isViewAttached()) {
			message = presenter.getView().isFailed() ? "fail" : "cancel";
		}
		EventBus.getDefault().post(new ShareEvent(message, "zls"));
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Re-evaluates the send button on every edit; it is enabled only for non-empty text.
		if(presenter.isViewAttached()) {
			presenter.getView().updateSendButton(s);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	final ShareToOnTheToadPresenter presenter;
    ShareToOnTheToadPresenter$1(ShareToOnTheToadPresenter uitoadpresenter)
    {
        presenter = uitoadpresenter;
    }
}
