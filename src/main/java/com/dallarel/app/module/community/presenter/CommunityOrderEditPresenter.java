package com.dallarel.app.module.community.presenter;

import android.content.Intent;

import com.dallarel.app.bean.community.CommunityPrdTag;
import com.dallarel.app.bean.community.CommunityShareBaseItem;
import com.dallarel.app.bean.community.PicObj;
import com.dallarel.app.module.community.view.ICommunityOrderEditView;
import com.dallarel.framework.presenter.TornerexMvpBasePresenter;
import com.dallarel.storage.CommunityDbManager;

import java.util.ArrayList;

public class CommunityOrderEditPresenter extends
		TornerexMvpBasePresenter<ICommunityOrderEditView> {
	ArrayList<PicObj> picList = new ArrayList<PicObj>();
	long productId = 0;
	long orderId = 0;
	long communityDbId;//标记是否是旧帖子
	String productName = "";
	String prdType;
	private CommunityPrdTag prdTag;
	
	private CommunityOrderEditPresenter$MyUiCallBack uiCallBack = new CommunityOrderEditPresenter$UiCallBackImpl(this);
	public void loadIntent(Intent intent){
		// Nothing is read from the intent while no view is attached, so the fields keep their
		// defaults.
		if(isViewAttached()){
			getView().setUiCallBack(uiCallBack);
			productId = intent.getLongExtra("productId", 0);
			orderId = intent.getLongExtra("orderId", 0);
			productName = intent.getStringExtra("productName");
			// -1 when the extra is absent marks a new post. Any value of 0 or above is a stored
			// row that saveItem deletes and inserts again.
			communityDbId = intent.getLongExtra("community_db_id", -1);
			prdType = intent.getStringExtra("prd_type");
			prdTag = CommunityPrdTag.getPrdTag(prdType);
			//新的帖子(没有数据库id)
			if(communityDbId<0){
				getView().setContent(productName);
				
				getView().setPrdTag(prdTag);
				getView().setTitle(prdType);
			}else{//旧帖子：用数据库中保存的数据还原原帖
				CommunityShareBaseItem bItem = CommunityDbManager.getInstance().getSpecificItem(communityDbId, 0);
				getView().setShareItem(bItem);
				// Going through the callback fills picList with the saved pictures, so a later
				// save keeps them.
				uiCallBack.updatePicList(bItem.getPicList());
			}
		}
	}
}
