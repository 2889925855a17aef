/*
 * Saves a QQ open id, access token and absolute expiry to shared preferences, and restores them
 * into a Tencent instance, turning the stored expiry back into seconds remaining.
 */
package com.dallarel.util.platform.qq;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.tauth.Tencent;

public class AccessTokenKeeper {
	
    public static void saveAccessToken(Context context, String openId, String token, long expiresIn) {
            // Save and restore must both use this preferences file name and these keys.
            SharedPreferences pref = context.getSharedPreferences("com_qq_sdk_android", Context.MODE_APPEND);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("openId", openId); 
            editor.putString("token", token);
            // Stores an absolute epoch-millisecond expiry; TencentQQ.LoginUiListener passes the current time
            // plus expires_in seconds.
            editor.putLong("expiresTime", expiresIn);
            // commit writes synchronously, so a restore made right after sees the new values.
            editor.commit();
    }
    
    public static void restoreAccessToken(Context context,Tencent tencentObj) {
            SharedPreferences pref = context.getSharedPreferences("com_qq_sdk_android", Context.MODE_APPEND);
            tencentObj.setOpenId(pref.getString("openId", ""));
            try {
                        long current = System.currentTimeMillis();
                        // With no stored expiry the default is now, so zero seconds remain.
                        long expires = pref.getLong("expiresTime", current);
                        // An expiry 7200000 ms ahead gives 7200; a past expiry gives a negative
                        // count.
                        long expiresIn = (expires - current) / 1000;
                        tencentObj.setOpenId(pref.getString("openId", ""));
                        tencentObj.setAccessToken(pref.getString("token", ""), String.valueOf(expiresIn));
            } catch (NumberFormatException e) {
            }
    }
}
