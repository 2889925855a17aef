/*
 * Loads the contact-us information through GetContactUsInfoModel and passes each part to the view.
 * loadContactUs lazily creates the RequestHandler and model, starts the request and sets the
 * view's empty state; the reply then arrives in onHandleData under proxy id 21002. For each of
 * WeChat, email, phone and about, a present entry goes to its own view method and a missing one
 * triggers a different view call, after which the declaration title and list are shown and the
 * dialog dismissed.
 */
package com.dallarel.app.module.me.presenter;

import com.dallarel.app.R;
import com.dallarel.app.model.contactus.GetContactUsInfoModel;
import com.dallarel.app.module.me.view.IContactUsView;
import com.dallarel.framework.presenter.TornerexMvpBasePresenter;
import com.dallarel.util.ToastUtil;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.service.network.http.IDataReceiver;
import com.tornerex.lib.service.network.http.RequestHandler;

public class ContactUsPresenter extends TornerexMvpBasePresenter<IContactUsView> implements IDataReceiver {
	/**
	 * Created on first use by getContactUsModel and kept, so repeated loads reuse one model and
	 * one handler.
	 */
	private GetContactUsInfoModel contactUsModel;

	RequestHandler requestHandler; 
			
	public void loadContactUs() {
		// The request is sent before the attachment check, so it goes out even with no view;
		// onHandleData then drops the reply if no view is attached.
		getContactUsModel().loadContactUsInfo();
		if (isViewAttached()) {
			getView().showEmptyState();
		}
	}

	@Override
	public void onHandleData(AbstractProxyId proxyId) {
		if (isViewAttached()) {
			switch (proxyId.getValue()) {
				// Assumes getContactUsInfo() is non-null once 21002 arrives; each entry is checked
				// on its own, and a present entry is passed with its account and a fixed icon.
				case 21002:
					// 微信客服
					if (contactUsModel.getContactUsInfo().getWechat() != null) {
						getView().showContactDetail(contactUsModel.getContactUsInfo().getWechat(),R.drawable.icon_contact_wechat,contactUsModel.getContactUsInfo().getWechat().getAccount());
					} else {
						getView().showError();
					}
					// 邮箱客服
					if (contactUsModel.getContactUsInfo().getEmail() != null) {
						getView().updateContactInfo(contactUsModel.getContactUsInfo().getEmail(),R.drawable.icon_contact_mail,contactUsModel.getContactUsInfo().getEmail().getAccount());
					} else {
						getView().hideLoading();
					}
					// 客服电话
					if (contactUsModel.getContactUsInfo().getTel() != null) {
						getView().saveContactInfo(contactUsModel.getContactUsInfo().getTel(),R.drawable.icon_contact_phone,contactUsModel.getContactUsInfo().getTel().getAccount());
					} else {
						getView().showContent();
					}
					// 关于
					if (contactUsModel.getContactUsInfo().getAbout() != null) {
						getView().showContactInfo(contactUsModel.getContactUsInfo().getAbout(),R.drawable.icon_about_us_profile);
					} else {
						getView().showRetry();
					}
					getView().onSubmitStart();
					// The title is shown only when it is neither null nor empty; otherwise
					// onSubmitEnd is called, closing the onSubmitStart made just above.
					if (contactUsModel.getContactUsInfo().getDeclareTitle() != null &&!"".equals(contactUsModel.getContactUsInfo().getDeclareTitle())) {
						getView().showToast(contactUsModel.getContactUsInfo().getDeclareTitle());	
					} else {
						getView().onSubmitEnd();
					}
					// The declares list is passed on without a null check.
					getView().showPhoneList(contactUsModel.getContactUsInfo().getDeclares());
					
					getView().dismissDialog();
					break;
				default:
					break;
			}
		}
	}

	@Override
	public void onHandleErr(AbstractProxyId proxyId, int source, String error) {
		if (isViewAttached()) {
			// Source 2002 calls showLoading; other sources dismiss the dialog and toast the code
			// with the message.
			switch (source) {
				case 2002:
					getView().showLoading();
					break;
				default:
					getView().dismissDialog();
					ToastUtil.showAppToastWithCode(source, error);
					break;
			}
		}
	}

	@Override
	public void onPreHandleData(AbstractProxyId proxyId, int source, String json) {
	}
	
	/**
	 * The handler is created first because the model is constructed with it.
	 */
	private GetContactUsInfoModel getContactUsModel() {
		if (requestHandler == null) {
			requestHandler = new RequestHandler(this); 
		}
		
		if (contactUsModel == null) {
			contactUsModel = new GetContactUsInfoModel(this.requestHandler);
		}
		return contactUsModel;
	}
}
