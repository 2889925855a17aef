package com.dallarel.app.module.product;

import android.view.View;
import android.widget.TextView;

import com.dallarel.widget.StarsLinearLayout;

//=================================ScoreViewHolder=============================================
public class ProductCommentsAdapter$ScoreViewHolder {
	
	TextView averageScoreView; //平均总分
	TextView totalCountView; //总评论数
	StarsLinearLayout overallStars; //总体评分
	/**
	 * Index 0 is the 5-star row, down to index 4 for 1 star. percentBars and percentLabels use the
	 * same indexing.
	 */
	StarsLinearLayout[] percentStars; //每种分数
	View[] percentBars;
	TextView[] percentLabels;
	
	
	public ProductCommentsAdapter$ScoreViewHolder(ProductCommentsAdapter productCommentsAdapter) {
		this.adapter = productCommentsAdapter;
	}
	final ProductCommentsAdapter adapter;
	
}
