/*
 * Declares what the order-edit view offers its presenter: getters for the typed text and an input
 * check, and setters for the title, content, pictures, share item and product tag. It also
 * declares clearForm to reset the form and setUiCallBack to take the presenter's MyUiCallBack.
 */
package com.dallarel.app.module.community.view;

import com.dallarel.app.bean.community.CommunityPrdTag;
import com.dallarel.app.bean.community.CommunityShareBaseItem;
import com.dallarel.app.bean.community.PicObj;
import com.dallarel.app.module.community.presenter.CommunityOrderEditPresenter;
import com.tornerex.lib.framework.mvp.view.MvpView;

import java.util.ArrayList;
import java.util.List;

public interface ICommunityOrderEditView extends MvpView {

	void setTitle(String title);

	String getShareText();
	
	void appendPics(List<PicObj> pics);
	
	void setContent(String content);
	
	String getContent();
	
	void setUiCallBack(CommunityOrderEditPresenter.MyUiCallBack uiCallBack);
	
	void setShareItem(CommunityShareBaseItem shareItem);
	
	void setPicList(ArrayList<PicObj> picObject);
	
	void setPrdTag(CommunityPrdTag prdObject);

	boolean isInputValid();
	
	void  clearForm();
}
