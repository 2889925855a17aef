package com.dallarel.app.bean.search;

/**
 * 价格/排序过滤项: key 是显示的名称, type 表示 val 对应哪个搜索条件 (0 为不限)
 */
public class SearchFilterPriceItem {

	private String key;
	private int type;
	private String val;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	/**
	 * Tab上显示的文字: "全部" 显示为 "价格"
	 */
	public String getPriceShowKey() {
		return "全部".equals(key) ? "价格" : key;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getVal() {
		return val;
	}

	public void setVal(String val) {
		this.val = val;
	}
}
