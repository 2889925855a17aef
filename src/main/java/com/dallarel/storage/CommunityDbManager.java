/*
 * Singleton front for the share-item table that passes the logged-in account id as owner to each
 * adapter call. Most methods first check login state and return null, false or nothing when logged
 * out; getAllItemCount and getLastItem skip that check. All calls go through one adapter, whose
 * lock serializes them.
 */
package com.dallarel.storage;

import com.dallarel.app.bean.community.CommunityShareBaseItem;
import com.dallarel.config.AccountConfig;

import java.util.List;

public enum CommunityDbManager implements ICommunityRepository{

	INSTANCE;
	
	public static CommunityDbManager getInstance(){
		return INSTANCE;
	}

	private CommunityDbAdapter dbHelper = new CommunityDbAdapter();
	
	/**
	 * 往sqlite存储内容
	 */
	public void insertCommunityShareItem(CommunityShareBaseItem item) {
		if(item == null || !AccountConfig.isLoggedIn()){
			return ;
		}
		dbHelper.insertItem(item,AccountConfig.getAccountId());
	}
	
	/**
	 * 更新队列中的item上传情况
	 */
	public void updateCommunityShareItemStatus(long id, int uploadStatus, String errorMsg){
		// An id of 0 is ignored, as is any call made while logged out.
		if(id == 0 || !AccountConfig.isLoggedIn()){
			return ;
		}
		dbHelper.updateItemStatus(id, uploadStatus, AccountConfig.getAccountId(), errorMsg);
	}
	
	/**
	 * 删除一个特定item包含的数据
	 */
	public void deleteCommunityShareItem(long id){
		if(!AccountConfig.isLoggedIn()){
			return ;
		}
		dbHelper.deleteItem(id,AccountConfig.getAccountId());
	}
	
	/**
	 * 获取最后一个上传的item
	 */
	public CommunityShareBaseItem queryLastUploadCommunityShareItems(){
		if(!AccountConfig.isLoggedIn()){
			return null;
		}
		CommunityShareBaseItem item = null;		
		List<CommunityShareBaseItem> list = dbHelper.queryItems(AccountConfig.getAccountId());
		// Returns null both when logged out and when the owner has no rows.
		if(list != null && list.size() != 0){
			item = list.get(0);
			return item;
		}		
		return item;
	}

	
	public void resetShareItemStatus(){
		if(!AccountConfig.isLoggedIn()){
			return ;
		}
		// Resets the status of every owner's rows, not just those of the current account.
		dbHelper.resetUploadStatus();
	}
	
	/**
	 * 获取所有上传失败的Item
	 */
	public List<CommunityShareBaseItem> getFailedItems(){
		if(!AccountConfig.isLoggedIn()){
			return null;
		}
		return dbHelper.queryFailedItems(AccountConfig.getAccountId());
	}
	
	/**
	 * 数据库内内容总数
	 */
	public int getAllItemCount(){
		// Counts all rows in the table, regardless of owner or login state.
		return dbHelper.countItems();
	}
	
	/**
	 * 获取某一个特定的item
	 */
	public CommunityShareBaseItem getSpecificItem(long id , int communityType){
		if(!AccountConfig.isLoggedIn()){
			return null;
		}
		return dbHelper.querySpecificItem(id, communityType, AccountConfig.getAccountId());
	}
	
	/**
	 * 检查数据库中是否已经有了该id的item
	 */
	public boolean isItemExist(long id, int communityType){
		if(!AccountConfig.isLoggedIn()){
			return false;
		}
		// Same lookup as getSpecificItem; the result is true only when a row matches id, type and
		// owner.
		CommunityShareBaseItem item = dbHelper.querySpecificItem(id, communityType, AccountConfig.getAccountId());
		if(item == null){
			return false;
		}
		return true;
	}
	
	public long getLastItem(){		
		return dbHelper.queryLastItemId(AccountConfig.getAccountId());
	}
	
}
