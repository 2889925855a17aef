package com.dallarel.app.widget.taggroup;

/**
 * A tag that carries its own colors and a solid-or-stroke style. The tag view reads these when it
 * paints each tag.
 */
public interface ICustomTag {
	int getTagBgColor();
	void setTagBgColor(int color);
	int getTagLineColor();
	int getTagTextColor();
	void setTagLineColor(int color);
	void setTagTextColor(int color);
	void setTagSolid(boolean isSolid);
	boolean isTagSolid();
	void setTagStroke(boolean isStroke);
	boolean isTagStroke();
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
