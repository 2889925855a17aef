/*
 * Names of the two tables and their columns, held as constants. The adapters in this package spell
 * the same names as string literals, so a rename must be made in both places.
 */
package com.dallarel.storage;

public class DatabaseConfig {
	
	public static final String DB_TABLE_NAME_UPLOAD_COMMENT_PIC = "uploadCommentPicInfo";
	public static final String DB_TABLE_NAME_COMMUNITY_POSTS = "community_order_posts";

	//上传点评抽屉数据库表字段
	public static final String DB_COLUM_ORDER_ID = "orderId";
	public static final String DB_COLUM_PRODUCT_ID = "productId";
	public static final String DB_COLUM_PATH = "path";
	public static final String DB_COLUM_STATUS = "status";
	
	/**
	 * DB_COLUM_DATA and DB_COLUM_COMMUNITY_DATA hold the same value, "data".
	 */
	public static final String DB_COLUM_DATA ="data";
	//晒单抽屉数据库表字段
	public static final String DB_COLUM_COMMUNITY_DATA = "data";
	public static final String DB_COLUM_COMMUNITY_ITEM_ID = "_id";
	public static final String DB_COLUM_COMMUNITY_ITEM_UPLOAD_STATUS = "upload_status";
	public static final String DB_COLUM_COMMUNITY_OWNER_ID = "ownerId";
	public static final String DB_COLUM_COMMUNITY_ITEM_TYPE = "community_type";
	public static final String DB_COLUM_COMMUNITY_ITEM_ERROR_MSG = "community_post_share_error_message";
	
	/**
	 * The insert stores System.currentTimeMillis() in this column.
	 */
	public static final String DB_COLUM_COMMUNITY_ITEM_ADD_TIME = "community_add_time";
}
