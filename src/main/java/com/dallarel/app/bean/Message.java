/*
 * Read-only message whose identity is its id alone; only the selection flag can change.
 */
package com.dallarel.app.bean;

import java.util.Date;

/**
 * 我的消息中的一条: 标题, 摘要, 时间, 可选的配图; type 不为 0 时点开 targetH5Url.
 * selected 只在本地编辑(批量删除)时使用.
 */
public class Message {

	private long id;
	private int type;
	private String title;
	private String content;
	private Date time;
	private String picDomain;
	private String picUrl;
	private String targetH5Url;
	/**
	 * transient keeps the selection out of Java serialization and out of Gson, which skips
	 * transient fields by default.
	 */
	private transient boolean selected;

	public long getId() {
		return id;
	}

	public int getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public Date getTime() {
		return time;
	}

	public String getPicDomain() {
		return picDomain;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public String getTargetH5Url() {
		return targetH5Url;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/** excludeItems 按 id 去掉重复的消息 */
	@Override
	public boolean equals(Object o) {
		// Messages with id 42 but different titles are equal; hashCode folds the id the way
		// Long.hashCode does, which keeps the two methods consistent.
		return o instanceof Message && ((Message) o).id == id;
	}

	@Override
	public int hashCode() {
		return (int) (id ^ (id >>> 32));
	}
}
