/*
 * Read-only post in the share feed, except for the follow flag, the like flag and the like count,
 * which callers update in place after the user acts. The share fields are kept apart from the
 * post's own content and picture fields.
 */
package com.dallarel.app.bean.community;

import java.util.ArrayList;
import java.util.List;

/**
 * 晒单动态里的一条晒单: 发布人, 内容, 图片和标签, 关联的订单/商品(type 1, 2)或讨论(type 3),
 * 点赞和评论, 以及分享出去时的文案
 */
public class CommunityShareItem {

	private long shareId;
	private int type;
	private long userId;
	private String nickname;
	private String avatarUrl;
	/** 1: 达人导游, 2: 微淘达人, 其它: 普通用户 */
	private int shareUserType;
	private boolean isFollowed;
	/** yyyy-MM-dd HH:mm:ss */
	private String createTime;
	private String title;
	private String content;
	/**
	 * The picture list starts empty, while tagList and recentCommentList have no default and stay
	 * null unless filled.
	 */
	private List<PicObj> picList = new ArrayList<PicObj>();
	private String[] tagList;
	/** 1: 推荐, 2: 置顶, 其它: 无 */
	private int isRecommended;
	private long productId;
	private String productName;
	private String productImageUrl;
	private String link;
	private String linkTitle;
	private boolean isFav;
	private int favCount;
	private int cmtCount;
	private CommunityCommentItem[] recentCommentList;
	/**
	 * Text, picture, link and topic used when the post is shared out of the app.
	 */
	private String shareContent;
	private String sharePic;
	private String shareUrl;
	private String shareTopic;

	public long getShareId() {
		return shareId;
	}

	public int getType() {
		return type;
	}

	public long getUserId() {
		return userId;
	}

	public String getNickname() {
		return nickname;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public int getShareUserType() {
		return shareUserType;
	}

	public boolean isFollowed() {
		return isFollowed;
	}

	/**
	 * This changes follow state only on this object; other posts by the same user keep their own
	 * flag.
	 */
	public void setIsFollowed(boolean isFollowed) {
		this.isFollowed = isFollowed;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public List<PicObj> getPicList() {
		return picList;
	}

	public String[] getTagList() {
		return tagList;
	}

	/**
	 * Returns the int code despite the "is" prefix, so compare it with 1 or 2 rather than treating
	 * it as true or false.
	 */
	public int isRecommended() {
		return isRecommended;
	}

	public long getProductId() {
		return productId;
	}

	public String getProductName() {
		return productName;
	}

	public String getProductImageUrl() {
		return productImageUrl;
	}

	public String getLink() {
		return link;
	}

	public String getLinkTitle() {
		return linkTitle;
	}

	public boolean isFav() {
		return isFav;
	}

	/**
	 * setIsFav does not adjust favCount; after a like, set both, for example the flag to true and
	 * the count from 12 to 13.
	 */
	public void setIsFav(boolean isFav) {
		this.isFav = isFav;
	}

	public int getFavCount() {
		return favCount;
	}

	public void setFavCount(int favCount) {
		this.favCount = favCount;
	}

	public int getCmtCount() {
		return cmtCount;
	}

	public CommunityCommentItem[] getRecentCommentList() {
		return recentCommentList;
	}

	public String getShareContent() {
		return shareContent;
	}

	public String getSharePic() {
		return sharePic;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public String getShareTopic() {
		return shareTopic;
	}
}
