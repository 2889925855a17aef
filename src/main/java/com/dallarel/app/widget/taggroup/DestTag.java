/*
 * Adapts a DestBean to ITag so a destination can be shown as a tag whose text is read from the
 * bean's name on each call; the ID stays 0 and setTag keeps nothing.
 */
package com.dallarel.app.widget.taggroup;

import com.dallarel.app.bean.dest.DestBean;

public class DestTag implements ITag {
	private DestBean dest;
	
	public DestTag(DestBean bean) {
		super();
		this.dest = bean;
	}

	public DestBean getDest() {
		return dest;
	}

	public void setDest(DestBean dest) {
		this.dest = dest;
	}

	@Override
	public int getID() {
		return 0;
	}

	@Override
	public void setID(int id) {
		
	}

	@Override
	public String getTag() {
		return dest.getName();
	}

	@Override
	public void setTag(String tag) {
		
	}

}
