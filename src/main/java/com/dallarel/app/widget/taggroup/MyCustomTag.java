package com.dallarel.app.widget.taggroup;

/**
 * A tag that is just its text and an id.
 */
public class MyCustomTag implements ITag {
	private int id;
	private String tag;

	public MyCustomTag(String tag) {
		this.tag = tag;
	}

	@Override
	public int getID() {
		return id;
	}

	@Override
	public void setID(int id) {
		this.id = id;
	}

	@Override
	public String getTag() {
		return tag;
	}

	@Override
	public void setTag(String tag) {
		this.tag = tag;
	}
}
