/*
 * Holds app-wide settings as static members: input length limits, a location sentinel, preference
 * keys and the accessors that read and write them through SharedPreferenceUtil, mostly against
 * DallarelApplication.getInstance(). Three guide flags (startup, record, create-tour) are
 * persisted together by saveGuideFlagState and mirrored in static fields; init fills those fields
 * from storage through loadGuideFlagState, while reset and clearGuideFlag rewrite all three.
 * Several plaza guide checks read a flag and then store true, so calling them changes stored
 * state. The current destination and the weekend destination list are kept as JSON strings, and
 * the list falls back to a built-in default when nothing is stored.
 */
package com.dallarel.app.config;

import android.content.Context;
import android.text.TextUtils;

import com.dallarel.app.DallarelApplication;
import com.dallarel.app.bean.dest.DestBean;
import com.dallarel.app.proxy.GetProductProxy;
import com.dallarel.util.SharedPreferenceUtil;
import com.dallarel.util.io.FileUtil;
import com.tornerex.lib.util.GsonUtil;

/**
 * All members are static and state lives in SharedPreferences plus three static booleans, so the
 * class is used without creating instances.
 */
public class AppConfig {

    /* Input length limits */
    public static final int THRESHOLD_INTRO = 70;
    public static final int THRESHOLD_MAIL = 1000;
    public static final int THRESHOLD_NICKNAME_MIN = 4;
    /**
     * THRESHOLD_PWD_MIN and THRESHOLD_PWD_MAX bound password length from 6 to 16 characters; keep
     * MIN below MAX when changing either.
     */
    public static final int THRESHOLD_PWD_MAX = 16;
    public static final int THRESHOLD_PWD_MIN = 6;
    public static final int THRESHOLD_RECORDWORDS = 280;
    /**
     * Together with THRESHOLD_TOURNAME_MIN this bounds a tour name to between 2 and 30 characters.
     */
    public static final int THRESHOLD_TOURNAME_MAX = 30;
    public static final int THRESHOLD_TOURNAME_MIN = 2;
    public static final int THRESHOLD_TOURTAGS = 4;

    /**
     * Taken from GetProductProxy.INVALID_VALUE so that a coordinate compared against NO_LOCATION
     * here agrees with the value that proxy uses for an absent position.
     */
    public static final double NO_LOCATION = GetProductProxy.INVALID_VALUE;

    /**
     * In-memory mirror of the three guide flags, written by saveGuideFlagState and
     * loadGuideFlagState; isV3GuideRecord and isV3GuideNewTour also refresh their own field.
     * Before init runs these are false, whereas the stored flags default to true when absent.
     */
    private static boolean v3GuideStartup = false;
    private static boolean v3GuideRecord = false;
    private static boolean v3GuideNewTour = false;

    /**
     * Loads the cached guide flags. Every other method here reads and writes through
     * DallarelApplication.getInstance(), so the application object must exist before they are
     * called.
     */
    public static void init(Context context) {
        loadGuideFlagState(context);
    }

    public static void reset(Context context) {
        // Stores true for all three guide flags, both in storage and in the static mirror, which
        // matches what a fresh install with no stored flags reads by default, so every guide shows
        // again.
        saveGuideFlagState(context, true, true, true);
    }

    public static final String KEY_DEFAULT_SEARCH_RECORD = "default_search_record";

    public static void saveDefaultSearchRecord(String defaultSearchRecord) {
        SharedPreferenceUtil.saveKeyValue(DallarelApplication.getInstance(), KEY_DEFAULT_SEARCH_RECORD, defaultSearchRecord);
    }

    public static String getDefaultSearchRecord() {
        return SharedPreferenceUtil.getStringValue(DallarelApplication.getInstance(), KEY_DEFAULT_SEARCH_RECORD);
    }

    /**
     * Journey diary config update time
     */
    public static final String KEY_JOUNEY_DIARY_CONFIG_UPDATE_TIME = "diary_globalconfig_incremetaltime";

    public static void saveNextJourneyDiaryUpdateTime(String time) {
        SharedPreferenceUtil.saveKeyValue(DallarelApplication.getInstance(), KEY_JOUNEY_DIARY_CONFIG_UPDATE_TIME, time);
    }

    public static String getNextJourneyDiaryUpdateTime() {
        return SharedPreferenceUtil.getStringValue(DallarelApplication.getInstance(), KEY_JOUNEY_DIARY_CONFIG_UPDATE_TIME);
    }

    /* environment */
    public static final String KEY_ENV_DEBUG_OR_PRODUCE = "environment_is_debug_or_produce";

    public static void saveDevelopOrProduceEnv(boolean isDevelop) {
        SharedPreferenceUtil.saveKeyBooleanValue(DallarelApplication.getInstance(), KEY_ENV_DEBUG_OR_PRODUCE, isDevelop);
    }

    public static boolean isDevelopEnv() {
        // Defaults to false, so with nothing saved the app reports the production environment.
        return SharedPreferenceUtil.getBooleanValue(DallarelApplication.getInstance(), KEY_ENV_DEBUG_OR_PRODUCE, false);
    }
    /* environment end */

    /* nativeH5(TROADON) path,the directory is in {SDCard}/TROADON  */
    public static final String TROADON_NATIVE_H5_DIR = "/TROADON";
    /**
     * {SDCard}/TROADON + path
     */
    public static String getNativePath(String path) {
        // The path is appended without a separator, so it should start with a slash:
        // getNativePath("/index.html") gives the SD card directory followed by
        // "/TROADON/index.html".
        return getExternalStorageH5Directory() + path;
    }

    public static String getExternalStorageH5Directory() {
        return FileUtil.getSdCardDirectory() + TROADON_NATIVE_H5_DIR;
    }
    /* nativeH5 end*/

    /**
     * Last time a weekend destination was selected
     */
    private static final String KEY_DEST_WEEKEND_LAST_TIME = "v31_weekend_last_time";
    /**
     * Stores System.currentTimeMillis(); the matching getter returns 0 when nothing has been
     * saved, so 0 means no selection time is recorded.
     */
    public static void saveWeekendDestSelectedTime1() {
        SharedPreferenceUtil.saveKeyLongValue(DallarelApplication.getInstance(), KEY_DEST_WEEKEND_LAST_TIME,
                System.currentTimeMillis());
    }

    public static long getWeekendDestSelectedTime1() {
        return SharedPreferenceUtil.getLongValue(DallarelApplication.getInstance(), KEY_DEST_WEEKEND_LAST_TIME, 0);
    }
    public static void saveWeekendDestSelectedTime2() {
        SharedPreferenceUtil.saveKeyLongValue(DallarelApplication.getInstance(), KEY_DEST_WEEKEND_LAST_TIME,
                System.currentTimeMillis());
    }

    public static long getWeekendDestSelectedTime2() {
        return SharedPreferenceUtil.getLongValue(DallarelApplication.getInstance(), KEY_DEST_WEEKEND_LAST_TIME, 0);
    }
    public static void saveWeekendDestSelectedTime3() {
        SharedPreferenceUtil.saveKeyLongValue(DallarelApplication.getInstance(), KEY_DEST_WEEKEND_LAST_TIME,
                System.currentTimeMillis());
    }

    public static long getWeekendDestSelectedTime3() {
        return SharedPreferenceUtil.getLongValue(DallarelApplication.getInstance(), KEY_DEST_WEEKEND_LAST_TIME, 0);
    }

    /**
     * Only the key names are defined here; no accessor in this class reads or writes them.
     */
    public final static String KEY_DEST_SURROUNDING_LAST_LAT = "surrounding_last_lat";
    public final static String KEY_DEST_SURROUNDING_LAST_LNG = "surrounding_last_lng";

    /**
     * Red dot on the profile assistant entry
     */
    private static final String KEY_USER_PROFILE_ASSISTANT_DOT = "v30_profile_assistant_dot";

    private static final String KEY_GUIDE_STARTUP = "v30_startup";
    /**
     * Reads KEY_GUIDE_STARTUP with default true. saveGuideFlagState writes this same key, so reset
     * makes this return true again and clearGuideFlag makes it return false.
     */
    public static boolean isV30GuideStartup() {
        boolean bool = SharedPreferenceUtil.getBooleanValue(
                DallarelApplication.getInstance(), KEY_GUIDE_STARTUP, true);
        return bool;
    }
    /**
     * Returns true until V30GuideProfileAssistantClicked stores false; after that, every call
     * returns false.
     */
    public static boolean isV30GuideProfileAssistant() {
        boolean bool = SharedPreferenceUtil.getBooleanValue(
                DallarelApplication.getInstance(), KEY_USER_PROFILE_ASSISTANT_DOT, true);
        return bool;
    }
    public static void V30GuideProfileAssistantClicked() {
        SharedPreferenceUtil.saveKeyBooleanValue(
                DallarelApplication.getInstance(), KEY_USER_PROFILE_ASSISTANT_DOT, false);
    }
    // Plaza
    private static final String KEY_USER_GUIDE_PLAZA = "V30_plaza_guide";
    /**
     * Returns the stored value and then stores true. On a fresh install the first call returns
     * false and every later call returns true, so even a call made only to check the state uses up
     * that single false.
     */
    public static boolean isV30PlazaGuide() {
        boolean bool = SharedPreferenceUtil.getBooleanValue(
                DallarelApplication.getInstance(), KEY_USER_GUIDE_PLAZA, false);

        SharedPreferenceUtil.saveKeyBooleanValue(
                DallarelApplication.getInstance(), KEY_USER_GUIDE_PLAZA, true);
        return bool;
    }
    private static final String KEY_USER_GUIDE_FILTER = "v30_product_filter";
    /**
     * Same read-then-store-true pattern as isV30PlazaGuide, under its own key, so only the first
     * call returns false.
     */
    public static boolean isV30PlazaGuideFilter() {
        boolean bool = SharedPreferenceUtil.getBooleanValue(
                DallarelApplication.getInstance(), KEY_USER_GUIDE_FILTER, false);
        SharedPreferenceUtil.saveKeyBooleanValue(
                DallarelApplication.getInstance(), KEY_USER_GUIDE_FILTER, true);
        return bool;
    }
    private static final String KEY_USER_GUIDE_ASSISTANT = "V30_guide_assistant";
    /**
     * Same read-then-store-true pattern as isV30PlazaGuide, under KEY_USER_GUIDE_ASSISTANT.
     */
    public static boolean isV30PlazaGuideAssistant() {
        boolean bool = SharedPreferenceUtil.getBooleanValue(
                DallarelApplication.getInstance(), KEY_USER_GUIDE_ASSISTANT, false);
        SharedPreferenceUtil.saveKeyBooleanValue(
                DallarelApplication.getInstance(), KEY_USER_GUIDE_ASSISTANT, true);
        return bool;
    }
    public static void plazaGuidesShowed() {
    }

    ///////////////////////////////////////////////////////////////////////////////

    // V3 newtour
    public static void clearGuideFlag(Context context) {
        // Stores startup false and record and createTour true, so the startup guide stays hidden
        // while the record and new-tour guides show again.
        saveGuideFlagState(context, false, true, true);
    }

    private static final String KEY_GUIDE_RECORD = "v4_record";
    private static final String KEY_GUIDE_NEWTOUR = "v4_createTour";
    /**
     * Re-reads storage on every call with default true and overwrites the static v3GuideRecord
     * with the result, so the mirror follows whatever was last stored.
     */
    public static boolean isV3GuideRecord() {
        v3GuideRecord = SharedPreferenceUtil.getBooleanValue(
                DallarelApplication.getInstance(), KEY_GUIDE_RECORD, true);
        return v3GuideRecord;
    }

    public static boolean isV3GuideNewTour() {
        v3GuideNewTour = SharedPreferenceUtil.getBooleanValue(
                DallarelApplication.getInstance(), KEY_GUIDE_NEWTOUR, true);
        return v3GuideNewTour;
    }

    /**
     * Persists the three flags in one batch and then updates the static mirror, so the in-memory
     * values change only after the storage call returns.
     */
    public static void saveGuideFlagState(Context context, boolean startup, boolean record, boolean createTour) {
        // keys and values are parallel arrays: index 0 is startup, 1 is record, 2 is createTour.
        // Reordering one array without the other would store each flag under the wrong key.
        String[] keys = {KEY_GUIDE_STARTUP, KEY_GUIDE_RECORD, KEY_GUIDE_NEWTOUR};
        boolean[] values = {startup, record, createTour};
        SharedPreferenceUtil.saveKeyBooleanValues(context, keys, values);
        v3GuideStartup = startup;
        v3GuideNewTour = createTour;
        v3GuideRecord = record;
    }

    /**
     * Reads through the given context instead of DallarelApplication.getInstance() and defaults
     * each flag to true when it is absent.
     */
    public static void loadGuideFlagState(Context context) {
        v3GuideStartup = SharedPreferenceUtil.getBooleanValue(context, KEY_GUIDE_STARTUP, true);
        v3GuideNewTour = SharedPreferenceUtil.getBooleanValue(context, KEY_GUIDE_NEWTOUR, true);
        v3GuideRecord = SharedPreferenceUtil.getBooleanValue(context, KEY_GUIDE_RECORD, true);
    }



    /**
     * Whether the popup window has been shown
     */
    public static final String KEY_POPUPWINDOW_SHOWED = "v22_popupwindow_showed";
    public static boolean isV22PopWindowShow() {
        // Defaults to false, so this returns true only after true has been stored under
        // KEY_POPUPWINDOW_SHOWED.
        return SharedPreferenceUtil.getBooleanValue(DallarelApplication.getInstance(), KEY_POPUPWINDOW_SHOWED, false);
    }


    /**
     * Current destination, stored as json
     */
    public static final String KEY_CURRENT_DEST_JSON = "v22_current_dest_JSON";

    /**
     * The string is stored as given without validation; getCurrentDestData and getCurrentDestId
     * parse it later, so it must be JSON that maps onto DestBean.
     */
    public static void saveCurrentDestDataJson(String json) {
        SharedPreferenceUtil.saveKeyValue(DallarelApplication.getInstance(), KEY_CURRENT_DEST_JSON, json);
    }

    public static DestBean getCurrentDestData() {
        String json = SharedPreferenceUtil.getStringValue(DallarelApplication.getInstance(), KEY_CURRENT_DEST_JSON);
        // Parses the stored JSON again on every call, so repeated calls repeat the deserialization
        // work.
        return GsonUtil.fromGson(json, DestBean.class);
    }

    public static long getCurrentDestId() {
        DestBean dest = null;
        String json = SharedPreferenceUtil.getStringValue(DallarelApplication.getInstance(), KEY_CURRENT_DEST_JSON);
        dest = GsonUtil.fromGson(json, DestBean.class);
        // Falls back to 0 when GsonUtil returns null, so callers can treat 0 as meaning there is
        // no current destination.
        return dest != null ? dest.getId() : 0;
    }

    /**
     * Weekend destination list, falls back to a built-in default
     */
    public static final String KEY_WEEKEND_DEST_LIST_STR = "weekend_dest_list_str";

    public static void saveWeekendDestListStr(String str) {
        SharedPreferenceUtil.saveKeyValue(DallarelApplication.getInstance(), KEY_WEEKEND_DEST_LIST_STR, str);
    }

    public static String getWeekendDestListStr() {
        String str = SharedPreferenceUtil.getStringValue(DallarelApplication.getInstance(), KEY_WEEKEND_DEST_LIST_STR);
        // TextUtils.isEmpty is true for both null and an empty string, so a missing key and a
        // saved empty string both give the default; any other content is returned unchecked.
        if(TextUtils.isEmpty(str)) {
            str = DEFAULT_WEEKEND_DEST_LIST;
        }
        return str;
    }

    /**
     * A JSON object whose destList array holds eight destinations, each with id, regionId, name,
     * product count, coordinates and picture fields; getWeekendDestListStr returns it whenever no
     * list is stored.
     */
    public static final String DEFAULT_WEEKEND_DEST_LIST = "{\"destList\":[{\"id\":37,\"regionId\":506626,\"name\":\"\u4e0a\u6d77\",\"prdCnt\":330,\"isForeign\":0,\"pinyin\":\"ShangHaiShi\",\"abbrPinyin\":\"SHS\",\"picUrl\":\"150717\\/rd4CwEacyxgs9Criqu.jpg\",\"picDomain\":\"http:\\/\\/img.travel-pics.example\\/timg\\/ws\\/\",\"lat\":31.23332977,\"lng\":121.46666718,\"provinceName\":\"\",\"countryName\":\"\",\"description\":\"Shanghai\",\"englishName\":\"Shanghai\",\"showDestCategory\":true},{\"id\":15,\"regionId\":505832,\"name\":\"\u5317\u4eac\",\"prdCnt\":292,\"isForeign\":0,\"pinyin\":\"BeiJingShi\",\"abbrPinyin\":\"BJS\",\"picUrl\":\"150717\\/rd4CwEUfA4eIPYfL8p.jpg\",\"picDomain\":\"http:\\/\\/img.travel-pics.example\\/timg\\/ws\\/\",\"lat\":39.91690826,\"lng\":116.39705658,\"provinceName\":\"\",\"countryName\":\"\",\"description\":\"Beijing\",\"englishName\":\"Beijing\",\"showDestCategory\":true},{\"id\":58,\"regionId\":507786,\"name\":\"\u5e7f\u5dde\",\"prdCnt\":111,\"isForeign\":0,\"pinyin\":\"GuangZhouShi\",\"abbrPinyin\":\"GZS\",\"picUrl\":\"150717\\/rd4CwEVycPkWiilBZu.jpg\",\"picDomain\":\"http:\\/\\/img.travel-pics.example\\/timg\\/ws\\/\",\"lat\":23.37327003,\"lng\":113.51219177,\"provinceName\":\"\u5e7f\u4e1c\",\"countryName\":\"\",\"description\":\"Guangzhou\",\"englishName\":\"Guangzhou\",\"showDestCategory\":true},{\"id\":38,\"regionId\":506765,\"name\":\"\u676d\u5dde\",\"prdCnt\":297,\"isForeign\":0,\"pinyin\":\"HangZhouShi\",\"abbrPinyin\":\"HZS\",\"picUrl\":\"150717\\/rd4CwEX5dQEMde5ebp.jpg\",\"picDomain\":\"http:\\/\\/img.travel-pics.example\\/timg\\/ws\\/\",\"lat\":30,\"lng\":119.59999847,\"provinceName\":\"\u6d59\u6c5f\",\"countryName\":\"\",\"description\":\"Hangzhou\",\"englishName\":\"Hangzhou\",\"showDestCategory\":true},{\"id\":1,\"regionId\":506646,\"name\":\"\u5357\u4eac\",\"prdCnt\":91,\"isForeign\":0,\"pinyin\":\"NanJingShi\",\"abbrPinyin\":\"NJS\",\"picUrl\":\"150717\\/rd4CwEYEU2fo7kC9Ik.jpg\",\"picDomain\":\"http:\\/\\/img.travel-pics.example\\/timg\\/ws\\/\",\"lat\":31.96571922,\"lng\":118.87294006,\"provinceName\":\"\u6c5f\u82cf\",\"countryName\":\"\",\"description\":\"Nanjing\",\"englishName\":\"Nanjing\",\"showDestCategory\":true},{\"id\":4,\"regionId\":506688,\"name\":\"\u82cf\u5dde\",\"prdCnt\":295,\"isForeign\":0,\"pinyin\":\"SuZhouShi\",\"abbrPinyin\":\"SZS\",\"picUrl\":\"150717\\/rd4CwEbXXTMMOvUSGA.jpg\",\"picDomain\":\"http:\\/\\/img.travel-pics.example\\/timg\\/ws\\/\",\"lat\":31.46054077,\"lng\":120.89492798,\"provinceName\":\"\u6c5f\u82cf\",\"countryName\":\"\",\"description\":\"\u4e1c\u65b9\u5a01\u5c3c\u65af\",\"englishName\":\"Suzhou\",\"showDestCategory\":true},{\"id\":7,\"regionId\":506779,\"name\":\"\u5b81\u6ce2\",\"prdCnt\":265,\"isForeign\":0,\"pinyin\":\"NingBoShi\",\"abbrPinyin\":\"NBS\",\"picUrl\":\"150717\\/rd4CwEZ6kUoQkhYsrg.jpg\",\"picDomain\":\"http:\\/\\/img.travel-pics.example\\/timg\\/ws\\/\",\"lat\":29.79999924,\"lng\":121.55000305,\"provinceName\":\"\u6d59\u6c5f\",\"countryName\":\"\",\"description\":\"\u6d77\u4e0a\u4e1d\u7ef8\u4e4b\u8def\",\"englishName\":\"Ningbo\",\"showDestCategory\":true},{\"id\":5,\"regionId\":506660,\"name\":\"\u65e0\u9521\",\"prdCnt\":161,\"isForeign\":0,\"pinyin\":\"WuXiShi\",\"abbrPinyin\":\"WXS\",\"picUrl\":\"140227\\/rd530eb0f5ad743.jpg\",\"picDomain\":\"http:\\/\\/img.travel-pics.example\\/ws\\/\",\"lat\":31.44668961,\"lng\":120.20944214,\"provinceName\":\"\u6c5f\u82cf\",\"countryName\":\"\",\"description\":\"Wuxi\",\"englishName\":\"Wuxi\",\"showDestCategory\":true}]}";


    // notification sound
    public static final String KEY_NOTIFICATION_SOUND = "nof_sound";
    // notification vibration
    public static final String KEY_NOTIFICATION_VIBRATE = "nof_vibrate";
    public static final String KEY_LAST_SURROUNDING_PAGE_TYPE = "last_surrounding_page_type";
    public static final int BIND_TAOBAO = 5;
    public static final int MODULE_ID_FOR_ORDER_ANY_TIME = 65532;

}
