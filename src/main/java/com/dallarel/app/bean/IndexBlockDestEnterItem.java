/*
 * Read-only home-page destination entry: display texts, the destination it points to, a flag for
 * showing that destination's categories, and a button with its own title and color.
 */
package com.dallarel.app.bean;

/**
 * 首页的目的地入口: 图片, 标题, 目的地和按钮
 */
public class IndexBlockDestEnterItem extends IndexBlockItem {

	private String title;
	private String subTitle;
	private long destId;
	private String destName;
	private boolean showDestCategory;
	/**
	 * The picture location comes in two parts, picDomain and picUrl, and this class keeps them
	 * separate.
	 */
	private String picDomain;
	private String picUrl;
	private String btnTitle;
	private int btnColor;

	public String getTitle() {
		return title;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public long getDestId() {
		return destId;
	}

	public String getDestName() {
		return destName;
	}

	public boolean isShowDestCategory() {
		return showDestCategory;
	}

	public String getPicDomain() {
		return picDomain;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public String getBtnTitle() {
		return btnTitle;
	}

	public int getBtnColor() {
		return btnColor;
	}
}
