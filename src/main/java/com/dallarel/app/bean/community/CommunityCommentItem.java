/*
 * Read-only recent comment under a post: who wrote it, whom it answers if anyone, and its text.
 */
package com.dallarel.app.bean.community;

/**
 * 晒单下的一条最近评论: 评论人, 被回复人(没有回复对象时为null)和内容
 */
public class CommunityCommentItem {

	private String username;
	private String replyUserName;
	private String content;

	public String getUsername() {
		return username;
	}

	public String getReplyUserName() {
		return replyUserName;
	}

	public String getContent() {
		return content;
	}
}
