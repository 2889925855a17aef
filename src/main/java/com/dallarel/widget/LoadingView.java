/*
 * An overlay that switches between four panels from the loading layout: a progress panel, a
 * failure panel, an empty-state panel and a view-more panel. loading, error and showEmptyView each
 * make the whole view visible and show only their own panel, while ok hides the whole view.
 * Tapping the failure icon calls the ErrorPageCallback if one is set.
 */
package com.dallarel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallarel.app.troadon.R;

public class LoadingView extends RelativeLayout{
	private ImageView ivIcon;
	private TextView tvReuslt;
	private TextView tvAction;
	private ImageView ivEmpty;
	private TextView tvEmpty;
	private LinearLayout llEmpty;
	private View rpProgress;
	private TextView tvPb;
	private LinearLayout llPb;
	private LinearLayout llFail;

	private LinearLayout llViewMore;
	
	ErrorPageCallback callback;

	public interface ErrorPageCallback{
		/**
		 * 当用户点刷新图标时会调用
		 */
		public void iconClick();
	}
	
	public void setCallback(ErrorPageCallback callback) {
		this.callback = callback;
	}

	public LoadingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public LoadingView(Context context) {
		super(context);
		init();
	}
	
	private void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.loading, this);
		ivIcon=(ImageView)findViewById(R.id.loading_icon);
		tvReuslt=(TextView)findViewById(R.id.loading_faild_content);
		tvAction=(TextView)findViewById(R.id.loading_faild_link);
		tvPb=(TextView)findViewById(R.id.loading_text);
		rpProgress=(View)findViewById(R.id.loading_progress);
		llPb=(LinearLayout)findViewById(R.id.loading_pb_ll);
		llFail=(LinearLayout)findViewById(R.id.loading_fail_ll);
		llEmpty = (LinearLayout) findViewById(R.id.loading_empty_ll);
		llViewMore = (LinearLayout) findViewById(R.id.loading_view_more_ll);
		ivEmpty = (ImageView) findViewById(R.id.loading_empty_icon);
		tvEmpty = (TextView) findViewById(R.id.loading_empty_text);
		
		llEmpty.setVisibility(View.GONE);
		
		// Setting a click listener, even null, makes the view clickable, so taps on the overlay
		// are consumed instead of reaching views underneath.
		setOnClickListener(null);
		
		ivIcon.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(callback!=null){
					callback.iconClick();
				}
			}
		});

	}

	public void loading() {
		llViewMore.setVisibility(View.INVISIBLE);
		loading("");
	}
	public void loading(String text) {
		setVisibility(View.VISIBLE);
		llFail.setVisibility(View.GONE);
		llEmpty.setVisibility(View.GONE);
		llPb.setVisibility(View.VISIBLE);
		llViewMore.setVisibility(View.GONE);
		// A null text leaves the previous progress text in place. The no-argument form passes an
		// empty string and so clears it.
		if(text!=null)
			tvPb.setText(text);
	}

	public void error() {
		setVisibility(View.VISIBLE);
		llFail.setVisibility(View.VISIBLE);
		llPb.setVisibility(View.GONE);
		llEmpty.setVisibility(View.GONE);
		llViewMore.setVisibility(View.GONE);
	}

	public void showEmptyView(int resId, String tips) {
		setVisibility(View.VISIBLE);
		llEmpty.setVisibility(View.VISIBLE);
		llPb.setVisibility(View.GONE);
		llFail.setVisibility(View.GONE);
		llViewMore.setVisibility(View.GONE);
		// A resId of 0 falls back to the nonbasket drawable. A null tips hides the text line,
		// while an empty string still shows it.
		if (resId == 0) {
			ivEmpty.setVisibility(VISIBLE);
			ivEmpty.setImageResource(R.drawable.nonbasket);
		} else {
			ivEmpty.setVisibility(VISIBLE);
			ivEmpty.setImageResource(resId);
		}
		if (tips == null) {
			tvEmpty.setVisibility(GONE);
		} else {
			tvEmpty.setVisibility(VISIBLE);
			tvEmpty.setText(tips);
		}
	}

	public void ok() {
		setVisibility(View.GONE);
	}

	/**
	 * Colors the loading_root view, and does nothing if the inflated layout has no such id.
	 */
	public void setBackground(int color){
		View root = findViewById(R.id.loading_root);
		if(root != null)
			root.setBackgroundColor(color);
	}
	
	
	/**
	 * Leaves the other panels as they are, so it can be shown alongside the empty or failure
	 * state.
	 */
	public void showViewMore(OnClickListener onClickListener){
		llViewMore.setVisibility(View.VISIBLE);
		llViewMore.setOnClickListener(onClickListener);
	}
	
	public void hideViewMore(){
		llViewMore.setVisibility(View.GONE);
	}
	
	public void setViewMoreTxt(String text){
		TextView tvViewMore = (TextView) llViewMore.findViewById(R.id.loading_view_more_text);
		tvViewMore.setText(text);
	}
	
	/**
	 * True for any shown state, error and empty included, since only the view's own visibility is
	 * checked.
	 */
	public boolean isLoading(){
		return getVisibility() == View.VISIBLE;
	}

}
