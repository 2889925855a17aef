/*
 * Holds the process-wide application Context and a device identifier in an eagerly created
 * singleton. The identifier is read from shared preferences. On first run it is built from
 * telephony and settings values plus the current time, hashed, and stored back, so later runs
 * reuse the stored value. init, loadDeviceId and getContext each fetch the context from
 * DallarelApplication when it is still null.
 */
package com.dallarel.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import com.dallarel.util.debug.Dbg;
import com.dallarel.util.debug.Dbg.SCOPE;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

/**
 * Singleton pattern
 *
 */
public class ApplicationContext {
    private static final ApplicationContext instance = new ApplicationContext();

    /**
     * The dallarel application context
     */
    private Context context;
    private String deviceId;

    // Cannot construct yourself
    private ApplicationContext() {
    }

    public static ApplicationContext getInstance() {
        return instance;
    }

    /**
     * Runs only while the context is null, so after the first call the device id is not reloaded
     * from here.
     */
    public void init() {
        if (context == null) {
            this.context = DallarelApplication.getInstance();
            loadDeviceId();
        }
    }

    public void loadDeviceId() {
        if (context == null) {
            this.context = DallarelApplication.getInstance();
        }

        SharedPreferences pref = context.getSharedPreferences("tag",
                Context.MODE_MULTI_PROCESS);
        // A stored id wins, and the rest of the branch runs only when the key is absent.
        this.deviceId = pref.getString("pref_id", null);
        if (this.deviceId == null) {
            final TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            long timestamp = System.currentTimeMillis();
            String tmDevice, tmSerial;
            if (tm.getDeviceId() != null)
                tmDevice = "" + tm.getDeviceId();
            else
                tmDevice = "";
            if (tm.getSimSerialNumber() != null)
                tmSerial = "" + tm.getSimSerialNumber();
            else
                tmSerial = "";
            String androidId;

            if (android.provider.Settings.Secure.getString(
                    context.getContentResolver(),
                    android.provider.Settings.Secure.ANDROID_ID) != null)
                androidId = ""
                        + android.provider.Settings.Secure.getString(
                                context.getContentResolver(),
                                android.provider.Settings.Secure.ANDROID_ID);
            else
                androidId = "";

            // The high half comes from the Android ID hash. The low half ORs the device ID hash
            // shifted into the top 32 bits, the SIM serial hash masked to the bottom 32 bits, and
            // the timestamp. Because the time is mixed in, a fresh build differs each time, so
            // only the stored value keeps the id stable.
            UUID deviceUuid = new UUID(androidId.hashCode(),
                                    ((long) tmDevice.hashCode() << 32) | (tmSerial.hashCode() & 0xFFFFFFFFL) | timestamp);

            this.deviceId = deviceUuid.toString();
            this.deviceId = hashId(this.deviceId);

            // Written under the same file name and key that are read above, so the next load finds
            // it.
            SharedPreferences.Editor edit = context.getSharedPreferences("tag",
                    Context.MODE_PRIVATE).edit();
            edit.putString("pref_id", deviceId);
            edit.commit();
        }
        Dbg.logScoped(SCOPE.NOTIFICATION, "deviceId is "+ this.deviceId);
    }

    /**
     * Removes the dashes from the UUID text, then returns the MD5 hex of what is left.
     */
    private String hashId(String original) {
        StringBuffer newbuffer = new StringBuffer();
        String[] strs = original.split("-");
        for (String str : strs) {
            newbuffer.append(str);
        }
        return md5Hex(newbuffer.toString().getBytes());
    }

    private static String md5Hex(byte[] key) {
        String str = "";
        StringBuffer buf = new StringBuffer(str);
        MessageDigest md = null;
        try {
            // 得到一个md5的算法对象
            md = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // If MD5 is unavailable, the still-empty buffer is returned.
            return buf.toString();
        }
        // 输入的字符串进行md5加密
        md.update(key);
        // 得到密文
        key = md.digest();

        // Only the first 8 of the 16 digest bytes are used, and toHexString does not pad, so a
        // byte 0x0a adds just a; the result is 8 to 16 characters.
        for (int i = 0; i < 8; i++) {
            buf.append(Integer.toHexString(0xFF & key[i]));
        }
        return buf.toString();
    }

    /**
     * @return the deviceId
     */
    public String getDeviceId() {
        // Loads on first access when init has not run yet.
        if (this.deviceId == null) {
            loadDeviceId();
        }
        return deviceId;
    }


    /**
     * @return the context
     */
    public Context getContext() {
        if (this.context == null) {
            this.context = DallarelApplication.getInstance();
        }
        return context;
    }


}
