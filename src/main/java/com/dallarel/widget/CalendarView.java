/*
 * Draws a Sunday-first calendar that shows either a six-row month grid or a single week row,
 * swipes horizontally between pages, and drags vertically to resize between week and month height.
 * CalendarPager builds and caches CalendarMonth and CalendarWeek pages relative to the selected
 * date. onMeasure and onLayout size the view from the drawers' cell sizes, derive the mode from
 * the laid-out height, and fill per-cell rectangles that drawing and hit testing share by
 * data-list index. Horizontal position is a fractional page offset animated by a Scroller and
 * reset to zero by confirmDate once alignment ends. Vertical drags write a height override and
 * request layout. Selection, page, mode and scroll-state changes go to optional listeners.
 */
package com.dallarel.widget;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.dallarel.display.Display;
import com.dallarel.display.Drawer;
import com.dallarel.display.Touch;
import com.dallarel.display.draw.DataDrawer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CalendarView extends View {
    public static final int MODE_MONTH = 0;
    public static final int MODE_WEEK = 1;
    /**
     * Six rows of seven give 42 cells, enough for any month: a 31-day month whose first day is a
     * Saturday ends at cell 6 + 30 = 36.
     */
    protected static final int WEEK_COUNT = 6;
    protected static final int WEEK_DAY = 7;
    /**
     * Pages step from day to day and week to week by adding these fixed millisecond lengths to a
     * start time.
     */
    protected static final long MILLS_OF_DAY = 1000L * 60 * 60 * 24;
    protected static final long MILLS_OF_WEEK = MILLS_OF_DAY * 7;

    /**
     * Rounds down to midnight of the same day in the default time zone. Dates in the
     * selection and range are compared in this form.
     */
    protected static long alignDay(long mills) {
        // A fresh Calendar in the default zone is built on each call, so the result follows the
        // device time zone at call time.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(mills);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /**
     * Index 0 holds the two-character sample that InternalDateDrawer measures to size a cell.
     * Indices 1 to 31 are the day labels, so dayOfMonth can take Calendar.DAY_OF_MONTH directly.
     */
    private static final String dayOfMonthArray[] = {
        "88",
        "1", "2", "3", "4", "5", "6", "7", "8", "9",
        "10", "11", "12", "13", "14", "15", "16", "17", "18", "19",
        "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31"
    };

    /**
     * There is no bounds check, so a value outside 0 to 31 throws ArrayIndexOutOfBoundsException.
     */
    public static String dayOfMonth(int date) {
        return dayOfMonthArray[date];
    }

    /**
     * Index 0 is the string InternalHeadDrawer measures for the header width. Indices 1 to 7 line
     * up with Calendar.DAY_OF_WEEK, where Sunday is 1 and Saturday is 7.
     */
    private static final String dayOfWeekArray[] = {
        "测量", "周日", "周一", "周二", "周三", "周四", "周五", "周六"
    };

    public static String dayOfWeek(int day) {
        return dayOfWeekArray[day];
    }

    /**
     * The result is never below 0, because the running maximum starts at 0. A null or empty array
     * gives 0, {-3, 5, 2} gives 5, and {-3} gives 0.
     */
    static float max(float[] floats) {
        int size = floats == null ? 0 : floats.length;
        float max = 0;
        for (int i = 0; i < size; i++) {
            max = max < floats[i] ? floats[i] : max;
        }
        return max;
    }

    /**
     * All listeners are optional, and each notify method checks for null before calling.
     */
    private OnPageChangeListener mOnPageChangeListener;
    private OnScrollListener mOnScrollListener;
    private OnDateClickListener mOnDateClickListener;
    private OnModeChangeListener mOnModeChangeListener;
    private OnDateChangeListener mOnDateChangeListener;

    /**
     * This is the page at offset 0 in the current mode. checkPage detects a page change by
     * reference, so it relies on the pager's caches returning the same instance for an unchanged
     * page.
     */
    private CalendarDrawPage mPage;
    /**
     * This is either MODE_MONTH or MODE_WEEK. It is set by setMode, and onLayout also overwrites
     * it from the laid-out height.
     */
    private int mPageMode;
    private CalendarPager mPager;
    /**
     * This is the position in pages relative to the page at offset 0, and it is fractional while
     * scrolling. Positive values move toward later pages: 0.25 shows three quarters of page 0 and
     * a quarter of page 1.
     */
    private float mPageXPosition;
    private int mPageHeight;
    /**
     * This vertical shift applies to the date rows only. It is 0 in week mode and zero or negative
     * in month mode, so the grid can slide up under the header while the view is shorter than a
     * full month.
     */
    private float mPageYPosition;
    private int mPageWidth;
    /**
     * Both heights are computed in onMeasure and exclude padding. dragBy clamps to them, and
     * onLayout compares against mWeekPageHeight to choose the mode.
     */
    private int mWeekPageHeight;
    private int mMonthPageHeight;

    /**
     * This is the selected day, kept at midnight. getDate hands out this same instance.
     */
    private Calendar mDate;

    private float mHeadSize;
    private int mHeadTop;
    private int mHeadBottom;
    private float mHeadHeight;
    private float mHeadWidth;
    private int mHeadColor;

    private float mDateSize;
    private int mDateTop;
    private int mDateBottom;
    private int mDateSpace;
    private float mDateWidth;
    private float mDateHeight;
    private int mDateColor;
    private int mTodayColor;
    private int mSelectedColor;

    /**
     * These are package-visible so InternalDateDrawer can read them. A null background is skipped
     * when drawing and counts as size 0 when measuring.
     */
    Drawable mDateBackground;
    Drawable mTodayBackground;
    Drawable mDateSelectedBackground;
    Drawable mTodaySelectedBackground;
    Paint mDatePaint;
    Paint mHeadPaint;
    Paint mTodayPaint;
    Paint mSelectedPaint;
    /**
     * This fraction of full opacity is applied to labels of days outside the shown month; 0.5
     * gives alpha 127.
     */
    float mOutOfMonthAlpha = 0.5f;

    /**
     * This is the height override used while dragging or animating, and -1 means none. onMeasure
     * prefers it over the mode height, and onLayout clears it once the laid-out height equals it.
     */
    int mDragPageHeight = -1;

    /**
     * These are the x centres of the seven columns within the padded page width, filled by
     * calcLayout through mColumnLayout.
     */
    private float mColumnXCenter[] = new float[WEEK_DAY];
    private RectF mHeadRect;
    private RectF mDateRect;
    /**
     * There is one rectangle per grid cell, in row-major order, and index i matches index i of a
     * page's data list. A week page's seven entries therefore land in the first row.
     */
    private RectF mDateLayoutRect[] = new RectF[CalendarWeek.WEEK_DAY * CalendarView.WEEK_COUNT];

    /**
     * The drawer setters fall back to these defaults when given null.
     */
    public final DataDrawer<CalendarData> DEF_DATE_DRAWER = new InternalDateDrawer();
    public final DataDrawer<CalendarData> DEF_HEAD_DRAWER = new InternalHeadDrawer();

    private ColumnLayout mColumnLayout = new EqualSpaceLayout();
    private DataDrawer<CalendarData> mMonthDrawer = DEF_DATE_DRAWER;
    private DataDrawer<CalendarData> mWeekDrawer = DEF_DATE_DRAWER;
    private DataDrawer<CalendarData> mHeadDrawer = DEF_HEAD_DRAWER;

    private Rect mClipRect;

    /**
     * These two flags are mutually exclusive. Each gesture sets them once, after the finger passes
     * touch slop, by its dominant axis.
     */
    private boolean inScroll;
    private boolean inDrag;
    private Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    private int touchSlop;
    private int minFlingVelocity;

    private int mScrollState;

    /**
     * These hold the previous event's coordinates. updateScroll and updateDrag take deltas against
     * them before onTouchEvent overwrites them.
     */
    private float lastY;

    private float lastX;
    /**
     * This is a copy of the ACTION_DOWN event used to measure slop distance and axis; it is
     * recycled on ACTION_UP. pressedIndex is the cell under the down point, or -1.
     */
    private MotionEvent downEvent;
    private int pressedIndex;

    public CalendarView(Context context) {
        super(context);
        init();
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CalendarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * The order matters here: paints must exist before preparePaint, and mPager must hold the
     * aligned date before mPage is fetched from it.
     */
    private void init() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        mDateSize = Display.dipToPixels(16, dm);
        mHeadSize = Display.dipToPixels(10, dm);
        mHeadTop = (int) Display.dipToPixels(6, dm);
        mHeadBottom = (int) Display.dipToPixels(6, dm);
        mDateTop = (int) Display.dipToPixels(0, dm);
        mDateBottom = (int) Display.dipToPixels(0, dm);
        mDateSpace = (int) Display.dipToPixels(12, dm);
        mDateColor = Color.BLACK;
        mHeadColor = Color.BLACK;
        mTodayColor = 0xffff8080;
        mSelectedColor = Color.WHITE;
        mDatePaint = new Paint();
        mDatePaint.setAntiAlias(true);
        mHeadPaint = new Paint();
        mHeadPaint.setAntiAlias(true);
        mTodayPaint = new Paint();
        mTodayPaint.setAntiAlias(true);
        mSelectedPaint = new Paint();
        mSelectedPaint.setAntiAlias(true);
        mDateBackground = null;
        mTodayBackground = null;
        mDateSelectedBackground = new ColorDrawable(Color.BLACK);
        mTodaySelectedBackground = new ColorDrawable(0xffff8080);
        mHeadRect = new RectF();
        mDateRect = new RectF();
        // Java fills a new object array with nulls, so each cell rectangle is allocated here once
        // and reused by every layout pass.
        for (int i = 0, count = mDateLayoutRect.length; i < count; i++) {
            mDateLayoutRect[i] = new RectF();
        }

        mClipRect = new Rect();

        mPageMode = MODE_MONTH;
        mPager = new CalendarPager();
        mDate = Calendar.getInstance();
        mPageXPosition = 0;
        mPageYPosition = 0;
        mScrollState = OnScrollListener.SCROLL_STATE_IDLE;

        mScroller = new Scroller(getContext());
        mVelocityTracker = VelocityTracker.obtain();
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        minFlingVelocity = ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity();

        preparePaint();

        // Keeping mDate at midnight lets isDateSelected compare exact milliseconds against
        // alignDay results.
        mDate.setTimeInMillis(alignDay(mDate.getTimeInMillis()));
        mPager.setDate(mDate.getTimeInMillis());
        mPage = mPager.getPage(0, mPageMode);
        pressedIndex = -1;
    }

    // In scrolling, onScrollStateChanged
    // idle -> touch_scroll -> align -> idle

    public void setOnScrollListener(OnScrollListener l) {
        this.mOnScrollListener = l;
    }

    public void setOnDateClickListener(OnDateClickListener l) {
        this.mOnDateClickListener = l;
    }

    // onDateChanged
    // change by call setDate

    public void setOnDateChangeListener(OnDateChangeListener l) {
        // The new listener is called at once with the current date, so it starts in sync; the page
        // and mode setters below do the same.
        this.mOnDateChangeListener = l;
        notifyDateChanged();
    }

    private void notifyDateChanged() {
        if (mOnDateChangeListener != null) {
            mOnDateChangeListener.onDateChanged(this, mDate);
        }
    }

    // onPageChanged
    // change by scroll, setDate, setMode
    public void setOnPageChangeListener(OnPageChangeListener l) {
        this.mOnPageChangeListener = l;
        notifyPageChanged();
    }

    private void notifyPageChanged() {
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageChanged(this, mPage);
        }
    }

    // onModeChanged
    // change by setMode() or by the laid out height
    public void setOnModeChangeListener(OnModeChangeListener l) {
        this.mOnModeChangeListener = l;
        notifyModeChanged();
    }

    private void notifyModeChanged() {
        if (mOnModeChangeListener != null) {
            mOnModeChangeListener.onModeChanged(this, mPageMode);
        }
    }

    /**
     * Setters that change sizes call requestLayout so onMeasure and onLayout recompute the heights
     * and cell rectangles. The colour setters only invalidate, because preparePaint reapplies
     * colours on every draw.
     */
    public void setHeadTop(int top) {
        mHeadTop = top;
        requestLayout();
    }

    public void setHeadBottom(int bottom) {
        mHeadBottom = bottom;
        requestLayout();
    }

    public void setDateTop(int top) {
        mDateTop = top;
        requestLayout();
    }

    public void setDateBottom(int bottom) {
        mDateBottom = bottom;
        requestLayout();
    }

    public void setDateSpace(int space) {
        mDateSpace = space;
        requestLayout();
    }

    public void setDateTextSize(float size) {
        mDateSize = size;
        requestLayout();
    }

    public void setHeadTextSize(float size) {
        mHeadSize = size;
        requestLayout();
    }

    public void setHeadTextColor(int color) {
        mHeadColor = color;
        invalidate();
    }

    public void setDateTextColor(int color) {
        mDateColor = color;
        invalidate();
    }

    public void setTodayTextColor(int color) {
        mTodayColor = color;
        invalidate();
    }

    public void setSelectedTextColor(int color) {
        mSelectedColor = color;
        invalidate();
    }

    /**
     * The background setters request layout because InternalDateDrawer's cell size includes each
     * background's intrinsic size.
     */
    public void setDateBackground(Drawable background) {
        mDateBackground = background;
        requestLayout();
    }

    public void setSelectedBackground(Drawable background) {
        mDateSelectedBackground = background;
        requestLayout();
    }

    public void setTodaySelectedBackground(Drawable background) {
        mTodaySelectedBackground = background;
        requestLayout();
    }

    public void setOutOfMonthAlpha(float alpha) {
        mOutOfMonthAlpha = alpha;
        invalidate();
    }

    /**
     * Cell size is the larger of the month and week drawers' sizes, so changing either one can
     * resize both modes.
     */
    public void setMonthDrawer(DataDrawer<CalendarData> dataDrawer) {
        mMonthDrawer = dataDrawer == null ? DEF_DATE_DRAWER : dataDrawer;
        requestLayout();
    }

    public void setWeekDrawer(DataDrawer<CalendarData> dataDrawer) {
        mWeekDrawer = dataDrawer == null ? DEF_DATE_DRAWER : dataDrawer;
        requestLayout();
    }

    public void setHeadDrawer(DataDrawer<CalendarData> dataDrawer){
        mHeadDrawer = dataDrawer == null ? DEF_HEAD_DRAWER : dataDrawer;
        requestLayout();
    }

    public void setDate(Calendar calendar) {
        setDate(calendar, 0);
    }

    /**
     * Null, or a day that is already selected, does nothing. Otherwise the position is first set
     * to minus the old page's offset of the new date, and then the pager is re-centred on the new
     * date, so the view still shows the old page. For example, going from a March page to a May
     * date gives position -2, which then scrolls or jumps to 0.
     */
    public void setDate(Calendar calendar, int scrollTime) {
        if (calendar != null) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(0);
            c.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            if (!isDateSelected(alignDay(calendar.getTimeInMillis()))) {
                mDate.setTimeInMillis(alignDay(calendar.getTimeInMillis()));
                // The offset is taken before mPager.setDate, so it is measured from the old
                // current page.
                mPageXPosition = -mPager.getPageOffset(calendar.getTimeInMillis(), mPageMode);
                mPager.setDate(mDate.getTimeInMillis());
                if (scrollTime > 0) {
                    scrollToPage(0, scrollTime);
                } else {
                    mPageXPosition = 0;
                    checkPage();
                    invalidate();
                }
                // With a scroll time, listeners hear of the new date before the animation ends.
                notifyDateChanged();
            }
        }
    }

    /**
     * Because detection is by identity, a page rebuilt after the caches were cleared, for example
     * by setRange, also counts as changed.
     */
    private void checkPage() {
        // invoke after page changed
        CalendarDrawPage page = mPager.getPage(0, mPageMode);
        if (mPage != page) {
            // page changed
            mPage = page;
            notifyPageChanged();
        }
    }

    /**
     * This returns the live selection. Changing it directly alters what is drawn as selected
     * without any listener call.
     */
    public Calendar getDate() {
        return mDate;
    }

    public boolean isDateSelected(Calendar calendar) {
        return calendar == null ? false : isDateSelected(alignDay(calendar.getTimeInMillis()));
    }

    private boolean isDateSelected(long mills) {
        return mDate.getTimeInMillis() == mills;
    }

    /**
     * A null bound leaves that side open. Bounds are aligned to midnight and inclusive, and the
     * caches are cleared because cached pages carry range flags.
     */
    public void setRange(Calendar start, Calendar end) {
        long startDate = start == null ? Long.MIN_VALUE : alignDay(start.getTimeInMillis());
        long endDate = end == null ? Long.MAX_VALUE : alignDay(end.getTimeInMillis());
        mPager.setRange(startDate, endDate);
        invalidate();
    }

    public void setMode(int mode) {
        setMode(mode, false);
    }

    /**
     * With anim, the mode listener is not called here. Instead, onLayout re-derives the mode from
     * the animated height on each pass and notifies whenever that differs from the stored mode.
     * Below Jelly Bean, animationDrag does nothing.
     */
    public void setMode(int mode, boolean anim) {
        if (mPageMode != mode) {
            mPageMode = mode;
            checkPage();
            if (anim) {
                animationDrag(mPageMode == MODE_WEEK ? mWeekPageHeight : mMonthPageHeight);
            } else {
                notifyModeChanged();
                requestLayout();
            }
        }
    }

    /**
     * This lets outside code drive the resize. It returns the part of the distance not used
     * because the height hit the week or month limit.
     */
    public int setDragDistance(int distance) {
        System.out.println("drag distance ## " + distance);
        return dragBy(distance);
    }

    public void finishDrag() {
        System.out.println("drag finish ## ");
        dragAlign();
    }

    /**
     * preparePaint runs first so the drawers measure with the current text sizes.
     */
    private void calcSize() {
        preparePaint();

        mHeadWidth = mHeadDrawer.width();
        mHeadHeight = mHeadDrawer.height();
        mDateWidth = Math.max(mMonthDrawer.width(), mWeekDrawer.width());
        mDateHeight = Math.max(mMonthDrawer.height(), mWeekDrawer.height());
    }

    /**
     * Rows stack below the header, each taking dateTop + dateHeight + dateBottom, with dateSpace
     * between rows. For example, with a 30 px header, a 40 px cell and no top or bottom, rows
     * start at 30, 82, 134 and so on when dateSpace is 12.
     */
    private void calcLayout() {
        // Columns are spaced for the wider of the header label and the date cell, so both fit.
        float columnWidth = Math.max(mHeadWidth, mDateWidth);
        int count = mColumnXCenter.length;
        for (int i = 0; i < count; i++) {
            mColumnXCenter[i] = mColumnLayout.layoutColumn(mPageWidth, columnWidth, i, count);
        }
        float top = mHeadTop + mHeadHeight + mHeadBottom;
        float bottom;
        mDateRect.set(0, 0, mDateWidth, mDateHeight);
        int layoutIndex = 0;
        for (int i = 0; i < WEEK_COUNT; i++, top = bottom + mDateSpace) {
            float realTop = top + mDateTop;
            for (int j = 0; j < WEEK_DAY; j++, layoutIndex++) {
                mDateRect.offsetTo(mColumnXCenter[j] - mDateRect.width() / 2, realTop);
                mDateLayoutRect[layoutIndex].set(mDateRect);
            }
            bottom = realTop + mDateHeight + mDateBottom;
        }
    }

    /**
     * This runs when an alignment scroll ends. If the landed page lacks the selected date, the
     * first selectable day on it becomes the selection, which re-centres the pager. If there is no
     * such day, the pager is left as is, so zeroing the position shows the selected date's page
     * again.
     */
    private void confirmDate() {
        int startPage = Math.round(mPageXPosition);
        CalendarDrawPage page = mPager.getPage(startPage, mPageMode);
        if (!page.contains(mDate)) {
            if(page.getFirstInRange()!=null) {
                setDate(page.getFirstInRange().calendar);
            }
        }
        mPageXPosition = 0;
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        calcSize();
        // getDefaultSize uses this minimum of seven column widths plus padding unless the spec is
        // AT_MOST or EXACTLY, in which case it takes the spec size.
        int width = (int) Math.ceil(WEEK_DAY * Math.max(mHeadWidth, mDateWidth)) + getPaddingLeft() + getPaddingRight();
        width = getDefaultSize(width, widthMeasureSpec);
        mWeekPageHeight = (int) (mHeadTop + mHeadHeight + mHeadBottom + Math.ceil(mDateTop + mDateHeight + mDateBottom));
        // With a 30 px header, 40 px rows and 12 px spacing, the week height is 30 + 40 = 70 and
        // the month height is 30 + 240 + 60 = 330.
        mMonthPageHeight = (int) (mHeadTop + mHeadHeight + mHeadBottom + Math.ceil((mDateTop + mDateHeight + mDateBottom) * WEEK_COUNT) + (WEEK_COUNT - 1) * mDateSpace);

        // The drag override wins over the mode height while it is set.
        int height = mDragPageHeight >= 0 ? mDragPageHeight : mPageMode == MODE_WEEK ? mWeekPageHeight : mMonthPageHeight;
        height += getPaddingTop() + getPaddingBottom();
        int compareHeight = MeasureSpec.getSize(heightMeasureSpec);
        switch (MeasureSpec.getMode(heightMeasureSpec)) {
            // Any unknown spec mode is treated like EXACTLY.
            default:
            case MeasureSpec.EXACTLY:
                height = compareHeight;
                break;
            case MeasureSpec.AT_MOST:
                height = height < compareHeight ? height : compareHeight;
                break;
            case MeasureSpec.UNSPECIFIED:
                break;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        mPageWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        mPageHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // A height at or below the week height means week mode, so dragging or animating the
        // height switches the mode here.
        int mode = mPageHeight <= mWeekPageHeight ? MODE_WEEK : MODE_MONTH;
        if (mode != mPageMode) {
            mPageMode = mode;
            notifyModeChanged();
        }

        if (mDragPageHeight == mPageHeight) {
            mDragPageHeight = -1;
        }
        // In month mode the grid is first bottom-aligned, giving a negative shift while the view
        // is shorter than a full month.
        mPageYPosition = mPageMode == MODE_WEEK ? 0 : mPageHeight - mMonthPageHeight;
        // If bottom alignment would push the selected row above the header, the shift is raised to
        // keep that row just under the header. For row 2, the shift becomes about minus two row
        // pitches.
        if (mPageMode == MODE_MONTH) {
            CalendarMonth month = mPager.getMonth(0);
            int index = month.rowOf(mDate);
            if (index >= 0) {
                float contentBottom = mHeadTop + mHeadHeight + mHeadBottom
                        + (WEEK_COUNT - index) * (mDateTop + mDateHeight + mDateBottom + mDateSpace) - mDateSpace;
                mPageYPosition += mPageHeight > contentBottom ? 0 : contentBottom - mPageHeight;
            }
        }

        // calcLayout runs after mPageWidth is known, because column centres depend on it.
        calcLayout();
    }

    /**
     * The header is drawn once and does not scroll. Pages floor(position) through ceil(position)
     * are then drawn side by side, each one page width apart.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Applying each paint's colour also resets the alpha that drawForeground set on the
        // previous frame.
        preparePaint();
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop());
        mClipRect.set(0, 0, mPageWidth, mPageHeight);
        canvas.clipRect(mClipRect);

        // This reduces the position to its fraction in [0, 1). With -0.25, the fraction is 0.75
        // and the pages are -1 and 0: page -1 starts at -0.75 width and page 0 at 0.25 width.
        float offset = mPageXPosition;
        while (offset < 0) {
            ++offset;
        }
        while (offset >= 1) {
            --offset;
        }
        int translateX = (int) (offset * mPageWidth);
        int startDrawPage = (int) Math.floor(mPageXPosition);
        int endDrawPage = (int) Math.ceil(mPageXPosition);

        // Header labels depend only on the day of the week, so the current Sunday-first week gives
        // the seven labels in column order.
        drawHead(canvas, mPager.getWeek(0));

        // A second clip below the header keeps rows shifted by mPageYPosition from painting over
        // it.
        mClipRect.set(0, (int) (mHeadTop + mHeadHeight + mHeadBottom), mPageWidth, mPageHeight);
        canvas.clipRect(mClipRect);
        canvas.translate(-translateX, mPageYPosition);
        DataDrawer<CalendarData> dataDrawer = mPageMode == MODE_WEEK ? mWeekDrawer : mMonthDrawer;
        for (int i = startDrawPage; i < endDrawPage + 1; i++) {
            drawPage(canvas, mPager.getPage(i, mPageMode), dataDrawer);
            canvas.translate(mPageWidth, 0);
        }
        canvas.restore();
    }

    private void preparePaint() {
        mDatePaint.setTextSize(mDateSize);
        mDatePaint.setColor(mDateColor);
        mHeadPaint.setTextSize(mHeadSize);
        mHeadPaint.setColor(mHeadColor);
        mTodayPaint.setTextSize(mDateSize);
        mTodayPaint.setColor(mTodayColor);
        mSelectedPaint.setTextSize(mDateSize);
        mSelectedPaint.setColor(mSelectedColor);
    }

    /**
     * Each label box is mHeadWidth wide and centred on its column, at mHeadTop from the top of the
     * page.
     */
    private void drawHead(Canvas canvas, CalendarWeek week) {
        // draw head
        mHeadRect.set(0, 0, mHeadWidth, mHeadHeight);
        mHeadRect.offset(0, mHeadTop);
        List<CalendarData> dataList = week.getDataList();
        int count = dataList.size();
        for (int i = 0; i < count; i++) {
            CalendarData data = dataList.get(i);
            mHeadRect.offsetTo(mColumnXCenter[i] - mHeadRect.width() / 2, mHeadRect.top);
            mHeadDrawer.drawBackground(canvas, data, mHeadRect);
            mHeadDrawer.drawForeground(canvas, data, mHeadRect);
        }
    }

    /**
     * Data index i uses layout rectangle i, so a week page fills only the first row.
     */
    private void drawPage(Canvas canvas, CalendarDrawPage page, DataDrawer<CalendarData> dataDrawer) {
        List<CalendarData> dataList = page.getDataList();
        int count = dataList.size();
        for (int i = 0; i < count; i++) {
            CalendarData data = dataList.get(i);
            // draw date background
            dataDrawer.drawBackground(canvas, data, mDateLayoutRect[i]);
            // draw date foreground
            dataDrawer.drawForeground(canvas, data, mDateLayoutRect[i]);
        }
    }

    private boolean hasNextPage(boolean next) {
        CalendarMonth month = mPager.getMonth(0);
        return (next && !month.isTouchEnd()) || (!next && !month.isTouchStart());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // for scroll and click
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // Touching down during an alignment freezes the position where it is; the next
                // release aligns again from there.
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                downEvent = MotionEvent.obtain(event);
                // The touch y is shifted by mPageYPosition, because the rows are drawn with that
                // shift.
                pressedIndex = findPressed(event.getX() - getPaddingLeft(), event.getY() - getPaddingTop() - mPageYPosition);
                inScroll = false;
                inDrag = false;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // The axis is chosen only once per gesture. An exact diagonal sets neither flag,
                // and the check repeats on the next move.
                if (!inScroll && !inDrag && Touch.distance(downEvent, event) > touchSlop) {
                    float x = Touch.absDeltaX(downEvent, event);
                    float y = Touch.absDeltaY(downEvent, event);
                    inScroll = x > y;
                    inDrag = y > x;
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                // A tap counts as a click only if it never became a scroll or a drag.
                if (pressedIndex >= 0 && !inScroll && !inDrag) {
                    clickData(pressedIndex);
                }
                downEvent.recycle();
                downEvent = null;
                break;
            }
        }

        if (inScroll) {
            updateScroll(event);
        }
        if (inDrag) {
            updateDrag(event);
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    /**
     * Finger motion is reversed into a page delta: moving left gives a positive dx, toward the
     * next page. ACTION_UP applies its last delta and then falls through to start alignment.
     */
    private void updateScroll(MotionEvent event) {
        changeScrollState(OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE: {
                scrollBy((int) (lastX - event.getX()), (int) (lastY - event.getY()));
                break;
            }
            case MotionEvent.ACTION_UP:
                scrollBy((int) (lastX - event.getX()), (int) (lastY - event.getY()));
            case MotionEvent.ACTION_CANCEL: {
                scrollAlign();
                break;
            }
        }
    }

    /**
     * Moving down grows the height toward month size. ACTION_UP applies its last delta and then
     * falls through to snap.
     */
    private void updateDrag(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE: {
                dragBy((int) (event.getY() - lastY));
                break;
            }
            case MotionEvent.ACTION_UP:
                dragBy((int) (event.getY() - lastY));
            case MotionEvent.ACTION_CANCEL: {
                dragAlign();
                break;
            }
        }
    }

    /**
     * A probe box centred on the touch is sized to one column gap by one row gap, or to touchSlop
     * when a gap is not positive. The last overlapping cell index wins. For example, with a 700 px
     * page and 60 px cells, the probe is (700 - 420) / 7 = 40 px wide.
     */
    private int findPressed(float x, float y) {
        float w = (mPageWidth - WEEK_DAY * mDateWidth) / WEEK_DAY;
        w = w > 0 ? w : touchSlop;
        float h = mDateBottom + mDateSpace + mDateTop;
        h = h > 0 ? h : touchSlop;
        RectF pressedRect = new RectF(0, 0, w, h);
        pressedRect.offset(x - pressedRect.centerX(), y - pressedRect.centerY());
        int index = -1;
        RectF either = new RectF();
        for (int i = 0, count = mDateLayoutRect.length; i < count; i++) {
            either.set(pressedRect);
            float match = either.intersect(mDateLayoutRect[i]) ? either.height() * either.width() : 0;
            if (match > 0) {
                index = i;
            }
        }
        return index;
    }

    /**
     * This starts only when the Scroller is idle. The default is the nearest page in 400 ms. A
     * fast fling instead runs a trial fling limited to the two neighbouring pages, reads where it
     * ends, and aborts it.
     */
    private void scrollAlign() {
        if (mScroller.isFinished()) {
            int nextPage = Math.round(mPageXPosition);
            int duration = 400;
            mVelocityTracker.computeCurrentVelocity(1000);
            int velocityX = (int) mVelocityTracker.getXVelocity();
            if (Math.abs(velocityX) > minFlingVelocity) {
                int startX = (int) (mPageXPosition * mPageWidth);
                int minX = (int) (Math.floor(mPageXPosition) * mPageWidth);
                int maxX = (int) (Math.ceil(mPageXPosition) * mPageWidth);
                // The velocity is negated because a rightward finger speed means moving toward the
                // previous page.
                mScroller.fling(startX, 0, -velocityX, 0, minX, maxX, 0, 0);
                nextPage = mScroller.getFinalX() / mPageWidth;
                duration = mScroller.getDuration();
                // This blends the fling's duration with 400 ms as a root mean square, since 160000
                // is 400 squared. An 800 ms fling gives sqrt((160000 + 640000) / 2), or about 632
                // ms.
                duration = (int) Math.sqrt((160000 + duration * duration) / 2);
                mScroller.abortAnimation();
            }
            int startX = (int) (mPageXPosition * mPageWidth);
            int dx = (int) ((nextPage - mPageXPosition) * mPageWidth);
            changeScrollState(OnScrollListener.SCROLL_STATE_ALIGN);
            mScroller.abortAnimation();
            mScroller.startScroll(startX, 0, dx, 0, duration);
            postInvalidate();
        }
    }

    /**
     * setDate uses this to animate from the current fractional position to the given page.
     */
    private void scrollToPage(int page, int scrollTime) {
        int startX = (int) (mPageXPosition * mPageWidth);
        int dx = (int) ((page - mPageXPosition) * mPageWidth);
        changeScrollState(OnScrollListener.SCROLL_STATE_ALIGN);
        mScroller.abortAnimation();
        mScroller.startScroll(startX, 0, dx, 0, scrollTime);
        postInvalidate();
    }

    /**
     * This is overridden so View scrolling moves the page position instead of the view's content;
     * the y value has no effect.
     */
    @Override
    public void scrollBy(int x, int y) {
        onScroll(x, y);
    }

    /**
     * The Scroller reports absolute x in position-times-width pixels, so this is turned into a
     * delta from the current position.
     */
    @Override
    public void scrollTo(int x, int y) {
        onScroll(x - (int) (mPageXPosition * mPageWidth), y - getScrollY());
    }

    /**
     * The pixel delta becomes a page fraction: with a 700 px page, dx 70 adds 0.1. The position is
     * held at 0 when the current page touches the start or end of the range.
     */
    public void onScroll(int dx, int dy) {
        mPageXPosition += (float) dx / mPageWidth;
        if (mPageXPosition < 0 && mPager.getPage(0, mPageMode).isTouchStart()) {
            mPageXPosition = 0;
        }
        if (mPageXPosition > 0 && mPager.getPage(0, mPageMode).isTouchEnd()) {
            mPageXPosition = 0;
        }
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            // if scrolled, display this
            scrollTo(mScroller.getCurrX(), 0);
            postInvalidateDelayed(10);
        } else if(mScrollState == OnScrollListener.SCROLL_STATE_ALIGN) {
            // if scroll finished, display next page
            changeScrollState(OnScrollListener.SCROLL_STATE_IDLE);
            confirmDate();
        }
    }

    /**
     * The height is clamped to [week, month] and the unused remainder is returned. With height
     * 300, month 320 and dy 50, the new height is 320, 20 is used, and 30 is returned.
     */
    private int dragBy(int dy) {
        int height = mPageHeight + dy;
        height = height < mWeekPageHeight ? mWeekPageHeight: height;
        height = height > mMonthPageHeight ? mMonthPageHeight : height;
        int d = height - mPageHeight;
        mDragPageHeight = height;
        requestLayout();
        return dy - d;
    }

    /**
     * A fast fling picks month size when moving down and week size when moving up. Otherwise the
     * current height snaps to month above one third of the way up: with week 70 and month 330, the
     * cut is 70 + 86 = 156.
     */
    private void dragAlign() {
        mVelocityTracker.computeCurrentVelocity(1000);
        int finalPageHeight;
        int height = mPageHeight;
        int velocityY = (int) mVelocityTracker.getYVelocity();
        if (Math.abs(velocityY) > minFlingVelocity) {
            height = velocityY > 0 ? mMonthPageHeight : mWeekPageHeight;
        }
        if (height > mWeekPageHeight + (mMonthPageHeight - mWeekPageHeight) / 3) {
            finalPageHeight = mMonthPageHeight;
        } else {
            finalPageHeight = mWeekPageHeight;
        }
        animationDrag(finalPageHeight);
    }

    /**
     * Over 150 ms the override moves linearly from the starting height to the target, requesting
     * layout each tick. onLayout flips the mode as the height crosses the week height and clears
     * the override when it arrives.
     */
    private void animationDrag(final int finalPageHeight) {
        final int pageHeight = mPageHeight;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Display.createTimeAnimator(new Display.TimeAnimCallback() {
                @Override
                public void onProgress(Animator animation, long current, long duration) {
                    mDragPageHeight = pageHeight + (int) ((finalPageHeight - pageHeight) * current / duration);
                    requestLayout();
                }
            }, 150).start();
        }
    }

    /**
     * A listener returning true keeps the selection unchanged; otherwise the tapped day is
     * selected with a 400 ms scroll. The view switches to week mode afterwards in every case.
     */
    private void clickData(int pressedIndex) {
        CalendarDrawPage page = mPager.getPage(0, mPageMode);
        List<CalendarData> dataList = page.getDataList();
        if (pressedIndex >= 0 && pressedIndex < dataList.size()) {
            CalendarData data = dataList.get(pressedIndex);
            Calendar c = data.calendar;
            if (mOnDateClickListener == null || !mOnDateClickListener.onDateClicked(this, c)) {
                setDate(c, 400);
            }
        }
        setMode(MODE_WEEK);
    }

    /**
     * Listeners hear only real transitions, although updateScroll requests TOUCH_SCROLL on every
     * event.
     */
    private void changeScrollState(int state) {
        if (state != mScrollState) {
            mScrollState = state;
            if (mOnScrollListener != null) {
                mOnScrollListener.onScrollStateChanged(this, mScrollState);
            }
        }
    }

    /**
     * Each page owns its cells and reuses their Calendar objects. mark rewrites the time and flags
     * in place.
     */
    public static class CalendarData {
        public Calendar calendar;
        public boolean isToday;
        public boolean isInMonth;
        public boolean isInRange;

        public CalendarData() {
            calendar = Calendar.getInstance();
        }
    }

    interface CalendarDrawPage extends CalendarPage {
        List<CalendarData> getDataList();
        boolean contains(Calendar calendar);
        boolean isTouchStart();
        boolean isTouchEnd();
        CalendarData getFirstInRange();
    }

    /**
     * This is a 42-day grid starting on the Sunday on or before day 1 of the month, so its first
     * and last rows usually include days of neighbouring months.
     */
    public static class CalendarMonth implements CalendarDrawPage {
        int year;
        int month;
        private List<CalendarData> dataList;
        private int monthStartIndex;
        private boolean isTouchStart;
        private boolean isTouchEnd;
        private int firstInRange;

        /**
         * Only year and month are compared, so grid days from neighbouring months are not
         * contained.
         */
        @Override
        public boolean contains(Calendar calendar) {
            return year == calendar.get(Calendar.YEAR) && month == calendar.get(Calendar.MONTH);
        }

        @Override
        public boolean isTouchStart() {
            return isTouchStart;
        }

        @Override
        public boolean isTouchEnd() {
            return isTouchEnd;
        }

        @Override
        public CalendarData getFirstInRange() {
            return firstInRange >= 0 ? dataList.get(firstInRange) : null;
        }

        public CalendarMonth() {
            isTouchStart = false;
            isTouchEnd = false;
            firstInRange = -1;
            dataList = new ArrayList<>();
            for (int i = 0, count = CalendarWeek.WEEK_DAY * WEEK_COUNT; i < count; i++) {
                dataList.add(new CalendarData());
            }
            // A new page is marked with the current month and no range; the pager marks it again
            // with real values right after.
            mark(Calendar.getInstance(), Long.MIN_VALUE, Long.MAX_VALUE);
        }

        /**
         * The given Calendar may point at any day of the month. The touch flags become true when
         * any cell reaches a range bound, which onScroll uses to stop scrolling past this page.
         */
        public void mark(Calendar month, long start, long end) {
            isTouchStart = false;
            isTouchEnd = false;
            firstInRange = -1;
            year = month.get(Calendar.YEAR);
            this.month = month.get(Calendar.MONTH);

            // Grid index of the given day: the column of day 1 (Sunday is column 0) plus the days
            // since day 1. For a month whose 1st falls on a Wednesday, DAY_OF_WEEK is 4 and the
            // index is 3.
            int dayOfMonth = month.get(Calendar.DAY_OF_MONTH);
            int dayOfWeek = ((month.get(Calendar.DAY_OF_WEEK) - dayOfMonth) % CalendarWeek.WEEK_DAY + CalendarWeek.WEEK_DAY) % CalendarWeek.WEEK_DAY + dayOfMonth - 1;
            monthStartIndex = dayOfWeek - (dayOfMonth - 1);

            int monthOfMonth = month.get(Calendar.MONTH);
            // Subtracting the day's grid index reaches the grid's first Sunday at the same time of
            // day. For day 10 in a month starting on a Wednesday, the index is 3 + 9 = 12, which
            // lands three days before day 1.
            long monthStartDate = month.getTimeInMillis() - dayOfWeek * MILLS_OF_DAY;
            long today = alignDay(System.currentTimeMillis());
            for (int i = 0, count = dataList.size(); i < count; i++, monthStartDate += MILLS_OF_DAY) {
                CalendarData data = dataList.get(i);
                data.calendar.setTimeInMillis(monthStartDate);
                // A cell is marked today only when its instant equals today's midnight exactly.
                data.isToday = monthStartDate == today;
                data.isInMonth = data.calendar.get(Calendar.MONTH) == monthOfMonth;
                // Both range bounds are inclusive.
                data.isInRange = monthStartDate >= start && monthStartDate <= end;

                isTouchStart = isTouchStart || monthStartDate <= start;
                isTouchEnd = isTouchEnd || monthStartDate >= end;
                // Leading and trailing days from other months are never chosen as the first in
                // range.
                if (firstInRange < 0 && data.isInMonth && data.isInRange) {
                    firstInRange = i;
                }
            }
        }

        /**
         * Day 1 sits at monthStartIndex, so day d maps to index monthStartIndex + d - 1.
         */
        public CalendarData getDayOf(int dayOfMonth) {
            return dataList.get(monthStartIndex + dayOfMonth - 1);
        }

        /**
         * This returns -1 outside this month. Otherwise it counts days from the grid's first cell
         * in whole weeks: day 10 of a Wednesday-start month is 12 days in, which is row 1.
         */
        public int rowOf(Calendar calendar) {
            if (!contains(calendar)) {
                return -1;
            }
            return (int) ((alignDay(calendar.getTimeInMillis()) - dataList.get(0).calendar.getTimeInMillis()) / MILLS_OF_WEEK);
        }

        @Override
        public List<CalendarData> getDataList() {
            return dataList;
        }

        @Override
        public Calendar getStart() {
            return dataList.get(0).calendar;
        }

        @Override
        public Calendar getEnd() {
            return dataList.get(dataList.size() - 1).calendar;
        }
    }

    public interface CalendarPage {
        Calendar getStart();
        Calendar getEnd();
    }

    /**
     * Pages are addressed by offset from the stored date and cached in LRU caches of 32 weeks and
     * 8 months. Each cache is keyed by the instant of the page's anchor day. The mark Calendar is
     * shared scratch space that getWeek, getMonth and getPageOffset each overwrite.
     */
    class CalendarPager {
        private LruCache<Long, CalendarWeek> weekCache;
        private LruCache<Long, CalendarMonth> monthCache;

        private Calendar date;
        private Calendar mark;

        private long start;
        private long end;

        CalendarPager() {
            weekCache = new LruCache<>(32);
            monthCache = new LruCache<>(8);

            date = Calendar.getInstance();
            mark = Calendar.getInstance();
            // With Sunday as the first day of the week, setting DAY_OF_WEEK to 1 moves to the
            // Sunday that starts the same week.
            mark.setFirstDayOfWeek(Calendar.SUNDAY);
            start = Long.MIN_VALUE;
            end = Long.MAX_VALUE;
        }

        public void setDate(long date) {
            this.date.setTimeInMillis(date);
        }

        public void setRange(long start, long end) {
            this.start = start;
            this.end = end;
            // Cached pages hold in-range flags computed from the old bounds, so both caches are
            // emptied.
            clear();
        }

        public void clear() {
            weekCache.evictAll();
            monthCache.evictAll();
        }

        /**
         * An unknown mode returns null.
         */
        public CalendarDrawPage getPage(int page, int mode) {
            CalendarDrawPage drawPage = null;
            switch (mode) {
                case CalendarView.MODE_MONTH:
                    drawPage = getMonth(page);
                    break;
                case CalendarView.MODE_WEEK:
                    drawPage = getWeek(page);
                    break;
            }
            return drawPage;
        }

        public CalendarWeek getWeek(int page) {
            // The date is moved by whole weeks and then back to that week's Sunday, keeping the
            // time of day; that instant is the cache key.
            mark.setTimeInMillis(date.getTimeInMillis() + page * MILLS_OF_WEEK);
            mark.set(Calendar.DAY_OF_WEEK, 1);
            CalendarWeek week = weekCache.get(mark.getTimeInMillis());
            if (week == null) {
                week = new CalendarWeek();
                week.mark(mark, start, end);
                weekCache.put(mark.getTimeInMillis(), week);
            }
            return week;
        }

        public CalendarMonth getMonth(int page) {
            int year = date.get(Calendar.YEAR);
            int month = date.get(Calendar.MONTH) + page;

            while (month <= 0) {
                month += 12;
                --year;
            }
            while (month > 12) {
                month -= 12;
                ++year;
            }
            // The cache key is the instant of mark after it is moved to day 1 of the target month.
            mark.set(year, month, 1);
            CalendarMonth cal = monthCache.get(mark.getTimeInMillis());
            if (cal == null) {
                cal = new CalendarMonth();
                cal.mark(mark, start, end);
                monthCache.put(mark.getTimeInMillis(), cal);
            }
            return cal;
        }

        /**
         * In month mode this is the month difference: a target in month 4 of the next year, seen
         * from month 2, gives 12 + 4 - 2 = 14. In week mode the target's Sunday is compared with
         * the current week's start in whole weeks. Any other mode gives 0.
         */
        public int getPageOffset(long mills, int mode) {
            switch (mode) {
                case CalendarView.MODE_MONTH: {
                    CalendarMonth current = getMonth(0);
                    mark.setTimeInMillis(alignDay(mills));
                    return (mark.get(Calendar.YEAR) - current.year) * 12 + mark.get(Calendar.MONTH) - current.month;
                }
                case CalendarView.MODE_WEEK: {
                    CalendarWeek current = getWeek(0);
                    mark.setTimeInMillis(alignDay(mills));
                    mark.set(Calendar.DAY_OF_WEEK, 1);
                    return (int) ((mark.getTimeInMillis() - current.startMills) / MILLS_OF_WEEK);
                }
            }
            return 0;
        }
    }

    /**
     * These are seven days from a Sunday, each marked in-month so week pages draw no faded days.
     * startMills anchors contains and page offsets.
     */
    public static class CalendarWeek implements CalendarDrawPage {
        private static final int WEEK_DAY = 7;

        private List<CalendarData> dataList;
        private boolean isTouchStart;
        private boolean isTouchEnd;
        private int firstInRange;

        long startMills;

        public CalendarWeek() {
            isTouchStart = false;
            isTouchEnd = false;
            firstInRange = -1;
            dataList = new ArrayList<>();
            for (int i = 0; i < WEEK_DAY; i++) {
                dataList.add(new CalendarData());
            }
            mark(Calendar.getInstance(), Long.MIN_VALUE, Long.MAX_VALUE);
        }

        public void mark(Calendar any, long start, long end) {
            isTouchStart = false;
            isTouchEnd = false;
            firstInRange = -1;
            // Since DAY_OF_WEEK is 1 for Sunday, this is the number of days since Sunday, from 0
            // to 6.
            int dayOfWeek = any.get(Calendar.DAY_OF_WEEK) - 1;
            startMills = any.getTimeInMillis() - dayOfWeek * MILLS_OF_DAY;

            long weekStartDate = startMills;
            long today = alignDay(System.currentTimeMillis());
            for (int i = 0, count = dataList.size(); i < count; i++, weekStartDate += MILLS_OF_DAY) {
                CalendarData data = dataList.get(i);
                data.calendar.setTimeInMillis(weekStartDate);
                data.isToday = weekStartDate == today;
                data.isInMonth = true;
                data.isInRange = weekStartDate >= start && weekStartDate <= end;

                isTouchStart = isTouchStart || weekStartDate <= start;
                isTouchEnd = isTouchEnd || weekStartDate >= end;
                if (firstInRange < 0 && data.isInRange) {
                    firstInRange = i;
                }
            }
        }

        /**
         * The argument follows Calendar.DAY_OF_WEEK numbering, so 1 returns Sunday.
         */
        public CalendarData getDayOf(int day) {
            return dataList.get(day - 1);
        }

        @Override
        public List<CalendarData> getDataList() {
            return dataList;
        }

        @Override
        public Calendar getStart() {
            return dataList.get(0).calendar;
        }

        @Override
        public Calendar getEnd() {
            return dataList.get(dataList.size() - 1).calendar;
        }

        /**
         * Containment is the half-open span [startMills, startMills + one week).
         */
        @Override
        public boolean contains(Calendar calendar) {
            long offset = calendar.getTimeInMillis() - startMills;
            return offset >= 0 && offset < MILLS_OF_WEEK;
        }

        @Override
        public boolean isTouchStart() {
            return isTouchStart;
        }

        @Override
        public boolean isTouchEnd() {
            return isTouchEnd;
        }

        @Override
        public CalendarData getFirstInRange() {
            return firstInRange >= 0 ? dataList.get(firstInRange) : null;
        }
    }

    public interface ColumnLayout {
        /**
         * The return value is the x centre of the column at the given position.
         */
        float layoutColumn(float totalSize, float columnSize, int position, int total);
    }

    public static class EqualSpaceLayout implements ColumnLayout {
        @Override
        public float layoutColumn(float totalSize, float columnSize, int position, int total) {
            // Leftover width is split into equal gaps, half a gap on each side of every column.
            // With 700 px, 60 px columns and 7 columns, the gap is 40 and the centres are 50, 150,
            // and so on up to 650.
            float space = (totalSize - total * columnSize) / total;
            return (space + columnSize) * (position + 0.5f);
        }
    }

    class InternalDateDrawer implements DataDrawer<CalendarData> {
        private Rect drawRect;

        InternalDateDrawer() {
            drawRect = new Rect();
        }

        @Override
        public float width() {
            // The cell width fits the widest background and the sample label under each of the
            // three paints, rounded up.
            float maxSize = max(new float[]{
                    mDateBackground == null ? 0 : mDateBackground.getIntrinsicWidth(),
                    mTodayBackground == null ? 0 : mTodayBackground.getIntrinsicWidth(),
                    mDateSelectedBackground == null ? 0 : mDateSelectedBackground.getIntrinsicWidth(),
                    mTodaySelectedBackground == null ? 0 : mTodaySelectedBackground.getIntrinsicWidth(),
                    mDatePaint.measureText(dayOfMonth(0)),
                    mTodayPaint.measureText(dayOfMonth(0)),
                    mSelectedPaint.measureText(dayOfMonth(0))
            });
            return (float) Math.ceil(maxSize);
        }

        @Override
        public float height() {
            float maxSize = max(new float[]{
                    mDateBackground == null ? 0 : mDateBackground.getIntrinsicHeight(),
                    mTodayBackground == null ? 0 : mTodayBackground.getIntrinsicHeight(),
                    mDateSelectedBackground == null ? 0 : mDateSelectedBackground.getIntrinsicHeight(),
                    mTodaySelectedBackground == null ? 0 : mTodaySelectedBackground.getIntrinsicHeight(),
                    mDatePaint.getTextSize(),
                    mTodayPaint.getTextSize(),
                    mSelectedPaint.getTextSize()
            });
            return (float) Math.ceil(maxSize);
        }

        @Override
        public void drawForeground(Canvas canvas, CalendarData data, RectF rect) {
            // Days outside the range get neither background nor label, leaving blank cells.
            if (data.isInRange) {
                Paint textPaint = data.isToday ? mTodayPaint : mDatePaint;
                // The selected paint takes priority over the today paint.
                textPaint = isDateSelected(data.calendar.getTimeInMillis()) ? mSelectedPaint : textPaint;
                // The alpha is set on the shared paint just before drawing, so it has to be
                // reapplied for every cell.
                textPaint.setAlpha((int) ((data.isInMonth ? 1.0 : mOutOfMonthAlpha) * 255.0));
                Drawer.drawCenteredText(canvas, dayOfMonth(data.calendar.get(Calendar.DAY_OF_MONTH)), rect, textPaint);
            }
        }

        @Override
        public void drawBackground(Canvas canvas, CalendarData data, RectF rect) {
            if (data.isInRange) {
                Drawable background = null;
                if (isDateSelected(data.calendar.getTimeInMillis())) {
                    background = data.isToday ? mTodaySelectedBackground : mDateSelectedBackground;
                } else {
                    background = data.isToday ? mTodayBackground : mDateBackground;
                }
                if (background != null) {
                    // The float rectangle is rounded into a reused Rect, because Drawable bounds
                    // are integers.
                    rect.round(drawRect);
                    background.setBounds(drawRect);
                    background.draw(canvas);
                }
            }
        }
    }

    class InternalHeadDrawer implements DataDrawer<CalendarData> {

        InternalHeadDrawer() {
        }

        @Override
        public float width() {
            // The header width is that of the measured sample under the header paint, and the
            // height is the text size.
            return mHeadPaint.measureText(dayOfWeek(0));
        }

        @Override
        public float height() {
            return mHeadPaint.getTextSize();
        }

        @Override
        public void drawForeground(Canvas canvas, CalendarData data, RectF rect) {
            Drawer.drawCenteredText(canvas, dayOfWeek(data.calendar.get(Calendar.DAY_OF_WEEK)), rect, mHeadPaint);
        }

        @Override
        public void drawBackground(Canvas canvas, CalendarData data, RectF rect) {
        }
    }

    public interface OnDateChangeListener {
        void onDateChanged(CalendarView calendarView, Calendar date);
    }

    /**
     * clickData calls this before changing the selection.
     */
    public interface OnDateClickListener {
        // return true to consume the click
        boolean onDateClicked(CalendarView calendarView, Calendar date);
    }

    public interface OnModeChangeListener {
        void onModeChanged(CalendarView calendarView, int mode);
    }

    public interface OnPageChangeListener {
        /**
         * The page passed here is the pager's cached instance, and its Calendar objects are
         * rewritten whenever the page is marked again.
         */
        void onPageChanged(CalendarView calendarView, CalendarPage page);
    }

    public interface OnScrollListener {
        /**
         * TOUCH_SCROLL is set during a horizontal swipe and ALIGN while the Scroller animates.
         * IDLE is set when computeScroll finds the alignment finished.
         */
        int SCROLL_STATE_IDLE = 0;
        int SCROLL_STATE_TOUCH_SCROLL = 1;
        int SCROLL_STATE_ALIGN = 2;
        void onScrollStateChanged(CalendarView calendarView, int scrollState);
    }

}
