/*
 * A ListView with a tappable header for refresh and a tappable footer for loading more, which
 * accepts only an AdapterRefreshAndMore. Tapping either one shows its loading state and asks the
 * adapter for data. The adapter reports back through the listener methods, which reset the header
 * or show or hide the footer. init or initWithNoHeader builds these views and must run before any
 * show method or adapter callback, since those use the views without null checks.
 */
package com.dallarel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dallarel.app.troadon.R;

public class ListViewRefreshAndMore extends ListView implements AdapterRefreshAndMore.RequestMoreListener,
		AdapterRefreshAndMore.RequestRefreshListener {
	
	public static final String TAG = "ListViewRefreshAndMore";

	public ListViewRefreshAndMore(Context context, int refreshMoreLayoutID) {
		super(context);
	}

	public ListViewRefreshAndMore(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListViewRefreshAndMore(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Call this before setAdapter: it adds header and footer views, which older ListView versions
	 * accept only before an adapter is set. The caller supplies the footer layout, which must
	 * contain load_more_progress and load_more_text; the header layout is fixed.
	 */
	public void init(Context context, int refreshMoreLayoutID) {
		mFooter = LayoutInflater.from(context).inflate(refreshMoreLayoutID, null);
		mFooterProgress = (ProgressBar) mFooter.findViewById(R.id.load_more_progress);
		mFooterText = (TextView) mFooter.findViewById(R.id.load_more_text);
		mHeader = LayoutInflater.from(context).inflate(R.layout.header_v, null);
		mHeaderProgress = (ProgressBar)mHeader.findViewById(R.id.header_progress);
		mHeaderText = (TextView) mHeader
				.findViewById(R.id.header_text);
		mFooter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				showFooterLoading();
				// mAdapter is read here without a null check, so the adapter must be set before
				// the footer can be tapped.
				mAdapter.requestMoreData(0);
			}
		});
		mHeader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				showHeaderLoading();
				mAdapter.requestRefreshData();
			}
		});
		addHeaderView(mHeader);
		addFooterView(mFooter);
		showHeaderNormal();
		showFooterNormal();
		
		
	}
	/**
	 * Adds a footer only. mHeader stays null, so onRefreshComplete, onRefreshFailed and the header
	 * show methods must not be reached after this call.
	 */
	public void initWithNoHeader(Context context, int refreshMoreLayoutID) {
		mFooter = LayoutInflater.from(context).inflate(refreshMoreLayoutID, null);
		mFooterProgress = (ProgressBar) mFooter.findViewById(R.id.load_more_progress);
		mFooterText = (TextView) mFooter.findViewById(R.id.load_more_text);
		mFooter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				showFooterLoading();
				mAdapter.requestMoreData(0);
			}
		});
		addFooterView(mFooter);
		showFooterNormal();
		
		
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (!(adapter instanceof AdapterRefreshAndMore)) {
			throw new IllegalArgumentException(
					"ListViewRefreshAndMore must use adapter of type AdapterRefreshAndMore");
		}
		// Detaches the previous adapter so it stops driving this list before the new one takes
		// over.
		if(mAdapter != null){
			mAdapter.setRequestMoreListener(null);
			mAdapter.setRequestRefreshListener(null);
		}
		mAdapter = (AdapterRefreshAndMore) adapter;
		mAdapter.setRequestMoreListener(this);
		mAdapter.setRequestRefreshListener(this);
		super.setAdapter(adapter);
	}

	
	@Override
	public void noMoreDatas(int count) {

	}

	@Override
	public void noMoreDatas() {
		showFooterHide();
	}
	
	@Override
	public void mayHaveMoreDatas() {
		showFooterNormal();
	}

	@Override
	public void onRefreshComplete() {
		showHeaderNormal();
	}

	@Override
	public void onRefreshFailed() {
		showHeaderNormal();
	}
	public void showHeaderNormal(){
		mHeader.setVisibility(View.VISIBLE);
		mHeaderText.setVisibility(View.VISIBLE);
		mHeaderText.setText("刷新");
		mHeaderProgress.setVisibility(View.GONE);
	}

	public void showHeaderLoading(){
		mHeader.setVisibility(View.VISIBLE);
		mHeaderText.setVisibility(View.VISIBLE);
		mHeaderText.setText("加载中...");
		mHeaderProgress.setVisibility(View.VISIBLE);
	}
	/**
	 * Removes the header from the list entirely. hideFooter, by contrast, only sets the footer to
	 * GONE, so it can be shown again.
	 */
	public void hideHeader(){
		if(mHeader != null){
			removeHeaderView(mHeader);
		}
	}
	public void hideFooter(){
		if(mFooter != null){
			mFooter.setVisibility(View.GONE);
		}
	}
	private void showFooterNormal() {
		mFooter.setVisibility(View.VISIBLE);
		mFooterText.setVisibility(View.VISIBLE);
		mFooterText.setText("载入更多");
		mFooterProgress.setVisibility(View.GONE);
	}

	final void showFooterLoading() {
		mFooter.setVisibility(View.VISIBLE);
		mFooterText.setVisibility(View.VISIBLE);
		mFooterText.setText("载入中...");
		mFooterProgress.setVisibility(View.VISIBLE);
	}

	private void showFooterHide() {
		mFooter.setVisibility(View.GONE);
	}

	private ProgressBar mFooterProgress;
	private ProgressBar mHeaderProgress;
	private TextView mFooterText, mHeaderText;
	private View mFooter, mHeader;

	// to request data
	AdapterRefreshAndMore mAdapter;

}
