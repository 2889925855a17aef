/*
 * Keeps the signed-in account in static fields mirrored to SharedPreferences: id, name, password,
 * type and nickname under "account_*" keys, the token under USERTOKEN, a cached User profile, SNS
 * binding flags and the data mode. The string getters, isBindTaobao, isShareAddWX and getDataMode
 * re-read their preference and overwrite the static field, so the fields act as a last-read cache.
 * handleLoginInfo is the login path: it stores the profile, registers JPush alias and tags, then
 * saves the token, login type, owner JSON and user id. Logout goes through
 * clearWhenLogoutOrTokenInvalid, which resets notification state and then calls clear and reset to
 * wipe the account.
 */
package com.dallarel.app.config;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.dallarel.app.NotificationDao;
import com.dallarel.app.DallarelApplication;
import com.dallarel.app.bean.User;
import com.dallarel.app.response.LoginResponse;
import com.dallarel.util.SharedPreferenceUtil;
import com.dallarel.util.SvnApi;
import com.dallarel.util.debug.Dbg;
import com.dallarel.util.sso.AccessTokenKeeper;

import java.util.HashSet;

/**
 * 该类负责本地帐号信息的管理工作。帐号信息指帐号密码，帐号用户信息和用户的token.<br>
 * 存于SharedPreferences里面。
 */
public class AccountConfig {
	
	/**
	 * Setters for id, name, password and nickname change only these copies. The matching getters
	 * reload from preferences and overwrite them.
	 */
	private static String userId;
	private static String userName;
	private static String userPassword;
	private static String userNickname;
	private static String userType;
	/**
	 * Profile cache, filled lazily by getUserInfo from KEY_PROFILE_USER and written through by
	 * setUserInfo.
	 */
	private static User userInfo;

	/**是否注册过*/
	private static boolean isRegister = false;

	public static final String KEY_PROFILE_USER = "key_user";
	public static final String KEY_OWNER = "key_owner";
	public static final String KEY_MODE_TYPE = "mode_type";

	public static final String BIND_SINA = "bindSina";
	public static final String BIND_QQ = "bindqq";
	public static final String NEWS_RECOMMENDED = "v4_n_recommend";
	/**
	 * Only saveAllSina and saveAllQQ assign these, writing each value to its preference as well.
	 */
	private static boolean bindSina;
	private static boolean bindQQ;
	
	private static boolean bindTaobao = false;//是否完成绑定淘宝
	public static final String BIND_TAOBAO = "nbindtaobao";
	public static final String USERTOKEN = "userToken35";

	private static boolean shareAddWX = false;		//分享是否添加微信号
	public static final String SHARE_ADD_WX = "nasharewx";

	/**
	 * Values stored under KEY_MODE_TYPE; getDataMode falls back to MODE_STANDARD when nothing is
	 * stored.
	 */
	public static final int MODE_STANDARD = 0;
	public static final int MODE_LOW_DATA = 1; // 低数据模式
    public static final int MODE_OFFLINE = 2; // 离线模式
	private static int dataMode = MODE_STANDARD;

	private static void L(String fun, String msg) {
		Dbg.logLocal(AccountConfig.class, fun, msg);
	}

	/**
	 * Delegates entirely to reset, which clears more than the account keys.
	 */
	public static void clear(Context c) {
		// 清理SharedPreferences中的帐号相关信息
		reset(c);

	}

	/**
	 * Sets all five fields, including userType, but persists only id, name, password and nickname;
	 * account_type is written only by setUserType.
	 */
	public static void saveAccountInfoFromWebView(Context c, String id, String name, String pwd, String type, String nickname) {

		userId = id;
		userName = name;
		userPassword = pwd;
		userType = type;
		userNickname = nickname;
		SharedPreferenceUtil.saveKeyValues(c,
				"account_id", userId, 
				"account_name", userName, 
				"account_pwd", userPassword, 
				"account_nick", userNickname);
	}

	/**
	 * Also writes a null profile through setUserInfo before clearing the account keys and the
	 * token.
	 */
	public static void clearAccountInfo(Context c) {
		userId = "";
		userName = "";
		userPassword = "";
		userType = "";
		userNickname = "";
		setUserInfo(null);
		SharedPreferenceUtil.clearKeyValues(c,
				"account_type", "",
				"account_id", "", 
				"account_name", "", 
				"account_pwd", "", 
				"account_nick", "",
				USERTOKEN, "");
		// Reads the token back to confirm it is gone. If it is still there, the clear is repeated
		// up to two more times, and the final state is logged as "no token" or "token remains".
		String tmp = AccountConfig.getUserToken();
		if (tmp != null && !tmp.trim().equals("")) {
			L("clearAccountInfoFromWeb", "[failed to clear token]");
			SharedPreferenceUtil.clearKeyValues(c,
					"account_id", "", 
					"account_name", "", 
					"account_pwd", "", 
					"account_nick", "",
					USERTOKEN, "");
		}
		tmp = AccountConfig.getUserToken();
		if (tmp != null && !tmp.trim().equals("")) {
			L("clearAccountInfoFromWeb", "[failed to clear token again]");
			SharedPreferenceUtil.clearKeyValues(c,
					"account_id", "", 
					"account_name", "", 
					"account_pwd", "", 
					"account_nick", "",
					USERTOKEN, "");
		}
		tmp = AccountConfig.getUserToken();
		if (tmp == null || tmp.trim().equals("")) {
			tmp = "no token";
		} else {
			tmp = "token remains";
		}
		L("clearAccountInfoFromWeb", tmp);
	}

	/**
	 * Uses the dedicated token accessor rather than getStringValue. isLogin and clearAccountInfo
	 * treat a null or blank result as signed out.
	 */
	public static String getUserToken() {
		String u = SharedPreferenceUtil
				.getTokenValue(
						DallarelApplication.getInstance(),
						USERTOKEN);
		return u;
	}

	public static void saveUserId(Context c, String id) {
		userId = id;
		SharedPreferenceUtil.saveKeyValues(c, "account_id", userId);
	}
	
	public static final String USER_LOGIN_TYPE_QQ = "qq";
	public static final String USER_LOGIN_TYPE_SINA = "sina";
	public static final String USER_LOGIN_TYPE_WX = "wx";
	public static final String USER_LOGIN_TYPE_DEFAULT = "email";

	/**
	 * 保存登录方式
	 */
	public static void saveLoginType(Context context, int loginType) {
		SharedPreferenceUtil.saveKeyIntValue(context, "login_type", loginType);
	}
	
	/**
	 * 获得登录方式
	 */
	public static int getLoginType(Context context) {
		return SharedPreferenceUtil.getIntValue(context, "login_type");
	}

	public static void saveToken(Context c, String value) {
		// Logs only whether the token is null, never its value, then logs the save result.
		L("saveToken", value == null ? "null" : "[token]");
		boolean r = SharedPreferenceUtil
				.saveTokenValue(
						c,
						USERTOKEN,
						value);
		L("saveToken", "[" + r + "]");
		// Marks the v22 popup preference as shown on every token save, even a null one.
		SharedPreferenceUtil.saveKeyBooleanValue(c, "v22_popupwindow_showed", true);
		L("show popupwindow", "" + AppConfig.isV22PopWindowShow());
	}

	public static void loadAccountInfoFromWebView(Context c) {

		userId = SharedPreferenceUtil.getStringValue(c, "account_id");
		userName = SharedPreferenceUtil.getStringValue(c, "account_name");
		userPassword = SharedPreferenceUtil.getStringValue(c, "account_pwd");
		userType = SharedPreferenceUtil.getStringValue(c, "account_type");
		userNickname = SharedPreferenceUtil.getStringValue(c, "account_nick");
		// The returned token is not kept; only the account fields are loaded here.
		getUserToken();
	}

	private static void clearAccountInfoFromWeibView(Context c) {
		L("clearAccountInfoFromWeibView", "");
		clearAccountInfo(c);
	}
	
	/**
	 * Loads the account fields and the Taobao flag into memory. change117goPsw depends on these
	 * fields being loaded.
	 */
	public static void init(Context c) {
		AccountConfig.loadAccountInfoFromWebView(c);
		AccountConfig.loadAccountSnsState(c);
	}
	
	/**
	 * Clears in order: account fields and token, the Taobao flag, the WeChat share flag,
	 * SharedPreferenceUtil's cached values, and finally the token held by AccessTokenKeeper.
	 */
	public static void reset(Context c) {
		L("reset", "");
		clearAccountInfo(c);
		clearAccountSnsState(c);
		clearSnsShareState(c);
		SharedPreferenceUtil.clearCacheSharedValue();
		AccessTokenKeeper.clear(c);
	}

	/**
	 * 退出登录或token失效时，重置通知状态并清除帐号信息
	 */
	public static void clearWhenLogoutOrTokenInvalid() {
		L("clearWhenLogoutOrTokenInvalid", "");
		// Resets the last event id and last mode show time to -1 before zeroing every notification
		// count and wiping the account.
		SharedPreferenceUtil.saveKeyIntValue(DallarelApplication.getInstance(), "lastEventId", -1);
		SharedPreferenceUtil.saveKeyLongValue(DallarelApplication.getInstance(), "lastModeShowTime", -1L);
		NotificationDao.getInstance().clear();
		NotificationDao.getInstance().putCommentCount(0);
		NotificationDao.getInstance().putMailCount(0);
		NotificationDao.getInstance().putSystemMsgCount(0);
		NotificationDao.getInstance().putNewFansCount(0);
		clear(DallarelApplication.getInstance());
	}

	public static void saveAllTaobao(Context context, boolean value) {
		bindTaobao = value;
		SharedPreferenceUtil.saveKeyBooleanValue(context, BIND_TAOBAO, bindTaobao);
	}

	private static void loadAccountSnsState(Context c) {
		bindTaobao = SharedPreferenceUtil.getBooleanValue(c, BIND_TAOBAO);
	}

	private static void clearAccountSnsState(Context c) {
		L("clearAccountSnsState", "");
		// Writes false through the array form of saveKeyBooleanValues with a single key.
		bindTaobao = false;
		String[] keys = { BIND_TAOBAO };
		boolean[] values = { bindTaobao };
		SharedPreferenceUtil.saveKeyBooleanValues(c, keys, values);
	}
	
	public static void saveSnsShareState(Context c, String key, boolean value) {
		SharedPreferenceUtil.saveKeyBooleanValue(c, key, value);
	}

	/**
	* 退出登录时需要清除分享添加微信号的状态
	**/
	public static void clearSnsShareState(Context c) {
		L("clearSnsShareState", "");
		// Same single-key array write as clearAccountSnsState, but for the share flag.
		shareAddWX = false;
		String[] keys = { SHARE_ADD_WX };
		boolean[] values = { shareAddWX };
		SharedPreferenceUtil.saveKeyBooleanValues(c, keys, values);
	}

	public static String getUserId() {
		userId = SharedPreferenceUtil.getStringValue(DallarelApplication.getInstance(), "account_id");
		return userId;
	}

	public static long getUserIdForLong() {
		long l = -1;
		try {
			userId = SharedPreferenceUtil.getStringValue(DallarelApplication.getInstance(), "account_id");
			// Returns -1 when the stored id is missing, empty or not numeric, because Long.valueOf
			// throws and the exception is swallowed. For example, "12345" gives 12345 and "" gives
			// -1.
			l = Long.valueOf(userId);
		} catch (Exception e) {
		}
		return l;
	}

	public static void setUserId(String userId) {
		AccountConfig.userId = userId;
	}

	public static String getUserName() {
		userName = SharedPreferenceUtil.getStringValue(DallarelApplication.getInstance(), "account_name");
		return userName;
	}

	public static void setUserName(String userName) {
		AccountConfig.userName = userName;
	}

	public static String getUserPassword() {
		userPassword = SharedPreferenceUtil.getStringValue(DallarelApplication.getInstance(), "account_pwd");
		return userPassword;
	}

	public static void setUserPassword(String userPassword) {
		AccountConfig.userPassword = userPassword;
	}

	public static String getUserType() {
		userType = SharedPreferenceUtil.getStringValue(DallarelApplication.getInstance(), "account_type");
		// Unlike the other string getters, maps a missing value to an empty string.
		return userType == null ? "" : userType;
	}

	public static void setUserType(String userType) {
		AccountConfig.userType = userType;
		// The only type setter that also persists, and the only writer of account_type apart from
		// the clearing code.
		SharedPreferenceUtil.saveKeyValue(DallarelApplication.getInstance(), "account_type", userType);
	}

	public static String getUserNickname() {
		userNickname = SharedPreferenceUtil.getStringValue(DallarelApplication.getInstance(), "account_nick");
		return userNickname;
	}

	public static void setUserNickname(String userNickname) {
		AccountConfig.userNickname = userNickname;
	}

	/**
	 * 判断是否登录，通过userToken值的存在状态来判断
	 */
	public static boolean isLogin() {
		String u = getUserToken();
		// A token made only of spaces counts as signed out, because it is trimmed first.
		return (u == null) || (u.trim().length() == 0) ? false : true;
	}
	
	/**
	 * 是否有本地login的账号,通过存userId的pref判断
	 */
	public static boolean hasAccount() {
		// Checks account_id, not the token, so hasAccount and isLogin can disagree.
		userId = SharedPreferenceUtil.getStringValue(DallarelApplication.getInstance(), "account_id");
		return userId == null || userId.equals("") ? false : true;
	}

	public static void setLogin(boolean isLogin) {
		if (isLogin) {
			String u = AccountConfig.getUserToken();
			if (!(u == null || u.trim().length() == 0)) {
			}
		}
	}

	public static boolean isRegister() {
		return isRegister;
	}

	public static void setRegister(boolean isRegister) {
		AccountConfig.isRegister = isRegister;
	}

	public static void change117goPsw(Context c, String in) {
		// Changes the password only when type, name and password are non-null in memory and the
		// type is "norm". It then rewrites all four persisted fields, so before init loads the
		// fields the call does nothing.
		if (userType != null && userName != null && userPassword != null) {
			if (userType != null && userType.equals("norm")) {
				userPassword = in;
				saveAccountInfoFromWebView(c, userId, userName, userPassword, userType, userNickname);
			}
		}
	}

	
	/**
	 * 保存消息通知最后一次推荐的时间
	 */
	public static void saveRecommendedNews(long lastTime) {
		SharedPreferenceUtil.saveKeyLongValue(DallarelApplication.getInstance(), NEWS_RECOMMENDED, lastTime);
	}
	
	/**
	 * 是否显示消息通知推荐,每10天显示
	 */
	public static boolean isShowRecommendedNews() {
		long lastTime = SharedPreferenceUtil.getLongValue(DallarelApplication.getInstance(), NEWS_RECOMMENDED);
		long cur = System.currentTimeMillis();
		// The product is 864,000,000 ms, which fits in an int, so ten days compares correctly: a
		// save 9 days ago gives false and one 11 days ago gives true.
		return cur - lastTime > 10*24*60*60*1000 ? true : false;
	}
	
	/**
	 * 判断是否授权淘宝
	 */
	public static boolean isBindTaobao() {
		bindTaobao = SharedPreferenceUtil.getBooleanValue(DallarelApplication.getInstance(), BIND_TAOBAO);
		return bindTaobao;
	}
	
	/*
	* 分享时是否添加微信号
	*/
	public static boolean isShareAddWX() {
		shareAddWX = SharedPreferenceUtil.getBooleanValue(DallarelApplication.getInstance(), SHARE_ADD_WX);
		return shareAddWX;
	}

	/**
	 * 获得数据模式的值
	 */
	public static int getDataMode() {
		dataMode = SharedPreferenceUtil.getIntValue(DallarelApplication.getInstance(), KEY_MODE_TYPE, MODE_STANDARD);
		return dataMode;
	}

	/**
	 * 保存数据模式的值
	 */
	public static void setDataMode(int mode) {
		// Persists the mode before updating the field.
		SharedPreferenceUtil.saveKeyIntValue(DallarelApplication.getInstance(), KEY_MODE_TYPE, mode);
		dataMode = mode;
	}

	public static User getUserInfo() {
		// Loads only while the cache is null; after setUserInfo(null) the next call reads the
		// profile back from preferences.
		if (userInfo == null) {
			loadUser();
		}
		return userInfo;
	}

	public static void setUserInfo(User userInfo) {
		AccountConfig.userInfo = userInfo;
		SharedPreferenceUtil.saveUser(KEY_PROFILE_USER, userInfo, DallarelApplication.getInstance());
	}

	public static void loadUser() {
		userInfo = SharedPreferenceUtil.getUser(KEY_PROFILE_USER, DallarelApplication.getInstance());
	}

	public static void handleLoginInfo(LoginResponse response) {
		// The user must be non-null, because the push tags dereference it.
		User user = response.getUser();
		AccountConfig.setUserInfo(user);
		
		//极光推送tag
		//省
		HashSet<String> set = new HashSet<String>();
        // The tag set is province_, city_ and login. For example, province 11 and city 1101 give
        // {"province_11","city_1101","login"}. The JPush alias is the user's own id as a string.
        set.add("province_" + user.getProvinceGisId());
        //市
        set.add("city_" + user.getCityGisId());
        //登录
        set.add("login");
        JPushInterface.setAliasAndTags(DallarelApplication.getInstance(), ""+ user.getUserid(), set);
        
        
		AccountConfig.saveToken(DallarelApplication.getInstance(), response.getToken());
		AccountConfig.setLogin(true);
		AccountConfig.saveLoginType(DallarelApplication.getInstance(), response.getLogintype());
		// The user is also stored as JSON under KEY_OWNER, separately from the KEY_PROFILE_USER
		// copy.
		String json = SvnApi.toGson(response.getUser());
		SharedPreferenceUtil.saveJsonStringToLocal(DallarelApplication.getInstance(), json, KEY_OWNER);
		// account_id is taken from response.getUserid(), while the push alias comes from the User
		// object.
		saveUserId(DallarelApplication.getInstance(), String.valueOf(response.getUserid()));
	}
	
	/**
	 * 保存全部绑定QQ
	 */
	public static void saveAllQQ(Context c, boolean value) {
		bindQQ = value;
		SharedPreferenceUtil.saveKeyBooleanValue(c, BIND_QQ, bindQQ);
	}
	
	/**
	 * 保存全部绑定Sina
	 */
	public static void saveAllSina(Context c, boolean value) {
		bindSina = value;
		SharedPreferenceUtil.saveKeyBooleanValue(c, BIND_SINA, bindSina);
	}
	
	//平台ID
	public static final int PLATFORM_SINA = 1;
	public static final int PLATFORM_QQ = 2;
	public static final int PLATFORM_RENREN = 3;
	public static final int PLATFORM_DOUBAN = 5;
	public static final int PLATFORM_TAOBAO = 6;

}
