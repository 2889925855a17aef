/*
 * Keeps a local SQLite copy of the orders a journey diary can link, with one journey_diary_order
 * row per order per calendar day (the day is in extra_days), plus a journey_diary_order_detail_map
 * table of detail text keyed by "o" and the order id. saveOrders applies a batch of insert, delete
 * and plan-date update operations. It relies on insertOrder to expand an order into day rows and
 * on updatePlanDate to rewrite them. Queries filter rows by day and by the current account's
 * userid, and readOrders turns cursor rows back into JourneyDiaryOrder objects. Each public method
 * holds lock, opens the database and closes it before returning.
 */
package com.dallarel.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.dallarel.app.bean.journeyplan.JourneyDiaryOrder;
import com.dallarel.app.bean.journeyplan.JourneyOrderDetailMap;
import com.dallarel.config.AccountConfig;
import com.dallarel.util.debug.Dbg;
import com.dallarel.util.debug.Dbg.SCOPE;
import com.tornerex.lib.util.date.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 行程日记可穿针引线的订单列表
 */
public class JourneyDiaryOrderDbAdapter extends BaseDataSource{

	public JourneyDiaryOrderDbAdapter(Context ctx) {}
	
	/**
	 * Operation type 1 writes the order's day rows and, when a detail exists for its key, the
	 * detail row. Type 2 removes the day rows and the detail. Type 3 moves the order to its new
	 * planned departure date, and any other type is ignored. If an exception occurs,
	 * setTransactionSuccessful is skipped, so endTransaction rolls back the whole batch; the
	 * exception is printed and not rethrown. orders must not be null.
	 */
	public void saveOrders(List<JourneyDiaryOrder> orders,List<JourneyOrderDetailMap> orderDetailMaps){
		synchronized (lock) {
			open();
			database.beginTransaction();
			JourneyDiaryOrder order;
			try { 
				// Detail text is indexed by order key so each inserted order can look up its own
				// entry; if two maps share a key, the later one wins.
				Map<String,String> orderDetails = new HashMap<String, String>();
				orderDetails.clear();
				if(orderDetailMaps != null && orderDetailMaps.size() > 0){
					for(JourneyOrderDetailMap orderDetailMap: orderDetailMaps){
						orderDetails.put(orderDetailMap.getOrderKey(), orderDetailMap.getOrderDetail());
					}
				}
				for(int i = 0 ; i < orders.size();i++){
					order = orders.get(i);
					if(order.getOperationType() == 1){ //新增
						insertOrder(order);
						
						if(null != orderDetailMaps){
							// The key is "o" followed by the order id, so order 123 gives "o123";
							// queryOrderDetail and the delete below build the same form.
							String key = "o" + String.valueOf(order.getOrderId());
							String orderDetail = orderDetails.get(key);
							if (!TextUtils.isEmpty(orderDetail)) {
								ContentValues contentValues = new ContentValues();
								contentValues.put("order_key", key);
								contentValues.put("order_detail", orderDetail);
								database.insertWithOnConflict("journey_diary_order_detail_map", null, 
										contentValues, SQLiteDatabase.CONFLICT_REPLACE);
							}
						}
						
					}else if(order.getOperationType() == 2){ //删除
						String key = "o" + String.valueOf(order.getOrderId());
						// Removes every day row of the order together with its detail entry.
						database.delete("journey_diary_order", "orderId" +"="+order.getOrderId(), null);
						database.delete("journey_diary_order_detail_map", "order_key" +"='"+key+"'", null);
						
					}else if(order.getOperationType() == 3){//修改
						updatePlanDate(order);
					}
				}
				database.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				database.endTransaction();
			}
			close();
		}
		 
	
	}
	/**
	 * Writes one row per day, where each row carries the same order columns and differs only in
	 * _id and extra_days. Because of CONFLICT_REPLACE, writing an existing _id overwrites that
	 * row. Days come from the departure dates if there are any, otherwise from the planned
	 * departure date, otherwise from the start-to-expire range, and otherwise a single row with no
	 * day is written. The database must already be open, as it is inside saveOrders.
	 */
	private void insertOrder(JourneyDiaryOrder order){
		//插入
		String userID = AccountConfig.getAccountId();
		int totalDays = order.getDayCount();
		if(order.getDepartureDates() != null && order.getDepartureDates().length > 0){
			for(String startDate : order.getDepartureDates()){
				ContentValues conValues = new ContentValues();
				conValues.put("_id",  order.getOrderId()+startDate );
				conValues.put("userid", userID);
				conValues.put("orderId", order.getOrderId());
				conValues.put("product_id", order.getProductId());
				conValues.put("item_id", order.getItemId());
				conValues.put("product_name", order.getProductName());
				conValues.put("item_name", order.getItemName());
				conValues.put("saleMode", order.getSaleMode());
				conValues.put("requireAppoint", order.isRequireAppoint()?1:0);
				conValues.put("can_set_plan", order.isCanSetPlan()?1:0);
				conValues.put("departureDates",order.getDepartureDatesStr());
				conValues.put("planDepartureDate", order.getPlanDepartureDate());
				conValues.put("startdate", order.getStartDate());
				conValues.put("expiredate", order.getExpireDate());
				conValues.put("sort", order.getSort());
				conValues.put("day_count", totalDays );
				conValues.put("order_color", order.getOrderColor());
				// indate starts one day after the departure date. With dayCount 3 and departure D,
				// the rows get extra_days D, D+1 and D+2, and indate advances after each later
				// day.
				String indate = DateUtil.getNextDay(startDate,DateUtil.DATE_FORMAT);
				
				// A dayCount of zero or less writes no row for this departure date.
				for(int j = 0; j < order.getDayCount();j++){
					if(j == 0){
						// The _id joins order id, departure date and day, so two departure dates
						// of one order that cover the same day still give two rows.
						conValues.put("_id", order.getOrderId()+startDate+startDate);
						conValues.put("extra_days",startDate );
					}else{
						conValues.put("_id", order.getOrderId()+startDate+indate);
						conValues.put("extra_days",indate );
						indate = DateUtil.getNextDay(indate,DateUtil.DATE_FORMAT);
					}
					database.insertWithOnConflict("journey_diary_order", null, conValues, SQLiteDatabase.CONFLICT_REPLACE);
				}
			}
		}else{
			ContentValues conValues = new ContentValues();
			conValues.put("_id",  order.getOrderId()  );
			conValues.put("userid", userID);
			conValues.put("orderId", order.getOrderId());
			conValues.put("product_id", order.getProductId());
			conValues.put("item_id", order.getItemId());
			conValues.put("product_name", order.getProductName());
			conValues.put("item_name", order.getItemName());
			conValues.put("saleMode", order.getSaleMode());
			conValues.put("requireAppoint", order.isRequireAppoint()?1:0);
			conValues.put("can_set_plan", order.isCanSetPlan()?1:0);
			conValues.put("departureDates",order.getDepartureDatesStr());
			conValues.put("planDepartureDate", order.getPlanDepartureDate());
			conValues.put("startdate", order.getStartDate());
			conValues.put("expiredate", order.getExpireDate());
			conValues.put("sort", order.getSort());
			conValues.put("day_count", totalDays );
			conValues.put("order_color", order.getOrderColor());
			// With a planned date, the _id is just order id plus day, so re-inserting the same
			// plan replaces rows instead of adding new ones.
			if(!TextUtils.isEmpty(order.getPlanDepartureDate())){
				String indate = DateUtil.getNextDay(order.getPlanDepartureDate(),DateUtil.DATE_FORMAT);
				if(!TextUtils.isEmpty(order.getPlanDepartureDate())){
					for(int j = 0; j < order.getDayCount();j++){
						if(j == 0){
							conValues.put("_id", order.getOrderId()+order.getPlanDepartureDate());
							conValues.put("extra_days",order.getPlanDepartureDate() );
						}else{
							conValues.put("_id", order.getOrderId()+indate);
							conValues.put("extra_days",indate );
							indate = DateUtil.getNextDay(indate,DateUtil.DATE_FORMAT);
						}
						database.insertWithOnConflict("journey_diary_order", null, conValues, SQLiteDatabase.CONFLICT_REPLACE);
					}
				}
			}else if(!TextUtils.isEmpty(order.getStartDate())){
				
				// Writes one row for every day from start to expire, inclusive at both ends; start
				// S with expire S+2 gives three rows, and an expire date before the start date
				// gives none.
				Calendar start = Calendar.getInstance();
				start.setTime(DateUtil.parseDate(order.getStartDate(), DateUtil.DATE_FORMAT));
				Calendar end = Calendar.getInstance();
				end.setTime(DateUtil.parseDate(order.getExpireDate(), DateUtil.DATE_FORMAT));
				while(start.getTime().getTime() <= end.getTime().getTime()){
					conValues.put("_id", order.getOrderId()+DateUtil.formatDate(start, DateUtil.DATE_FORMAT));
					conValues.put("extra_days",DateUtil.formatDate(start, DateUtil.DATE_FORMAT) );
					start.add(Calendar.DAY_OF_MONTH, 1);
					database.insertWithOnConflict("journey_diary_order", null, conValues, SQLiteDatabase.CONFLICT_REPLACE);
				}
			}else{
				// With no date at all, the single row has _id equal to the order id and no
				// extra_days, so the date queries never return it.
				database.insertWithOnConflict("journey_diary_order", null, conValues, SQLiteDatabase.CONFLICT_REPLACE);
			}
			
		}
		
	}
	
	/**
	 * Takes the first stored row of the order as a template and swaps in the new planned date. It
	 * then deletes all of the current user's rows for that order and rebuilds them through
	 * insertOrder. If nothing is stored for the order, nothing changes.
	 */
	private void updatePlanDate(JourneyDiaryOrder order) {
		List<JourneyDiaryOrder> list = queryOrdersByOrderId(order.getOrderId());
		if(list.size() == 0) {
			return;
		}
		JourneyDiaryOrder storedOrder = list.get(0);
		storedOrder.setPlanDepartureDate(order.getPlanDepartureDate());
		// A logged-out user gets an empty userid here, so only rows stored with that value are
		// matched.
		String userId = "";
		if(AccountConfig.isLoggedIn()) {
			userId = AccountConfig.getAccountId();
		}
		database.delete("journey_diary_order", "orderId" + " = '" + order.getOrderId()
				+ "' and " + "userid" + " = ?", new String[]{String.valueOf(userId)});
		insertOrder(storedOrder);
	}
	
	/**
	 * Returns the current user's day rows whose extra_days lies between start and end, compared as
	 * text and inclusive at both ends, ordered by sort. An order spanning several days in the
	 * range appears once per day.
	 */
	public List<JourneyDiaryOrder> queryOrdersByDateRange(String start,String end) {
		synchronized (lock) {
			open();
			String userId = "";
			if(AccountConfig.isLoggedIn()) {
				userId = AccountConfig.getAccountId();
			}
			String where = "";
			where = where + "( ( extra_days>=? and extra_days<=?) ";
			where = where + " )";
			where = where + " and userid = ?";
			Cursor c = database.query("journey_diary_order",
					new String[]{"orderId", "product_id", "item_id", "product_name", "item_name", "saleMode",
					"requireAppoint", "can_set_plan", "departureDates", "planDepartureDate", "startdate", "expiredate",
					"sort", "extra_days", "day_count", "order_color"}, where,
					new String[]{String.valueOf(start), String.valueOf(end), String.valueOf(userId)},null,
					null, "sort");
			ArrayList<JourneyDiaryOrder> tc = readOrders(c);
			c.close();
			close();
			return tc;
		}
	}	
	
	/**
	 * Returns the current user's rows for exactly one day, ordered by sort.
	 */
	public List<JourneyDiaryOrder> queryOrdersByDate(String date) {
		synchronized (lock) {
			open();
			String userId = "";
			if(AccountConfig.isLoggedIn()) {
				userId = AccountConfig.getAccountId();
			}
			String where = "";
			where = where + "( extra_days =?";
			where = where + " )";
			where = where + " and userid = ?";
			Cursor c = database.query("journey_diary_order",
					new String[]{"orderId", "product_id", "item_id", "product_name", "item_name", "saleMode",
					"requireAppoint", "can_set_plan", "departureDates", "planDepartureDate", "startdate", "expiredate",
					"sort", "extra_days", "day_count", "order_color"}, where,
					new String[]{String.valueOf(date), String.valueOf(userId)},null,
					null, "sort");
			ArrayList<JourneyDiaryOrder> tc = readOrders(c);
			c.close();
			close();
			return tc;
		}
	}
	
	/**
	 * Returns every day row of one order for the current user; updatePlanDate relies on the first
	 * one.
	 */
	public List<JourneyDiaryOrder> queryOrdersByOrderId(long orderId) {
		synchronized (lock) {
			
			open();
			String userId = "";
			if(AccountConfig.isLoggedIn()) {
				userId = AccountConfig.getAccountId();
			}
			String where = "";
			where = where + "( orderId ='" + orderId + "'";
			where = where + " )";
			where = where + " and userid = ?";
			Cursor c = database.query("journey_diary_order",
					new String[]{"orderId", "product_id", "item_id", "product_name", "item_name", "saleMode",
					"requireAppoint", "can_set_plan", "departureDates", "planDepartureDate", "startdate", "expiredate",
					"sort", "extra_days", "day_count", "order_color"}, where,
					new String[]{String.valueOf(userId)},null,
					null, "sort");
			ArrayList<JourneyDiaryOrder> tc = readOrders(c);
			c.close();
			close();
			return tc;
		}
	}
	
	/**
	 * Adds the "o" prefix that saveOrders used for the key, and returns the detail of the first
	 * match, or null if there is none.
	 */
	public String queryOrderDetail(String orderId ){
		synchronized (lock) {
			open();
			String where = "order_key = ?";
			Cursor c = database.query("journey_diary_order_detail_map",
					new String[]{"order_key", "order_detail"},where, new String[]{"o"+orderId}, null, null, null);
			List<JourneyOrderDetailMap> list = readOrderDetails(c);
			c.close();
			close();
			if(list != null && list.size() != 0 ){
				return list.get(0).getOrderDetail() ;
			}else{
				return null;
			}
		}
		
	}
	
	/**
	 * Returns the earliest extra_days on or after dateStr for the current user, which is dateStr
	 * itself if that day has an order. It returns an empty string when no later day exists.
	 */
	public String queryNextExtraDate(String dateStr){
		synchronized (lock) {
			
			open();
			String userId = "";
			if(AccountConfig.isLoggedIn()) {
				userId = AccountConfig.getAccountId();
			}
			String where = "";
			where = where + "( ( extra_days>=?) ";
			where = where + " )";
			where = where + " and userid = ?";
			Cursor c = database.query("journey_diary_order",
					new String[]{"extra_days"}, where,
					new String[]{String.valueOf(dateStr), String.valueOf(userId)}, null, null, "extra_days asc");
			String ret = "";
			
			if(c.getCount() != 0 && c.moveToFirst()){
				ret = c.getString(c.getColumnIndex("extra_days"));
			}
			c.close();
			close();
			return ret;
		}
		
	}
	
	/**
	 * Columns are read by name, so the cursor must contain every column listed here, as the three
	 * order queries supply. Flags stored as 1 or 0 become booleans, and the cursor is left open
	 * for the caller to close.
	 */
	public ArrayList<JourneyDiaryOrder> readOrders(Cursor c) {
		int i;
		ArrayList<JourneyDiaryOrder> ret = new ArrayList<JourneyDiaryOrder>();
		int l = c.getCount();
		if (l != 0 && c.moveToFirst()) {
			Dbg.logScoped(SCOPE.LOGOUT, "len:" + l);

			for (i = 0; i < l; i++) {
				JourneyDiaryOrder order =  new JourneyDiaryOrder();
				order.setOrderId(c.getLong(c.getColumnIndex("orderId")));
				order.setProductId(c.getLong(c.getColumnIndex("product_id")));
				order.setItemId(c.getLong(c.getColumnIndex("item_id")));
				order.setProductName(c.getString(c.getColumnIndex("product_name")));
				order.setItemName(c.getString(c.getColumnIndex("item_name")));
				order.setSaleMode(c.getInt(c.getColumnIndex("saleMode")));
				order.setRequireAppoint(c.getInt(c.getColumnIndex("requireAppoint")) == 1);
				order.setCanSetPlan(c.getInt(c.getColumnIndex("can_set_plan")) == 1);
				String depatureStr = c.getString(c.getColumnIndex("departureDates"));
				// An empty departureDates string becomes null, and any other value is split on
				// commas into separate dates.
				order.setDepartureDates("".equals(depatureStr) ? null : depatureStr.split(","));
				order.setPlanDepartureDate(c.getString(c.getColumnIndex("planDepartureDate")));
				order.setStartDate(c.getString(c.getColumnIndex("startdate")));
				order.setExpireDate(c.getString(c.getColumnIndex("expiredate")));
				order.setSort(c.getInt(c.getColumnIndex("sort")));
				order.setExtraDate(c.getString(c.getColumnIndex("extra_days")));
				order.setDayCount(c.getInt(c.getColumnIndex("day_count")));
				order.setOrderColor(c.getInt(c.getColumnIndex("order_color")));
				Dbg.logScoped(SCOPE.LOGOUT, "===="+order.toString());
				ret.add(order);
				c.moveToNext();
			}
		}
		return ret;
	}
	/**
	 * Maps each key and detail pair from the cursor in row order, and returns an empty list for an
	 * empty cursor.
	 */
	public ArrayList<JourneyOrderDetailMap> readOrderDetails(Cursor c) {
		int i;
		ArrayList<JourneyOrderDetailMap> ret = new ArrayList<JourneyOrderDetailMap>(); 
		int l = c.getCount();
		if (l != 0 && c.moveToFirst()) {
			Dbg.logScoped(SCOPE.LOGOUT, "len:" + l);

			for (i = 0; i < l; i++) {
				JourneyOrderDetailMap orderDetail = new JourneyOrderDetailMap(); 
				orderDetail.setOrderKey(c.getString(c.getColumnIndex("order_key")));
				orderDetail.setOrderDetail(c.getString(c.getColumnIndex("order_detail")));
				Dbg.logScoped(SCOPE.LOGOUT, "====journey diary oder DETAIL  "+i+"info :" + orderDetail.getOrderKey() + "===" + orderDetail.getOrderDetail() );
				ret.add(orderDetail);
				c.moveToNext();
			}
		}
		return ret;
	}
}
