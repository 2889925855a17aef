package com.dallarel.app.module.product.presenter;

import android.text.Editable;

import com.dallarel.app.model.product.ShareProductToRoadOnModel;
import com.dallarel.app.module.product.view.ShareToOnTheRoadActivity;
import com.dallarel.app.module.product.view.ShareToOnTheRoadActivity.ShareToOnTheRoadActivityUiCalLBack;
import com.dallarel.app.module.webview.ShareEvent;
import com.dallarel.framework.presenter.TornerexMvpBasePresenter;
import com.dallarel.util.ToastUtil;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.service.network.http.IDataReceiver;
import com.tornerex.lib.service.network.http.RequestHandler;

import de.greenrobot.event.EventBus;

/**
 * Posts the typed text and selected tags for one product. The outcome is reported through a
 * ShareEvent on the default EventBus.
 */
public class ShareToOnTheToadPresenter extends TornerexMvpBasePresenter<ShareToOnTheRoadActivity> implements IDataReceiver {

	private RequestHandler requestHandler;
	private ShareProductToRoadOnModel shareModel;
	private long productId;
	
	@Override
	public void onHandleData(AbstractProxyId id) {
		switch(id.getValue()) {
		// On success the event is posted first, then the share screen closes.
		case 12041:
			ToastUtil.showAppToast("分享成功");
			EventBus.getDefault().post(new ShareEvent("success", "zls"));
			if(isViewAttached()) {
				getView().finish();
			}
			break;
		};
	}

	@Override
	public void onHandleErr(AbstractProxyId id, int errCode, String errMsg) {
		if(isViewAttached()) {
			getView().onHandleErr(id, errCode, errMsg);
			// Marks the view as failed so that a later cancel reports "fail" rather than "cancel".
			getView().setFailed(true);
		}
	}

	@Override
	public void onPreHandleData(AbstractProxyId id, int errCode, String errMsg) {
		
	}
	
	/**
	 * shareModel is created in init, so init must run before the first submit.
	 */
	final void share() {
		if(isViewAttached()) {
			shareModel.shareProduct(getView().getContent(), getView().getSelectedTags(), productId);
		}
	}
	
	private ShareToOnTheRoadActivityUiCalLBack uiCallback = new ShareUiCallBack(this);
	
	/**
	 * Called from the activity's onCreate. productId is read once here, so later changes on the
	 * view are not seen.
	 */
	public void init() {
        if(requestHandler == null) {
            requestHandler = new RequestHandler(this);
        }
        shareModel = new ShareProductToRoadOnModel(requestHandler);
        if(isViewAttached()) {
			getView().setUiCallback(uiCallback);
        	productId = getView().getProductId();
        }
	}

	/**
	 * Bridges the activity's submit, cancel and text-change events to the presenter.
	 */
	static class ShareUiCallBack implements ShareToOnTheRoadActivityUiCalLBack {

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
        ShareUiCallBack(ShareToOnTheToadPresenter presenter)
        {
            this.presenter = presenter;
        }
	}
}
