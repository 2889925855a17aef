/*
 * Reads and writes comment-picture upload records in the uploadCommentPicInfo table, keyed by
 * path, orderId and productId and carrying an integer status. Each method holds the instance's
 * lock while it opens the database and runs one statement, so calls on the same adapter never
 * overlap. Separate adapter instances have separate locks.
 */
package com.dallarel.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.dallarel.app.bean.CommentPic;
import com.dallarel.util.debug.Dbg;

import java.util.ArrayList;
import java.util.List;

public class CommentUploadPicDbAdapter extends BaseDataSource{

	private Context context;
	
	public CommentUploadPicDbAdapter(Context context){
		this.context = context;
	}
	
	/**
	 * 插入一条图片数据
	 */
	public long insertPic(CommentPic pic){
		
		long rowID ;
		// Returns the new row id from SQLiteDatabase.insert, or -1 when the insert fails.
		synchronized (lock) {

			open();
			ContentValues values = new ContentValues();
			values.put("orderId", pic.getOrderId());
			values.put("path", pic.getPath());
			values.put("status", pic.getStatus());
			values.put("productId", pic.getProductId());
			close();
			rowID = database.insert("uploadCommentPicInfo", null, values);			
		}
		
		return rowID;
	}
	
	/**
	 * 更新图片上传状态
	 */
	public long updatePicStatus(String path, long orderId, long productId, int status){
		
		long rowID ;
		synchronized(lock){
			
			open();
			
			ContentValues values = new ContentValues();
			values.put("status", status);
			// The path is bound as an argument, while the two ids are appended into the clause as
			// numbers. The return value is the number of rows changed, for example 0 when no row
			// matches all three keys.
			rowID = database.update("uploadCommentPicInfo", values, "path = ? and orderId=" + orderId +" and productId = "+productId, new String[]{String.valueOf(path)});
			close();
		}
		
		return rowID;
	}
	
	/**
	 * 获取当前点评上传图片信息
	 */
	public List<CommentPic> queryPics(long productId, long orderId){
		
		List<CommentPic> list ;
		synchronized(lock){
			
			open();
			
			// Rows whose status is 3 are skipped; rows with any other status for this product and
			// order are returned.
			Cursor cursor = database.query("uploadCommentPicInfo", new String[]{"orderId", "path", "status","productId"}, "productId=" + productId + " and orderId=" + orderId+" and status <> 3", null, null, null, null);
			list = new ArrayList<CommentPic>();
			int len = cursor.getCount();
			// No rows gives an empty list, never null.
			if(len == 0){
				cursor.close();
				return list;
			}
			if(cursor.moveToFirst()){
				Dbg.logScoped(Dbg.SCOPE.LOGOUT,"len:" + len);
				for(int i = 0 ; i < len ;i++){						
					CommentPic pic = new CommentPic();
					pic.setOrderId(cursor.getLong(cursor.getColumnIndex("orderId")));
					pic.setPath(cursor.getString(cursor.getColumnIndex("path")));
					pic.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
					pic.setProductId(cursor.getLong(cursor.getColumnIndex("productId")));
					list.add(pic);
					cursor.moveToNext();					
				}		
				cursor.close();
				close();
			}	
		}
		return list;
	}
	
	/**
	 * 删除点评上传纪录
	 */
	public long deletePic(String path,long orderId, long productId){
		
		long rowID ;
		synchronized(lock){
			open();			
			rowID = database.delete("uploadCommentPicInfo", "productId = "+productId + " and orderId= " + orderId + " and path=?", new String[]{String.valueOf(path)});
			close();
		}
		return rowID;
	}
}
