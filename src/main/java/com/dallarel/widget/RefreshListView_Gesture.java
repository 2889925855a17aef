/*
 * Pull-to-refresh container whose content area is a ListView wired to an AdapterRefreshAndMore.
 * setAdapter registers this view as the adapter's refresh and more-data listener. Pulls, footer
 * taps and auto load-more reach the adapter through requestRefreshData or requestMoreData, and the
 * adapter answers through onRefreshComplete, onRefreshFailed, noMoreDatas and mayHaveMoreDatas.
 * The inherited state value 10 marks a footer load in progress and blocks repeat requests while it
 * holds. The list starts with a placeholder header and a banner header ahead of the adapter rows,
 * which the position helpers add or subtract.
 */
package com.dallarel.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallarel.app.R;
import com.dallarel.app.data.PositionForList;
import com.dallarel.framework.activity.AndroidDallarelActivity;
import com.dallarel.util.debug.Dbg;
import com.dallarel.util.debug.Dbg.SCOPE;
import com.dallarel.widget.AdapterRefreshAndMore.RequestMoreListener;
import com.dallarel.widget.AdapterRefreshAndMore.RequestRefreshListener;
import com.dallarel.widget.Listener.AutoLoadMoreScrollListener.OnLoadMoreCallback;

public class RefreshListView_Gesture extends AbstractRefreshListView implements RequestMoreListener, RequestRefreshListener, OnLoadMoreCallback {
	
	/**
	 * Null until initContentView runs and again after destory. Some methods check for null, but
	 * addHeaderView, setListviewBackground, the footer setters and setAdapter use it directly, so
	 * call them only in between.
	 */
	protected ListView listview;
	protected AdapterRefreshAndMore adapter;
    
    public RefreshListView_Gesture(Context c) {
		super(c);
	}

	public RefreshListView_Gesture(Context c, AttributeSet a){
    	super(c, a);
	}
    
    @Override
	public void setHeader(boolean f) {
		hasHeader = f;
    }
    
    /**
	 * 初始化内容区域为ListView
	 */
	protected void initListView() {
		listview = new ListView(context);
		// Order matters: the placeholder header goes in first and the banner second, so while the
		// banner is present the first adapter row sits at list position 2.
		addHackHeadView();
		initBanner();
		listview.setFadingEdgeLength(0);
		listview.setDivider(null);
		listview.setDividerHeight(0);
		listview.setCacheColorHint(0);
		listview.setScrollingCacheEnabled(true);
		listview.setFastScrollEnabled(false);

		LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		this.addView(listview, rlp);
	}

	/**
	 * 设置ListView的背景颜色
	 * @param c
	 */
	public void setListviewBackground(int c) {
		listview.setBackgroundColor(c);
	}
	
    /**
     * 给ListView设置滚动监听器
     */
    public void setOnScrollListener(AbsListView.OnScrollListener l)
    {
        if(listview != null)
        {
        	listview.setOnScrollListener(l);
        }
    }  

    public void setOnItemClickListener(AdapterView.OnItemClickListener l)
    {
        if(listview != null)
        {
        	listview.setOnItemClickListener(l);
        }
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener l)
    {
        if(listview != null)
        {
        	listview.setOnItemLongClickListener(l);
        }
    }
    
    /**
	 * 增加ListView的HeaderView
	 */
	public void addHeaderView(View v) {
		listview.addHeaderView(v);
	}
	
	private View hackHeadView;
	private View hackFooterView;
	BannerView bv;

	private void addHackHeadView() {
		// The cast requires the root of header_bar to be a RelativeLayout; any other root throws
		// ClassCastException here.
		hackHeadView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.header_bar, null);

		listview.addHeaderView(hackHeadView);
	}
	
	private void addHackFooterView() {
		hackFooterView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.header_bar, null);

		listview.addFooterView(hackFooterView);
	}
	
	/**
	 * 设置ListView的FooterView
	 * 
	 * @param v
	 */
	public void addFooterForListView(View v) {
		if (listview != null) {
			listview.addFooterView(v);
		}
	}

	/**
     * 设置到footer的显示状态到页尾
     */
    public void setFooter() {

        // Tapping the footer starts a load only when none is running. state is set to 10 before
        // the request, so further taps are ignored until state changes elsewhere. The tap handler
        // calls adapter without a null check, so an adapter must be set before the footer can be
        // tapped.
        mFooter = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_footer, null);
        mFooterProgress = mFooter.findViewById(R.id.pull_to_refresh_footer_progress);
        mFooterText = (TextView)mFooter.findViewById(R.id.pull_to_refresh_footer_text);
        mFooter.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v){   

                // 10: footer正在加载
                if(state != 10)
                {
                	state = 10;
                    showFooterLoading();
                    adapter.requestMoreData(0);
                }
            }    
        });
        showFooterNormal();
        // Nothing is removed first, so each call adds another footer and mFooter tracks only the
        // newest one.
        listview.addFooterView(mFooter);
    }

    /**
     * 设置到footer的显示状态到页尾
     */
    public void setFooterWithBg(int resId) {
        mFooter = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_footer, null);
        // Behaves the same as setFooter, except the inflated footer gets the given background
        // resource.
        mFooter.setBackgroundResource(resId);
        mFooterProgress = mFooter.findViewById(R.id.pull_to_refresh_footer_progress);
        mFooterText = (TextView)mFooter.findViewById(R.id.pull_to_refresh_footer_text);
        mFooter.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v){   

                if(state != 10)
                {
                	state = 10;
                    showFooterLoading();
                    adapter.requestMoreData(0);
                }
            }        
        });
        showFooterNormal();
        listview.addFooterView(mFooter);
    }
    
    /**
     * 设置pulltorefresh listview的footer view为空白view
     */
    public void setEmptyFooter() {
    	// Setting isEmptyFooter makes isReadyToMoveForFooter return false, so this footer never
    	// allows a pull-up. No progress or text views are looked up, so mFooterProgress and
    	// mFooterText keep whatever they held before.
    	isEmptyFooter = true;
    	mFooter = LayoutInflater.from(context).inflate(R.layout.empty_footer, null);
    	mFooter.setVisibility(VISIBLE);
    	listview.addFooterView(mFooter);
    	mFooter.setOnClickListener(null);
    }
    
    /**
     * 设置footer可隐藏
     */
    public void setFooter(int flag) {
        mFooter = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_footer, null);
        mFooterProgress = mFooter.findViewById(R.id.pull_to_refresh_footer_progress);
        mFooterText = (TextView)mFooter.findViewById(R.id.pull_to_refresh_footer_text);
        // The footer starts INVISIBLE, so it still takes its space in the list. showFooter makes
        // it visible; the flag argument is not read.
        mFooter.setVisibility(View.INVISIBLE);
        mFooter.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v){   

                if(state != 10)
                {
                	state = 10;
                    showFooterLoading();
                    adapter.requestMoreData(0);
                }
            }        
        });
        showFooterNormal();
        listview.addFooterView(mFooter);
    }

    public int getHearderViewCount(){
    	// The count includes the placeholder and banner headers added in initListView.
    	return listview == null ? 0 : listview.getHeaderViewsCount();
    }
        
    public void removeHeadView(View headerView){
    	if (listview == null || headerView == null){
    		return;
    	}
    	
    	listview.removeHeaderView(headerView);
    }
    
    public View getListViewChildAt(int index){
    	return listview == null ? null : listview.getChildAt(index);
    
    }
    
	
	/**
	 * 替换为短样式的footer
	 */
	public void setShortFooter(){
		if (mFooter != null) {
			// The current footer is removed first so that the list keeps a single footer, unlike
			// the plain setFooter variants.
			listview.removeFooterView(mFooter);
		}
		mFooter = LayoutInflater.from(context).inflate(R.layout.commen_pull_to_refresh_footer, null);
        mFooterProgress = mFooter.findViewById(R.id.pull_to_refresh_footer_progress);
        mFooterText = (TextView)mFooter.findViewById(R.id.pull_to_refresh_footer_text);
        mFooter.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v){   

                if(state != 10)
                {
                	state = 10;
                    showFooterLoading();
                    adapter.requestMoreData(0);
                }
            }        
        });
        showFooterNormal();
        listview.addFooterView(mFooter);
	}
	
	public void setTimeLineFooter() {
        if (mFooter != null) {
            listview.removeFooterView(mFooter);
        }
        // Same replacement as setShortFooter, using the timeline footer layout.
        mFooter = LayoutInflater.from(context).inflate(R.layout.commen_pull_to_refresh_footer_timeline, null);
        mFooterProgress = mFooter.findViewById(R.id.pull_to_refresh_footer_progress);
        mFooterText = (TextView)mFooter.findViewById(R.id.pull_to_refresh_footer_text);
        mFooter.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v){   

                if(state != 10)
                {
                    state = 10;
                    showFooterLoading();
                    adapter.requestMoreData(0);
                }
            }        
        });
        showFooterNormal();
        listview.addFooterView(mFooter);
    }
	
	/**
	 * 设置ListView的divider的高度
	 * 
	 * @param height
	 */
	public void setListViewDividerHeight(int height) {
		listview.setDividerHeight(height);
	}	

	public AdapterRefreshAndMore getAdapter() {
		return adapter;
	}
	
    /**
	 * 设置ListView的adapter
	 * 
	 * @param adapter
	 *            需要继承自{@link AdapterRefreshAndMore}
	 */
	public void setAdapter(BaseAdapter adapter) {
		// A null adapter clears both the field and the list. If the list does not exist yet,
		// nothing changes, including this.adapter.
		if (adapter == null) {
			if (listview != null) {
				this.adapter = null;
				listview.setAdapter(null);
			}
			return;
		}
		
        if(!(adapter instanceof AdapterRefreshAndMore)) {
        	throw new IllegalArgumentException(" must use adapter of type AdapterRefreshAndMore");
        }
		
        AdapterRefreshAndMore oldAdapter = this.adapter;
        this.adapter = (AdapterRefreshAndMore)adapter;
        
        // The old adapter's listeners are detached so it can no longer call back into this view.
        if(oldAdapter != null) {
	        oldAdapter.setRequestMoreListener(null);
	        oldAdapter.setRequestRefreshListener(null);
        }

        this.adapter.setRequestMoreListener(this);
        this.adapter.setRequestRefreshListener(this);
        
	    listview.setAdapter(adapter);   
    }
    	
	@Override
	protected void refresh() {
		// Without an adapter a refresh request does nothing.
		if (adapter != null) {
			adapter.requestRefreshData();
		}
	}
	
	@Override
	public void hideFooter() {
		if (mFooter != null)
			mFooter.setVisibility(View.GONE);
	}
	
	public void showFooter() {
		if (mFooter != null)
			mFooter.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onRefreshComplete() {
		this.resetHeader();
		if (listview != null) {
			// After a successful refresh the list jumps to position 0, the placeholder header.
			// onRefreshFailed(int) only resets the header and keeps the scroll position.
			listview.setSelection(0);
		}
	}
	
	public void onRefreshFailed(int ret) {
		this.resetHeader();
	}

	@Override
	public void onRefreshFailed() {
		this.resetHeader();
		if (listview != null) {
			listview.setSelection(0);
		}
	}
	
	private boolean noMoreDataFlag = false;

	@Override
	public void noMoreDatas() {
		this.noMoreDatas(0);
    }
	
	@Override
	public void noMoreDatas(int id) {
		if (mFooter != null) { 
			// showFooterHide is told whether a footer load was in progress (state 10). Without a
			// footer this method changes nothing, not even noMoreDataFlag.
			if (state == 10) {

				showFooterHide(id, true);
			} else {
				
				showFooterHide(id, false);
			}
			
            footerState = 0;
            noMoreDataFlag = true;
            resetFooter();
		}
    }

	@Override
	public void mayHaveMoreDatas() {
		// resetFooter runs even when there is no footer; the footer fields are touched only when
		// one exists.
		this.resetFooter();
		if (mFooter != null) {
            footerState = 0;
            showFooterNormal();
            noMoreDataFlag = true;
        }
    }

	/* (non-Javadoc)
	 * @see android.view.GestureDetector.OnGestureListener#onDown(android.view.MotionEvent)
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		// Every gesture callback here returns false or does nothing, so no gesture is consumed by
		// this view.
		return false;
	}

	/* (non-Javadoc)
	 * @see android.view.GestureDetector.OnGestureListener#onFling(android.view.MotionEvent, android.view.MotionEvent, float, float)
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	/* (non-Javadoc)
	 * @see android.view.GestureDetector.OnGestureListener#onLongPress(android.view.MotionEvent)
	 */
	@Override
	public void onLongPress(MotionEvent e) {
		
	}

	/* (non-Javadoc)
	 * @see android.view.GestureDetector.OnGestureListener#onShowPress(android.view.MotionEvent)
	 */
	@Override
	public void onShowPress(MotionEvent e) {
		
	}

	/* (non-Javadoc)
	 * @see android.view.GestureDetector.OnGestureListener#onSingleTapUp(android.view.MotionEvent)
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/* (non-Javadoc)
	 * @see com.dallarel.widget.AbstractRefreshListView#backToTheTop()
	 */
	@Override
	public void backToTheTop() {
		// Any exception thrown by setSelection is caught and dropped.
		try {
			if (listview != null) {
				listview.setSelection(0);
			}
		} catch (Exception e) {
		}
	}
	
	public int getSelectedItemPosition() {
		// Throws NullPointerException if the list is absent. The position counts header rows.
		return listview.getSelectedItemPosition();
	}
	
	/**
     * 为listview设置一个空页面，只在adapter的count为0时才显示该页面
     */
	public void setEmptyView(int resId) {
		Context c = this.getContext();
		// The view is inflated only when the context is an AndroidDallarelActivity; with any other
		// context this call has no effect.
		if(c instanceof AndroidDallarelActivity) {
			AndroidDallarelActivity a = (AndroidDallarelActivity)c;
			View v = a.getLayoutInflater().inflate(resId, null);
			if(listview != null) {
				listview.setEmptyView(v);
			}
		}
	}

	/**
     * 为listview设置一个空页面，只在adapter的count为0时才显示该页面
     */
	public void setEmptyView(View emptyView) {
		if(listview != null) {
			listview.setEmptyView(emptyView);
		}
	}

	public void setSelection(int position) {
		if (listview != null) {
			listview.setSelection(position);
		}
	}

	public void setSelectionFromTop(int position, int y) {
		if (listview != null) {
			listview.setSelectionFromTop(position, y);
		}
	}

	/**
	 * 装载内容区域使用ListView
	 */
	@Override
	protected void initContentView() {
		initListView();
		contentView = listview;
	}
	/* (non-Javadoc)
	 * @see com.dallarel.widget.AbstractRefreshListView#setFooterStateToLoading()
	 */
	@Override
	protected void setFooterStateToLoading() {
		// The superclass updates the footer state first, the view is redrawn, and then more data
		// is requested with id 0.
		super.setFooterStateToLoading();
		this.invalidate();
		if(adapter != null) {
			adapter.requestMoreData(0);
		}		
	}
    
	/* (non-Javadoc)
	 * @see com.dallarel.widget.AbstractRefreshListView#isReadyToMoveForFooter()
	 */
	@Override
	protected boolean isReadyToMoveForFooter() {
		boolean f = false;
		// getCount includes header and footer rows. The test passes when the footer is shown and
		// its bottom edge lies within this view's height: with a height of 800, a bottom of 790
		// passes and 820 does not.
		if(!isEmptyFooter && mFooter != null && listview.getCount() != 0) {	
			int footerTop = mFooter.getBottom();
			
			int pullHeight = getHeight();
			if(mFooter.isShown() && footerTop <= pullHeight) {
				f = true;
			}
		}
		return f;
	}

	@Override
	protected boolean isReadyToMove() {
		boolean f = false;
		// Without a header this always returns false, and an empty list always returns true.
		// Otherwise the first visible row must be position 0 with its top at exactly 0; a top of
		// -5 means the list is slightly scrolled and returns false.
		if(hasHeader) {
			f = true;
			if (listview.getCount() != 0) {
				View headerView = listview.getChildAt(0);
				f = listview.getFirstVisiblePosition() == 0 && headerView != null && headerView.getTop() == 0;
			}
		}
		return f;
	}
	
	@Override
	public void resetUi(){
		resetHeader();
		// footerState is set to 0 and showFooterNormal restores the footer's idle look.
		footerState = 0;
		showFooterNormal();
	}
	
	public ListView getListView() {
		return listview;
	}

	// ================Banner===================
	
	private void initBanner() {
		// The banner is created and added only once, however often this is called.
		if (bv == null) {
			bv = new BannerView(context, null, this);
			listview.addHeaderView(bv);
		}
	}
	
	private void hideBanner() {
		if (bv != null) {
			// Removing the banner lowers the positions of all later rows by one, which
			// getFirstVisiblePos and getLastVisiblePosition follow through bannerVisible.
			listview.removeHeaderView(bv);
			bannerVisible = false;
			hackForBanner(false);
		}
	}
	
	/**
	 * SDK 14及以上清除banner标记
	 * 
	 * @param visible
	 */
	private void hackForBanner(boolean visible) {
		// hasBanner is cleared only on API level 14 and above; on older levels it is left
		// unchanged.
		if (Build.VERSION.SDK_INT >= 14) {
			hasBanner = false;
		}
	}
	
	// 		========loadmore回调==========
	
	@Override
	public void onLoadMore() {
		// Auto load-more runs only when a footer exists, no load is in progress, auto-more is on
		// and the footer is not GONE. With no adapter it returns before state is set, so a later
		// call can still start a load.
		if (mFooter != null && state != 10 && isAutoMore() && mFooter.getVisibility() != GONE) {
			if (adapter == null)
				return;
            state = 10;
            showFooterLoading();
            adapter.requestMoreData(0);
        }
	}
	
	@Override
	public void requestMoreData(int id) {
		if (adapter == null)
			return;
		// Passes the id through unchanged; with no adapter the request is dropped.
		adapter.requestMoreData(id);
	}
	
	// ========= Position ========
	
	public int getFirstVisiblePos() {
		if (listview == null) {
			return 0;
		}
		
		// Subtracts the header rows: 2 while the banner is visible, 1 otherwise. A first visible
		// position of 5 with the banner gives 3, and 0 gives -2 while headers are on screen.
		return bannerVisible ?
				listview.getFirstVisiblePosition() - 2 
				: listview.getFirstVisiblePosition() - 1;
	}
	
	public int getLastVisiblePosition() {
		if (listview == null) {
			return 0;
		}
		
		return bannerVisible ?
				(listview.getLastVisiblePosition() - 2) 
				: (listview.getLastVisiblePosition() - 1);
	}
	
	public int getListViewPostionForAdapter(int position) {
		// Always adds 2, whatever bannerVisible holds: adapter row 0 maps to list position 2.
		int res = position + 2;
		Dbg.logScoped(SCOPE.TEST, "Refresh getAdapter res = " + res);
		return res;
	}
	
	public int getListViewPostionForBack(int position) {
		// With the banner visible the position is returned unchanged; without it, 1 is subtracted,
		// so 3 becomes 2.
		if (bannerVisible) {
			Dbg.logScoped(SCOPE.TEST, "friend position bannerV");
		} else {
			Dbg.logScoped(SCOPE.TEST, "friend position bannerN");
			position += -1;
		}
		Dbg.logScoped(SCOPE.TEST, "Refresh getBack res = " + position);
		return position;
	}
	
	// ====== 供helper进行位置保存使用 
	// ====== 没有排除掉header 不要进行API框架对外暴露 
	public PositionForList helperGetCurrentPositionForListView() {
		PositionForList pst2List;
        if (listview == null) {
            pst2List = new PositionForList(0, 0);
        } else {
            // row is the raw list position, headers included. toTop is the first child's top
            // offset, which is 0 or negative when that row is partly scrolled off.
            int row = listview.getFirstVisiblePosition();

            if (listview.getChildAt(0) == null) {
                // When the list has no children yet, the saved position is (0, 0).
                pst2List = new PositionForList(0, 0);
            } else {
                int toTop = listview.getChildAt(0).getTop();
                pst2List = new PositionForList(row, toTop);
            }
        }
        return pst2List;
	}
	
	public void helperScrollToCurrentPositionForListView(PositionForList pst2List) {
		if (listview != null && pst2List != null) {
            // setSelectionFromTop places the saved row at the saved pixel offset, which restores
            // the exact scroll position taken by the getter.
            listview.setSelectionFromTop(pst2List.row, pst2List.toTop);
        }
	}

	public void destory() {
		if (listview != null) {
			// After this, the null-checked methods do nothing and the unchecked ones throw;
			// this.adapter keeps its reference.
			listview.setAdapter(null);
		}
		listview = null;
	}

	public void requestDisallowInterceptTouchEventListView(boolean disableRefreshOnce){
		// The flag is stored in the inherited disableRefreshOnce and sent to the parent, to this
		// view and to the list. Both a parent and the list must exist, or this throws.
		this.disableRefreshOnce=disableRefreshOnce;
		getParent().requestDisallowInterceptTouchEvent(disableRefreshOnce);
		this.requestDisallowInterceptTouchEvent(disableRefreshOnce);
		listview.requestDisallowInterceptTouchEvent(disableRefreshOnce);
	}
	
}
