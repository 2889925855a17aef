/*
 * Stores share items in the community_order_posts table, one owner per row. Each row keeps the
 * item's JSON in data, plus its type, upload status, error message and insert time. Inserts start
 * at status 0, resetUploadStatus turns every status-1 row into -1, and queryFailedItems returns
 * the -1 rows. Reads rebuild items through cursorToItems. Every public method runs under the
 * instance lock around open().
 */
package com.dallarel.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.dallarel.app.bean.community.CommunityShareBaseItem;
import com.dallarel.util.debug.Dbg;
import com.tornerex.lib.util.GsonUtil;
import com.tornerex.lib.util.text.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class CommunityDbAdapter extends BaseDataSource {

	/**
	 * 向数据库插入一条分享内容
	 */
	public long insertItem(CommunityShareBaseItem item, String ownerId) {
		long rowID;
		synchronized (lock) {

			open();
			SimpleDateFormat   sdf   =   new  SimpleDateFormat( "yyyy-MM-dd" );
			// Stamps the caller's item with today's date as yyyy-MM-dd before its JSON is read for
			// the data column.
			item.setTime(StringUtil.formatNow(sdf));
			
			ContentValues values = new ContentValues();
			values.put("pro_id", item.getProductId());
			values.put("order_id", item.getOrderId());
			values.put("ownerId", ownerId);
			values.put("data", item.getCurrentItemJson());
			values.put("upload_status", 0);
			values.put("community_type", item.getType());
			// Millisecond insert time, stored separately from the day-precision date set on the
			// item.
			values.put("community_add_time", System.currentTimeMillis());
			rowID = database.insert("community_order_posts", null, values);
			close();
		}

		return rowID;
	}
	
	/**
	 * 根据id和ownerId删除相应的item
	 */
	public long deleteItem(long id, String ownerId) {
		long rowsDeleted;
		synchronized(lock){
			open();
			// Matches both id and owner, so an id that belongs to another owner deletes nothing
			// and the method returns 0.
			rowsDeleted = database.delete("community_order_posts", "_id=? and ownerId = ? ", new String[] {""+id, "" + ownerId });
			close();
		}
		return rowsDeleted;
	}

	/**
	 * 更新分享内容的状态
	 */
	public void updateItemStatus(long id,int uploadStatus, String ownerId, String errorMsg){
		synchronized(lock){
			open();
			ContentValues values = new ContentValues();
			values.put("upload_status",uploadStatus);
			values.put("community_post_share_error_message",errorMsg);
			// Nothing changes if the id does not belong to ownerId; the updated-row count is
			// discarded.
			database.update("community_order_posts", values, "_id =? AND ownerId = ? ", new String[] { "" + id, ownerId });
			close();
		}
	}
	
	/**
	 * 查询该用户最新的一条数据
	 */
	public List<CommunityShareBaseItem> queryItems(String ownerId){
		synchronized(lock){
			open();
			// Ordering by _id descending with limit 1 yields at most one item: the row with the
			// highest _id for this owner.
			Cursor cursor = database.query("community_order_posts", new String[]{"_id","community_type","data","community_post_share_error_message"}, "ownerId =? ", new String[]{ownerId}, null, null, "_id desc limit 1");
			List<CommunityShareBaseItem> list = cursorToItems(cursor);
			if(!cursor.isClosed()){
				cursor.close();
			}
			close();
			return list;
		}
	}
	
	
	
	public int countItems(){
		synchronized(lock){
			open();
			// Counts the rows of every owner; only the count is used, not the projected columns.
			Cursor cursor = database.query("community_order_posts", new String[]{"_id","community_type","data"}, null, null, null, null, null);			
			int len = cursor.getCount();			
			if(!cursor.isClosed()){
				cursor.close();
			}
			close();
			return len;			
		}		
	
	}
	
	private List<CommunityShareBaseItem> cursorToItems(Cursor cursor){
		List<CommunityShareBaseItem> list = new ArrayList<CommunityShareBaseItem>();
		
		int len = cursor.getCount();
		
		
		if(len == 0){
			return list;
		}
		if(cursor.moveToFirst()){
			Dbg.logScoped(Dbg.SCOPE.LOGOUT,"len:" + len);
			for(int i = 0 ; i < len ;i++){	
				
				// Each item is built from the stored JSON, then its id and type are overwritten
				// from their own columns; _id is read as an int.
				CommunityShareBaseItem item = GsonUtil.fromJson(cursor.getString(cursor.getColumnIndex("data")), CommunityShareBaseItem.class);
				item.setId(cursor.getInt(cursor.getColumnIndex("_id")));
				item.setType(cursor.getInt(cursor.getColumnIndex("community_type")));
				int index = cursor.getColumnIndex("community_post_share_error_message");
				// The error message is copied only when its column sits at an index above 0. Every
				// query here that selects it puts it at index 3.
				if(index > 0){
					item.setErrorMsg(cursor.getString(index));
				}
				list.add(item);
				cursor.moveToNext();					
			}		
			cursor.close();
			
		}	
		return list;
	}
	
	/**
	 * 将上传中的item重置为失败状态
	 */
	public void resetUploadStatus(){
		synchronized(lock){
			open();
			ContentValues values = new ContentValues();
			values.put("upload_status",-1);
			// Applies to every owner: all rows with status 1 become -1, which the failed-items
			// query then picks up.
			database.update("community_order_posts", values, "upload_status =?", new String[]{"" + 1});
			close();
		}
	}
	
	/**
	 * 查询上传失败的item
	 */
	public List<CommunityShareBaseItem> queryFailedItems(String ownerId){
		synchronized(lock){
			open();
			// Oldest first, by ascending _id.
			Cursor cursor = database.query("community_order_posts", new String[]{"_id","community_type","data","community_post_share_error_message"}, "ownerId =?  and upload_status = -1", new String[]{ownerId}, null, null,"_id");
			List<CommunityShareBaseItem> list = cursorToItems(cursor);
			if(!cursor.isClosed()){
				cursor.close();
			}
			close();
			return list;
		}
	}
	
	public CommunityShareBaseItem querySpecificItem(long id, int communityType, String ownerId){
		synchronized(lock){
			open();
			// Owner, id and type must all match; an empty result yields null instead of an item.
			Cursor cursor = database.query("community_order_posts", new String[]{"_id","community_type","data","community_post_share_error_message"}, "ownerId =?  AND _id = ? AND community_type = ?", new String[]{ownerId,"" + id,"" + communityType}, null, null,"_id asc limit 1");
			List<CommunityShareBaseItem> list = cursorToItems(cursor);
			if(!cursor.isClosed()){
				cursor.close();
			}
			close();
			if(list == null || list.size() == 0){
				return null;
			}
			return list.get(0);
		}		
	}
	
	public long queryLastItemId(String ownerId){
		synchronized(lock){
			open();
			Cursor cursor = database.query("community_order_posts", new String[]{"_id"}, "ownerId =? ", new String[]{ownerId}, null, null, "_id desc limit 1");
			// The method returns -1 when the owner has no rows.
			long id = -1;
			
			int len = cursor.getCount();
			
			
			if(len == 0){
				cursor.close();
				close();
				return id;
			}
			if(cursor.moveToFirst()){
				id = cursor.getInt(cursor.getColumnIndex("_id"));
				cursor.close();
				close();
			}
			return id;
		}
		
	}
}
