/*
 * Builds a vertical layout with a pull-to-refresh header above a ListView that has a fixed top row
 * and a tappable "load more" footer. The header sits above the visible area, so it is revealed by
 * scrolling this layout itself to a negative Y. onInterceptTouchEvent takes over downward moves
 * when the list is at its top. onTouchEvent then scrolls the layout by a damped finger distance.
 * onScrollChanged switches between pull and release states at the header's height, and lifting the
 * finger in the release state starts a refresh through the adapter. The adapter, which must be an
 * AdapterRefreshAndMore, reports back through the listener callbacks that reset the header or
 * switch the footer.
 */
package com.dallarel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallarel.app.troadon.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class RefreshListView_Scroll extends LinearLayout implements
		AdapterRefreshAndMore.RequestMoreListener,
		AdapterRefreshAndMore.RequestRefreshListener {

	ListView listview;

	View headerView;
	static final int STATE_NORMAL = 0;
	static final int STATE_PULL = 1;
	static final int STATE_RELEASE = 2;
	static final int STATE_REFRESHING = 4;
	/**
	 * Pixels the finger must move between two consecutive move events, not from the down position,
	 * before a drag counts as a pull.
	 */
	static final int SLOP_PULL = 3;
	static final String STR_PULL = "下拉刷新";
	static final String STR_RELEASE = "释放刷新";
	static final String STR_REFRESHING = "加载中...";

	int state = STATE_NORMAL;

	/**
	 * Height of the header in pixels. It is used both as the negative top margin and as the scroll
	 * distance at which pull turns into release.
	 */
	static final int header_height = 80;

	ImageView headerIndicator;

	ProgressBar headerProgressBar;

	TextView headerStateText;

	TextView headerLastUpdateTimeText;

	/**
	 * Shared by both touch handlers. The down event is recorded only in onInterceptTouchEvent,
	 * because onTouchEvent ignores ACTION_DOWN.
	 */
	float lastY;

	public RefreshListView_Scroll(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The field must be set before initSubViews, since every inflation there reads it.
		this.context = context;
		initSubViews();
	}

	public RefreshListView_Scroll(Context context) {
		super(context);
		this.context = context;
		initSubViews();
	}

	void initSubViews() {
		initHeaderView();
		initListView();
	}

	private TranslateAnimation bounceAnimation;
	private RotateAnimation flipAnimation;
	private RotateAnimation reverseFlipAnimation;
	private static final int ROTATE_ARROW_ANIMATION_DURATION = 250;

	void initHeaderView() {
		headerView = LayoutInflater.from(context).inflate(
				R.layout.listview_header, null);
		headerIndicator = (ImageView) headerView
				.findViewById(R.id.header_indicator);
		headerProgressBar = (ProgressBar) headerView
				.findViewById(R.id.header_progressbar);

		headerStateText = (TextView) headerView
				.findViewById(R.id.header_state_text);
		headerLastUpdateTimeText = (TextView) headerView
				.findViewById(R.id.header_last_update_time_text);

		flipAnimation = new RotateAnimation(0, -180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipAnimation.setInterpolator(new LinearInterpolator());
		flipAnimation.setDuration(ROTATE_ARROW_ANIMATION_DURATION);
		// Fill-after keeps the arrow at its end rotation once the 250 ms animation ends;
		// reverseFlipAnimation turns it back from -180 to 0.
		flipAnimation.setFillAfter(true);

		reverseFlipAnimation = new RotateAnimation(-180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		reverseFlipAnimation.setInterpolator(new LinearInterpolator());
		reverseFlipAnimation.setDuration(ROTATE_ARROW_ANIMATION_DURATION);
		reverseFlipAnimation.setFillAfter(true);

		// the header sits above the visible area until the view is scrolled down
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, header_height);
		// A margin of exactly -header_height means a scrollY of -80 shows the whole header and 0
		// hides it.
		lp.topMargin = -header_height;
		lp.gravity = Gravity.CENTER;
		addView(headerView, lp);
	}

	void initListView() {
		listview = new ListView(context);
		
		RelativeLayout topLayout = (RelativeLayout)LayoutInflater.from(context).inflate(R.layout.listview_header_top, null);
		// This row is list position 0, which is why isReadyToPullDown tests position 0 and
		// backToTheTop selects position 1.
		listview.addHeaderView(topLayout);
		
		mFooter = LayoutInflater.from(context).inflate(
				R.layout.listview_footer, null);
		mFooterProgress = (ProgressBar) mFooter
				.findViewById(R.id.progress_footer);
		mFooterText = (TextView) mFooter.findViewById(R.id.text_footer);

		mFooter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
					// Needs setAdapter to have been called first, since the request goes straight
					// to the adapter.
					showFooterLoading();
					adapter.requestMoreData(0);
				}
		});
		listview.addFooterView(mFooter);
		listview.setFadingEdgeLength(0);
		listview.setDividerHeight(0);
		listview.setCacheColorHint(0);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		addView(listview, params);
		// Must run after the footer views above are looked up, because it touches all three.
		showFooterNormal();
	}

	public void setAdapter(BaseAdapter adapter) {
		if (!(adapter instanceof AdapterRefreshAndMore)) {
			throw new IllegalArgumentException(
					" must use adapter of type AdapterRefreshAndMore");
		}
		// Unhooks the previous adapter so it can no longer call back into this view.
		if (this.adapter != null) {
			this.adapter.setRequestMoreListener(null);
			this.adapter.setRequestRefreshListener(null);
		}
		this.adapter = (AdapterRefreshAndMore) adapter;
		this.adapter.setRequestMoreListener(this);
		this.adapter.setRequestRefreshListener(this);
		this.listview.setAdapter(adapter);
	}

	AdapterRefreshAndMore adapter;

	Context context;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Called on every event so that a disallow request made by the list cannot keep
		// onInterceptTouchEvent from running.
		enableOnInterceptTouchEvent();
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		// Masks off the pointer index bits, so multi-touch variants of an action compare equal to
		// the plain constants.
		action = action & 0xff;
		float y = ev.getY();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			lastY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			// Measured from the previous event, not from the down. For example, a move from y=100
			// to y=105 gives 5, which is above SLOP_PULL, so the gesture is taken.
			float distance = y - lastY;
			lastY = y;
			if (state == STATE_REFRESHING) {
				if (distance > SLOP_PULL && isReadyToPullDown()) {
					return true;
				}
				// An upward move while refreshing hides the header but returns false, so the list
				// still scrolls normally.
				if (distance < -SLOP_PULL) {
					uiHideHeader();
				}
			} else {
				if (distance > SLOP_PULL && isReadyToPullDown()) {
					// Enters the pull state before intercepting, so the following moves reach
					// onTouchEvent and are applied by uiUpdateByDragging.
					setHeaderStateToPull();
					return true;
				}
			}

			break;
		default:
			break;
		}
		return false;
	}

	float downY;

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		action = action & 0xff;
		float y = ev.getY();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_MOVE:
			float distance = y - lastY;
			lastY = y;
			// In the normal state, moves are consumed but do not move the header.
			if (state == STATE_PULL || state == STATE_RELEASE
					|| state == STATE_REFRESHING) {
				uiUpdateByDragging(distance);
			}

			break;
		case MotionEvent.ACTION_UP:
			actionTouchUp();
			break;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture during a refresh snaps the header back into view; otherwise it
			// hides.
			if (state == STATE_REFRESHING) {
				uiRefreshing();
			} else {
				resetHeader();
			}
			break;
		default:
			break;
		}

		return true;
	}

	/**
	 * This is true when row 0 is fully visible at the top of the list.
	 */
	boolean isReadyToPullDown() {
		// An empty list counts as being at the top. Otherwise the first child's top must not be
		// above the top padding, so even a partly scrolled row prevents a pull.
		if (listview != null
				&& listview.getFirstVisiblePosition() == 0
				&& (listview.getChildCount() == 0
						|| listview.getChildAt(0).getTop() >= listview.getPaddingTop())) { 
			return true;
		}
		return false;
	}

	void enableOnInterceptTouchEvent() {
		// A ViewGroup passes this request on to its parents, so it also clears this layout's own
		// disallow flag.
		listview.requestDisallowInterceptTouchEvent(false);
	}

	void actionTouchUp() {
		if (state == STATE_REFRESHING) {
			uiRefreshing();
		} else if (state == STATE_RELEASE) {
			// Only reaching the release state, that is, scrolling past header_height, triggers a
			// refresh; any smaller pull just hides the header.
			setHeaderStateRefreshing();
		} else {
			resetHeader();
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {

		// Example: a drag of 170 px is damped to a scroll of -100. Since -100 < -80, a pull
		// becomes release, and scrolling back above -80 returns it to pull.
		if (t < -header_height) {
			if (state == STATE_PULL) {
				setHeaderStateToRelease();
			}
		} else {
			if (state == STATE_RELEASE) {
				setHeaderStateToPull();
			}
		}
		super.onScrollChanged(l, t, oldl, oldt);
	}

	void uiHeaderPull() {
		headerIndicator.setVisibility(View.VISIBLE);
		headerProgressBar.setVisibility(View.GONE);
		headerIndicator.clearAnimation();
		headerIndicator.startAnimation(reverseFlipAnimation);
		headerStateText.setText(STR_PULL);
	}

	void uiHeaderRelease() {
		headerIndicator.setVisibility(View.VISIBLE);
		headerProgressBar.setVisibility(View.GONE);
		headerIndicator.clearAnimation();
		headerIndicator.startAnimation(flipAnimation);
		headerStateText.setText(STR_RELEASE);
	}

	void uiHideHeader() {
		scrollTo(0, 0);
	}

	void uiRefreshing() {
		// Pins the layout so exactly the 80 px header shows while loading.
		scrollTo(0, -header_height);
		headerIndicator.clearAnimation();
		headerIndicator.setVisibility(View.GONE);
		headerProgressBar.setVisibility(View.VISIBLE);
		headerStateText.setText(STR_REFRESHING);
	}

	void uiUpdateByDragging(float dy) {
		// damp the finger movement so the header follows more slowly
		int offset = -Math.round(dy / 1.7f);
		// A 17 px downward move gives an offset of -10. Below zero, the offset is added with
		// scrollBy. Above zero, only downward moves apply, and they jump straight to that small
		// negative offset instead of adding to the current scroll.
		if (getScrollY() > 0) { 
			if (offset <= 0) {
				scrollTo(0, offset);
			}
		} else {
			scrollBy(0, offset);
		}
	}

	void setHeaderStateToPull() {
		state = STATE_PULL;
		uiHeaderPull();
	}

	void setHeaderStateToRelease() {
		state = STATE_RELEASE;
		uiHeaderRelease();
	}

	void setHeaderStateRefreshing() {
		// The state is set before the request, so any callback the adapter makes sees
		// STATE_REFRESHING.
		state = STATE_REFRESHING;
		uiRefreshing();
		adapter.requestRefreshData();
	}

	void resetHeader() {
		state = STATE_PULL;
		headerIndicator.setVisibility(View.VISIBLE);
		headerProgressBar.setVisibility(View.GONE);
		headerIndicator.clearAnimation();
		headerStateText.setText(STR_PULL);
		uiHideHeader();
	}

	@Override
	public void onRefreshComplete() {
		resetHeader();
		// The timestamp is updated only on success; onRefreshFailed leaves the old text in place.
		this.headerLastUpdateTimeText.setText(getCurTime());
	}

	@Override
	public void onRefreshFailed() {
		resetHeader();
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
	public void noMoreDatas(int pos) {
	}

	String getCurTime() {
		String lastTimeStr = "";
		try {
			Calendar calendar = Calendar.getInstance();
			// The time is always formatted in the fixed GMT+08:00 zone, whatever the device zone.
			// On any exception the method returns an empty string.
			TimeZone timezone = TimeZone.getTimeZone("GMT+08:00");
			calendar.setTimeInMillis(System.currentTimeMillis());
			calendar.setTimeZone(timezone);
			Date currentTime = calendar.getTime();
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			formatter.setTimeZone(timezone);
			lastTimeStr = "更新于 :" + formatter.format(currentTime);
		} catch (Exception e) {
		}
		return lastTimeStr;
	}
	public void backToTheTop(){
		try {
			if (listview != null)
				listview.setSelection(1);
		} catch (Exception e) {
		}
	}

	public void setRefreshByParent() {
		// Shows the refreshing header without asking the adapter, for a refresh that the caller
		// has already started.
		state = STATE_REFRESHING;
		uiRefreshing();
	}
	
	public void hideFooter(){
		if(mFooter != null){
			mFooter.setVisibility(View.GONE);
		}
	}

	private View mFooter;
	private TextView mFooterText;
	private ProgressBar mFooterProgress;

	private void showFooterNormal() {
		// The footer is made visible again, because noMoreDatas and hideFooter hide it with GONE.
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

}
