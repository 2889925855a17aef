/*
 * Gives the app one static place to store and read small settings in SharedPreferences through
 * SharedPreferenceUtil. Every preference access except saveStartupFlags goes through
 * DallarelApplication.getInstance(). Getters either supply a default for a missing boolean or
 * long, or fall back to built-in JSON strings when a stored string is empty, so the profile and
 * weekend-destination screens have content before any data is saved. Several keys end with the
 * current account id or a caller-supplied time, which gives each account or time its own value,
 * and a few consume methods read a one-shot flag and flip it in the same call. The class also
 * chooses the directory for stored files, preferring external app storage, and registers Gson type
 * adapters.
 */
package com.dallarel.config;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.dallarel.app.DateGsonAdapter;
import com.dallarel.app.DallarelApplication;
import com.dallarel.app.bean.IndexBlock;
import com.dallarel.app.bean.dest.DestBean;
import com.dallarel.app.bean.journeyplan.JourneyOrderDetailMap;
import com.dallarel.app.proxy.GetProductProxy;
import com.dallarel.util.SharedPreferenceUtil;
import com.tornerex.lib.util.GsonUtil;

import java.io.File;
import java.util.Date;

public class AppConfig {
	/**
	 * Fallback profile navigation JSON for a logged-out user: a navList of navBlock groups whose
	 * entries carry an id, title, colors and a targetType. getProfilePageDataUnlogin returns it
	 * when nothing is stored. Slashes in the image domains are escaped here but not in
	 * defaultProfileLogin, and JSON parsing reads both forms the same.
	 */
	public static String defaultProfileUnlogin = "{\"navList\":[{\"navBlock\":[{\"id\":4,\"picDomain\":\"http:\\/\\/img.travel.example\\/demo27\\/img\\/\",\"picUrl\":\"\",\"title\":\"积分商城\",\"info\":\"\",\"titleColor\":\"3355443\",\"infoColor\":\"15613952\",\"rightPicDomain\":\"http:\\/\\/img.travel.example\\/demo27\\/img\\/\",\"rightPicUrl\":\"\",\"targetType\":11,\"targetUrl\":\"\"},{\"id\":5,\"picDomain\":\"http:\\/\\/img.travel.example\\/demo27\\/img\\/\",\"picUrl\":\"\",\"title\":\"邀请好友\",\"info\":\"\",\"titleColor\":\"3355443\",\"infoColor\":\"15613952\",\"rightPicDomain\":\"http:\\/\\/img.travel.example\\/demo27\\/img\\/\",\"rightPicUrl\":\"\",\"targetType\":11,\"targetUrl\":\"\"},{\"id\":6,\"picDomain\":\"http:\\/\\/img.travel.example\\/demo27\\/img\\/\",\"picUrl\":\"\",\"title\":\"新手任务\",\"info\":\"剩余1个新手任务\",\"titleColor\":\"3355443\",\"infoColor\":\"15613952\",\"rightPicDomain\":\"http:\\/\\/img.travel.example\\/demo27\\/img\\/\",\"rightPicUrl\":\"\",\"targetType\":11,\"targetUrl\":\"\"}]},{\"navBlock\":[{\"id\":7,\"picDomain\":\"http:\\/\\/img.travel.example\\/demo27\\/img\\/\",\"picUrl\":\"\",\"title\":\"联系我们\",\"info\":\"关于我们\",\"titleColor\":\"3355443\",\"infoColor\":\"15613952\",\"rightPicDomain\":\"http:\\/\\/img.travel.example\\/demo27\\/img\\/\",\"rightPicUrl\":\"\",\"targetType\":25,\"targetUrl\":\"\"},{\"id\":8,\"picDomain\":\"http:\\/\\/img.travel.example\\/demo27\\/img\\/\",\"picUrl\":\"\",\"title\":\"设置\",\"info\":\"意见反馈，清除缓存\",\"titleColor\":\"3355443\",\"infoColor\":\"15613952\",\"rightPicDomain\":\"http:\\/\\/img.travel.example\\/demo27\\/img\\/\",\"rightPicUrl\":\"\",\"targetType\":26,\"targetUrl\":\"\"}]}]}";

	/**
	 * Fallback for getProfilePageDataLogin. It has one extra navBlock group ahead of the shared
	 * ones (ids 1 to 3, then 4 to 8 as in the logged-out JSON) and adds a questionnaireBg object.
	 */
	public static String defaultProfileLogin = "{\"navList\":[{\"navBlock\":[{\"id\":1,\"picDomain\":\"http://img.travel.example/demo27/img/\",\"picUrl\":\"\",\"title\":\"个人信息\",\"info\":\"完善信息领奖励\",\"titleColor\":\"3355443\",\"infoColor\":\"15613952\",\"rightPicDomain\":\"http://img.travel.example/demo27/img/\",\"rightPicUrl\":\"\",\"targetType\":22,\"targetUrl\":\"\"},{\"id\":2,\"picDomain\":\"http://img.travel.example/demo27/img/\",\"picUrl\":\"\",\"title\":\"常旅客\",\"info\":\"\",\"titleColor\":\"3355443\",\"infoColor\":\"15613952\",\"rightPicDomain\":\"http://img.travel.example/demo27/img/\",\"rightPicUrl\":\"\",\"targetType\":23,\"targetUrl\":\"\"},{\"id\":3,\"picDomain\":\"http://img.travel.example/demo27/img/\",\"picUrl\":\"\",\"title\":\"收货地址\",\"info\":\"\",\"titleColor\":\"3355443\",\"infoColor\":\"15613952\",\"rightPicDomain\":\"http://img.travel.example/demo27/img/\",\"rightPicUrl\":\"\",\"targetType\":24,\"targetUrl\":\"\"}]},{\"navBlock\":[{\"id\":4,\"picDomain\":\"http://img.travel.example/demo27/img/\",\"picUrl\":\"\",\"title\":\"积分商城\",\"info\":\"\",\"titleColor\":\"3355443\",\"infoColor\":\"15613952\",\"rightPicDomain\":\"http://img.travel.example/demo27/img/\",\"rightPicUrl\":\"\",\"targetType\":11,\"targetUrl\":\"\"},{\"id\":5,\"picDomain\":\"http://img.travel.example/demo27/img/\",\"picUrl\":\"\",\"title\":\"邀请好友\",\"info\":\"\",\"titleColor\":\"3355443\",\"infoColor\":\"15613952\",\"rightPicDomain\":\"http://img.travel.example/demo27/img/\",\"rightPicUrl\":\"\",\"targetType\":11,\"targetUrl\":\"\"},{\"id\":6,\"picDomain\":\"http://img.travel.example/demo27/img/\",\"picUrl\":\"\",\"title\":\"新手任务\",\"info\":\"剩余1个新手任务\",\"titleColor\":\"3355443\",\"infoColor\":\"15613952\",\"rightPicDomain\":\"http://img.travel.example/demo27/img/\",\"rightPicUrl\":\"\",\"targetType\":11,\"targetUrl\":\"\"}]},{\"navBlock\":[{\"id\":7,\"picDomain\":\"http://img.travel.example/demo27/img/\",\"picUrl\":\"\",\"title\":\"联系我们\",\"info\":\"关于我们\",\"titleColor\":\"3355443\",\"infoColor\":\"15613952\",\"rightPicDomain\":\"http://img.travel.example/demo27/img/\",\"rightPicUrl\":\"\",\"targetType\":25,\"targetUrl\":\"\"},{\"id\":8,\"picDomain\":\"http://img.travel.example/demo27/img/\",\"picUrl\":\"\",\"title\":\"设置\",\"info\":\"意见反馈，清除缓存\",\"titleColor\":\"3355443\",\"infoColor\":\"15613952\",\"rightPicDomain\":\"http://img.travel.example/demo27/img/\",\"rightPicUrl\":\"\",\"targetType\":26,\"targetUrl\":\"\"}]}],\"questionnaireBg\":{\"bgColor\":\"16777215\",\"bgColor1\":\"16777215\",\"bgPicDomain\":\"http://img.travel.example/demo27/img/\",\"bgPicUrl\":\"\",\"h1\":\"我们的旅行偏好\",\"h2\":\"填写更多信息，让我们更了解你，为您提供更多量身服务\"}}";

	/**
	 * Final and fixed to GetProductProxy's unset marker, so it never holds a computed factor.
	 */
	public static final double productFactor = GetProductProxy.unsetDouble;

	/**
	 * Mirrors the startup flag last passed to saveStartupFlags. The preference itself is read by
	 * isV331Startup.
	 */
	private static boolean startupFlag;

	/**
	 * Holds whichever flag value the last assigning method read or saved. The getters return the
	 * freshly read preference, not this field.
	 */
	private static boolean recordFlag;

	/**
	 * Updated by isCreateTour on each read and by saveStartupFlags.
	 */
	private static boolean createTourFlag;

	public static void setDefaultSearchRecord(String json) {
		SharedPreferenceUtil.putString(DallarelApplication.getInstance(), "default_search_record", json);
	}

	public static String getDefaultSearchRecord() {
		return SharedPreferenceUtil.getString(DallarelApplication.getInstance(), "default_search_record");
	}

	public static void setJourneyDiaryGlobalPicDomain(String picDomain) {
		SharedPreferenceUtil.putString(DallarelApplication.getInstance(), "journey_diary_global_pic_domain", picDomain);
	}

	public static String getJourneyDiaryGlobalPicDomain() {
		return SharedPreferenceUtil.getString(DallarelApplication.getInstance(), "journey_diary_global_pic_domain");
	}

	public static void setDiaryGlobalConfigIncrementalTime(String time) {
		// Appending the account id keeps one incremental time per account; for example, with an
		// account id of 42 the key becomes diary_globalconfig_incremetaltime42. The key text must
		// stay unchanged, or previously stored values are no longer found.
		SharedPreferenceUtil.putString(DallarelApplication.getInstance(), "diary_globalconfig_incremetaltime" + AccountConfig.getAccountId(), time);
	}

	public static String getDiaryGlobalConfigIncrementalTime() {
		return SharedPreferenceUtil.getString(DallarelApplication.getInstance(), "diary_globalconfig_incremetaltime" + AccountConfig.getAccountId());
	}

	public static void setJourneyDiaryOrderListPreviousMinTime(String time) {
		// Works with setJourneyDiaryOrderListNextTime under per-account keys. Both values are
		// plain strings, so any parsing of the times is left to the caller.
		SharedPreferenceUtil.putString(DallarelApplication.getInstance(), "journey_diary_order_list_previous_min_time" + AccountConfig.getAccountId(), time);
	}

	public static String getJourneyDiaryOrderListPreviousMinTime() {
		return SharedPreferenceUtil.getString(DallarelApplication.getInstance(), "journey_diary_order_list_previous_min_time" + AccountConfig.getAccountId());
	}

	public static void setJourneyDiaryOrderListNextTime(String nextTime) {
		SharedPreferenceUtil.putString(DallarelApplication.getInstance(), "journey_diary_order_list_next_time" + AccountConfig.getAccountId(), nextTime);
	}

	public static String getJourneyDiaryOrderListNextTime() {
		return SharedPreferenceUtil.getString(DallarelApplication.getInstance(), "journey_diary_order_list_next_time" + AccountConfig.getAccountId());
	}

	/**
	 * Set when the full order list is requested; clearJourneyDiaryOrderLoadingAll clears it when it arrives.
	 */
	public static void setJourneyDiaryOrderLoadingAll() {
		// Stored per account like the list times, so a pending full load for one account does not
		// show for another.
		SharedPreferenceUtil.putBoolean(DallarelApplication.getInstance(), "journey_diary_order_loading_all" + AccountConfig.getAccountId(), true);
	}

	public static void clearJourneyDiaryOrderLoadingAll() {
		SharedPreferenceUtil.putBoolean(DallarelApplication.getInstance(), "journey_diary_order_loading_all" + AccountConfig.getAccountId(), false);
	}

	public static boolean isJourneyDiaryOrderLoadingAll() {
		// Defaults to false, so an account that never started a full load reads as not loading.
		return SharedPreferenceUtil.getBooleanWithDefault(DallarelApplication.getInstance(), "journey_diary_order_loading_all" + AccountConfig.getAccountId(), false);
	}

	// 存 正式环境、测试环境
	public static void setEnvironmentIsDebugOrProduce(boolean environmentIsDebugOrProduce) {
		// Writes a single global key with no account suffix, so the choice holds across accounts.
		SharedPreferenceUtil.putBoolean(DallarelApplication.getInstance(), "environment_is_debug_or_produce", environmentIsDebugOrProduce);
	}

	// 周末上次的时间毫秒数
	private static final String V31_WEEKEND_LAST_TIME = "v31_weekend_last_time";

	public static void setV31WeekendLastTime() {
		// Stores the current wall-clock time in milliseconds. The readers return 0 until this
		// method or one of the other two writers has run.
		SharedPreferenceUtil.putLong(DallarelApplication.getInstance(), V31_WEEKEND_LAST_TIME, System.currentTimeMillis());
	}

	public static long getV31WeekendLastTime() {
		return SharedPreferenceUtil.getLongWithDefault(DallarelApplication.getInstance(), V31_WEEKEND_LAST_TIME, 0l);
	}

	/**
	 * Same effect as setV31WeekendLastTime: all three writers put System.currentTimeMillis() under
	 * V31_WEEKEND_LAST_TIME, and all three readers return it with 0 as the default.
	 */
	public static void resetV31WeekendLastTime() {
		SharedPreferenceUtil.putLong(DallarelApplication.getInstance(), V31_WEEKEND_LAST_TIME, System.currentTimeMillis());
	}

	public static long readV31WeekendLastTime() {
		return SharedPreferenceUtil.getLongWithDefault(DallarelApplication.getInstance(), V31_WEEKEND_LAST_TIME, 0l);
	}

	public static void refreshV31WeekendLastTime() {
		SharedPreferenceUtil.putLong(DallarelApplication.getInstance(), V31_WEEKEND_LAST_TIME, System.currentTimeMillis());
	}

	public static long loadV31WeekendLastTime() {
		return SharedPreferenceUtil.getLongWithDefault(DallarelApplication.getInstance(), V31_WEEKEND_LAST_TIME, 0l);
	}

	public static void setShouldAutoRequestIndexDatas(boolean should) {
		// Global flag. isShouldAutoRequestIndexDatas reads false until true has been stored.
		SharedPreferenceUtil.putBoolean(DallarelApplication.getInstance(), "should_auto_request_index_datas", should);
	}

	public static boolean isShouldAutoRequestIndexDatas() {
		return SharedPreferenceUtil.getBooleanWithDefault(DallarelApplication.getInstance(), "should_auto_request_index_datas", false);
	}

	/**
	 * 启动标志，默认 true
	 */
	public static boolean isV331Startup() {
		// Defaults to true when the key has never been written; saveStartupFlags is the writer of
		// this key here.
		return SharedPreferenceUtil.getBooleanWithDefault(DallarelApplication.getInstance(), "v331_startup", true);
	}

	/**
	 * 首页Profile设置页面是否需要显示红点消息
	 */
	public static boolean isV31ProfileRedDot(long time) {
		// Each time value has its own key; for example, time 1500 reads V31_profile_red_dot1500. A
		// red dot set for one time therefore says nothing about another, and unset keys read
		// false.
		return SharedPreferenceUtil.getBooleanWithDefault(DallarelApplication.getInstance(), "V31_profile_red_dot" + time, false);
	}

	public static void setV31ProfileRedDot(long time) {
		// Only stores true for the given time's key.
		SharedPreferenceUtil.putBoolean(DallarelApplication.getInstance(), "V31_profile_red_dot" + time, true);
	}

	/**
	 * 消耗 Plaza引导页 是否显示
	 */
	public static boolean consumePlazaGuide() {
		// Reads the flag and then marks it: the first call returns false and stores true, so every
		// later call returns true. Swapping the two statements would make the first call return
		// true as well.
		boolean flag = SharedPreferenceUtil.getBooleanWithDefault(DallarelApplication.getInstance(), "V33_plaza_guide_3", false);
		SharedPreferenceUtil.putBoolean(DallarelApplication.getInstance(), "V33_plaza_guide_3", true);
		return flag;
	}

	public static boolean isRecordEnabled() {
		// Defaults to true, so recording counts as enabled until saveStartupFlags stores false.
		recordFlag = SharedPreferenceUtil.getBooleanWithDefault(DallarelApplication.getInstance(), "v4_record", true);
		return recordFlag;
	}

	/**
	 * 消耗本地播放标志
	 */
	public static boolean consumeLocalPlayFlag() {
		// One-shot flag: the first call returns true (the default) and stores false, so later
		// calls return false.
		recordFlag = SharedPreferenceUtil.getBooleanWithDefault(DallarelApplication.getInstance(), "v4_local_play", true);
		SharedPreferenceUtil.putBoolean(DallarelApplication.getInstance(), "v4_local_play", false);
		return recordFlag;
	}

	public static boolean isCreateTour() {
		// Returns true when the v4_createTour key has never been stored.
		createTourFlag = SharedPreferenceUtil.getBooleanWithDefault(DallarelApplication.getInstance(), "v4_createTour", true);
		return createTourFlag;
	}

	/**
	 * 弹窗是否已显示, default false
	 */
	public static boolean isPopupWindowShowed() {
		// Global key with a false default.
		return SharedPreferenceUtil.getBooleanWithDefault(DallarelApplication.getInstance(), "v22_popupwindow_showed", false);
	}

	/**
	 * 设置当前定位目的地的json信息 {"id":1,"name":"南京",...}
	 */
	public static void setCurrentDestJson(String content) {
		// Stored as raw text. getCurrentDest and getCurrentDestId parse it on every call, so both
		// see whatever was stored last.
		SharedPreferenceUtil.putString(DallarelApplication.getInstance(), "v22_current_dest_JSON", content);
	}

	/**
	 * 获取当前定位目的地的json信息 {"id":1,"name":"南京",...}
	 */
	public static DestBean getCurrentDest() {
		return GsonUtil.fromJson(SharedPreferenceUtil.getString(DallarelApplication.getInstance(), "v22_current_dest_JSON"),
				DestBean.class);
	}

	/**
	 * 获取当前定位目的地的id
	 */
	public static long getCurrentDestId() {
		DestBean destBean = GsonUtil.fromJson(SharedPreferenceUtil.getString(DallarelApplication.getInstance(), "v22_current_dest_JSON"),
				DestBean.class);
		// 0 stands for no current destination whenever parsing yields null.
		if (destBean != null) {
			return destBean.getId();
		} else {
			return 0;
		}

	}

	/**
	 * 存储 首页 profile 数据
	 */
	public static void setProfilePageDataLogin(String content) {
		// Login and logged-out data use separate keys, so storing one never replaces the other.
		SharedPreferenceUtil.putString(DallarelApplication.getInstance(), "profile_page_data_login", content);
	}

	public static void setProfilePageDataUnlogin(String content) {
		SharedPreferenceUtil.putString(DallarelApplication.getInstance(), "profile_page_data_unlogin", content);
	}

	public static String getProfilePageDataUnlogin() {
		String content = SharedPreferenceUtil.getString(DallarelApplication.getInstance(), "profile_page_data_unlogin");
		// TextUtils.isEmpty treats both null and an empty string as empty, so either one falls
		// back to the built-in JSON. A stored non-empty string is returned without checks.
		if (TextUtils.isEmpty(content)) {
			content = defaultProfileUnlogin;
		}
		return content;
	}

	public static String getProfilePageDataLogin() {
		String content = SharedPreferenceUtil.getString(DallarelApplication.getInstance(), "profile_page_data_login");
		// Same fallback as the logged-out getter, but using defaultProfileLogin.
		if (TextUtils.isEmpty(content)) {
			content = defaultProfileLogin;
		}
		return content;
	}

	/**
	 * 存储 周末目的地 数据
	 */
	public static void setWeekendDestListStr(String weekendDestListStr) {
		SharedPreferenceUtil.putString(DallarelApplication.getInstance(), "weekend_dest_list_str", weekendDestListStr);
	}

	public static String getWeekendDestListStr() {
		String content = SharedPreferenceUtil.getString(DallarelApplication.getInstance(), "weekend_dest_list_str");
		// When storage is empty or missing, this returns a built-in destList of eight destination
		// entries with ids, coordinates and image paths, so the weekend screen has data before
		// setWeekendDestListStr is called.
		if (TextUtils.isEmpty(content)) {
			content = "{\"destList\":" + "[{\"id\":37,\"regionId\":506626,\"name\":\"上海\",\"prdCnt\":330,\"isForeign\":0,\"pinyin\":\"ShangHaiShi\",\"abbrPinyin\":\"SHS\",\"picUrl\":\"150717\\/rd4CwEacyxgs9Criqu.jpg\",\"picDomain\":\"http:\\/\\/img.travel.example\\/timg\\/ws\\/\",\"lat\":31.23332977,\"lng\":121.46666718,\"provinceName\":\"\",\"countryName\":\"\",\"description\":\"Shanghai\",\"englishName\":\"Shanghai\",\"showDestCategory\":true},"
					+ "{\"id\":15,\"regionId\":505832,\"name\":\"北京\",\"prdCnt\":292,\"isForeign\":0,\"pinyin\":\"BeiJingShi\",\"abbrPinyin\":\"BJS\",\"picUrl\":\"150717\\/rd4CwEUfA4eIPYfL8p.jpg\",\"picDomain\":\"http:\\/\\/img.travel.example\\/timg\\/ws\\/\",\"lat\":39.91690826,\"lng\":116.39705658,\"provinceName\":\"\",\"countryName\":\"\",\"description\":\"Beijing\",\"englishName\":\"Beijing\",\"showDestCategory\":true},"
					+ "{\"id\":58,\"regionId\":507786,\"name\":\"广州\",\"prdCnt\":111,\"isForeign\":0,\"pinyin\":\"GuangZhouShi\",\"abbrPinyin\":\"GZS\",\"picUrl\":\"150717\\/rd4CwEVycPkWiilBZu.jpg\",\"picDomain\":\"http:\\/\\/img.travel.example\\/timg\\/ws\\/\",\"lat\":23.37327003,\"lng\":113.51219177,\"provinceName\":\"广东\",\"countryName\":\"\",\"description\":\"Guangzhou\",\"englishName\":\"Guangzhou\",\"showDestCategory\":true},"
					+ "{\"id\":38,\"regionId\":506765,\"name\":\"杭州\",\"prdCnt\":297,\"isForeign\":0,\"pinyin\":\"HangZhouShi\",\"abbrPinyin\":\"HZS\",\"picUrl\":\"150717\\/rd4CwEX5dQEMde5ebp.jpg\",\"picDomain\":\"http:\\/\\/img.travel.example\\/timg\\/ws\\/\",\"lat\":30,\"lng\":119.59999847,\"provinceName\":\"浙江\",\"countryName\":\"\",\"description\":\"Hangzhou\",\"englishName\":\"Hangzhou\",\"showDestCategory\":true},"
					+ "{\"id\":1,\"regionId\":506646,\"name\":\"南京\",\"prdCnt\":91,\"isForeign\":0,\"pinyin\":\"NanJingShi\",\"abbrPinyin\":\"NJS\",\"picUrl\":\"150717\\/rd4CwEYEU2fo7kC9Ik.jpg\",\"picDomain\":\"http:\\/\\/img.travel.example\\/timg\\/ws\\/\",\"lat\":31.96571922,\"lng\":118.87294006,\"provinceName\":\"江苏\",\"countryName\":\"\",\"description\":\"Nanjing\",\"englishName\":\"Nanjing\",\"showDestCategory\":true},"
					+ "{\"id\":4,\"regionId\":506688,\"name\":\"苏州\",\"prdCnt\":295,\"isForeign\":0,\"pinyin\":\"SuZhouShi\",\"abbrPinyin\":\"SZS\",\"picUrl\":\"150717\\/rd4CwEbXXTMMOvUSGA.jpg\",\"picDomain\":\"http:\\/\\/img.travel.example\\/timg\\/ws\\/\",\"lat\":31.46054077,\"lng\":120.89492798,\"provinceName\":\"江苏\",\"countryName\":\"\",\"description\":\"东方威尼斯\",\"englishName\":\"Suzhou\",\"showDestCategory\":true},"
					+ "{\"id\":7,\"regionId\":506779,\"name\":\"宁波\",\"prdCnt\":265,\"isForeign\":0,\"pinyin\":\"NingBoShi\",\"abbrPinyin\":\"NBS\",\"picUrl\":\"150717\\/rd4CwEZ6kUoQkhYsrg.jpg\",\"picDomain\":\"http:\\/\\/img.travel.example\\/timg\\/ws\\/\",\"lat\":29.79999924,\"lng\":121.55000305,\"provinceName\":\"浙江\",\"countryName\":\"\",\"description\":\"海上丝绸之路\",\"englishName\":\"Ningbo\",\"showDestCategory\":true},"
					+ "{\"id\":5,\"regionId\":506660,\"name\":\"无锡\",\"prdCnt\":161,\"isForeign\":0,\"pinyin\":\"WuXiShi\",\"abbrPinyin\":\"WXS\",\"picUrl\":\"140227\\/rd530eb0f5ad743.jpg\",\"picDomain\":\"http:\\/\\/img.travel.example\\/ws\\/\",\"lat\":31.44668961,\"lng\":120.20944214,\"provinceName\":\"江苏\",\"countryName\":\"\",\"description\":\"Wuxi\",\"englishName\":\"Wuxi\",\"showDestCategory\":true}"
					+ "]}";
		}
		return content;
	}

	/**
	 * config startup flags
	 */
	public static void saveStartupFlags(Context context, boolean startupFlag, boolean recordFlag, boolean createTourFlag) {
		// names and values are matched by position, so an entry added to one array needs an entry
		// at the same index in the other.
		String[] names = { "v331_startup", "v4_record", "v4_createTour", };
		boolean[] values = { startupFlag, recordFlag, createTourFlag, };

		// Writes through the passed Context rather than the application instance used elsewhere.
		SharedPreferenceUtil.putBooleans(context, names, values);

		// The static fields are set after the write, so they match what was just stored.
		AppConfig.startupFlag = startupFlag;
		AppConfig.createTourFlag = createTourFlag;
		AppConfig.recordFlag = recordFlag;
	}

	public static String resolveTroadonPath(String aotFileName) {
		// No separator is added. For example, with a storage dir of /x/files, the name a.bin gives
		// /x/filesa.bin, so the name must begin with a slash to land inside the directory.
		return AppConfig.getStorageDirPath() + aotFileName;
	}

	/**
	 * get the base DIR to store files to: the internal files dir when external
	 * storage is unavailable, the external "/TROADON" dir otherwise
	 */
	public static String getStorageDirPath() {
		File file;
		// Falls back to the internal files dir when external storage is judged unavailable or
		// getExternalFilesDir returns null. The null check keeps file non-null before getPath is
		// called.
		if (!isSDCardEnable() ||
				null == DallarelApplication.getInstance().getExternalFilesDir("/TROADON")) {
			file = DallarelApplication.getInstance().getFilesDir();
		} else {
			file = DallarelApplication.getInstance().getExternalFilesDir("/TROADON");
		}
		// The returned path has no trailing separator, which is why resolveLocalPath adds one.
		return file.getPath();
	}

	/** The file that a path relative to the storage dir names (an offline page's, see NativeH5Config). */
	public static String resolveLocalPath(String relativePath) {
		return getStorageDirPath() + "/" + relativePath;
	}

	/**
	 * 基于Environment类的getExternalStorageState()方法，如果返回的状态是MEDIA_MOUNTED，就说明有SDCard存在;
	 * return true if external storage is mounted or not removable, false otherwise
	 */
	private static boolean isSDCardEnable() {
		// Mounted storage counts as available.
		if (android.os.Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
			return true;
		// When storage is not mounted, non-removable storage still counts as available and
		// removable storage does not; for example, an unmounted removable card returns false.
		return Environment.isExternalStorageRemovable() ? false : true;
	}

	// 注册所有Gson TypeAdapter
	public static void registerGsonAdapters() {
		// Registers DateGsonAdapter with GsonUtil for the Date type.
		GsonUtil.registerTypeAdapter(Date.class, new DateGsonAdapter());
		// IndexBlock and JourneyOrderDetailMap instances serve as their own adapters, so each must
		// fit the adapter type that GsonUtil.registerTypeAdapter accepts.
		GsonUtil.registerTypeAdapter(IndexBlock.class, new IndexBlock());
		GsonUtil.registerTypeAdapter(JourneyOrderDetailMap.class, new JourneyOrderDetailMap());
	}
}
