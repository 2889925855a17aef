package com.dallarel.app.module.product;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallarel.app.widget.ExpandableTextView;
import com.dallarel.widget.StarsLinearLayout;

//=================================CommentViewHolder=============================================
public class ProductCommentsAdapter$CommentViewHolder {
	
	TextView usernameView; //用户名
	TextView timeView; //评论时间
	StarsLinearLayout ratingBar; //评论的用户评分
	ExpandableTextView contentView; //评论内容
	LinearLayout picLayout;
	/**
	 * Five thumbnail views, one per child of picLayout. Slots beyond the comment's picture count
	 * are hidden.
	 */
	ImageView[] picViews;
	
	//回复的东西
	
	RelativeLayout replyLayout;
	TextView replyUsernameView; //回复者用户名
	TextView replyTimeView;
	TextView replyContentView;
	
}
