package com.dallarel.app.module.community.presenter;

import com.dallarel.app.bean.community.CommunityShareBaseItem;
import com.dallarel.app.bean.community.PicObj;
import com.dallarel.app.module.community.view.ICommunityOrderEditView;
import com.dallarel.storage.CommunityDbManager;

import java.util.List;

/**
 * Callback the edit view uses. Every method does nothing while the view is detached.
 */
class CommunityOrderEditPresenter$UiCallBackImpl
		implements CommunityOrderEditPresenter$MyUiCallBack {
	final CommunityOrderEditPresenter presenter;

	CommunityOrderEditPresenter$UiCallBackImpl(CommunityOrderEditPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void updatePicList(List<PicObj> newPicList) {
		if(presenter.isViewAttached()){
			// Clearing first makes this a replacement of picList, not an append. The view is then
			// given the whole list.
			presenter.picList.clear();
			presenter.picList.addAll(newPicList);
			((ICommunityOrderEditView)presenter.getView()).appendPics(presenter.picList);
		}
	}

	@Override
	public void showPicList() {
		if(presenter.isViewAttached()){
			((ICommunityOrderEditView)presenter.getView()).setPicList(presenter.picList);
		}
	}

	@Override
	public void saveItem() {
		if(presenter.isViewAttached()){
			// Invalid input returns before anything is written to the database.
			if(!((ICommunityOrderEditView)presenter.getView()).isInputValid()){
				return;
			}
			CommunityShareBaseItem item = new CommunityShareBaseItem();
			item.setPicList(presenter.picList);
			item.setType(0);
			item.setOrderId(presenter.orderId);
			item.setProductId(presenter.productId);
			item.setContent(((ICommunityOrderEditView)presenter.getView()).getShareText());
			item.setTags(((ICommunityOrderEditView)presenter.getView()).getContent());
			item.setProductName(presenter.productName);
			item.setPrdType(presenter.prdType);
			// An edited post has its old row removed first, so saving replaces it instead of
			// adding a second copy.
			if(presenter.communityDbId>=0){
				CommunityDbManager.getInstance().deleteCommunityShareItem(presenter.communityDbId);
			}
			// New and edited posts are both inserted here. The form is cleared only after the
			// insert.
			CommunityDbManager.getInstance().insertCommunityShareItem(item);
			((ICommunityOrderEditView)presenter.getView()).clearForm();
		}
	}
}
