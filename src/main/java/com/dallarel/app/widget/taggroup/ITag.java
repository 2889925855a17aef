package com.dallarel.app.widget.taggroup;

/**
 * 普通标签接口
 */
public interface ITag {
	/**
	 * get tag id
	 * @return tag id
	 */
	int getID();
	/**
	 * set tag id
	 * @param id
	 */
	void setID(int id);
	/**
	 * get tag strings
	 * @return tag name
	 */
	String getTag();
	/**
	 * set tag name
	 * @param tag
	 */
	void setTag(String tag);
}
