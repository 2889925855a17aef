/*
 * Read-only share-page topic with an id, two titles and one cover picture held as a PicObj.
 */
package com.dallarel.app.bean.community;

/**
 * 晒单页的话题: 标题, 副标题(参与人数)和封面图
 */
public class CommunityTopicItem {

	private long id;
	private String title;
	private String subTitle;
	private PicObj pic;

	public long getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public PicObj getPic() {
		return pic;
	}
}
