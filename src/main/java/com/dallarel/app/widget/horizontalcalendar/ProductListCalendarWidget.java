/*
 * A horizontal day strip that fills a list through a CustomCalendarAdapter with dates from today
 * to 180 days ahead and reports the chosen day's date string to a registered listener. Clicking a
 * day selects it, scrolls the list to it and sets the floating month header from that day's month
 * title. Scroll callbacks from the list keep the header text current and push the header left as
 * the next month's title item approaches it. Every constructor builds the adapter through
 * initView, and the other methods rely on that adapter being present.
 */
package com.dallarel.app.widget.horizontalcalendar;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dallarel.app.R;
import com.dallarel.app.bean.product.CustomCalendarData;
import com.dallarel.app.module.search.CustomCalendarAdapter;
import com.dallarel.app.widget.VerticalTextView;

import java.util.Calendar;

public class ProductListCalendarWidget extends RelativeLayout implements
        AdapterView.OnItemClickListener, HorizontalCalendarListView.HorizontalListViewScrollListener {

	private Context context;

	private HorizontalCalendarListView calendarview;
	private CustomCalendarAdapter calendarAdapter = null;

	private ProductListCalendarClickListener listener;


	private LinearLayout floatLl;// 浮动店头view
	private VerticalTextView floatTitle;// 浮动店头的title
	private RelativeLayout.LayoutParams floatParams;

	private int mCurrentTitlePosition = -1;

	public ProductListCalendarWidget(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public ProductListCalendarWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public ProductListCalendarWidget(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public ProductListCalendarWidget(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		this.context = context;
		initView();
	}

	private void initView() {
		// Removes any existing children so the calendar layout is never added a second time.
		if (this.getChildCount() > 0) {
			this.removeAllViews();
		}
		LayoutParams p = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		// Inflated without a parent, so the parameters passed to addView below decide its size:
		// full width and content height.
		View view = LayoutInflater.from(context).inflate(
				R.layout.calendar_custom_layout, null);

		calendarview = (HorizontalCalendarListView) view
				.findViewById(R.id.horizontal_list_view);
		floatLl = (LinearLayout) view
				.findViewById(R.id.horizontal_list_float_ll);
		floatTitle = (VerticalTextView) view.findViewById(R.id.calendar_float_title);

		calendarview.setOnItemClickListener(this);

		this.addView(view, p);

		// Kept so that onHorizontalListViewScroll can change leftMargin on this same object and
		// then apply it with requestLayout.
		floatParams = (RelativeLayout.LayoutParams) floatLl.getLayoutParams();
		Calendar start = Calendar.getInstance();
		Calendar end = Calendar.getInstance();
		// The range runs from the current date to 180 days later, which covers about six months.
		end.add(Calendar.DATE, 180);
		setAdapterDatas(start, end); // 初始化6个月日期
	}

	public void setCalendarClickListener(
			ProductListCalendarClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		CustomCalendarData data = calendarAdapter.getDataList().get(position);
		// Month title rows cannot be selected, so clicks on them do nothing.
		if (!data.isMonthTitle()) {

			calendarAdapter.setSelectedPosition(position);
			calendarAdapter.notifyDataSetChanged();
			// The scroll listener is switched off before the list scrolls to the selected item's
			// offset, and the header is then set directly from the clicked day's month title.
			calendarview.enableScrollListener(false);
			calendarview.scrollTo(calendarAdapter.getSelectedItemOffset());

			int parentPositon = calendarAdapter
					.getMonthTitlePosition(position);
			// A negative result means no month title was found, so the header keeps its text.
			if (parentPositon >= 0) {
				updateTitle(parentPositon);
			}
			if (listener != null) {
				listener.onItemClicked(data.getDateStrAll());
			}
		}
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
	}

	private void setAdapterDatas(Calendar start, Calendar end) {
		// The adapter is created only once; any later call just refreshes the existing data.
		if (calendarAdapter == null) {
			calendarAdapter = new CustomCalendarAdapter(context, start, end);
			if(listener != null){
				// Index 1 is the first day, because index 0 holds the first month title.
				listener.onItemClicked(calendarAdapter.getDataList().get(1).getDateStrAll());// 默认选中第1个
			}
			calendarview.setAdapter(calendarAdapter);
			updateTitle(0);// 第1个item是title
			 calendarview.setOnHorizontalListViewScrollLisenter(this);
		} else {
			calendarAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onHorizontalListViewScroll(int firstVisibleItem) {
		// position is the month title for the first visible item and nextPosition the one for the
		// item after it; when these differ, a new month's title is about to reach the left edge.
		int position = calendarAdapter.getMonthTitlePosition(firstVisibleItem);
		int nextPosition = calendarAdapter.getMonthTitlePosition(firstVisibleItem +1 );
		// 更新title
		if (position >= 0 && position != mCurrentTitlePosition) {
			mCurrentTitlePosition = position;
			updateTitle(position);
		}
		if (nextPosition >= 0 && nextPosition != mCurrentTitlePosition) {
			View view = calendarview.getChild(nextPosition);
			// If the next title's child view is not available, the method returns early without
			// calling requestLayout.
			if (view == null) {
				return;
			}
			// Example: header width 60 and next title's left edge at 40 gives -20, sliding the
			// header 20 px off the left; a left edge of 100 gives 40, which is clamped to 0.
			floatParams.leftMargin = view.getLeft() - floatParams.width;
			floatParams.leftMargin = floatParams.leftMargin <= 0 ? floatParams.leftMargin : 0;
		} else {
			floatParams.leftMargin = 0;
		}
		floatLl.requestLayout();
	}

	public void selectCalendarPos(int position) {
		// Unlike onItemClick, this changes only the adapter's selection, with no
		// notifyDataSetChanged, scroll or header update.
		calendarview.enableScrollListener(false);
		this.calendarAdapter.setSelectedPosition(position);
	}

	private void updateTitle(int position) {
		String title = calendarAdapter.getCalendarData(position)
				.getMonthTitle();
		floatTitle.setText(title);
	}

	public int getSelectCalendarPos(){
		return calendarAdapter.getSelectedPosition();
	}

	/**
	 * Receives the getDateStrAll string of the selected day.
	 */
	public interface ProductListCalendarClickListener {

		public void onItemClicked(String date);
	}
}
