/*
 * Groups a list of destinations under one display name. Both fields start non-null, as an empty
 * string and an empty list.
 */
package com.dallarel.app.bean.dest;

import java.util.ArrayList;

public class RecommandDestBean {

	private String destName = "";
	
	private ArrayList<DestBean> dest = new ArrayList<DestBean>();


	public String getDestName() {
		return destName;
	}

	public ArrayList<DestBean> getDest() {
		return dest;
	}

	public void setDestName(String destName) {
		this.destName = destName;
	}

	public void setDest(ArrayList<DestBean> dest) {
		this.dest = dest;
	}
	
	/**
	 * Appends to whichever list object the field holds now. setDest replaces that object by
	 * reference, so after setDest(null) this throws NullPointerException.
	 */
	public void addDest(DestBean bean) {
		this.dest.add(bean);
	}
}
