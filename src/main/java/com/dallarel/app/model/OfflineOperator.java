/*
 * Static helpers that save and load JSON strings by key, each through a new OfflineDataSource. Any
 * exception is swallowed: saveOffline then returns false and loadOffline returns null. Callers
 * therefore see null both when a key is missing and when loading failed.
 */
package com.dallarel.app.model;

import com.dallarel.storage.OfflineDataSource;

public class OfflineOperator {
	
	public static boolean saveOffline(String key, String json){
		OfflineDataSource odc = new OfflineDataSource();
		
		boolean _return = false;
		try {
			odc.saveValue(key, json);
			_return = true;
		}catch (Exception e) {
			_return = false;
		}finally{
		}
		return _return;
	}
	
	public static String loadOffline(String key) {
		OfflineDataSource odc = new OfflineDataSource();
		String _return = null;
		try {
			_return = odc.getValue(key);
		}catch (Exception e) {
			_return = null;
		}finally{
		}
		return _return;
	}
}
