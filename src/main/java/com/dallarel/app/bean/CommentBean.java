/*
 * Read-only holder for one product review: the fields have no setters, so callers only read what
 * was filled when the object was built.
 */
package com.dallarel.app.bean;

import com.dallarel.app.bean.product.CommentReply;
import com.dallarel.app.bean.product.ProductPic;

/**
 * 一条点评: 内容, 星级, 时间, 作者, 图片和商家回复
 */
public class CommentBean {

	private long commentId;
	private String content;
	/**
	 * Star rating is a float, so a fractional rating such as 4.5 is kept as-is.
	 */
	private float starRate;
	private String timeStr;
	private String username;
	private ProductPic[] picList;
	private CommentReply reply;

	public long getCommentId() {
		return commentId;
	}

	public String getContent() {
		return content;
	}

	public float getStarRate() {
		return starRate;
	}

	public String getTimeStr() {
		return timeStr;
	}

	public String getUsername() {
		return username;
	}

	public ProductPic[] getPicList() {
		return picList;
	}

	public CommentReply getReply() {
		return reply;
	}
}
