/*
 * Feeds the product comments list: row 0 is a summary built from the comment response (average
 * score, total count, overall stars and a five-row breakdown of the share of each star score), and
 * each later row shows one comment from an internal copy of the list. setComments replaces that
 * copy and refreshes the list. getView sends position 0 to getScoreView and the rest to
 * getCommentView, and both reuse views through a holder stored as the view's tag. Thumbnail taps
 * go through PicClickListener back to openGallery, which starts the gallery activity. The context
 * must be a ProductDetailCommentsActivity, because the score row calls its formatScore.
 */
package com.dallarel.app.module.product;

import android.content.Context;
import android.content.Intent;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallarel.app.R;
import com.dallarel.app.bean.CommentBean;
import com.dallarel.app.bean.product.ProductPic;
import com.dallarel.app.module.localdeal.GalleryImagesActivity;
import com.dallarel.app.response.GetCommentResponse;
import com.dallarel.app.widget.ExpandableTextView;
import com.dallarel.config.ApiConfig;
import com.dallarel.util.image.ImageLoader;
import com.dallarel.widget.StarsLinearLayout;
import com.tornerex.lib.util.device.DeviceConfig;

import java.util.ArrayList;
import java.util.Date;

public class ProductCommentsAdapter extends BaseAdapter {
	
    private Context context;
    
    private GetCommentResponse response;
    /**
     * The adapter's own copy of the comments, filled by setComments, so later changes to the
     * caller's list only show up after setComments is called again.
     */
    private ArrayList<CommentBean> comments = new ArrayList<CommentBean>();
    private LayoutInflater inflater;
    /**
     * Shared by every comment row and passed to the content view together with the position on
     * each bind; it lives in the adapter, so it outlasts recycled row views.
     */
    private SparseBooleanArray expandedStates =new SparseBooleanArray();
    
    
    public ProductCommentsAdapter(Context context, GetCommentResponse response, ArrayList<CommentBean> comments) {
    	this.context = context;
        inflater = LayoutInflater.from(this.context);
    	this.response = response;
    	setComments(comments);
    }
    
    /**
     * Both branches clear the copy first, so a null argument leaves an empty list (only the score
     * row) instead of keeping old comments; the list is then told to redraw.
     */
    public void setComments(ArrayList<CommentBean> comments) {
    	if (comments == null) {
    		this.comments.clear();
    	} else {
    		this.comments.clear();
    		this.comments.addAll(comments);
    	}
    	notifyDataSetChanged();
    }
    
	@Override
	public int getCount() {
		// One extra row holds the score summary at position 0, and with no response only that row
		// is counted. Example: 12 comments give 13 rows.
		return ((response != null && comments != null) ? (comments.size() + 1) : 1);
	}

	@Override
	public Object getItem(int position) {
		// Positions are shifted by one because of the summary row: position 3 returns
		// comments.get(2), and position 0 returns the response.
		return position >= 1 ? comments.get(position - 1) : response;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so the list has no stable ids to rely on.
		return 0;
	}
	
	@Override
	public int getItemViewType(int position) {
		// Two types, matching getViewTypeCount, stop the list from handing a recycled comment view
		// to the score row, and the holder casts in both builders depend on that.
		return position == 0 ? 0 : 1; //评论总体得分为0，评论正文为1
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return (position == 0) ? getScoreView(convertView, parent) : getCommentView(position, convertView, parent);
	}

	/**
	 * The holder is built and wired only for a fresh view, since a recycled view already carries
	 * it as its tag; the values are rebound from the response on every call.
	 */
	public View getScoreView(View convertView, ViewGroup parent) {
		ScoreViewHolder holder;
		
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.product_detail_comments_item_score, parent, false);
			holder = new ScoreViewHolder(this);
			holder.overallStars = (StarsLinearLayout) convertView.findViewById(R.id.detail_comment_total_rating);
			holder.totalCountView = (TextView) convertView.findViewById(R.id.detail_comment_total_count);
			holder.averageScoreView = (TextView) convertView.findViewById(R.id.detail_comment_total_score);
			
			StarsLinearLayout[] percentStars = new StarsLinearLayout[5];
			View[] percentBars = new View[5];
			TextView[] percentLabels = new TextView[5];
			
			
			LinearLayout percentLayout = (LinearLayout) convertView.findViewById(R.id.detail_comment_percentage_layout);
			// Collects one star bar, one proportional bar and one label from each child row; the
			// layout is expected to hold five rows, the size of the arrays.
			for (int i = 0, size = percentLayout.getChildCount(); i < size; i++) {
				View v = percentLayout.getChildAt(i);
				percentStars[i] = (StarsLinearLayout) v.findViewById(R.id.detail_comment_percentage_rating);
				percentBars[i] = v.findViewById(R.id.detail_comment_percentage_bar);
				percentLabels[i] = (TextView) v.findViewById(R.id.detail_comment_percentage_text);
			}
			
			holder.percentStars = percentStars;
			holder.percentBars =  percentBars;
			holder.percentLabels = percentLabels;
			
			convertView.setTag(holder);
		} else {
			holder = (ScoreViewHolder) convertView.getTag();
		}
		
		// Casts the context to the comments activity to reuse its one-decimal score format.
		holder.averageScoreView.setText(((ProductDetailCommentsActivity)context).formatScore(response.getAvgScore()));
		holder.totalCountView.setText(String.format(context.getResources().getString(R.string.comment_count), response.getTotalCnt()));
		holder.overallStars.setRate(response.getStarRate());
		
		// Row i shows score 5 - i, so the top row is five stars. Each bar gets width 0 and a
		// weight equal to the percentage, so it is sized by that weight against the other weights
		// in its row. If getPercent(5) returns 0.425, the weight is 42.5 and the int cast makes
		// the label 42%.
		if (holder.percentStars.length >= 5) {
			for (int i = 0; i < 5; i++) {
				float percentF = response.getPercent(5 - i) * 100;
				holder.percentStars[i].setRate(5 - i);
				holder.percentBars[i].setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, percentF));
				holder.percentLabels[i].setText(((int)percentF) + "%");
			}
		}
		
		return convertView;
	}
	
	public View getCommentView(int position, View convertView, ViewGroup parent) {
		CommentViewHolder holder;
		
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.product_detail_comments_item_detail, parent, false);
			holder = new CommentViewHolder();
			holder.contentView = (ExpandableTextView) convertView.findViewById(R.id.comment_content);
			holder.ratingBar = (StarsLinearLayout) convertView.findViewById(R.id.comment_rating);
			holder.usernameView = (TextView) convertView.findViewById(R.id.comment_user);
			holder.timeView = (TextView) convertView.findViewById(R.id.comment_time);
			holder.picLayout = (LinearLayout)convertView.findViewById(R.id.comments_pic_layout);
			holder.replyLayout = (RelativeLayout) convertView.findViewById(R.id.rly_comments_reply);
			holder.replyUsernameView = (TextView) convertView.findViewById(R.id.comment_user_2);
			holder.replyContentView = (TextView) convertView.findViewById(R.id.comment_content_2);
			holder.replyTimeView = (TextView) convertView.findViewById(R.id.comment_time_2);
			// Thumbnail side: the screen width minus the row and strip paddings and four 6dp gaps,
			// split five ways. Example: a 1080px screen, 60px of padding and 18px gaps give (1080
			// - 60 - 72) / 5 = 189px squares.
			int pad =  DeviceConfig.dpToPx(6);
			int w = (DeviceConfig.getCachedScreenWidth(context)-convertView.getPaddingLeft()-convertView.getPaddingRight()-
					holder.picLayout.getPaddingLeft()-holder.picLayout.getPaddingRight()-pad*4)/5;
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, w);
			// One params object is shared by all five slots, and each slot gets the gap as a right
			// margin; the picture strip must have at least five children.
			lp.setMargins(0, 0, pad, 0);
			ImageView[] picViews = new ImageView[5];
			int size = 5;
			for(int i=0;i<size;i++){
				holder.picLayout.getChildAt(i).setLayoutParams(lp);
				picViews[i] = (ImageView) holder.picLayout.getChildAt(i).findViewById(R.id.pic);
			}
			holder.picViews = picViews;
			convertView.setTag(holder);
		} else {
			holder = (CommentViewHolder) convertView.getTag();
		}
		
		CommentBean curCmt = (CommentBean)getItem(position);

		holder.contentView.setConvertText(expandedStates,position, curCmt.getContent());

		// For a time string shaped like yyyy-MM-dd HH:mm:ss, the last three characters (the
		// seconds) are dropped and dashes become dots. When the first four characters match the
		// current year, the year and its dot are removed, leaving MM.dd HH:mm. getYear counts from
		// 1900, hence the addition.
		String time = curCmt.getTimeStr();
		time = time.substring(0, time.length() - 3); //只显示到分钟
		time = time.replace("-", ".");
		String yearStr = "" + (new Date().getYear() + 1900);
		String yearTime = time.substring(0, 4);
		if(yearTime.equals(yearStr)){
			time = time.substring(5);
		}
		
		holder.timeView.setText(time); 
		holder.ratingBar.setRate(curCmt.getStarRate());
		holder.usernameView.setText(curCmt.getUsername());
		
		if(curCmt.getPicList() != null && curCmt.getPicList().length != 0){
			holder.picLayout.setVisibility(View.VISIBLE);
			// At most five pictures are shown. urls holds the gallery-size addresses, while each
			// thumbnail loads a separate comment-gallery address for display.
			final String[] urls = new String[curCmt.getPicList().length > 5 ? 5 : curCmt.getPicList().length];
			for(int i=0;i<curCmt.getPicList().length && i < 5; i++){
				ProductPic p = curCmt.getPicList()[i];
				String url = ApiConfig.getCommentGalleryPic(p.getPicDomain(), p.getPicUrl());
				urls[i] = ApiConfig.getGalleryUrl(p.getPicDomain(), p.getPicUrl());
				holder.picLayout.getChildAt(i).setVisibility(View.VISIBLE);
				ImageLoader.displayImage(url, holder.picViews[i]);
			}
			// Hides the unused slots of a recycled row; with five or more pictures this loop does
			// not run.
			for(int i=curCmt.getPicList().length; i < 5; i++){
				holder.picLayout.getChildAt(i).setVisibility(View.GONE);
			}

			// Each listener shares the urls array and carries its own index, so a tap opens the
			// gallery at that picture.
			for(int i=0;i<curCmt.getPicList().length && i < 5; i++){
				holder.picViews[i].setOnClickListener(new PicClickListener(this, urls, i));
			}
		}else{
			holder.picLayout.setVisibility(View.GONE);
		}
		
		
		if (curCmt.getReply() == null) {
			holder.replyLayout.setVisibility(View.GONE);
			holder.replyUsernameView.clearComposingText();
			holder.replyTimeView.clearComposingText();
		} else {
			holder.replyLayout.setVisibility(View.VISIBLE);
			holder.replyUsernameView.setText(String.format(context.getResources().getString(R.string.comment_reply_who), curCmt.getReply().replyUsername));
			// Reply times use year, month and day characters instead of dashes, and these are
			// turned into dots. As with the comment time, a leading current year and its dot are
			// removed, reusing yearStr computed above.
			String replyTime = curCmt.getReply().replyTimeStr.replace("年", ".").replace("月", ".").replace("日", "");
			String yearReply = replyTime.substring(0, 4);
			if(yearReply.equals(yearStr)){
				replyTime = replyTime.substring(5);
			}
			holder.replyTimeView.setText(replyTime);
			holder.replyContentView.setText(curCmt.getReply().replyContent);
		}
		
		return convertView;
	}
	
	/**
	 * Starts the gallery with every shown picture address and the tapped index, under the extras
	 * urls and curP.
	 */
	void openGallery(String urls[], int cur){
		Intent i = new Intent(context, GalleryImagesActivity.class);
		i.putExtra("urls", urls);
		i.putExtra("curP", cur);
		context.startActivity(i);
	}
	
    /**
     * Click handler for one thumbnail. It opens the gallery at its index of the URL array shared by the
     * row.
     */
    static class PicClickListener implements View.OnClickListener {
		final  ProductCommentsAdapter adapter;
		final String[] urls;
		final int index;

		PicClickListener(ProductCommentsAdapter adapter, String[] urls, int index){
			this.adapter = adapter;
			this.urls = urls;
			this.index = index;
		}
	
		@Override
		public void onClick(View v) {
			adapter.openGallery(urls, index);
		}
    }

    //=================================CommentViewHolder=============================================
    public static class CommentViewHolder {
	
		TextView usernameView; //用户名
		TextView timeView; //评论时间
		StarsLinearLayout ratingBar; //评论的用户评分
		ExpandableTextView contentView; //评论内容
		LinearLayout picLayout;
		ImageView[] picViews;
	
		//回复的东西
	
		RelativeLayout replyLayout;
		TextView replyUsernameView; //回复者用户名
		TextView replyTimeView;
		TextView replyContentView;
	
    }

    //=================================ScoreViewHolder=============================================
    public static class ScoreViewHolder {
	
		TextView averageScoreView; //平均总分
		TextView totalCountView; //总评论数
		StarsLinearLayout overallStars; //总体评分
		StarsLinearLayout[] percentStars; //每种分数
		View[] percentBars;
		TextView[] percentLabels;
	
	
		public ScoreViewHolder(ProductCommentsAdapter productCommentsAdapter) {
			this.adapter = productCommentsAdapter;
		}
		final ProductCommentsAdapter adapter;
	
    }
}
