/*
 * Home-page theme block that can be split into smaller blocks, each keeping the same title and
 * module name and holding a slice of the themes.
 */
package com.dallarel.app.bean;

/**
 * 首页的主题区块: 标题和主题列表, 每行显示两个主题. A module to the home list's sticky section
 * header (PlazaWrapper), which shows its module name.
 */
public class IndexBlockTheme extends IndexBlockModule {

	private String themeListTitle;
	private BlockTheme[] themeList;

	public String getThemeListTitle() {
		return themeListTitle;
	}

	public BlockTheme[] getThemeList() {
		return themeList;
	}

	/**
	 * 复制[start, end]区间的主题(end超出时截到最后一个), 区间无效时返回null
	 */
	public IndexBlockItem copyToNewBolckTheme(int start, int end) {
		// A negative start or end, a start at or past the length, or an end before the start gives
		// null; with 5 themes, start 5 fails, and so do start 3 with end 1.
		if (start >= themeList.length || start < 0 || end < 0 || start > end) {
			return null;
		}
		// Only end is clamped: with 5 themes, start 2 and end 9 becomes end 4, and themes 2 to 4
		// are copied by reference.
		if (end >= themeList.length) {
			end = themeList.length - 1;
		}
		IndexBlockTheme item = new IndexBlockTheme();
		item.themeListTitle = themeListTitle;
		item.setModuleName(getModuleName());
		item.themeList = new BlockTheme[end - start + 1];
		System.arraycopy(themeList, start, item.themeList, 0, end - start + 1);
		return item;
	}

	public static class BlockTheme {
		private String title;
		private String subTitle;
		private String picDomain;
		private String picUrl;
		private String targetUrl;

		public String getTitle() {
			return title;
		}

		public String getSubTitle() {
			return subTitle;
		}

		public String getPicDomain() {
			return picDomain;
		}

		public String getPicUrl() {
			return picUrl;
		}

		public String getTargetUrl() {
			return targetUrl;
		}
	}
}
