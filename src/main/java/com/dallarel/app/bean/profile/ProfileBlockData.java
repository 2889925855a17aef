package com.dallarel.app.bean.profile;

import java.util.List;

/**
 * One group of entries on the profile page ("navBlock" in the page's navList). ProfileAdapter
 * draws type 1 as a group of rows; the stored pages carry no type, so a group reads as type 1.
 */
public class ProfileBlockData {
	private int type = 1;
	private List<ProfileSubItem> navBlock;

	public int getType() {
		return type;
	}

	public List<ProfileSubItem> getNavBlock() {
		return navBlock;
	}
}
