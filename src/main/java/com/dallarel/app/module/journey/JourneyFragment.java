/*
 * Shows travel orders on a calendar. A PlanCalendarView month grid sits above a ViewPager that has
 * one page per day. Each page shows one of three things: that day's orders from the local order
 * database, a no-order card with the day's special dates, or a guide card for days before the
 * stored minimum date. MyUiCallBackListener keeps the pager position and the calendar date in
 * step, in both directions. calendarInfo gathers order counts and special-date titles for the 42
 * days around the selected date and hands them to the calendar through addPlan. Model results
 * arrive through the two onHandleData overloads, which save orders and rebind the current page and
 * its two neighbours.
 */
package com.dallarel.app.module.journey;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dallarel.app.R;
import com.dallarel.app.TDisplayImageOptions;
import com.dallarel.app.bean.journeyplan.DiaryMonthBackground;
import com.dallarel.app.bean.journeyplan.JourneyCalendarInfoItem;
import com.dallarel.app.bean.journeyplan.JourneyDiaryBackground;
import com.dallarel.app.bean.journeyplan.JourneyDiaryOrder;
import com.dallarel.app.bean.journeyplan.JourneyDiarySpecialDate;
import com.dallarel.app.model.journey.JourneyDiaryModel;
import com.dallarel.app.module.journey.holder.JourneyManageMultiViewHolder;
import com.dallarel.app.module.journey.view.JourneyManageActivity;
import com.dallarel.app.module.journey.widget.PlanCalendarView;
import com.dallarel.app.module.login.TLoginActivity;
import com.dallarel.app.proxy.JourneyOrderProxyId;
import com.dallarel.app.widget.FestivalWidget;
import com.dallarel.app.widget.RoundCornerLayout;
import com.dallarel.config.AccountConfig;
import com.dallarel.config.ApiConfig;
import com.dallarel.config.AppConfig;
import com.dallarel.framework.BaseFragment;
import com.dallarel.storage.JourneyDiaryConfigDbAdapter;
import com.dallarel.storage.JourneyDiaryConfigUtil;
import com.dallarel.storage.JourneyDiaryOrderDbAdapter;
import com.dallarel.util.SharedPreferenceUtil;
import com.dallarel.util.UmengUtil;
import com.dallarel.widget.CalendarView;
import com.dallarel.widget.CalendarView.CalendarPage;
import com.dallarel.widget.CommonButton;
import com.tornerex.app.imageloader.listener.TornerexSimpleImageLoadingListener;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.util.date.DateUtil;
import com.tornerex.lib.util.device.DeviceConfig;
import com.tornerex.lib.util.imageloader.TornerexImageLoader;
import com.tornerex.lib.util.net.NetUtil;
import com.tornerex.lib.util.resource.ColorUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressLint("SimpleDateFormat")
public class JourneyFragment extends BaseFragment {

	ViewPager viewPager;
	/**
	 * Pager position of the page on screen, updated only in onPageSelected. refreshPages, addOrder
	 * and onChecked all read it to find the current day.
	 */
	int currentPosition = 0;
	private CommonButton actionButton;
	private TextView manageButton;
	private TextView monthTitle;
	private View headerView;
	ImageView backgroundView;
	PlanCalendarView calendarView;
	private PlanManagerAdapter pagerAdapter;
	private View rootView;
	JourneyDiaryModel model;
	// Key：long date，value：JourneyCalendarInfoItem 
	private HashMap<Long, JourneyCalendarInfoItem> calendarInfo = new HashMap<Long, JourneyCalendarInfoItem>();
	private MyUiCallBackListener callbackListener = new MyUiCallBackListener();
	/**
	 * Passed to setEmptyState for guide cards. It is set in onResume from the stored loading-all
	 * flag and cleared when loading ends or the guide button is used.
	 */
	boolean showDetails = false;
	// 当前日历视图页
	CalendarPage currentPage;
	JourneyDiaryOrderDbAdapter orderDbAdapter;
	JourneyDiaryConfigDbAdapter configDbAdapter;
	/**
	 * Running date moved by the page delta in onPageSelected. It starts at 1900-01-01 with
	 * currentPosition at 0, so after a jump to position p it holds 1900-01-01 plus p days.
	 */
	Calendar minCalendar;
	/**
	 * Account whose orders are shown, or "" when logged out, so the next login always counts as an
	 * account switch in onResume.
	 */
	private String userId = "";

	/**
	 * Fragment创建时显示在其中的View
	 */
	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fr_journey, container, false);

		// From here on, rootView is the rl_root child, and every later findViewById searches only
		// that subtree.
		rootView = rootView.findViewById(R.id.rl_root);
		// initViews must run before bindListeners and initData, because both use the widgets it
		// looks up. bindListeners runs before initData so that the setCurrentItem call there
		// reaches onPageSelected and sets the title and background.
		initViews();
		bindListeners();
		initData();

		return rootView;
	}

	/**
	 * 刷新数据
	 */
	@Override
	public void onResume() {
		super.onResume();

		// 日历跳转到 Intent 中指定的日期
		String str = getActivity().getIntent().getStringExtra("date");
		if (!TextUtils.isEmpty(str)) {
			Calendar cal = Calendar.getInstance();
			cal.setTime(DateUtil.toDate(str));
			calendarView.setDate(cal);
		}
		
		// 登录判断
		if (AccountConfig.isLoggedIn()) {
		    // An account switch drops the previous account's calendar markers. The date then moves
		    // to the next order date, unless the Intent already gave one.
		    if (userId != null && !userId.equals(AccountConfig.getAccountId())) {
		            // 切换了账号
	            calendarInfo.clear();
                calendarView.addPlan(null);
		        userId = AccountConfig.getAccountId();
		        //用传进来的date作为当前date时，这里就不要再去获取最后一个日期了
		        if (TextUtils.isEmpty(str)) {
		            calendarView.setDate(getLatestOrderDate());
		        }
                
            }
			// Orders are redrawn at once from the local database, and again when the incremental
			// request reports back through onHandleData.
			model.requestIncrementalOrders();
			showDetails = AppConfig.isJourneyDiaryOrderLoadingAll();
			refreshCalendarData();
			refreshPages();
		} else {
		    // Logging out clears the markers, and the calendar returns to today unless the Intent
		    // asked for another date.
		    userId = "";
            // 没有选择的话，回到今日
            if (TextUtils.isEmpty(str)) {
                calendarView.setDate(Calendar.getInstance());
            }
		    calendarInfo.clear();
		    calendarView.addPlan(null);
		}
		
		// getItemPosition returns POSITION_NONE, so this rebuilds every live page and calls
		// bindPage with the state set above.
		pagerAdapter.notifyDataSetChanged();
	}

	private void initViews() {
		monthTitle = (TextView)rootView.findViewById(R.id.tv_title_calendar);
		actionButton = (CommonButton)rootView.findViewById(R.id.btn_action);
		actionButton.setIconId(R.drawable.icon_add_goods_normal, R.drawable.icon_add_goods_normal);
		manageButton = (TextView)rootView.findViewById(R.id.btn_manage);
		headerView = rootView.findViewById(R.id.rl_header);
		backgroundView = (ImageView)rootView.findViewById(R.id.iv_date_bg);
		viewPager = (ViewPager)rootView.findViewById(R.id.vpager);
		calendarView = (PlanCalendarView)rootView.findViewById(R.id.cv_calendar);
	}

	public void bindListeners() {
		
		actionButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onActionClick();
			}
		});

		manageButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), JourneyManageActivity.class);
				startActivity(intent);
			}
		});

		viewPager.setOnPageChangeListener(callbackListener);

		calendarView = (PlanCalendarView)rootView.findViewById(R.id.cv_calendar);
		// The same listener object receives pager, calendar page, date and mode events, which
		// keeps both widgets on one date.
		calendarView.setOnPageChangeListener(callbackListener);
		calendarView.setOnDateChangeListener(callbackListener);
		calendarView.setOnModeChangeListener(callbackListener);
	}

	private void initData() {
		// Both adapters must exist before getLatestOrderDate and refreshCalendarData run; the
		// query helpers return null while they are unset.
		orderDbAdapter = new JourneyDiaryOrderDbAdapter(getActivity());
		configDbAdapter = new JourneyDiaryConfigDbAdapter(getActivity());
		calendarView.setMode(1);
		pagerAdapter = new PlanManagerAdapter();
		viewPager.setAdapter(pagerAdapter);
		minCalendar = Calendar.getInstance();
		// Base date for minCalendar; see that field for how page offsets are added to it.
		Date date = DateUtil.parseDate("1900-01-01", DateUtil.DAY_FORMAT);
		minCalendar.setTime(date);


		if (AccountConfig.isLoggedIn()) {	
		    userId = AccountConfig.getAccountId();
            // 有今天之后的出行日期就跳转过去，没有的话直接跳到今天
            Calendar cal = getLatestOrderDate();
			calendarView.setDate(cal);
		} else {
            calendarView.setDate(Calendar.getInstance());
		}
		
		// Moves the pager to the calendar's date. Because the listener is already bound, this also
		// moves minCalendar and currentPosition.
		viewPager.setCurrentItem(DateUtil.getPosition(calendarView.getDate()));
		updateMonthTitle();
		
		// The model needs reqHandler so that its results come back through the onHandleData
		// overloads below.
		model = new JourneyDiaryModel(reqHandler);
		
		// Stores today as the minimum date the first time only, so bindPage nearly always uses the
		// stored value, not the fallback.
		if (TextUtils.isEmpty(AppConfig.getJourneyDiaryOrderListPreviousMinTime())) {
			AppConfig.setJourneyDiaryOrderListPreviousMinTime(DateUtil.formatCalendar(Calendar.getInstance(), DateUtil.DAY_FORMAT));
		}
		model.requestDiaryConfig();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1310 is the request code used by onActionClick. The returned Intent is started as it is,
		// which opens the newly made trip.
		if (requestCode == 1310){
			if (resultCode == Activity.RESULT_OK && data != null){
				startActivity(data);
			}
		}
	}

	final void updateMonthTitle() {
		if (monthTitle != null) {
			// Shows only the year and month of the selected date, so moving between days of the
			// same month does not change the text.
			monthTitle.setText(DateUtil.formatCalendar(calendarView.getDate(), new SimpleDateFormat("yyyy年MM月")));
		}
	}

	@Override
	public void onHandleData(AbstractProxyId proxyId) {
		switch (proxyId.getValue()) {
			case 24003: // 添加订单
				JourneyDiaryOrder orders = ((JourneyOrderProxyId)proxyId).getOrder();
				addOrder(orders);
                // The new order is saved and the pages are redrawn before the dialog opens, so the
                // order is already visible behind it.
                if (orders.isRequireAppoint()) {
			        showRequireAppointDialog();
    			} else {
    			    showNoAppointDialog();
    			}
				break;
			case 24005:
				JourneyDiaryOrder order = ((JourneyOrderProxyId)proxyId).getOrder();
				// After saving, control continues into the default branch, so the base class also
				// handles this proxy.
				addOrder(order);
			default:
				super.onHandleData(proxyId);
		}
	}

	private void addOrder(JourneyDiaryOrder order) {
		ArrayList<JourneyDiaryOrder> orders = new ArrayList<JourneyDiaryOrder>();
		orders.add(order);
		// Only the local database is written here; the pages and markers below are rebuilt by
		// reading it back.
		orderDbAdapter.saveOrders(orders, null);
		// Pages are found through their "rootview" tag. A neighbour that is not attached yields
		// null, and bindPage ignores it.
		bindPage(viewPager.findViewWithTag("rootview" + currentPosition), currentPosition);
		bindPage(viewPager.findViewWithTag("rootview" + (currentPosition - 1)), currentPosition - 1);
		bindPage(viewPager.findViewWithTag("rootview" + (currentPosition + 1)), currentPosition + 1);
		// Cleared first so that days without orders in the database lose their markers before the
		// grid is rebuilt.
		calendarInfo.clear();
		refreshCalendarData();
		calendarView.addPlan(calendarInfo);
	}

	private void showRequireAppointDialog() {
	    AlertDialog.Builder dialogBuild = new AlertDialog.Builder(getActivity());
        dialogBuild.setTitle("提醒");
        dialogBuild.setMessage("此商品需要联系商家预约出行日期");
        dialogBuild.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
         });
        dialogBuild.show();
	}
	
	private void showNoAppointDialog() {
	    AlertDialog.Builder dialogBuild = new AlertDialog.Builder(getActivity());
	    dialogBuild.setMessage("此商品无需预约即可使用");
	    dialogBuild.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
	        @Override
	        public void onClick(DialogInterface dialog, int which) {
	            dialog.dismiss();
	        }
	    });
	    dialogBuild.show();
	}
	
	@Override
	public void onHandleData(int eventId) {
		switch (eventId) {
		// The calendar is rebuilt twice here: once directly and once through onPageChanged, which
		// refreshes again whenever its view argument is non-null.
		case 24002:
			refreshCalendarData();
			refreshPages();
			callbackListener.onPageChanged(calendarView, currentPage);
			break;
		case 24004:
			// Clears the loading-all flag, so guide cards stop showing the empty state on this and
			// later resumes.
			AppConfig.clearJourneyDiaryOrderLoadingAll();
			showDetails = false;
			refreshCalendarData();
			refreshPages();
			break;
		}
	}
	
	public void bindPage(View view, int position) {
		if (view != null) {
			// Re-tagging matters because pages are reused by the adapter; the tag must name the
			// day the view now shows.
			view.setTag("rootview" + position);
			View crue = view.findViewById(R.id.rl_crue);
			View nonLogin = crue.findViewById(R.id.rl_crue_login);
			View listView = view.findViewById(R.id.lv_journey);
			// Both parts start hidden, and exactly one branch below makes the right one visible
			// again.
			crue.setVisibility(View.GONE);
			listView.setVisibility(View.GONE);
			String acceptDateStr = AppConfig.getJourneyDiaryOrderListPreviousMinTime();
			// 接受日期（未设置时为今天）之前的页面显示引导
			boolean acceptDiary = !TextUtils.isEmpty(acceptDateStr) 
					                  && isPageAfterDate(DateUtil.parseDate(acceptDateStr, DateUtil.DAY_FORMAT), position)
					                    || TextUtils.isEmpty(acceptDateStr) 
					                          && isPageAfterDate(Calendar.getInstance().getTime(), position);
			if (acceptDiary) {
				crue.setVisibility(View.VISIBLE);
				crue.findViewById(R.id.rl_crue_no_order).setVisibility(View.GONE);
				crue.findViewById(R.id.ll_festival).setVisibility(View.GONE);
				nonLogin.setVisibility(View.VISIBLE);
				// The guide button leads to login or, once logged in, to enabling the diary; see
				// onClick below.
				nonLogin.findViewById(R.id.btn_crue_login).setOnClickListener(callbackListener);
				setEmptyState(nonLogin, showDetails);
			} else {
				// Days with any stored order show the list; days without one fall through to the
				// no-order card.
				List<JourneyDiaryOrder> orders = orderDbAdapter.queryOrdersByDate(DateUtil.getDateByPosition(position));
				if (orders != null && orders.size() > 0) {
					// 有订单，显示订单列表
					listView.setVisibility(View.VISIBLE);
					bindOrderList(view, position, orders);
				} else {
					// 没订单，显示无订单提示
					crue.setVisibility(View.VISIBLE);
					crue.findViewById(R.id.rl_crue_no_order).setVisibility(View.VISIBLE);
					crue.findViewById(R.id.ll_festival).setVisibility(View.VISIBLE);
					nonLogin.setVisibility(View.GONE);

					// 绑定节日
					bindFestival(view, position);
						
				}
			}
		}
	}

	private void bindFestival(View view, int position) {
		// 绑定节日
		final String date = DateUtil.getDateByPosition(position);
		List<JourneyDiarySpecialDate> sDates = JourneyDiaryConfigUtil.getSpecialDatesOnDate(getActivity(), date);
		
		// 没有特殊日期
		if (sDates == null || sDates.size() == 0) {
			view.findViewById(R.id.ll_festival).setVisibility(View.GONE);
			return;
		}
		
		view.findViewById(R.id.ll_festival).setVisibility(View.VISIBLE);
		TextView tvDate = (TextView)view.findViewById(R.id.rl_crue).findViewById(R.id.tv_crue_date);
		TextView tvTitle = (TextView)view.findViewById(R.id.rl_crue).findViewById(R.id.tv_crue_title);
		FestivalWidget festivalView = (FestivalWidget)view.findViewById(R.id.rl_crue).findViewById(R.id.fw_fes);
		// Replacing "星期" with "周" shortens the weekday, so "星期一" becomes "周一".
		tvDate.setText(date + " " + DateUtil.getWeekDay(date).replace("星期", "周"));
		
		// A single special date is shown as plain title text; two or more go to the festival
		// widget, which is started after it gets the list.
		if (sDates.size() == 1) {
			tvTitle.setText(sDates.get(0).getTitle());
			tvTitle.setVisibility(View.VISIBLE);
			festivalView.setVisibility(View.GONE);
		} else {
			tvTitle.setVisibility(View.GONE);
			festivalView.setVisibility(View.VISIBLE);
			festivalView.setFestival(sDates);
			festivalView.start();
		}	
	}

	private void bindOrderList(View view, int position, List<JourneyDiaryOrder> orders) {
		ListView listView = (ListView)view.findViewById(R.id.lv_journey);
		String date = DateUtil.getDateByPosition(position);
		// A header must be present when setAdapter is first called, so that ListView wraps the
		// adapter in a HeaderViewListAdapter. The cast on getAdapter below depends on that, and it
		// also lets the special-date header be added later.
		if (listView.getHeaderViewsCount() == 0) {
			listView.addHeaderView(new View(getActivity()));	
		}
		// This tag names the list by its pager position; the page root carries its own "rootview"
		// tag.
		listView.setTag("listview" + position);
		
		bindSpecialDateHeader(listView, position, date);
		
		// A reused page already has an adapter, which is given the new date and orders instead of
		// building a new adapter and footer.
		if (listView.getAdapter() != null) {
			JourneyManageAdapter wrapper = (JourneyManageAdapter)((HeaderViewListAdapter)listView.getAdapter()).getWrappedAdapter();
			wrapper.setDateStr(date);
			wrapper.setOrders(orders);
		} else {			
			JourneyManageAdapter adapter = new JourneyManageAdapter(getActivity(), orders, date, callbackListener);
			listView.setAdapter(adapter);

			// The footer is added only once, together with the first adapter, and adds 10dp of
			// space below the last order.
			TextView footerView = new TextView(getActivity());
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DeviceConfig.dpToPx(10));
			footerView.setLayoutParams(params);
			listView.addFooterView(footerView);
		}
	}

	private void bindSpecialDateHeader(ListView listView, int position, String dateStr) {
		
		// The special-date header is kept as a tag on the list. It is removed when the day has
		// no special dates and added when it does, so a recycled list never keeps another day's
		// header.
		View v = (View)listView.getTag(R.id.rl_festival);
		
		List<JourneyDiarySpecialDate> sDates = JourneyDiaryConfigUtil.getSpecialDatesOnDate(getActivity(), dateStr);
		
		if (sDates == null || sDates.size() == 0) {
			if (v != null) {
				listView.removeHeaderView(v);
				listView.setTag(R.id.rl_festival, null);
			}
			
			return;
		}
	
		if (v == null) {
			v = LayoutInflater.from(getActivity()).inflate(R.layout.layout_special_date_header, null);
			listView.addHeaderView(v);
			listView.setTag(R.id.rl_festival, v);
		}
		
		TextView tvDate = (TextView)v.findViewById(R.id.tv_crue_date);
		TextView tvTitle = (TextView)v.findViewById(R.id.tv_crue_title);
		FestivalWidget fwFestival = (FestivalWidget)v.findViewById(R.id.fw_fes);
		tvDate.setText(dateStr + " " + DateUtil.getWeekDay(dateStr).replace("星期", "周"));
		
		// Same rule as bindFestival: a single date shows its title, and several use the festival
		// widget.
		if (sDates.size() == 1) {
			tvTitle.setText(sDates.get(0).getTitle());
			tvTitle.setVisibility(View.VISIBLE);
			fwFestival.setVisibility(View.GONE);
		} else {
			tvTitle.setVisibility(View.GONE);
			fwFestival.setVisibility(View.VISIBLE);
			fwFestival.setFestival(sDates);
			fwFestival.start();
		}
		
	}

	// 处理日历页适配器
	private class PlanManagerAdapter extends PagerAdapter {

		/**
		 * Pages taken off the pager wait here and are handed out again, oldest first, before any
		 * new layout is inflated.
		 */
		List<View> recycledViews = new ArrayList<View>();

		@Override
		public int getCount() {
			// 设置成最大
			return 73200;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			return super.instantiateItem(container, position);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = null;
			if (recycledViews.size() == 0) {
				// Inflated with no parent; the container takes the view in the addView call below.
				view = LayoutInflater.from(getActivity()).inflate(R.layout.fr_journey_body, null);
			} else {
				view = recycledViews.remove(0);
			}
			bindPage(view, position);
			container.addView(view, 0);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The second parent check covers a view that is still attached somewhere, so that it
			// is detached before it goes back into the recycled list.
			container.removeView((View)object);
			View view = (View)object;
			ViewGroup vp = (ViewGroup)view.getParent();
			if (vp != null) {
				vp.removeView(view);
			}
			recycledViews.add(view);
		}

		@Override
		public boolean isViewFromObject(View v, Object obj) {
			return v == (View)obj;
		}

		@Override
		public int getItemPosition(Object object) {
			// Marks every page as changed, so that notifyDataSetChanged destroys and rebinds all
			// live pages instead of keeping stale ones.
			return POSITION_NONE;
		}
	}

	private  List<JourneyDiaryOrder> queryOrders(String start, String end) {
		if (orderDbAdapter == null) {
			return null;
		}
		
		return orderDbAdapter.queryOrdersByDateRange(start, end);
	}

	private void cacheOrderDates(List<JourneyDiaryOrder> orderList) {
		if (orderList != null && orderList.size() != 0) {
			// counted holds only the entries made in this call. A day that already had an entry
			// gets a fresh item, so repeated refreshes replace counts instead of adding to them.
			// Three orders on one day give an orderCount of 3.
			Map<Long, JourneyCalendarInfoItem> counted = new HashMap<Long, JourneyCalendarInfoItem>();
			for (JourneyDiaryOrder order : orderList) {
				// Orders with no extra date have no day to mark and are skipped.
				if (!TextUtils.isEmpty(order.getExtraDate())) {
					long key = DateUtil.parseDate(order.getExtraDate(), DateUtil.DAY_FORMAT).getTime();
					JourneyCalendarInfoItem infoItem = counted.get(key);
					if (infoItem == null) {
						infoItem = new JourneyCalendarInfoItem();
						counted.put(key, infoItem);
						calendarInfo.put(key, infoItem);
					}
					infoItem.orderCount ++;
				}
			}
		}
	}
	
	private List<JourneyDiarySpecialDate> querySpecialDates(String start, String end) {
		if (configDbAdapter == null) {
			return null;
		}
		
		return configDbAdapter.getSpecialDatesInRange(start, end);
	}
	
	private void cacheSpecialDates(List<JourneyDiarySpecialDate> dates) {
		if (dates != null && dates.size() != 0) {
			// seen records days whose title list has already been reset in this call. Two special
			// dates on one day reset the list once and then add both titles.
			Set<Long> seen = new HashSet<Long>();
			for (JourneyDiarySpecialDate date : dates) {
				Date sDate = DateUtil.parseDate(date.getDate(), DateUtil.DAY_FORMAT);
				JourneyCalendarInfoItem infoItem = null;
				// cacheOrderDates runs first, so a day with both orders and special dates keeps
				// its order count and gains the titles.
				if (calendarInfo.get(sDate.getTime()) != null) {
					infoItem = calendarInfo.get(sDate.getTime());
				} else {
					infoItem = new JourneyCalendarInfoItem();
					calendarInfo.put(sDate.getTime(), infoItem);
				}
				if (seen.add(sDate.getTime())) {
					infoItem.title = new ArrayList<String>();
				}
				infoItem.title.add(date.getTitle());
			}
		}
	}
	
	final void refreshCalendarData() {
		// Offset of the selected day from the first cell of a six-week month grid that starts on
		// Sunday: the column of day 1 plus the days since day 1. For example, the 17th of a month
		// whose 1st is a Wednesday (column 3) gives 3 + 16 = 19, so the range starts 19 days back.
		int dayOfMonth = calendarView.getDate().get(Calendar.DAY_OF_MONTH);
		// The double modulo keeps the column in 0..6 even when DAY_OF_WEEK minus the day of month
		// is negative, as it is for the 17th in the example.
		int weekIndex = ((calendarView.getDate().get(Calendar.DAY_OF_WEEK) - dayOfMonth) % 7 + 7) % 7 + dayOfMonth - 1;
		Calendar dateBefore = Calendar.getInstance();
		dateBefore.setTime(calendarView.getDate().getTime());
		dateBefore.add(Calendar.DATE, 0 - weekIndex);
		Calendar dateEnd = Calendar.getInstance();
		dateEnd.setTime(dateBefore.getTime());
		// 41 days after the first cell gives an inclusive range of 42 days, six full weeks, which
		// both queries cover.
		dateEnd.add(Calendar.DATE, 41);
		String d1 = DateUtil.formatCalendar(dateBefore, DateUtil.DAY_FORMAT);
		String d2 = DateUtil.formatCalendar(dateEnd, DateUtil.DAY_FORMAT);
		List<JourneyDiaryOrder> orderList = queryOrders(d1, d2);
		cacheOrderDates(orderList);
		List<JourneyDiarySpecialDate> sDates = querySpecialDates(d1, d2);
		cacheSpecialDates(sDates);
		calendarView.addPlan(calendarInfo);
	}
	
	private void loadBackground(String cueDate) {
		int color = 0;
		String pic = null;
		JourneyDiaryBackground background = JourneyDiaryConfigUtil.getBackground(getActivity(), cueDate);
		// A background set for the exact day wins; otherwise the month background is used, and
		// with neither the current background stays.
		if (background != null) {
			color = background.getColor();;
			pic = TextUtils.isEmpty(background.getPicUrl()) ? null : background.getPicUrl();
		} else {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(DateUtil.parseDate(cueDate, DateUtil.DAY_FORMAT));
			// Calendar months count from 0, so May gives a MONTH of 4 and a month number of 5.
			int month = calendar.get(Calendar.MONTH) + 1;
			DiaryMonthBackground monthBackground = JourneyDiaryConfigUtil.getMonthBackground(getActivity(), month);
			if (monthBackground == null) {
				return;
			}
			
			color = monthBackground.getColor();;
			pic = TextUtils.isEmpty(monthBackground.getPicUrl()) ? null : monthBackground.getPicUrl();
		}

		// The colour is shown at once as the base colour, and the loaded picture replaces it when
		// the load finishes.
		backgroundView.setBackgroundColor(ColorUtil.toOpaqueColor(color));
		TornerexImageLoader.getInstance().loadImage(ApiConfig.getPicUrl(AppConfig.getJourneyDiaryGlobalPicDomain(), pic), TDisplayImageOptions.INSTANCE.getDisplayImageOptions(), new TornerexSimpleImageLoadingListener(){

			@Override
			public void onLoadingComplete(String arg0, View arg1,
					Bitmap loadedImage) {
				// Runs only after a load succeeds; a failed load leaves the colour set above.
				backgroundView.setBackgroundDrawable(new BitmapDrawable(loadedImage));
				backgroundView.setScaleType(ScaleType.CENTER_CROP);
			}
		});
	}
	
	// 重新绑定当前页及前后相邻两页
	final void refreshPages() {
		// Only the current page and the pages beside it are rebound, because the pager keeps at
		// most those attached near the current item.
		bindPage(viewPager.findViewWithTag("rootview" + currentPosition), currentPosition);
		bindPage(viewPager.findViewWithTag("rootview" + (currentPosition - 1)), currentPosition - 1);
		bindPage(viewPager.findViewWithTag("rootview" + (currentPosition + 1)), currentPosition + 1);
	}

	private class MyUiCallBackListener implements ViewPager.OnPageChangeListener, View.OnClickListener,
			JourneyManageMultiViewHolder.OnChangeDateListener, CalendarView.OnDateChangeListener,
			CalendarView.OnModeChangeListener, CalendarView.OnPageChangeListener{

		@Override
		public void onChecked(boolean isChecked, JourneyDiaryOrder order) {
			// Without a network connection, or when logged out, a toggle is dropped and the model
			// is not called.
			if (NetUtil.isNetworkAvailable(getActivity())) {
				if (isChecked && AccountConfig.isLoggedIn()) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("type", "1");
					UmengUtil.trackEventWithParams(getActivity(), "JournalAssistOrderSetTime", map);
					// The plan date is the day of the page on screen, not a date kept by the
					// order.
					model.setPlanDate(DateUtil.getDateByPosition(currentPosition), order);
				} else if (!isChecked && AccountConfig.isLoggedIn()) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("type", "0");
					UmengUtil.trackEventWithParams(getActivity(), "JournalAssistOrderSetTime", map);
					model.cancelPlanDate(order);
				}
			}
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			// minCalendar moves by the page difference: going from page 500 to page 502 adds 2
			// days. currentPosition is updated afterwards so the next delta is right.
			if (currentPosition != position) {
				minCalendar.add(Calendar.DATE, position - currentPosition);
				calendarView.setDate(minCalendar);
				currentPosition = position;
			}

			// Runs even when the position did not change, so the title and background always match
			// the selected page.
			updateMonthTitle();
			final String cueDate = DateUtil.getDateByPosition(position);
			loadBackground(cueDate);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.btn_crue_login:
					// Without a model or a login, the user is sent to login first; otherwise the
					// guide cards are redrawn without the empty state and the diary is enabled.
					if (model == null || !AccountConfig.isLoggedIn()) {
						openLogin();
						return;
					} else {
						showDetails = false;
						refreshPages();
						model.enableDiary();
					}
				default:
					break;
			}
		}

		@Override
		public void  onDateChanged(CalendarView view, Calendar date) {
			// Uses the calendar's own date rather than the argument, so the pager follows whatever
			// date the calendar holds.
			viewPager.setCurrentItem(DateUtil.getPosition(calendarView.getDate()));
		}

		@Override
		public void onPageChanged(CalendarView view, CalendarPage page) {
			currentPage = page;
			// Only a non-null view triggers a refresh; the page is still recorded either way.
			if (view != null) {
				refreshCalendarData();
			}
		}

		@Override
		public void onModeChanged(CalendarView view, int mode) {
			// Mode 1 is the mode set in initData; in any other mode the day pager is hidden.
			if (mode == 1) {
				viewPager.setVisibility(View.VISIBLE);
			} else {
				viewPager.setVisibility(View.GONE);
			}
		}
	}

	private void setEmptyState(View v, boolean show) {
		// With show set to true, both empty views appear and the noempty view and login button are
		// hidden; false gives the reverse.
		v.findViewById(R.id.rl_crue_empty).setVisibility(show ? View.VISIBLE : View.GONE);
		v.findViewById(R.id.ll_crue_empty).setVisibility(show ? View.VISIBLE : View.GONE);
		v.findViewById(R.id.rl_crue_noempty).setVisibility(show ? View.GONE : View.VISIBLE);
		v.findViewById(R.id.btn_crue_login).setVisibility(!show ? View.VISIBLE : View.GONE);
	}

	/**
	 * 新建行程, 未登录时先登录; 建好的行程由onActivityResult(1310)打开
	 */
	final void onActionClick() {
		if (AccountConfig.isLoggedIn()) {
			UmengUtil.trackEvent(getActivity(), "JournalAssistPageNewOneClicked");
			startActivityForResult(new Intent(getActivity(), CreateJourneyActivity.class), 1310);
		} else {
			openLogin();
		}
	}

	final void openLogin() {
		Intent intent = new Intent(getActivity(), TLoginActivity.class);
		// Opens login for a result under request code 1001.
		startActivityForResult(intent, 1001);
	}

	private boolean isPageAfterDate(final Date start, int position) {
		// The page's day is read back from its formatted date, so both values are compared as
		// whole days through getDayIndex.
		final Date comparing = DateUtil.parseDate(DateUtil.getDateByPosition(position), DateUtil.DAY_FORMAT);
		if (start != null && comparing != null) {
			// A null date on either side makes this return false, so the page is then treated as
			// not earlier.
			if (DateUtil.getDayIndex(start.getTime()) > DateUtil.getDayIndex(comparing.getTime())) {
				return true;
			}
		}

		return false;
	}

	public void showSpecialDateGuideOnce() {
		// The "get_special_date" preference lets this run only once: the special dates are loaded
		// from the app assets and saved, then the guide is shown, and the flag is set last.
		if (!SharedPreferenceUtil.getBooleanWithDefault(getActivity(), "get_special_date", false)){
			JourneyDiaryConfigUtil.saveSpecialDates(getActivity(), JourneyDiaryConfigUtil.loadSpecialDatesFromAssets(getActivity()));
			showGuidePopup();
			SharedPreferenceUtil.putBoolean(getActivity(), "get_special_date", true);
		}
	}

	private void showGuidePopup() {
		LayoutInflater inflater = (LayoutInflater)getActivity().getBaseContext().getSystemService(Service.LAYOUT_INFLATER_SERVICE);
		View popupView = inflater.inflate(R.layout.dialog_special_date_guide, null);
		// The popup is full screen and focusable, so it takes input until its button dismisses it.
		PopupWindow popupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		// monthTitle serves only as the anchor that supplies the window to show the popup in.
		popupWindow.showAtLocation(monthTitle, Gravity.CENTER, 0, 0);
		RoundCornerLayout rView = (RoundCornerLayout)popupView.findViewById(R.id.rl_guide);
		rView.setRoundCorner(2.5f, 1);
		Button btn = (Button)popupView.findViewById(R.id.btn_known);
		btn.setOnClickListener(new MyClickListener(popupWindow));
	}
	
	/**
	 * Keeps the popup it was made for, so the button can dismiss that window.
	 */
	private class MyClickListener implements View.OnClickListener {

		final PopupWindow popupWindow;
		
		public MyClickListener(PopupWindow popupWindow) {
			this.popupWindow = popupWindow;
		}
		
		@Override
		public void onClick(View v) {
			popupWindow.dismiss();
		}
		
	}
	
	/**
	 * 获取今天起下一个订单的出行日期，没有则返回今天
	 */
	private Calendar getLatestOrderDate(){
	    // Starts at the current time, so when there is no later order the result is today.
	    Calendar latest = Calendar.getInstance();
	    String queryFrom = DateUtil.formatCalendar(Calendar.getInstance(), DateUtil.DAY_FORMAT);
	    // Uses orderDbAdapter, so this must not run before initData has created it.
	    String lastExtraDate = orderDbAdapter.queryNextExtraDate(queryFrom);
	    if (!TextUtils.isEmpty(lastExtraDate)) {
	        latest.setTime(DateUtil.parseDate(lastExtraDate, DateUtil.DAY_FORMAT));
        }
	    return latest;
	}
	
}
