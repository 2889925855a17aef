/*
 * List view that attaches pull-to-refresh and load-more holders to itself, both reporting to one
 * callback. An init method must run first; until then every method except setFooterBackgroundColor
 * does nothing because its holder is null. initListViewWithMore creates only the load-more holder,
 * so startRefresh and the refresh half of refreshFinished do nothing afterwards.
 */
package com.dallarel.app.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.dallarel.widget.dragablelistview.DragMoreListViewHolder;
import com.dallarel.widget.dragablelistview.DragRefreshListViewHolder;
import com.dallarel.widget.dragablelistview.DraggableListView;

public class TornerexDragableListView extends DraggableListView {
	
	private DragMoreListViewHolder mListMore;
	private DragRefreshListViewHolder mListRefresh;
	
	public TornerexDragableListView(Context context) {
		super(context);
	}

	public TornerexDragableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TornerexDragableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void initListView(DragableListViewCallBack callBack){
		// Turns off the platform's over-scroll effect.
		setOverScrollMode(OVER_SCROLL_NEVER);
		mListRefresh = DragRefreshListViewHolder.generate(this);
		// The same callback object serves both holders.
		mListRefresh.setRefreshCallBack(callBack);
		mListMore = DragMoreListViewHolder.generate(this);
		mListMore.setMoreCallBack(callBack);
	}
	
	public void initListViewWithMore(DragableListViewCallBack callBack){
		setOverScrollMode(OVER_SCROLL_NEVER);
		mListMore = DragMoreListViewHolder.generate(this);
		mListMore.setMoreCallBack(callBack);
	}
	
	public void startRefresh(){
		if (mListRefresh != null){
			mListRefresh.load();
		}
	}
	
	/**
	 * hasMore goes to the load-more holder, which the overload without it leaves unchanged.
	 */
	public void refreshFinished(boolean hasMore){
		if (mListRefresh != null){
			mListRefresh.loadFinish();
		}
		if (mListMore != null){
			mListMore.loadFinish(hasMore);
		}
	}
	
	/**
	 * Ends whichever loaders exist and keeps what the load-more holder knows of more items.
	 */
	public void refreshFinished(){
		if (mListRefresh != null){
			mListRefresh.loadFinish();
		}
		loadMoreFinished();
	}
	
	public void loadMoreFinished(){
		if (mListMore != null){
			mListMore.loadFinish();
		}
	}
	
	public void loadMoreFinished(boolean finished){
		if (mListMore != null){
			mListMore.loadFinish(finished);
		}
	}
	
	public void loadMoreStart(){
		if (mListMore != null){
			mListMore.startLoadingMore();
		}
	}
	
	public void hideMoreView(){
		if (mListMore != null){
			mListMore.hideMoreView();
		}
	}
	
	public void showMoreView(){
		if (mListMore != null){
			mListMore.showMoreView();
		}
	}
	
	public void setFooterBackgroundColor(int color)
	{
		// Needs one of the init methods first, since this holder is not null-checked.
		mListMore.setFooterBackgroundColor(color);
	}

	/**
	 * Handed to both holders by initListView, and only to the load-more holder by
	 * initListViewWithMore.
	 */
	public interface DragableListViewCallBack {
		void onRefresh();
		
		void onRequestMore();
	}

}
