/*
 * Runs the four-tab main screen and the work around it. onCreate starts the destination request,
 * registers two receivers, builds the tabs, applies a theme from the cached global config when one
 * fits, and picks the starting tab from the "type" extra; onNewIntent repeats that choice or
 * routes login and payment returns. Responses reach onHandleData, which passes destination data to
 * a storage service or updates the profile notification dot. Theme work shares themeIndex,
 * themeState, elementMap and a one-second countdown. When the countdown ends, applyTheme runs
 * again, so the tab art changes as a theme starts or ends.
 */
package com.dallarel.app.troadon;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.dallarel.app.ModuleFactory;
import com.dallarel.app.DallarelApplication;
import com.dallarel.app.TDisplayImageOptions;
import com.dallarel.app.bean.GlobalConfigBean;
import com.dallarel.app.model.GetServerTimeModel;
import com.dallarel.app.model.account.GetUserNotificationModel;
import com.dallarel.app.model.dest.GetDestListModel;
import com.dallarel.app.module.NewUserGuideFragment;
import com.dallarel.app.module.community.view.MomentsFragment;
import com.dallarel.app.module.destTravel.DestinationFragment;
import com.dallarel.app.module.localdeal.StoreDestListIntentService;
import com.dallarel.app.module.login.OperatePhoneActivity;
import com.dallarel.app.module.main.HotsFragment;
import com.dallarel.app.module.main.TroadOnFragmentTabHost;
import com.dallarel.app.module.me.ProfileFragment;
import com.dallarel.app.module.me.order.OrderListActivity;
import com.dallarel.app.response.GetUserNotificationResponse;
import com.dallarel.config.AccountConfig;
import com.dallarel.config.ApiConfig;
import com.dallarel.config.AppConfig;
import com.dallarel.framework.activity.AndroidDallarelActivity;
import com.dallarel.util.NotificationUtil;
import com.dallarel.util.SharedPreferenceUtil;
import com.dallarel.util.ToastUtil;
import com.dallarel.util.UmengUtil;
import com.dallarel.util.image.ImageLoader;
import com.tornerex.androidloclib.TornerexLocationManager;
import com.tornerex.lib.util.GsonUtil;
import com.tornerex.lib.util.date.DateUtil;
import com.tornerex.lib.util.device.DeviceConfig;
import com.tornerex.lib.util.imageloader.TornerexImageLoader;
import com.umeng.update.UmengUpdateAgent;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Registered as its own tab-change listener, so onTabChanged keeps currentTabTag, homeSelected and
 * the theme art in step with the visible tab.
 */
public class MainActivity extends AndroidDallarelActivity implements TabHost.OnTabChangeListener {


	/** Tab导航控件 */
	private TroadOnFragmentTabHost tabHost;
	/**
	 * Full-screen theme background: the active theme's element "12" image is shown here, and
	 * resetTabIcons clears it.
	 */
	private ImageView backgroundView;
	private ImageView profileTabIcon;
	private TextView profileTabLabel;
	private NewUserGuideFragment newUserGuideFragment;
	private GetUserNotificationModel notificationModel;
	private ImageView homeTabIcon;
	private TextView homeTabLabel;
	private ImageView desttravelTabIcon;
	private TextView desttravelTabLabel;
	private ImageView surroundingTabIcon;
	private TextView surroundingTabLabel;
	private GetDestListModel destListModel;
	/**
	 * True while the home tab is showing; showRegToast displays the registration popup only when
	 * this is set.
	 */
	private boolean homeSelected = false;
	/**
	 * Tag of the current tab, one of "home", "desttravel", "destsurrounding" or "profile";
	 * showNewUserGuide reads it.
	 */
	private String currentTabTag = "home";

	private GlobalConfigBean globalConfig;
	/**
	 * Elements of the theme at themeIndex, keyed by element value; applyTheme refills it, and the
	 * tab updaters read keys "8" to "11" for the four tabs and "12" for the background.
	 */
	private HashMap<String, GlobalConfigBean.ThemeElement> elementMap = new HashMap<String, GlobalConfigBean.ThemeElement>();

	Handler countdownHandler;					// 计时器
	/**
	 * Set to -1 by secondsUntil when the target time has passed or cannot be parsed;
	 * countdownRunnable decrements it once per tick.
	 */
	long countdownSeconds = 0;				// 倒计时秒数

	// 标签坐标
	public final int homeTabIndex = 0;
	/**
	 * These indices match the order of the addTab calls in onCreate, so reordering the tabs means
	 * updating these constants.
	 */
	public final int desttravelTabIndex = 1;
	public final int surroundingTabIndex = 2;
	public final int profileTabIndex = 3;
	
	/**
	 * Number of back presses in the current exit window; QuitTimerTask resets it to 0 five seconds
	 * after the first press.
	 */
	int backPressCount;
	private NetworkChangeReceiver networkChangeReceiver;
	private NotificationReceiver notificationReceiver;
	/**
	 * Cancelled and replaced on every first press, so only one reset is pending at a time.
	 */
	private Timer quitTimer;

	private ImageView notificationDot;
	/**
	 * The registration popup, if any; showRegToast dismisses a showing one before creating
	 * another, so at most one from this activity is on screen.
	 */
	PopupWindow regToastPopup;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stays true from here until onDestroy; isActive exposes it to other code.
		sActive = true;
		this.overridePendingTransition(R.anim.anim_main_in, R.anim.anim_main_out);

		// The update agent is configured before forceUpdate, so the check it starts allows any
		// network and pops up automatically.
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.setUpdateAutoPopup(true);
		UmengUpdateAgent.forceUpdate(this);


		// Both models share reqHandler, and onHandleData reads their responses, so both must exist
		// before any data arrives.
		notificationModel = new GetUserNotificationModel(reqHandler);
		// 启用图片抖动
		this.getWindow().setFormat(PixelFormat.RGBA_8888);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
		setContentView(R.layout.main);
		//请求目的地数据
		destListModel = new GetDestListModel(reqHandler);
		// When this load completes, onHandleData's 13002 branch hands destListModel's raw response
		// to StoreDestListIntentService.
		destListModel.loadDestList(0, "");
		// Only notificationReceiver is unregistered in onDestroy, because networkChangeReceiver
		// unregisters itself in its own onReceive.
		registerReceivers();
		//实例化导航控件

		tabHost = (TroadOnFragmentTabHost)findViewById(R.id.tabhost);
		// Tab fragments go into R.id.realcontent under the support fragment manager; the helpers
		// below find them there by their tab tag.
		tabHost.setup(this, getSupportFragmentManager(), R.id.realcontent);
		
		//建立labels
		View tab1Lable = LayoutInflater.from(this).inflate(R.layout.tab_1_label, null);
		View tab2Lable = LayoutInflater.from(this).inflate(R.layout.tab_2_label, null);
		View tab3Lable = LayoutInflater.from(this).inflate(R.layout.tab_3_label, null);
		View tab4Lable = LayoutInflater.from(this).inflate(R.layout.tab_4_label, null);
		// Icon and label views are kept as fields so that the theme code can recolor each tab
		// after the tabs exist.
		backgroundView = (ImageView) findViewById(R.id.homebackground);
		homeTabIcon = (ImageView)tab1Lable.findViewById(R.id.tabIcon);
		homeTabLabel = (TextView)tab1Lable.findViewById(R.id.tabLabel);
		desttravelTabIcon = (ImageView)tab2Lable.findViewById(R.id.tabIcon);
		desttravelTabLabel = (TextView)tab2Lable.findViewById(R.id.tabLabel);
		surroundingTabIcon = (ImageView)tab3Lable.findViewById(R.id.tabIcon);
		surroundingTabLabel = (TextView)tab3Lable.findViewById(R.id.tabLabel);
		profileTabIcon = (ImageView)tab4Lable.findViewById(R.id.tabIcon);
		profileTabLabel = (TextView)tab4Lable.findViewById(R.id.tabLabel);
		// A theme is applied only when the cached config has at least one theme whose first entry
		// has exactly 12 UI elements; otherwise the inflated tab art stays.
		globalConfig = GsonUtil.fromJson(SharedPreferenceUtil.getString(MainActivity.this, "GLOBAL_CONFIG_OFFLINE_KEY"), GlobalConfigBean.class);
		if (globalConfig != null && globalConfig.getThemeList() != null) {
			if (globalConfig.getThemeList().size() > 0) {
				if (globalConfig.getThemeList().get(0).getUiList().size() == 12) {
					// Any exception while theming is printed and ignored, leaving whatever tab art
					// was already set.
					try {
						applyTheme();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		// The notification dot lives inside the profile tab's label, so it is looked up through
		// tab4Lable.
		notificationDot = (ImageView)tab4Lable.findViewById(R.id.notification);
		// These tags are the ids passed to onTabChanged and trackTabClick, and the tags used to
		// find each fragment, e.g. "profile" for ProfileFragment.
		tabHost.addTab(
				tabHost.newTabSpec("home").setIndicator(tab1Lable),
				HotsFragment.class, null);

		tabHost.addTab(tabHost.newTabSpec("desttravel").setIndicator(tab2Lable),
				DestinationFragment.class, null);

		tabHost.addTab(tabHost.newTabSpec("destsurrounding").setIndicator(tab3Lable),
				MomentsFragment.class, null);

		tabHost.addTab(tabHost.newTabSpec("profile").setIndicator(tab4Lable),
				ProfileFragment.class, null);

		tabHost.setOnTabChangedListener(this);
		
		//根据传参设置选择的Tab
		Intent intent = this.getIntent();
		if (intent != null) {
			// Extra "type" picks the tab: 0 is home (also the default when absent), then 1, 2 and
			// 3 for the other tabs. Any other value leaves the current tab and currentTabTag
			// unchanged but still tracks that tag.
			int index = intent.getIntExtra("type", 0);	
			if (index == 0) {
					// homeSelected must be true before the delayed, focus-driven showRegToast
					// reads it, so it is set here as well as in updateThemeForTab.
					homeSelected = true;
					currentTabTag = "home";
					tabHost.setCurrentTab(homeTabIndex);
			} else if (index == 1) {
					homeSelected = false;
					currentTabTag = "desttravel";
					tabHost.setCurrentTab(desttravelTabIndex);
			} else if (index == 2) {
					homeSelected = false;
					currentTabTag = "destsurrounding";
					tabHost.setCurrentTab(surroundingTabIndex);
			} else if (index == 3) {
					homeSelected = false;
					currentTabTag = "profile";
					tabHost.setCurrentTab(profileTabIndex);
			}
			trackTabClick(currentTabTag);
		} else {
			tabHost.setCurrentTab(homeTabIndex);
			trackTabClick(currentTabTag);
		}

		tabHost.getTabWidget().setDividerDrawable(R.drawable.main_tab_divider);
		
		//请求停止定位
		new Timer().schedule(new TimerTask() {
			@Override
			public void run() {
				TornerexLocationManager.INSTANCE.stopRequestLocation();					
			}
		}, TornerexLocationManager.INSTANCE.getDelaytime());
	}
	@Override
	public void onWindowFocusChanged(final boolean hasFocus) {

		super.onWindowFocusChanged(hasFocus);
		// The Handler is bound to the UI thread here and delays showRegToast by 500 ms after each
		// focus change; the popup is shown or dismissed according to that change's hasFocus.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable(){

			@Override
			public void run() {
				showRegToast(hasFocus);
				
			}
			
		}, 500);

	}
	/**
	 * Shows the popup under the tab host only when the cached config has non-empty reg-toast text,
	 * the window has focus, nobody is logged in and home is selected; otherwise it dismisses a
	 * showing popup. With empty text it does nothing, even to a popup that is already shown.
	 */
	public void showRegToast(boolean hasFocus){
		// Reads the config afresh from preferences into a local that shadows the field, so newly
		// cached text is picked up.
		GlobalConfigBean globalConfig = GsonUtil.fromJson(SharedPreferenceUtil.getString(MainActivity.this, "GLOBAL_CONFIG_OFFLINE_KEY"), GlobalConfigBean.class);
		if (globalConfig != null && !TextUtils.isEmpty(globalConfig.getRegToast())) {
			if (hasFocus && !AccountConfig.isLoggedIn() && this.homeSelected) {
				if(regToastPopup!=null&&regToastPopup.isShowing()){
					regToastPopup.dismiss();
				}
				View toastView = LayoutInflater.from(MainActivity.this).inflate(R.layout.reg_with_phone_toast, null);
				View cancelView = toastView.findViewById(R.id.cancel);
				// The popup spans the screen width and is 30 dp tall; showAsDropDown below shifts
				// it 100 px right of the tab host's left edge.
				regToastPopup = new PopupWindow(toastView, DeviceConfig.getScreenWidth(), DeviceConfig.dpToPx(30));
				View destinationView = findViewById(R.id.tabhost);
				TextView descriptionTextView = (TextView)toastView.findViewById(R.id.description);
				descriptionTextView.setText(globalConfig.getRegToast());
				regToastPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_transparent_light));
				cancelView.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						if(regToastPopup!=null)
							regToastPopup.dismiss();
					}
				});
				descriptionTextView.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						// Tapping the text opens the phone screen with from=register.
						Intent intent = new Intent(MainActivity.this, OperatePhoneActivity.class);
						intent.putExtra("from", "register");
						startActivity(intent);
					}
				});
				regToastPopup.showAsDropDown(destinationView, 100, 0);
			}else   if(regToastPopup!=null&&regToastPopup.isShowing()){
				regToastPopup.dismiss();
			}
		}
	}
	/**
	 * Each receiver holds this activity and calls back into it: notificationReceiver lives until
	 * onDestroy, and networkChangeReceiver until its first onReceive.
	 */
	private void registerReceivers() {
		notificationReceiver = new NotificationReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action_notification_received");
		registerReceiver(notificationReceiver, intentFilter);
		IntentFilter connectivityFilter = new IntentFilter(
				"android.net.conn.CONNECTIVITY_CHANGE");
		networkChangeReceiver = new NetworkChangeReceiver(this);
		registerReceiver(networkChangeReceiver, connectivityFilter);
	}

	@Override
	protected void onDestroy() {
		if (notificationReceiver != null) {
			unregisterReceiver(notificationReceiver);
		}
		// Stops the theme countdown so that countdownRunnable does not keep rescheduling itself
		// after the activity is gone.
		if (countdownHandler != null) {
			countdownHandler.removeCallbacks(countdownRunnable);
		}
		sActive = false;
		super.onDestroy();
	}

	@Override
	public void onHandleData(int apiID) {
		// Only these two API ids are acted on; any other response is ignored.
		switch (apiID) {
		case 13002:
			if (destListModel != null) {
				startDestListService();
			}
			break;
		case 11017:
			// The profile fragment gets the new response first. The dot is then shown only for a
			// positive new-message count; a null response hides it.
			updateProfileNotification();
			GetUserNotificationResponse notificationResponse = notificationModel.getResponse();
			if (notificationResponse != null && notificationResponse.getNewMsgCnt() > 0) {
				setNotificationDotVisible(true);
			} else {
				setNotificationDotVisible(false);
			}
			break;
		default:
			break;
		}
	}
	private void startDestListService(){
		Intent destServiceIntent = new Intent(this, StoreDestListIntentService.class);
		destServiceIntent.putExtra("dest_list_str", destListModel.getRawResponse());
		startService(destServiceIntent);
	}
	/**
	 * Toggles the dot on the profile tab and mirrors the change inside ProfileFragment through
	 * setProfileBadge.
	 */
	public void setNotificationDotVisible(boolean visible) {
		if (visible) {
			notificationDot.setVisibility(View.VISIBLE);
		} else {
			notificationDot.setVisibility(View.GONE);
		}
		setProfileBadge(visible);
	}

	/**
	 * Logged-out users never see the badge, because show is forced to false. If the profile
	 * fragment does not exist yet, the call does nothing.
	 */
	public void setProfileBadge(boolean show) {
		if (!AccountConfig.isLoggedIn()) {
			show = false;
		}
		FragmentManager fm = getSupportFragmentManager();
		if (fm != null) {
			ProfileFragment fragment = (ProfileFragment) fm.findFragmentByTag("profile");
			if (fragment != null) {
				fragment.setMessageDotVisible(show);
			}
		}
	}

	/**
	 * Only logged-in users pass the response on; for a logged-out user the profile keeps its
	 * current content.
	 */
	public void updateProfileNotification() {
		if (AccountConfig.isLoggedIn()) {
			updateProfileFragment(notificationModel.getResponse());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A dot left from an earlier session is cleared on return when nobody is logged in.
		if (!AccountConfig.isLoggedIn()) {
			setNotificationDotVisible(false);
		}
	}

	/**
	 * Its result is read in onHandleData's 11017 branch; logged-out users trigger no request.
	 */
	public void refreshNotificationState() {
		if (AccountConfig.isLoggedIn()) {
			notificationModel.requestNotifications(true);
		}
	}

	@Override
	protected int getRootIdForClean() {
		return 0;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls see this intent instead of the launch intent.
		this.setIntent(intent);
		String from = intent.getStringExtra("from");

		// from=login reloads the profile and jumps to its tab; from=pay opens an order; anything
		// else picks the tab from "type", as in onCreate.
		if ("login".equals(from)) {
			refreshProfileFragment();
			this.tabHost.setCurrentTab(profileTabIndex);
		} else if("pay".equals(from)) {
			boolean isSlaveOrder = intent.getBooleanExtra("key_is_slave",false);
			// orderId defaults to -1, so a missing or non-positive id falls through to the plain
			// order list.
			long orderId = intent.getLongExtra("orderId", -1);
			if (orderId > 0) {
				if (isSlaveOrder) {
					openSlaveOrder(orderId);
				} else {
					openPayOrder(orderId);
				}
			} else {
				openOrderList();
			}
		} else {
			//根据传参设置选择的Tab
			if (intent != null) {
				int index = intent.getIntExtra("type", 0);	
				if (index == 0) {
						homeSelected = true;
						currentTabTag = "home";
						tabHost.setCurrentTab(homeTabIndex);
				} else if (index == 1) {
						homeSelected = false;
						currentTabTag = "desttravel";
						tabHost.setCurrentTab(desttravelTabIndex);
				} else if (index == 2) {
						homeSelected = false;
						currentTabTag = "destsurrounding";
						tabHost.setCurrentTab(surroundingTabIndex);
				} else if (index == 3) {
						homeSelected = false;
						currentTabTag = "profile";
						tabHost.setCurrentTab(profileTabIndex);
				}
				trackTabClick(currentTabTag);
			} else {
				tabHost.setCurrentTab(homeTabIndex);//默认选择第一个Tab
				trackTabClick(currentTabTag);
			}		
		}
	}
	
	/**
	 * Static, so it reflects the last MainActivity created or destroyed: onCreate sets it and
	 * onDestroy clears it.
	 */
	private static boolean sActive;
	
	public static boolean isActive() {
		return sActive;
	}

	private void openPayOrder(long orderId){
		ModuleFactory.getInstance().openOrder(this, orderId, "from_order");
	}
	private void openOrderList(){
		Intent intent = new Intent(MainActivity.this, OrderListActivity.class);
		// CLEAR_TOP with SINGLE_TOP reuses an OrderListActivity already in the task, clearing the
		// activities above it, instead of stacking another copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}
	private void openSlaveOrder(long orderId){
		Intent intent = new Intent(MainActivity.this, OrderListActivity.class);
		// The slave-order path passes orderStatus 2 and order_id to the order list instead of
		// opening the order directly.
		intent.putExtra("orderStatus", 2);
		intent.putExtra("order_id", orderId);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}
	@Override
	public void onBackPressed() {
		handleBackPress();
	}

	/**
	 * Two presses within five seconds exit the app. The first shows a toast and schedules
	 * QuitTimerTask to reset the count after 5000 ms. The second clears notifications, releases
	 * the application and kills the process. A press after the reset counts as a first press
	 * again.
	 */
	private void handleBackPress() {
			backPressCount++;
			if (backPressCount == 1) {
				ToastUtil.showAppToast("再按一次将退出\"示例应用\"");
				if (quitTimer != null) {
					quitTimer.cancel();
				}
				quitTimer = new Timer();
				quitTimer.schedule(new QuitTimerTask(this), 5000);
			}
			if (backPressCount == 2) {
				clearNotifications();
				releaseApplication();
				// 告诉系统彻底杀死进程
				android.os.Process.killProcess(android.os.Process.myPid());
			}
	}

	private void clearNotifications() {
		NotificationUtil.cancelAllNotifications(this);
	}

	public void releaseApplication() {
		DallarelApplication dallarelApplication = DallarelApplication
				.getInstance();
		dallarelApplication.release();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK for request 1001 reloads the profile; every other result is ignored after
		// the base class has seen it.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1001:
				refreshProfileFragment();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onTabChanged(String tabId) {
		// Order matters: updateThemeForTab sets homeSelected before showRegToast reads it, so the
		// popup appears only on home and is dismissed on the other tabs.
		currentTabTag = tabId;
		trackTabClick(tabId);
		updateThemeForTab(tabId);
		if (tabId.equals("home")) {
			showRegToast(true);
		} else {
			showRegToast(false);
		}

	}

	/**
	 * Unknown tab ids leave homeSelected unchanged. Tab art is swapped only while the theme at
	 * themeIndex is active; otherwise the default art from resetTabIcons stays.
	 */
	private void updateThemeForTab(String tabId) {
		if (tabId.equals("home")) {
			homeSelected = true;
		} else if (tabId.equals("desttravel")) {
			homeSelected = false;
		} else if (tabId.equals("destsurrounding")) {
			homeSelected = false;
		} else if (tabId.equals("profile")) {
			homeSelected = false;
		}
		
		// 更新Tab主题
		try {
			// 如果主题活动, 更换Tab主题
			if (isThemeActive()) {
				selectTabTheme(tabId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Logs one analytics event per known tab; an unknown id logs nothing.
	 */
	private void trackTabClick(String tabId){
		if (tabId.equals("home")) {
			UmengUtil.trackEvent(this, "TabBarClicked_MainPage");
		} else if (tabId.equals("desttravel")) {
			UmengUtil.trackEvent(this, "TabBarClicked_Destination");
		}else if (tabId.equals("destsurrounding")) {
			UmengUtil.trackEvent(this, "Saucebuttonclicked");
		}else if (tabId.equals("profile")) {
			UmengUtil.trackEvent(this, "TabBarClicked_Profile");
		}


	}
	
	/**
	 * Does nothing if the profile fragment has not been created.
	 */
	private void updateProfileFragment(GetUserNotificationResponse response) {
		FragmentManager fm = getSupportFragmentManager();
		ProfileFragment fragment = (ProfileFragment) fm
				.findFragmentByTag("profile");
		if (fragment != null) {
			fragment.onNotificationLoaded(response);
		}
	}

	final void refreshProfileFragment() {
		FragmentManager fm = getSupportFragmentManager();
		ProfileFragment fragment = (ProfileFragment) fm
				.findFragmentByTag("profile");
		if (fragment != null) {
			fragment.reload();
		}
	}



	@Override
	public void onHandleErrMsg(int reqCode, int ret, String errMsg) {
		// Errors for 11017 are swallowed with no message; all other errors go to the base handler.
		switch (reqCode) {
		case 11017:
			break;
		default:
			super.onHandleErrMsg(reqCode, ret, errMsg);
			break;
		}
	}

	/**
	 * Shown only on the home tab and only when consumePlazaGuide returns false.
	 * commitAllowingStateLoss lets the transaction run even after state is saved, at the cost of
	 * losing it if the activity is restored.
	 */
	public void showNewUserGuide() {
		if ("home".equals(currentTabTag) && !AppConfig.consumePlazaGuide()) {
			newUserGuideFragment = new NewUserGuideFragment();
			FragmentTransaction transition = getSupportFragmentManager().beginTransaction();
			transition.setCustomAnimations(R.anim.anim_fragment_fade_in, R.anim.anim_fragment_fade_out);
			transition.replace(R.id.tutorial_content, newUserGuideFragment).commitAllowingStateLoss();
		}
	}

	public void hideNewUserGuide() {
		// Removes the last guide that was shown; the field keeps its reference after removal.
		if (newUserGuideFragment != null) {
			getSupportFragmentManager().beginTransaction()
					.remove(newUserGuideFragment).commitAllowingStateLoss();
		}
	}

	// Theme
	private int themeState = 0;		// 主题状态 0=未开始, 1=待开始, 2=进行中, 3=已结束
	/**
	 * It only ever moves from 0 to 1: either when theme 0 is found ended or when its countdown
	 * finishes while it is active.
	 */
	private int themeIndex = 0;		// [0,1]

	/**
	 * True when a theme exists at themeIndex and the server time lies between its start and end
	 * strings, as judged by DateUtil.isBetween; false when there is no config or too few themes.
	 */
	public boolean isThemeActive() {
		boolean active = false; 
		if (globalConfig != null && globalConfig.getThemeList() != null && globalConfig.getThemeList().size() >= (themeIndex + 1)) {
			GlobalConfigBean.Theme theme = globalConfig.getThemeList().get(themeIndex);

			Date serverTime = GetServerTimeModel.currentServerTime();
			String startDateString = theme.getStartTime();
			String endDateString = theme.getEndTime();
			active = DateUtil.isBetween(serverTime, startDateString, endDateString);				
		}
		return active;
	}

	/**
	 * Four outcomes: no theme at themeIndex sets state 3 and restores the plain UI; an active
	 * theme sets state 2 and counts down to its end; an ended theme moves to the next index or
	 * restores the plain UI; a theme not yet started sets state 1, counts down to its start and
	 * preloads its images.
	 */
	private void applyTheme() {
		//判断是否还有新配置，如果没有新配置直接执行普通显示
		if (globalConfig.getThemeList().size() < (themeIndex + 1)) {
			// 显示普通界面
			resetTabIcons();
			themeState = 3;
			resetHotsFragment();
			
		} else {
			GlobalConfigBean.Theme theme = globalConfig.getThemeList().get(themeIndex);

			// 保存节点列表
			List<GlobalConfigBean.ThemeElement> elements = theme.getUiList();
			// The map is rebuilt on every call, so it always describes the theme at themeIndex;
			// when two elements share a value, the last one wins.
			elementMap.clear();
			for (GlobalConfigBean.ThemeElement e : elements) {
				elementMap.put(e.getElementValue(), e);
			}

		if (isThemeActive()) {
				// 处理主题开始
				themeState = 2;

				String endDateString = theme.getEndTime();
				// Counting down to the end means onCountdownFinished later switches to index 1.
				countdownSeconds = this.secondsUntil(endDateString);
				startCountdown();
				// The next theme's images are preloaded only once the current theme's home
				// selected icon is in the disk cache, and only if a next theme exists.
				if (isBackgroundCached() && globalConfig.getThemeList().size() > themeIndex+1) {
					preloadThemeImages(themeIndex+1);
				}

				// 加载主题
				ImageLoader.displayImageWithOptions(ApiConfig.getPicUrl(theme.getDomain(),  elementMap.get("12").getBackgroundImage()), backgroundView, TDisplayImageOptions.INSTANCE.getDisplayImageOptionsForTheme(), null, null);
				selectTabTheme("home");
				applyHotsTheme();
				
			} else if (secondsUntil(theme.getEndTime()) < 0) {
				// A theme that has already ended moves on to the next one, or restores the plain UI.
				if (themeIndex == 0) {
					// Recursion happens at most once, because at index 1 this branch restores the
					// plain UI instead of recursing.
					themeIndex = 1;
					applyTheme();
				} else {
					resetTabIcons();
					themeState = 3;
					resetHotsFragment();
				}
			} else {
				// 处理主题即将开始

				themeState = 1;

				// Counting down to the start: when the countdown finishes, applyTheme runs again
				// at the same index and now finds the theme active.
				countdownSeconds = secondsUntil(theme.getStartTime()); 
				startCountdown();

				// 显示普通图标
				resetTabIcons();
				//提前下载主题图片
				preloadThemeImages(themeIndex);
				// 恢复主页普通显示
				resetHotsFragment();
				
		}
	}
	}

	/**
	 * 根据Tab状态刷新界面效果
	 */
	private void selectTabTheme(String tabId) {
		// All four tabs are updated on every call, so the previously selected tab reverts to its
		// normal art; an unknown id changes nothing.
		if (tabId.equals("home")) {
			updateHomeTab(true);
			updateDesttravelTab(false);
			updateSurroundingTab(false);
			updateProfileTab(false);
		} else if (tabId.equals("desttravel")) {
			updateHomeTab(false);
			updateDesttravelTab(true);
			updateSurroundingTab(false);
			updateProfileTab(false);
		} else if (tabId.equals("destsurrounding")) {
			updateHomeTab(false);
			updateDesttravelTab(false);
			updateSurroundingTab(true);
			updateProfileTab(false);
		} else if (tabId.equals("profile")) {
			updateHomeTab(false);
			updateDesttravelTab(false);
			updateSurroundingTab(false);
			updateProfileTab(true);
		}
		
	}
	/**
	 * 更新首页Tab的主题状态
	 */
	private void updateHomeTab(boolean selected) {		

		// Element "8" holds the home tab's icon names and title colors for the theme at
		// themeIndex; applyTheme must have filled elementMap first.
		ImageLoader.displayImageWithOptions(ApiConfig.getPicUrl(globalConfig.getThemeList().get(themeIndex).getDomain(), selected?elementMap.get("8").getIconSelected():elementMap.get("8").getIconNormal()), homeTabIcon, TDisplayImageOptions.INSTANCE.getDisplayImageOptionsForTheme(), null, null);					
				long titleColor = selected?elementMap.get("8").getTitleSelectedColor():elementMap.get("8").getTitleNormalColor();
		 // The color is masked to 32 bits and printed as eight hex digits, so 4294901760 and
		 // -65536 both become "#FFFF0000", opaque red, for Color.parseColor.
		 homeTabLabel.setTextColor(Color.parseColor(String.format("#%08X",0xFFFFFFFFL& titleColor)));

	}
	
	/**
	 * 更新目的地Tab的主题状态
	 */
	private void updateDesttravelTab(boolean selected) {		
		// Same scheme as updateHomeTab, reading element "9".
		ImageLoader.displayImageWithOptions(ApiConfig.getPicUrl(globalConfig.getThemeList().get(themeIndex).getDomain(), selected?elementMap.get("9").getIconSelected():elementMap.get("9").getIconNormal()), desttravelTabIcon, TDisplayImageOptions.INSTANCE.getDisplayImageOptionsForTheme(), null, null);					
		long titleColor = selected?elementMap.get("9").getTitleSelectedColor():elementMap.get("9").getTitleNormalColor();
		desttravelTabLabel.setTextColor(Color.parseColor(String.format("#%08X",0xFFFFFFFFL& titleColor)));
		
	}

	/**
	 * 更新周边Tab的主题状态
	 */
	private void updateSurroundingTab(boolean selected) {		

		// Same scheme as updateHomeTab, reading element "10".
		ImageLoader.displayImageWithOptions(ApiConfig.getPicUrl(globalConfig.getThemeList().get(themeIndex).getDomain(), selected?elementMap.get("10").getIconSelected():elementMap.get("10").getIconNormal()), surroundingTabIcon, TDisplayImageOptions.INSTANCE.getDisplayImageOptionsForTheme(), null, null);					
				long titleColor = selected?elementMap.get("10").getTitleSelectedColor():elementMap.get("10").getTitleNormalColor();
		 surroundingTabLabel.setTextColor(Color.parseColor(String.format("#%08X",0xFFFFFFFFL& titleColor)));
		
	}
	
	/**
	 * 更新个人Tab的主题状态
	 */
	private void updateProfileTab(boolean selected) {		

		// Same scheme as updateHomeTab, reading element "11".
		ImageLoader.displayImageWithOptions(ApiConfig.getPicUrl(globalConfig.getThemeList().get(themeIndex).getDomain(), selected?elementMap.get("11").getIconSelected():elementMap.get("11").getIconNormal()), profileTabIcon, TDisplayImageOptions.INSTANCE.getDisplayImageOptionsForTheme(), null, null);					
				long titleColor = selected?elementMap.get("11").getTitleSelectedColor():elementMap.get("11").getTitleNormalColor();
		 profileTabLabel.setTextColor(Color.parseColor(String.format("#%08X",0xFFFFFFFFL& titleColor)));
		
	}
	/**
	 * Looks up the current theme's element "8" selected icon in the image loader's disk cache;
	 * returns true only if that file exists.
	 */
	public boolean isBackgroundCached() {
		boolean cached = false;
		String bgUrl = ApiConfig.getPicUrl(globalConfig.getThemeList().get(themeIndex).getDomain(), elementMap.get("8").getIconSelected());
		File cachedImage = TornerexImageLoader.getInstance().getDiskCache().get(bgUrl);
		if (cachedImage != null && cachedImage.exists()) {
			cached = true;
		}
		return cached;
	}

	/**
	 * Fetches images into the cache without showing them. The parameter shadows the field and
	 * picks the theme whose domain and image names are loaded.
	 */
	public void preloadThemeImages(int themeIndex) {
			HashMap<String, GlobalConfigBean.ThemeElement> elementMap = new HashMap<String, GlobalConfigBean.ThemeElement>();
			for (GlobalConfigBean.ThemeElement e : globalConfig.getThemeList().get(themeIndex).getUiList()) {
				elementMap.put(e.getElementValue(), e);
			}
			// Loads both icons for elements "8" to "11" and "1", only the normal icon for "2" to
			// "4", and the background images for "7" and "6".
			TornerexImageLoader.getInstance().loadImage(ApiConfig.getPicUrl(globalConfig.getThemeList().get(themeIndex).getDomain(), elementMap.get("8").getIconSelected()), TDisplayImageOptions.INSTANCE.getDisplayImageOptionsForTheme(), null);
			TornerexImageLoader.getInstance().loadImage(ApiConfig.getPicUrl(globalConfig.getThemeList().get(themeIndex).getDomain(), elementMap.get("8").getIconNormal()), TDisplayImageOptions.INSTANCE.getDisplayImageOptionsForTheme(), null);

			TornerexImageLoader.getInstance().loadImage(ApiConfig.getPicUrl(globalConfig.getThemeList().get(themeIndex).getDomain(), elementMap.get("9").getIconSelected()), TDisplayImageOptions.INSTANCE.getDisplayImageOptionsForTheme(), null);
			TornerexImageLoader.getInstance().loadImage(ApiConfig.getPicUrl(globalConfig.getThemeList().get(themeIndex).getDomain(), elementMap.get("9").getIconNormal()), TDisplayImageOptions.INSTANCE.getDisplayImageOptionsForTheme(), null);
			
			TornerexImageLoader.getInstance().loadImage(ApiConfig.getPicUrl(globalConfig.getThemeList().get(themeIndex).getDomain(), elementMap.get("10").getIconSelected()), TDisplayImageOptions.INSTANCE.getDisplayImageOptionsForTheme(), null);
			TornerexImageLoader.getInstance().loadImage(ApiConfig.getPicUrl(globalConfig.getThemeList().get(themeIndex).getDomain(), elementMap.get("10").getIconNormal()), TDisplayImageOptions.INSTANCE.getDisplayImageOptionsForTheme(), null);
			
			TornerexImageLoader.getInstance().loadImage(ApiConfig.getPicUrl(globalConfig.getThemeList().get(themeIndex).getDomain(), elementMap.get("11").getIconSelected()), TDisplayImageOptions.INSTANCE.getDisplayImageOptionsForTheme(), null);
			TornerexImageLoader.getInstance().loadImage(ApiConfig.getPicUrl(globalConfig.getThemeList().get(themeIndex).getDomain(), elementMap.get("11").getIconNormal()), TDisplayImageOptions.INSTANCE.getDisplayImageOptionsForTheme(), null);
			
			TornerexImageLoader.getInstance().loadImage(ApiConfig.getPicUrl(globalConfig.getThemeList().get(themeIndex).getDomain(), elementMap.get("1").getIconSelected()), TDisplayImageOptions.INSTANCE.getDisplayImageOptionsForTheme(), null);
			TornerexImageLoader.getInstance().loadImage(ApiConfig.getPicUrl(globalConfig.getThemeList().get(themeIndex).getDomain(), elementMap.get("1").getIconNormal()), TDisplayImageOptions.INSTANCE.getDisplayImageOptionsForTheme(), null);
			
			TornerexImageLoader.getInstance().loadImage(ApiConfig.getPicUrl(globalConfig.getThemeList().get(themeIndex).getDomain(), elementMap.get("2").getIconNormal()), TDisplayImageOptions.INSTANCE.getDisplayImageOptionsForTheme(), null);
			TornerexImageLoader.getInstance().loadImage(ApiConfig.getPicUrl(globalConfig.getThemeList().get(themeIndex).getDomain(), elementMap.get("3").getIconNormal()), TDisplayImageOptions.INSTANCE.getDisplayImageOptionsForTheme(), null);
			TornerexImageLoader.getInstance().loadImage(ApiConfig.getPicUrl(globalConfig.getThemeList().get(themeIndex).getDomain(), elementMap.get("4").getIconNormal()), TDisplayImageOptions.INSTANCE.getDisplayImageOptionsForTheme(), null);
					
			// Element "7" builds its URL by hand as domain + "f" + screen width + "/" + name
			// instead of using ApiConfig.getPicUrl; for example, a width of 1080 gives domain +
			// "f1080/" + name.
			TornerexImageLoader.getInstance().loadImage(globalConfig.getThemeList().get(themeIndex).getDomain()+"f"+DeviceConfig.getScreenWidth()+"/" + elementMap.get("7").getBackgroundImage(), TDisplayImageOptions.INSTANCE.getDisplayImageOptionsForTheme(), null);
			TornerexImageLoader.getInstance().loadImage(ApiConfig.getPicUrl(globalConfig.getThemeList().get(themeIndex).getDomain(), elementMap.get("6").getBackgroundImage()), TDisplayImageOptions.INSTANCE.getDisplayImageOptionsForTheme(), null);
	}

	/**
	 * Restores the built-in tab icons and the label colors from R.drawable.main_tab_text, then
	 * clears the theme background. A color list that fails to parse is skipped, and that label
	 * keeps its current color.
	 */
	private void resetTabIcons() {
		homeTabIcon.setImageResource(R.drawable.tab_home);
		try {
			XmlResourceParser parser = getResources().getXml(R.drawable.main_tab_text);
			ColorStateList colors = ColorStateList.createFromXml(getResources(), parser);
			homeTabLabel.setTextColor(colors);
		} catch (Exception e) {
		}
		
		desttravelTabIcon.setImageResource(R.drawable.tab_destination);
		try {
			XmlResourceParser parser = getResources().getXml(R.drawable.main_tab_text);
			ColorStateList colors = ColorStateList.createFromXml(getResources(), parser);
			desttravelTabLabel.setTextColor(colors);
		} catch (Exception e) {
		}
		surroundingTabIcon.setImageResource(R.drawable.tab_soundings);
		try {
			XmlResourceParser parser = getResources().getXml(R.drawable.main_tab_text);
			ColorStateList colors = ColorStateList.createFromXml(getResources(), parser);
			surroundingTabLabel.setTextColor(colors);
		} catch (Exception e) {
		}

		profileTabIcon.setImageResource(R.drawable.tab_person);
		try {
			XmlResourceParser parser = getResources().getXml(R.drawable.main_tab_text);
			ColorStateList colors = ColorStateList.createFromXml(getResources(), parser);
			profileTabLabel.setTextColor(colors);
		} catch (Exception e) {
		}
		
		backgroundView.setImageDrawable(null);
		
	}

	/**
	 * 启动倒计时器
	 */
	private void startCountdown() {
		// 启动计时器
		countdownHandler = new Handler();
		// Each start creates a new Handler on the calling thread's looper and runs
		// countdownRunnable at once.
		countdownHandler.post(countdownRunnable);		
	}

	/**
	 * 计算倒计时秒数
	 */
	private long secondsUntil(String endDateTime) {
		// Returns whole seconds from server time to a "yyyy-MM-dd HH:mm:ss" time, or -1 when that
		// time is past or unparsable. For example, a target 2 minutes 5 seconds ahead gives 125.
		long seconds = -1;
		Date serverTime = GetServerTimeModel.currentServerTime();
		SimpleDateFormat dateOriginFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date endDate = null;
		try {
			endDate = dateOriginFormat.parse(endDateTime);
		} catch (ParseException e) {
			return seconds;
		}
		Calendar calendar = Calendar.getInstance();	
		calendar.setTime(serverTime);
		long serverMillis = calendar.getTimeInMillis();	

		calendar.setTime(endDate);
		long endMillis = calendar.getTimeInMillis();	
		// Integer division truncates, so 1.9 s left gives 1.
		long diff = (endMillis - serverMillis) / 1000;

		seconds = diff < 0?-1:diff;
		return seconds; 
	}

	/**
	 * Ticks once a second. With countdownSeconds at 2 it runs at 0, 1 and 2 s, decrementing to -1,
	 * then calls onCountdownFinished at about 3 s, one tick after reaching zero.
	 */
	Runnable countdownRunnable = new Runnable() {
		@Override
		public void run() {
			if (countdownSeconds < 0) {
				onCountdownFinished();
			} else {
				countdownHandler.postDelayed(countdownRunnable, 1000);
				countdownSeconds--;
			}
		}
	};

	/**
	 * An active theme that has run out moves to index 1; a pending theme keeps its index, so
	 * applyTheme now finds it active. Exceptions from theming are printed and ignored.
	 */
	final void onCountdownFinished() {
		// 加载新主题，并执行新的状态
		if (themeState == 2) {
			themeIndex = 1;
		}
		try {
			applyTheme();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Both hot-page helpers do nothing until the home fragment and its theme view exist.
	 */
	private void resetHotsFragment() {
		FragmentManager fm = getSupportFragmentManager();
		HotsFragment hotsFragment = (HotsFragment) fm.findFragmentByTag("home");
		if (hotsFragment != null && hotsFragment.getThemeView() != null) {
			hotsFragment.getThemeView().applyDefaultTheme();
		}
	}

	private void applyHotsTheme() {
		//如果主页存在那么更新主页主题
		FragmentManager fm = getSupportFragmentManager();
		HotsFragment hotsFragment = (HotsFragment) fm.findFragmentByTag("home");
		if (hotsFragment != null && hotsFragment.getThemeView() != null) {
			try {
				hotsFragment.getThemeView().applyTheme(themeIndex);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}	

}
