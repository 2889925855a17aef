/*
 * Base pull-to-refresh container: a vertical layout stacking a header (parked above the visible
 * area by a negative top margin of header_height), a content view supplied by the subclass, and a
 * footer placeholder. Every touch passes through dispatchTouchEvent into a GestureDetector, whose
 * onScroll shifts all three children by a damped offset with offsetTopAndBottom and stores the
 * header's top in mPadding so onLayout keeps that position. One state field tracks both header and
 * footer phases. On ACTION_UP, actionTouchUp snaps the header back, starts a refresh through the
 * subclass's refresh(), or moves to load-more. Subclasses must set contentView in initContentView
 * and answer isReadyToMove.
 */
package com.dallarel.widget;

import com.dallarel.app.troadon.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallarel.util.debug.Dbg;
import com.dallarel.util.debug.Dbg.SCOPE;
import com.tornerex.lib.util.device.DeviceConfig;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public abstract class AbstractRefreshListView extends BaseLinearLayout
    implements GestureDetector.OnGestureListener, Animation.AnimationListener{
	/**
	 * Header phases (0, 1, 2, 4) sit below STATE_MORE_NORMAL (9) and footer phases (10 to 12)
	 * above it; onScroll depends on this split, since it allows header dragging only while state <
	 * STATE_MORE_NORMAL.
	 */
	protected final static int STATE_NORMAL = 0;
    protected final static int STATE_PULL = 1;
    protected final static int STATE_RELEASE = 2;
    protected final static int STATE_REFRESHING = 4;
    protected final static int STATE_MORE_LOADING = 10;
    protected final static int STATE_MORE_NORMAL = 9;
    protected final static int STATE_MORE_PULL = 11;
    protected final static int STATE_MORE_RELEASE = 12;
    /**
     * Static, so every instance shares it, and initHeaderView overwrites it with 55dp in pixels
     * each time a header is built.
     */
    protected static int header_height = 80;
    protected static final int ROTATE_ARROW_ANIMATION_DURATION = 250;
    protected static final float PULL_RESISTANCE = 1.7f;
    protected static final int SLOP_PULL = 3;
    protected static final String STR_PULL = "";
    protected static final String STR_MORE_PULL = "上拉加载更多...";
    protected static final String STR_REFRESHING = "加载中...";
    protected static final String STR_RELEASE = "";
    protected static final String STR_MORE_REFRESHING = STR_REFRESHING;
    protected static final String STR_MORE_RELEASE = STR_MORE_PULL;
    
    /**
     * Single phase field shared by the header and footer logic; a view is never in a header phase
     * and a footer phase at once.
     */
    protected int state;
    protected int footerState;
    
    protected float downY;
    /**
     * Previous touch coordinates, used by dispatchTouchEvent to compute per-move deltas.
     */
    protected float lastY;
    protected boolean hasHeader;
    protected boolean hasBanner;
    protected Context context;
    protected View headerView;
    protected ImageView headerIndicator;
    protected View headerProgressBar;
    protected TextView headerStateText;
    protected TextView headerLastUpdateTimeText;
    protected View footerView;
    protected View footerProgressBar;
    protected View contentView;
    protected GestureDetector gesDetector;
    protected RotateAnimation flipAnimation;
    protected RotateAnimation reverseFlipAnimation;
    /**
     * Current top of the header in pixels: -header_height while hidden, 0 while refreshing,
     * positive while pulled down. onLayout places all children from it.
     */
    protected int mPadding;
    protected OnScrollListener onScrollListener;
    protected boolean isChangeColor;
    protected int colorTop;
    protected int colorBottom;
    protected int colorOri;
    protected boolean autoMore;
    /**
     * Not assigned in this class; every footer helper checks mFooter for null and does nothing
     * while it is unset.
     */
    protected View mFooter;
    protected View mFooterProgress;
    protected TextView mFooterText;
    protected float lastX;
    
    /**
     * Non-null after construction: either an inflated child placed after the content, or a bare
     * View that is never added. onLayout and the drag code offset it in both cases.
     */
    protected View hackFooterView;
    protected ImageView footerIndicator;
    protected TextView footerText;
    protected boolean isEmptyFooter = false;
    protected boolean bannerVisible = false;
    
    int dp60 = DeviceConfig.dpToPx(60);

    public AbstractRefreshListView(Context context) {
        super(context);
        this.context = context;
        initSubViews();
    }

    public AbstractRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initSubViews();
    }

    public AbstractRefreshListView(Context context, boolean showFooter) {
        super(context);
        this.context = context;
        initSubViews(showFooter);
    }
    
    
    
    public AbstractRefreshListView(Context context, AttributeSet attrs, boolean showFooter) {
        super(context, attrs);
        this.context = context;
        initSubViews(showFooter);
    }

    /**
     * The call order fixes the child order: the header is added first, initContentView adds the
     * content between, and the footer comes last. initContentView runs inside the constructor,
     * before the subclass's own field initializers.
     */
    protected void initSubViews(boolean showFooter) {
    	autoMore = false;
        setOrientation(LinearLayout.VERTICAL);
        // Set before initHeaderView, so a header is always built at construction; calling
        // setHeader(false) later only stops header updates and does not remove it.
        hasHeader = true;
        hasBanner = false;
        gesDetector = new GestureDetector(context, this);
        state = STATE_NORMAL;
        footerState = STATE_NORMAL;
        initHeaderView();
        //子类Overriden。
        initContentView();
        if (showFooter == true) {
        	initFooterView();
        } else {
        	hackFooterView = new View(context);
        }
    }
    
    protected void initSubViews() {
        autoMore = false;
        setOrientation(LinearLayout.VERTICAL);
        hasHeader = true;
        hasBanner = false;
        gesDetector = new GestureDetector(context, this);
        state = STATE_NORMAL;
        footerState = STATE_NORMAL;
        initHeaderView();
        //子类Overriden。
        initContentView();
        initFooterView();
    }
    
    protected abstract void initContentView();
    protected abstract void refresh();
    protected abstract void resetUi();
    public abstract void backToTheTop();

    /**
     * Only flips the flag. With false, updateHeaderViewState and the header ui methods return
     * early, and onScroll skips header dragging.
     */
    public void setHeader(boolean hasHeader) {
        this.hasHeader = hasHeader;
    }
    
    public void setHasBanner(boolean hasBanner) {
        this.hasBanner = hasBanner;
    }

    protected void initHeaderView() {
        // Example: densityDpi 480 gives 480 * 55 / 160 = 165 px.
        header_height = DeviceConfig.getDensityDpi() * 55 / 160;
        if (hasHeader) {
        	headerView = LayoutInflater.from(context).inflate(R.layout.inter_pull_refresh_header, null);
            headerIndicator = (ImageView) headerView.findViewById(R.id.inter_pull_refresh_header_indicator);
            headerProgressBar = headerView.findViewById(R.id.inter_pull_refresh_header_progress);
            headerStateText = (TextView)headerView.findViewById(R.id.inter_pull_refresh_header_state);
            headerLastUpdateTimeText = (TextView) headerView.findViewById(R.id.inter_pull_refresh_header_last_update_time);
            // Rotates the arrow from 0 to -180 degrees about its centre. fillAfter keeps the final
            // angle, and reverseFlipAnimation turns it back.
            flipAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            flipAnimation.setInterpolator(new LinearInterpolator());
            flipAnimation.setDuration(250);
            flipAnimation.setFillAfter(true);
            reverseFlipAnimation = new RotateAnimation(-180, 0,RotateAnimation.RELATIVE_TO_SELF, 0.5f,RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            reverseFlipAnimation.setInterpolator(new LinearInterpolator());
            reverseFlipAnimation.setDuration(250);
            reverseFlipAnimation.setFillAfter(true);
            headerIndicator.setImageResource(R.drawable.arrow);
            headerStateText.setText(STR_PULL);
            LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, header_height);
            // The negative margin equal to the header's height puts the header just above the
            // visible area; mPadding is set to match.
            lp.topMargin = -header_height;
            lp.gravity = Gravity.CENTER;
            addView(headerView, lp);
            mPadding = -header_height;
            
            headerLastUpdateTimeText.setText(getCurTime());
        }
    }
    
    protected void initFooterView() {
    	//用个空footer填充。
        hackFooterView =  LayoutInflater.from(context).inflate(R.layout.inter_hack_footer_view, null);
        addView(hackFooterView);
    }

    public void setHeaderBackground(int color){
    	if(headerView != null) headerView.setBackgroundColor(color);
    }    
    
    public void setFooterBackground(int color){
    	if(mFooter != null) mFooter.setBackgroundColor(color);
    }   
    
    /**
     * Static and shared by all instances. dispatchTouchEvent clears it on every ACTION_DOWN, so it
     * only takes effect when set after the down event of the gesture it should let pass untouched.
     */
    public static boolean disableRefreshOnce = false;
    
    
    
    public static void setDisableRefreshOnceByOut(boolean disableRefreshOnce) {
		AbstractRefreshListView.disableRefreshOnce = disableRefreshOnce;
	}

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While disableRefreshOnce holds, events go straight to the children. Otherwise the
        // GestureDetector sees each event first, and its onScroll call on a move returns haveOper
        // = true when it consumed that move as a pull.
        boolean result = true;
        if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN)
        {
            disableRefreshOnce = false;
        }

        if(disableRefreshOnce){
            result = super.dispatchTouchEvent(ev);
        }else{
            boolean haveOper = gesDetector.onTouchEvent(ev);//触摸事件第一次出现由onScroll进行处理结果是false，以后的事件由子布局里的view一次处理了haveOper为true
            
            int action = ev.getAction() & MotionEvent.ACTION_MASK;
            boolean preventSuperDispatch = false;
            float y = ev.getY();
            float x = ev.getX();
            switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastY = y;
                lastX = x;
                break;
            case MotionEvent.ACTION_UP:
            	if(isChangeColor==true){
            		setBackgroundColor(colorOri);
            	}
                // Both branches dispatch UP to the children so they can finish their gesture. The
                // return is true when actionTouchUp handled a header phase, otherwise whatever the
                // children returned.
                preventSuperDispatch = actionTouchUp();
                if (preventSuperDispatch) {
                	super.dispatchTouchEvent(ev);
                	return preventSuperDispatch;
                }
                return super.dispatchTouchEvent(ev);
            case MotionEvent.ACTION_MOVE:
            	float deltaY = y - lastY;
            	float deltaX = Math.abs(x-lastX);
                lastY = y;
                lastX = x;
            	// With no header, a consumed move can only come from footer dragging or loading.
            	// The event is rewritten to ACTION_CANCEL so the children stop tracking the drag.
            	if(!hasHeader && haveOper) { //第二次haveOper
            		// cancel the gesture for the children
            		ev.setAction(MotionEvent.ACTION_CANCEL);
            		super.dispatchTouchEvent(ev);
            		return result;
            	}

                if(!haveOper){ //第一次haveOper为false则不处理
                	return super.dispatchTouchEvent(ev);
                }
                
	            // The content is pushed down and the move is mostly downward, so the children get
	            // a cancel. Example: deltaY 10, deltaX 4 gives 10 > 8, so they are cancelled.
	            if(contentView.getTop()>0&& deltaY > 2 * deltaX){
	            	ev.setAction(MotionEvent.ACTION_CANCEL);
	                super.dispatchTouchEvent(ev);
	                return result;
	            } else if (haveOper && contentView.getTop() < 0 && deltaY < 0) {
	            	ev.setAction(MotionEvent.ACTION_CANCEL);
	                super.dispatchTouchEvent(ev);
	                return result;
	            }
                break;
            default:
                break;
            }
            result = super.dispatchTouchEvent(ev);
        }
        return result;
    }
    
    protected void uiUpdateByDragging(float deltaY) {
        // distanceY from onScroll is previous minus current, so a finger moving down 20 px gives
        // -20 and offset +8, shifting everything down 8 px.
        int offset = - Math.round(0.4f * deltaY);
        int newTagetTop = headerView.getTop() + offset;
        // The header top is clamped at -header_height. Example: height 165, top -160 and distanceY
        // 20 give -168, so the offset becomes -165 - (-160) = -5.
        if(newTagetTop < -header_height) {
            offset = -header_height - headerView.getTop();
        }
        headerView.offsetTopAndBottom(offset);
        contentView.offsetTopAndBottom(offset);
        hackFooterView.offsetTopAndBottom(offset);
        // Recording the new top keeps the next layout pass from snapping the children back.
        mPadding = headerView.getTop();
        updateHeaderViewState();
        invalidate();
    }
    
    /**
     * Same damped shift as header dragging but without the clamp, so negative offsets can move
     * everything up past the hidden-header position to reveal the footer.
     */
    protected void uiUpdateByDraggingMore(float deltaY){
    	int offset = - Math.round(0.4f * deltaY);
    	headerView.offsetTopAndBottom(offset);
        contentView.offsetTopAndBottom(offset);
        hackFooterView.offsetTopAndBottom(offset);
        mPadding = headerView.getTop();
        updateFooterViewState();
        invalidate();
    }

    @Override
    protected void onLayout(boolean first, int l, int t, int r, int b) {
        final int childLeft = 0;
        final int childTop = mPadding;
        final int childWidth = getMeasuredWidth();
        final int childHeight = header_height;
        headerView.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
        
        // When hidden, mPadding is -header_height, so the content spans exactly 0 to
        // measuredHeight; any offset moves its bottom by the same amount.
        int contentHeight = getMeasuredHeight()+mPadding+header_height;
        if (contentView != null) {
            try{
                contentView.layout(childLeft, childTop + childHeight, childLeft + childWidth, contentHeight);
            }catch(NullPointerException e){
            }
        }
        hackFooterView.layout(childLeft, contentHeight, childLeft + childWidth, contentHeight + 1);
    }
    
    //返回值代表的是 是否要取代touch事件吧。
    protected boolean actionTouchUp() {
        // Maps the phase at release to an action. The header phases NORMAL, PULL and RELEASE
        // return true; every other phase returns false.
        boolean result = false;
        Dbg.logScoped(SCOPE.TEST, "PULL onScroll actionTouchUp2 " + state);
        if (state == STATE_NORMAL) {
            resetHeader();
            result = true;
        } else if (state == STATE_RELEASE) {
            setHeaderStateRefreshing();
            result = true;
        } else if (state == STATE_PULL) {
            resetHeader();
            result = true;
        } else if (state == STATE_REFRESHING) {
            // During a refresh the header is snapped back to top 0 only if the user dragged it
            // further down; refresh() is not called again.
            if (headerView.getTop() > 0) {
                uiRefreshing();
            }
            result = false;
        } else if (state == STATE_MORE_LOADING) {
            // The state stays STATE_MORE_LOADING. uiHideFooter only re-parks the header, which
            // also scrolls the footer back.
            uiHideFooter();
            result = false;
        } else if (state == STATE_MORE_PULL) {
            resetFooter();
            result = false;
        } else if (state == STATE_MORE_RELEASE) {
        	setFooterStateToLoading();
        	
            result  = false;
        }else{
        	result = false;            	
        }
        return result;
    }
    
    protected void neverCallMePls() {
    	// Starts a refresh directly whenever the header has been pulled below the top edge.
    	if (headerView.getTop() > 0) {
    		state = STATE_REFRESHING;
    		uiRefreshing();
    		refresh();
    	}
    }

    protected void updateHeaderViewState() {
        if(!hasHeader)
            return;

        // Header top above 0 turns PULL into RELEASE and flips the arrow, and top below 0 turns
        // RELEASE back into PULL. NORMAL becomes PULL without a ui update. A top of exactly 0
        // changes nothing.
        if (headerView.getTop() > 0 && state == STATE_PULL) {
            setHeaderStateToRelease();
        } else if (headerView.getTop() < 0) {
            if (state == STATE_RELEASE) {
                setHeaderStateToPull();
            } else if (state == STATE_NORMAL) {
                state = STATE_PULL;
            } else if (state == STATE_REFRESHING) {
            }
        }
    }
    
    protected void updateFooterViewState() {
        int listViewHeight = this.getHeight();
        int hackFooterViewBottom = hackFooterView.getBottom();
        
        // The footer placeholder's bottom is compared with this view's bottom edge: above it gives
        // MORE_RELEASE from any state, below it drops MORE_RELEASE back to MORE_PULL or starts
        // MORE_PULL from NORMAL. Equal changes nothing.
        if ( hackFooterViewBottom < listViewHeight) {
            setFooterStateToRelease();
        } else if ( hackFooterViewBottom > listViewHeight){

            if (state == STATE_MORE_RELEASE) {
                setFooterStateToPull();
            } else if (state == STATE_NORMAL) {
                state = STATE_MORE_PULL;
            } 
        }
    }

    
    protected void uiHeaderPull() {
        if (hasHeader) {
        	// Shows the progress view instead of the arrow, plays the arrow back to 0 degrees, and
        	// sets the pull text.
        	headerIndicator.setVisibility(View.GONE);
            headerProgressBar.setVisibility(View.VISIBLE);

            headerIndicator.clearAnimation();
            headerIndicator.startAnimation(reverseFlipAnimation);
            headerStateText.setText(STR_PULL);
        }
    }
    
    protected void uiFooterPull() {
    	showFooterNormal();
    }
    
    protected void uiHeaderRelease() {
        if (hasHeader) {
        	headerIndicator.setVisibility(View.GONE);
        	headerProgressBar.setVisibility(View.VISIBLE);

            headerIndicator.clearAnimation();
            headerIndicator.startAnimation(flipAnimation);
            headerStateText.setText(STR_RELEASE);
        }
    }

    protected void uiFooterRelease() {
    	showFooterRelease();
    }
    
    protected void uiHideHeader() {
        if (hasHeader) {
            // The offset that puts the header top exactly at -header_height. Example: top 40 and
            // height 165 shift by -205; top -200 after footer dragging shifts by +35.
            int topMargin = headerView.getTop() + header_height;
            headerView.offsetTopAndBottom(- topMargin);
            contentView.offsetTopAndBottom(- topMargin);
            hackFooterView.offsetTopAndBottom(- topMargin);
            mPadding = headerView.getTop();
            invalidate();
        }
    }
    
    protected void uiHideFooter() {
        uiHideHeader();
    }
    
    protected void uiRefreshing() {
        if (hasHeader) {
            if(isChangeColor==true){
            	setBackgroundColor(colorTop);
            }            
        	
            // Shifting by -top puts the header top at 0, so the header is fully visible with the
            // content directly below.
            int topMargin = headerView.getTop();
            headerView.offsetTopAndBottom(- topMargin);
            contentView.offsetTopAndBottom(- topMargin);
            hackFooterView.offsetTopAndBottom(- topMargin);
            mPadding = headerView.getTop();
            headerIndicator.clearAnimation();
            headerIndicator.setVisibility(View.GONE);
            headerProgressBar.setVisibility(View.VISIBLE);
            headerStateText.setText(STR_REFRESHING);
            invalidate();
        }
    }
    
    protected void uiFooterLoading() {
        // Aligns the footer placeholder's bottom with this view's bottom edge. Example: footer
        // bottom 1500 in a 1600 px view gives -100, so everything moves down 100 px.
        int topMargin = hackFooterView.getBottom() - getHeight();
        headerView.offsetTopAndBottom( - topMargin);
        contentView.offsetTopAndBottom( - topMargin);
        hackFooterView.offsetTopAndBottom( - topMargin);
        mPadding = headerView.getTop();
        showFooterLoading();
    }
   
    /**
     * Each setState method pairs a state change with its ui update; the header versions do nothing
     * when hasHeader is false.
     */
    protected void setHeaderStateToPull() {
        if (hasHeader) {
            state = STATE_PULL;
            uiHeaderPull();
        }
    }

    protected void setFooterStateToPull() {
        state = STATE_MORE_PULL;
        uiFooterPull();
    }
    
    protected void setHeaderStateToRelease() {
        if (hasHeader) {
            state = STATE_RELEASE;
            uiHeaderRelease();
        }
    }
    
    protected void setFooterStateToRelease() {
        state = STATE_MORE_RELEASE;
        uiFooterRelease();
    }

    protected void setHeaderStateRefreshing() {
        if (hasHeader) {
            // The ui switches to refreshing before the subclass's refresh() runs.
            state = STATE_REFRESHING;
            uiRefreshing();        
            refresh();
        }
    }
    
    
    protected void setFooterStateToLoading() {
        state = STATE_MORE_LOADING;
        uiFooterLoading();

    }
    protected void resetHeader() {
        if (hasHeader) {
            // Undoes the colorTop background set while dragging or refreshing.
            if(isChangeColor==true) {
            	setBackgroundColor(colorOri);
            }
            uiHideHeader();
            state = STATE_NORMAL;
            headerIndicator.clearAnimation();
            headerIndicator.setImageResource(R.drawable.arrow);
            headerIndicator.setVisibility(View.GONE);
            headerProgressBar.setVisibility(View.VISIBLE);
            headerStateText.setText(STR_PULL);
        }
    }
    
    protected void resetFooter() {
        // Parks the header at its hidden top, which also scrolls the footer out, then returns to
        // NORMAL.
        uiHideFooter();
        state = STATE_NORMAL;
    }
    
    
    public void hideFooter() {
        if(mFooter != null) {
        	mFooter.setVisibility(View.GONE);
        }
    }
    
	protected void showFooterNormal() {
        if(mFooter != null) {
            mFooter.setVisibility(View.VISIBLE);
            // A tap starts loading only when not already loading, so repeated taps make one
            // request. requestMoreData does nothing in this class and is meant to be overridden.
            mFooter.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (state != STATE_MORE_LOADING) {
						(AbstractRefreshListView.this).state = STATE_MORE_LOADING;
						showFooterLoading();
						requestMoreData(0);
					}
				}
			});
            footerState = STATE_NORMAL;
            mFooterText.setVisibility(View.VISIBLE);
            mFooterText.setText(STR_MORE_PULL);
        	mFooterProgress.setVisibility(View.GONE);
        }
    }
	
	public void requestMoreData(int morePage) {
	}
    
    protected void showFooterLoading() {
        if(mFooter != null) {
            mFooter.setVisibility(View.VISIBLE);
            mFooterText.setVisibility(View.VISIBLE);
            mFooterText.setText("");
            mFooterProgress.setVisibility(View.VISIBLE);
        }
    }
    
    protected void showFooterRelease() {
        if(mFooter != null) {
            mFooter.setVisibility(View.VISIBLE);
            mFooterText.setVisibility(View.VISIBLE);
            mFooterText.setText(STR_MORE_RELEASE);
            mFooterProgress.setVisibility(View.GONE);
        }
    }
    
    protected void showFooterHide(int hideMode) {
    	showFooterHide(hideMode, false);
    }
    
    /**
     * hideMode 1 makes the footer INVISIBLE so it keeps its space; any other value leaves it
     * showing the no-more-data text. Removing the click listener stops further tap-to-load.
     */
    protected void showFooterHide(int hideMode, boolean anime) {
        if(mFooter != null) {
            mFooterText.setText(this.getContext().getResources().getString(R.string.pull_refresh_footer_no_more_data));
            mFooterProgress.setVisibility(View.INVISIBLE);
            if(hideMode == 1) {
            	mFooter.setVisibility(View.INVISIBLE);
            }
            mFooter.setOnClickListener(null);
        }
    }
    
    public void mayHaveMoreDatas() {
    	
    }

    // 动画监听事件
    @Override
    public void onAnimationEnd(Animation arg0) {

    }

    @Override
    public void onAnimationRepeat(Animation arg0) {

    }

    @Override
    public void onAnimationStart(Animation arg0) {

    }

    @Override
    public boolean onDown(MotionEvent arg0) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent arg0) {
    }
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Called by the GestureDetector on moves; distanceY is positive when the finger moves up.
        // The listener is notified before the horizontal check, so it sees every scroll.
        boolean res = false;
        boolean readyToMove = isReadyToMove();
    	if (onScrollListener != null) {
    		onScrollListener.onScroll(e1, e2, distanceX, distanceY);
    	}
        // 判断是横向拖动还是竖直拖动
        if (Math.abs(distanceX) > Math.abs(2 * distanceY)) {
            return false;
        }
        // Header drag happens in header phases only: either the content reports it is at the top
        // and the finger moves down, or the header is already partly shown and the finger pushes
        // it back up.
        if(state < STATE_MORE_NORMAL && hasHeader && ((readyToMove && distanceY < 0) || (headerView.getTop() > -header_height && distanceY > 0))){
            //刷新
            if(isChangeColor==true){
            	setBackgroundColor(colorTop);
            }
            uiUpdateByDragging(distanceY);
            res = true;
        }else if (state == STATE_MORE_LOADING) {
            res = true;
        }else if (mFooter != null && mFooter.getVisibility() != View.GONE){
            // The base method returns false, so unless a subclass overrides it, footer dragging
            // only goes on while the state is MORE_RELEASE and the footer bottom is within the
            // view. && binds tighter than || in the test below.
            boolean readyToMoveMore = isReadyToMoveForFooter();
	        if (state == STATE_MORE_PULL && !readyToMoveMore) {
	        }else{
	            int listViewHeight = this.getHeight();
	            int hackFooterViewBottom = hackFooterView.getBottom();
	            //载入更多
	            if (readyToMoveMore && distanceY > 0 || state == STATE_MORE_RELEASE
	                    && hackFooterViewBottom <= listViewHeight) {
	                if(isChangeColor==true){
	                	setBackgroundColor(colorBottom);
	                }
	                uiUpdateByDraggingMore(distanceY);
                	res =  true;
	            }
	        }
        }
        return res;
    }
    
    protected boolean isReadyToMoveForFooter() {
    	return false;
    }

    protected abstract boolean isReadyToMove();
    
    @Override
    public void onShowPress(MotionEvent arg0) {
    }
    
    @Override
    public boolean onSingleTapUp(MotionEvent arg0) {
        return false;
    }

    /**
     * Formats the current time in the fixed GMT+08:00 zone whatever the device zone is, after a
     * label, for the header's last-update text.
     */
    protected String getCurTime() {
        String timeStr = "";
        try {
            Calendar calendar = Calendar.getInstance();
            TimeZone tz = TimeZone.getTimeZone("GMT+08:00");
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.setTimeZone(tz);
            Date date = calendar.getTime();
            SimpleDateFormat formart = new SimpleDateFormat("yyyy年MM月dd HH:mm"); // 24小时计时
            formart.setTimeZone(tz);
            timeStr = "上次更新至 " + formart.format(date);
        } catch (Exception e) {
        }
        return timeStr;
    }
    
    /**
     * Shows the refreshing header without calling refresh().
     */
    public void setRefreshByParent(){
        state = STATE_REFRESHING;
        uiRefreshing();
    }
                
    
    public boolean isAutoMore() {
		return autoMore;
	}

    public OnScrollListener getOnScrollListener() {
        return onScrollListener;
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    public static interface OnScrollListener {
        void onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);
    }
    
    
	public boolean isHasBanner() {
		return hasBanner;
	}
	
    /**
     * These colors are applied only while isChangeColor is true: colorTop during header drag and
     * refresh, colorBottom during footer drag, and colorOri restored on release and reset.
     */
    public void setColor(int top,int bottom,int ori){
        colorTop = top;
        colorBottom  = bottom;
        colorOri = ori;
    }
    
    public boolean isChangeColor() {
        return isChangeColor;
    }
    
    public void setChangeColor(boolean isChangeColor) {
        this.isChangeColor = isChangeColor;
    }
    

}
