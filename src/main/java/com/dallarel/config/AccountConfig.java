/*
 * Keeps the signed-in account's state in static fields backed by shared preferences, so every
 * method is global and getters read the preference store rather than trusting the fields. A login
 * goes through saveLoginResponse, which stores the user, token, login type, owner JSON, account id
 * and share type. isLoggedIn then depends only on the stored token being non-blank. Logout runs
 * clearOnLogout, then resetAccountState, then resetAccount, which wipes the account keys, the
 * Taobao and WeChat flags, the preference cache and the Sina Weibo token, in that order.
 */
package com.dallarel.config;

import android.content.Context;
import android.text.TextUtils;

import com.dallarel.app.NotificationDao;
import com.dallarel.app.DallarelApplication;
import com.dallarel.app.bean.User;
import com.dallarel.app.notification.NotificationManager;
import com.dallarel.app.response.LoginResponse;
import com.dallarel.util.SharedPreferenceUtil;
import com.dallarel.util.SvnApi;
import com.dallarel.util.debug.Dbg;
import com.dallarel.util.platform.sina.AccessTokenKeeper;

public class AccountConfig {

	/**
	 * In-memory mirrors of stored values; getAccountId and getAccountType overwrite their fields
	 * from storage on each call, so the fields can lag the store between calls.
	 */
	private static String accountId;
	private static String accountName;
	private static String accountPwd;
	private static String accountType;
	private static String accountNick;
	private static User currentUser;

	
	private static boolean hasAccount = false;

	private static boolean taobaoBound = false; // 是否绑定淘宝帐号（默认为false）
	
	//weixin share state
	private static boolean weixinShared = false; //是否显示微信分享提醒的默认状态
	
	// 登录时使用的account类型
	private static int loginType = 0;	// 默认登录类型

	private static void log(String method, String string) {
		Dbg.logTaggedNoop(AccountConfig.class, method, string);
	}

	/**
	 * The token checks inside clearAccountInfo read the cached string before the preference cache
	 * is cleared further down.
	 */
	public static void resetAccount(Context context) {
		log("reset", "");
		clearAccountInfo(context);
		clearAccountSnsState(context);
		clearSnsShareState(context);
		SharedPreferenceUtil.clearCache();
		AccessTokenKeeper.clear(context);//清除新浪微博授权信息keeper
    }
	
	public static void clearOnLogout() {
		log("clearWhenLogoutOrTokenInvalid", "");
		// Event id and mode show time go to -1, and every notification count goes to zero, before
		// the account itself is reset.
		SharedPreferenceUtil.putInt(DallarelApplication.getInstance(), "lastEventId", -1);
		SharedPreferenceUtil.putLong(DallarelApplication.getInstance(), "lastModeShowTime", -1L);
		NotificationDao.getInstance().resetCounts();
		NotificationDao.getInstance().updateCommentCount(0);
		NotificationDao.getInstance().updateMailCount(0);
		NotificationDao.getInstance().updateSystemMsg(0);
		NotificationDao.getInstance().updateFansCount(0);
		resetAccountState(DallarelApplication.getInstance());
	}
	
	
	public static void resetAccountState(Context context) {
		resetAccount(context);
    }


	/**
	 * 清理用户帐号信息及token
	 */
	public static void clearAccountInfo(Context context) {
		// Empties the in-memory copies first; setUser(null) also stores a null user and passes
		// null to the notification topic setup.
		accountId = "";
		accountName = "";
		accountPwd 	= "";
		accountType = "";
		accountNick = "";
		setUser(null);
		
		// Writes empty strings for every account key, including the token key that getToken and
		// isLoggedIn read.
		SharedPreferenceUtil.putStringsAndLog(context,
				"account_type", "",
				"account_id", "",
				"account_name", "",
				"account_pwd", "",
				"account_nick", "",
				"userToken35", "");
		
		String token = getToken() ;
		
		// If the cached token still reads non-blank after that write, the id, name, password, nick
		// and token keys are written empty again and the attempt is logged; a token of only spaces
		// already counts as cleared.
		if ( token != null && !token.trim().equals("")) {
			log("clearAccountInfoFromWeb", "[failed to clear token]");
			SharedPreferenceUtil.putStringsAndLog(context,
					"account_id", "",
					"account_name", "",
					"account_pwd", "",
					"account_nick", "",
					"userToken35", "");
		}
		
		token = getToken() ;	// again
		
		// A second re-check repeats the same write once more; the final read below only logs
		// whether a token remains and does not retry.
		if ( token != null && !token.trim().equals("")) {

			log("clearAccountInfoFromWeb", "[failed to clear token again]");
			SharedPreferenceUtil.putStringsAndLog(context,
					"account_id", "",
					"account_name", "",
					"account_pwd", "",
					"account_nick", "",
					"userToken35", "");
		}
		
		token = getToken() ;
		
		log("clearAccountInfoFromWeb", 
				(token == null || token.trim().equals("")) ? "no token" : "token remains");
    }
	/**
	 * 获取token
	 */
	public static String getToken() {
		return SharedPreferenceUtil.getCachedString(DallarelApplication.getInstance(), "userToken35");
	}

	public static void setAccountId(Context context, String id) {
		accountId = id;
		SharedPreferenceUtil.putStrings(context,
				new String[]{"account_id", accountId});
	}
	

	
	public static void setLoginType (Context context, int type) {
		SharedPreferenceUtil.putInt(context, "login_type", type);
	}


	public static void saveToken(Context context, String token) {
		// Only the token length is logged, e.g. a 32-character token logs as [32 chars], never its
		// text; the next line logs whatever putTokenString returns.
		log("saveToken", token == null ? "null" : "[" + token.length() + " chars]");
		log("saveToken", "[" + SharedPreferenceUtil.putTokenString(context, "userToken35", token) + "]");
		// Saving a token also marks the popup window as shown, then logs the flag as AppConfig
		// reports it.
		SharedPreferenceUtil.putBoolean(context, "v22_popupwindow_showed", true);
		log("show popupwindow",String.valueOf(AppConfig.isPopupWindowShowed()));
	}
	
	private static void clearAccountSnsState(Context context) {
		log("clearAccountSnsState", "");
		taobaoBound = false;
		SharedPreferenceUtil.putBooleans(context,
				new String[]{"nbindtaobao"},
				new boolean[]{taobaoBound});
	}
	
	public static void clearSnsShareState(Context context) {
		log("clearSnsShareState","");
		weixinShared = false;
		SharedPreferenceUtil.putBooleans(context,
				new String[]{"nasharewx"},
				new boolean[]{weixinShared});
	}
	
	public static String getAccountId(){
		// Re-reads the stored id on every call; a null or empty value becomes an empty string.
		accountId = SharedPreferenceUtil.getString(DallarelApplication.getInstance(), "account_id");
		if(TextUtils.isEmpty(accountId))
			accountId = "";
		return accountId;
	}
	public static long getAccountIdAsLong(){
		// Stays -1 when the stored id is missing or not a number, e.g. an empty string makes
		// Long.valueOf throw and the exception is swallowed.
		long accountIdLong = -1;
		try{
			accountId = SharedPreferenceUtil.getString(DallarelApplication.getInstance(), "account_id");
			accountIdLong = Long.valueOf(accountId);
		} catch (Exception e) {
		}
		return accountIdLong;
	}
	public static String getAccountType() {
		accountType = SharedPreferenceUtil.getString(DallarelApplication.getInstance(), "account_type");
		// A missing type is returned as an empty string, never null.
		return accountType == null ? "" : accountType;
	}
	public static void setAccountType(String type) {
		accountType = type;
		SharedPreferenceUtil.putString(DallarelApplication.getInstance(), "account_type", accountType);
	}
	
	/** 是否已登录  */
	public static boolean isLoggedIn() { 
		String token = getToken() ;
		// Null, empty or whitespace-only tokens such as "  " all give false.
		return (token != null && token.trim().length() != 0) ;
	}
	
	/**
	 * 查看是否成功存储token 
	 * @param post 是否是刚登录成功的token
	 */
	public static void checkToken(boolean post) {
		if (post) {
			String token = getToken() ;
			if (token != null && token.trim().length() == 0) {
			}
		}
	}
	public static User getUser() {
		// Loads the stored user lazily; if none is stored the result is null and loadUser runs
		// again on the next call.
		if (currentUser == null)
			loadUser();
		return currentUser;
	}
	public static void setUser(User user) {
		// Every change is persisted under "key_user" and passed to the notification topic setup,
		// including null.
		currentUser = user;
		SharedPreferenceUtil.putUser("key_user", user, DallarelApplication.getInstance());
		subscribeUserTopic(user);
	}
	
	public static int getUserGrade() {
		return getUser().getGrade();
	}

	public static void loadUser() {
		currentUser = SharedPreferenceUtil.getUser("key_user", DallarelApplication.getInstance());
	}
	
	public static void saveLoginResponse(LoginResponse loginResp){
		// Writes run in this order: user, token, login type, owner JSON, account id, share type.
		setUser(loginResp.getUser());
		saveToken(DallarelApplication.getInstance(), loginResp.getToken());
		checkToken(true);
		setLoginType(DallarelApplication.getInstance(), loginResp.getLogintype());
		String userJson = SvnApi.toJson(loginResp.getUser());
		// The user's JSON is the first argument and "key_owner" the second, the reverse of
		// putString's key-then-value order.
		SharedPreferenceUtil.putReversedKeyValue(DallarelApplication.getInstance(), userJson, "key_owner");
		// The numeric user id is stored as its decimal string, e.g. 1024 becomes "1024", which
		// getAccountIdAsLong parses back.
		setAccountId(DallarelApplication.getInstance(), String.valueOf(loginResp.getUserid()));
		setUserShareType(DallarelApplication.getInstance(), loginResp.getUserShareType());
	}
	
	private static void setUserShareType(Context context, int userShareType) {
		SharedPreferenceUtil.putInt(context, "user_share_type", userShareType);
	}
	
	public static int getUserShareType() {
		// -1 means no share type has been saved yet.
		return SharedPreferenceUtil.getIntWithDefault(DallarelApplication.getInstance(), "user_share_type", -1);
	}
	
	private static void subscribeUserTopic(User currentUser) {
		NotificationManager.INSTANCE.setupUserTopic(currentUser);
	}
}
