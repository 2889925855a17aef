/*
 * Drives a form for writing a community share about an ordered product, either new from Intent
 * extras or refilled from a post already stored through CommunityDbManager, and saves it back
 * there. loadIntent has to run first while the view is attached: it gives the view the callback
 * and records the ids, name and type that saveItem later writes. The presenter and its
 * UiCallBackImpl share state through the package-private fields, above all picList, which the
 * view's callbacks refill and saveItem reads. Saving an existing post deletes its stored row
 * before inserting the new item, so an edit replaces the old post rather than adding a second one.
 */
package com.dallarel.app.module.community.presenter;

import android.content.Intent;

import com.dallarel.app.bean.community.CommunityPrdTag;
import com.dallarel.app.bean.community.CommunityShareBaseItem;
import com.dallarel.app.bean.community.PicObj;
import com.dallarel.app.module.community.view.ICommunityOrderEditView;
import com.dallarel.framework.presenter.TornerexMvpBasePresenter;
import com.dallarel.storage.CommunityDbManager;

import java.util.ArrayList;
import java.util.List;

public class CommunityOrderEditPresenter extends
		TornerexMvpBasePresenter<ICommunityOrderEditView> {
	/**
	 * One list instance for the presenter's whole life; updatePicList refills it in place, so the
	 * view and saved items get this same reference.
	 */
	ArrayList<PicObj> picList = new ArrayList<PicObj>();
	long productId = 0;
	long orderId = 0;
	/**
	 * Set to -1 when the Intent has no "community_db_id" extra; any negative value means a new
	 * post, zero or more names a stored row.
	 */
	long communityDbId;//标记是否是旧帖子
	String productName = "";
	String prdType;
	private CommunityPrdTag prdTag;
	
	private MyUiCallBack uiCallBack = new UiCallBackImpl(this);
	public void loadIntent(Intent intent){
		if(isViewAttached()){
			getView().setUiCallBack(uiCallBack);
			productId = intent.getLongExtra("productId", 0);
			orderId = intent.getLongExtra("orderId", 0);
			productName = intent.getStringExtra("productName");
			communityDbId = intent.getLongExtra("community_db_id", -1);
			prdType = intent.getStringExtra("prd_type");
			prdTag = CommunityPrdTag.getPrdTag(prdType);
			//新的帖子(没有数据库id)
			if(communityDbId<0){
				getView().setContent(productName);
				
				getView().setPrdTag(prdTag);
				getView().setTitle(prdType);
			}else{//旧帖子：用数据库中保存的数据还原原帖
				// The stored item replaces the view's contents wholesale; the product name and tag
				// set in the other branch are not applied here.
				CommunityShareBaseItem bItem = CommunityDbManager.getInstance().getSpecificItem(communityDbId, 0);
				getView().setShareItem(bItem);
				// Goes through the callback rather than assigning picList, so the list is refilled
				// and the view is shown the pictures in one step.
				uiCallBack.updatePicList(bItem.getPicList());
			}
		}
	}

	public interface MyUiCallBack {

		public abstract void updatePicList(List<PicObj> newPicList);

		public abstract void showPicList();

		public abstract void saveItem();

	}

	static class UiCallBackImpl
			implements MyUiCallBack {
		final CommunityOrderEditPresenter presenter;

		UiCallBackImpl(CommunityOrderEditPresenter presenter) {
			this.presenter = presenter;
		}

		@Override
		public void updatePicList(List<PicObj> newPicList) {
			if(presenter.isViewAttached()){
				// Clear then addAll replaces the contents, e.g. three stored pictures then two new
				// ones leave two; a null newPicList makes addAll throw NullPointerException.
				presenter.picList.clear();
				presenter.picList.addAll(newPicList);
				presenter.getView().appendPics(presenter.picList);
			}
		}

		@Override
		public void showPicList() {
			if(presenter.isViewAttached()){
				presenter.getView().setPicList(presenter.picList);
			}
		}

		@Override
		public void saveItem() {
			if(presenter.isViewAttached()){
				// Nothing is built or stored when the view reports the input invalid.
				if(!presenter.getView().isInputValid()){
					return;
				}
				CommunityShareBaseItem item = new CommunityShareBaseItem();
				item.setPicList(presenter.picList);
				item.setType(0);
				item.setOrderId(presenter.orderId);
				item.setProductId(presenter.productId);
				item.setContent(presenter.getView().getShareText());
				item.setTags(presenter.getView().getContent());
				item.setProductName(presenter.productName);
				item.setPrdType(presenter.prdType);
				// Only a post loaded from storage has a non-negative id, so only an edit deletes
				// the old row; a new post is just inserted.
				if(presenter.communityDbId>=0){
					CommunityDbManager.getInstance().deleteCommunityShareItem(presenter.communityDbId);
				}
				CommunityDbManager.getInstance().insertCommunityShareItem(item);
				presenter.getView().clearForm();
			}
		}
	}
}
