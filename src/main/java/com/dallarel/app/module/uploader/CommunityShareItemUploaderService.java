/*
 * Uploads one stored community share item per intent, on the IntentService worker thread. It loads
 * the item by database id, uploads its pictures through FileUploader, then publishes the post with
 * a blocking CommunityProxy request. CommunityDbManager holds the item's status, and EventBus
 * carries a start event and an end event. On success the row is deleted; on failure it is kept
 * with status -1 and the error message.
 */
package com.dallarel.app.module.uploader;

import android.app.IntentService;
import android.content.Intent;

import com.dallarel.app.bean.community.CommunityShareBaseItem;
import com.dallarel.app.bean.community.CommunityShareEvent;
import com.dallarel.app.bean.community.PicObj;
import com.dallarel.app.proxy.CommunityProxy;
import com.dallarel.config.AccountConfig;
import com.dallarel.storage.CommunityDbManager;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;
import com.tornerex.lib.service.network.http.data.ReqReply;
import com.tornerex.lib.util.debug.Logger;
import com.tornerex.lib.util.debug.Logger.SCOPE;

import de.greenrobot.event.EventBus;

import java.util.List;

public class CommunityShareItemUploaderService extends IntentService implements ICommunityUploader{
	public static final String LOG_TAG = CommunityShareItemUploaderService.class.getSimpleName(); 
    
    /**
     * Per-intent state, overwritten by each intent that passes the login check.
     */
    private long uploadDbId;
    private int uploadType;
    
    public CommunityShareItemUploaderService(String name) {
        super(name);    
    }

    public CommunityShareItemUploaderService() {
    	super(LOG_TAG);
    }

    /**
     * Uploads the pending share item referenced by the intent's database id, if the user is logged in.
     */   
    @Override
    protected void onHandleIntent(Intent intent) {
    	// When logged out the intent is dropped and the stored item keeps its current status.
    	if (!AccountConfig.isLoggedIn()) return;
    	
    	
    	// -1 is the default when the extra is missing, so such intents return before any database
    	// change.
    	uploadDbId = intent.getLongExtra("upload_db_id", -1);
		if (uploadDbId == -1) return;
		
		// Only type 0 is handled, and 0 is also the value used when the extra is absent; any other
		// type is ignored.
		uploadType = intent.getIntExtra("upload_type", 0);
		
    	if (uploadType == 0) {
			CommunityShareBaseItem baseItem = CommunityDbManager.INSTANCE.getSpecificItem(uploadDbId, uploadType);
			if (baseItem != null) {
				uploadItem(baseItem);
			}
		}
    	
	}
	

	public void uploadItem(CommunityShareBaseItem baseItem) {
		//postBeginEvent
		boolean isError = false;
		String message = "";
		// Status 1 is stored with an empty message before any network work. The same event object,
		// created with type 1, is posted now and posted again at the end.
		CommunityDbManager.INSTANCE.updateCommunityShareItemStatus(baseItem.getId(), 1, "");
		CommunityShareEvent shareEvent = new CommunityShareEvent(1);
		shareEvent.setItem(baseItem);
		EventBus.getDefault().post(shareEvent);
		
		// A post without pictures is published directly; otherwise every picture must upload
		// first.
		List<PicObj> picObjs = baseItem.getPicList();
		
		//upload
		if (picObjs == null || picObjs.size() == 0) {
			//无图，仅文字帖子
			ResultStatus resultStatus = postItem(baseItem);
			// postItem reports success as code 0, so any other code marks the item as failed.
			if (resultStatus.code != 0) {
				isError = true;
				message = resultStatus.message;
			}
		} else {
			//有图的
			FileUploader.UploadRes uploadRes = FileUploader.INSTANCE.uploadPics(baseItem.getPicList());
			// uploadPics returns pics as null after the first failed picture, and the post is then
			// skipped. On success the local picture list is replaced by the upload results before
			// publishing.
			if (uploadRes.pics != null) {
				baseItem.setPicList(uploadRes.pics);
				ResultStatus resultStatus = postItem(baseItem);
				if (resultStatus.code != 0) {
					isError = true;
					message = resultStatus.message;
				}
			} else {
				isError = true;
				message = uploadRes.errorMsg;
			}
		} 
		
		//finish 
		//postFinishEvent
		CommunityShareBaseItem lastItem = CommunityDbManager.INSTANCE.queryLastUploadCommunityShareItems();
		if (!isError) {
			CommunityDbManager.INSTANCE.deleteCommunityShareItem(baseItem.getId()); //上传成功就删除
		} else {
			CommunityDbManager.INSTANCE.updateCommunityShareItemStatus(baseItem.getId(), -1, message);
		}
		// The final event changes type only when this item is the one returned as last, becoming 2
		// on success or -1 on failure; otherwise it is posted again still carrying type 1.
		if (lastItem != null && lastItem.getId() == baseItem.getId()) {
			shareEvent.setType(isError ? -1 : 2);
		}
		EventBus.getDefault().post(shareEvent);
		// Logs the remaining stored item count together with the error flag.
		Logger.log(Logger.SCOPE.NETWORK, CommunityDbManager.getInstance().getAllItemCount() + "============" + isError);
	}
	
    /**
     * Sends the publish request and blocks the calling thread until the reply arrives. A
     * successful reply maps to code 0 and leaves message null; a failed reply copies its code and
     * message.
     */
    public ResultStatus postItem(CommunityShareBaseItem baseItem) {
    	ResultStatus resultStatus = new ResultStatus(this);
    	
    	CommunityProxy proxy = new CommunityProxy(20016, REQUEST_METHOD.APACHE_POST, null);
		proxy.publishPost(baseItem.getProductId(), baseItem.getOrderId(), baseItem.getContent(), baseItem.getPicCount(), baseItem.getPicsStr(), baseItem.getTags()); 
		ReqReply reply = proxy.sendBlocking();
		
		if (reply.isSuccess()) {
			resultStatus.code = 0;
		} else {
			resultStatus.code = reply.getCode();
			resultStatus.message = reply.getMessage();
		}
		
		return resultStatus;
    }

	/**
	 * Carries the outcome of postItem: code 0 on success, or the reply's code and message.
	 */
	public static class ResultStatus {
		public int code;
		public String message;
		final CommunityShareItemUploaderService service;

		public ResultStatus(CommunityShareItemUploaderService service) {
			this.service = service;
		}
	}
}
