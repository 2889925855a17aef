package com.dallarel.app.bean;

/**
 * 主题中的一个界面元素, elementValue为元素编号("1"到"12"), 颜色为ARGB
 */
public class GlobalConfigBean$ThemeElement {

	private String elementValue;
	private String title;
	private String iconNormal;
	private String iconSelected;
	private String backgroundImage;
	private long backgroundColor;
	private long titleNormalColor;
	private long titleSelectedColor;

	public String getElementValue() {
		return elementValue;
	}

	public String getTitle() {
		return title;
	}

	public String getIconNormal() {
		return iconNormal;
	}

	public String getIconSelected() {
		return iconSelected;
	}

	public String getBackgroundImage() {
		return backgroundImage;
	}

	public long getBackgroundColor() {
		return backgroundColor;
	}

	public long getTitleNormalColor() {
		return titleNormalColor;
	}

	public long getTitleSelectedColor() {
		return titleSelectedColor;
	}
}
