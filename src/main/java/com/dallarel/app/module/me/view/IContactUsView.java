/*
 * Declares what a contact-us screen offers its presenter: showing, detailing, updating and saving
 * contact info by type and content, phone lists and toasts, plus loading, content, empty, error
 * and retry states and the start and end of a submit.
 */
package com.dallarel.app.module.me.view;

import com.dallarel.app.bean.ContactUsDatas;
import com.tornerex.lib.framework.mvp.view.MvpView;

public interface IContactUsView extends MvpView {
	public void showContactInfo(ContactUsDatas.ContactInfo info ,int mark);
	public void showContactDetail(ContactUsDatas.ContactInfo info,int type,String content);
	public void showToast(String text);
	public void showPhoneList(String[] phoneNum);
	public void updateContactInfo(ContactUsDatas.ContactInfo info,int type,String content);
	void showLoading();

	void showContent();

	void showEmptyState();

	void showError();

	void hideLoading();

	void showRetry();

	void onSubmitStart();

	void onSubmitEnd();

	void dismissDialog();
	public void saveContactInfo(ContactUsDatas.ContactInfo info,int type,String content);

}
