/*
 * Keeps up to MAX_SIZE QosData entries in arrival order, dropping the oldest when full, and can
 * render them as one JSON array string.
 */
package com.dallarel.app.data;

import com.dallarel.util.SvnApi;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 存储多个QosData的数据结构
 *
 */
public class QoSWrapper {
	public static int MAX_SIZE = 20;
	private List<QosData> datas = new ArrayList<QosData>();
	public List<QosData> getDatas() {
		return datas;
	}

	public void setDatas(List<QosData> datas) {
		this.datas = datas;
	}
	
	/**
	 * When the list already holds MAX_SIZE entries, the oldest entry at index 0 is removed first,
	 * so a 21st add drops the first one.
	 */
	public void add(QosData data) {
		if(datas.size() == MAX_SIZE) {
			datas.remove(0);
		}
		
		datas.add(data);
	}
	
	public void remove(QosData data) {
		datas.remove(data);
	}
	
	public void clear() {
		datas.clear();
	}
	
	/**
	 * Returns "" for an empty list. Otherwise it copies the entries in order into an array for
	 * SvnApi.toJsonArray.
	 */
	public String getJsonArrayString() {		
		String r = "";
		int count = datas.size();		
		if (count > 0) {	
			QosData[] backActions = new QosData[count];
			for (int i = 0; i < count; i++) {
				backActions[i] = datas.get(i);
			}
			r = SvnApi.toJsonArray(backActions);
		}		
		return r;
	}
	
	public int size(){
		return datas.size();
	}
	
	public QosData get(int i){
		return datas.get(i);
	}
}
