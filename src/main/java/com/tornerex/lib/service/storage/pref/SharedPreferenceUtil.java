/*
 * Static facade that forwards typed saves and reads to one PreferenceProvider for the cfg_tag
 * store. The provider is obtained once, during class initialisation, so each method shares it and
 * its mode.
 */
package com.tornerex.lib.service.storage.pref;

import android.content.Context;
import android.os.Build;

import com.tornerex.lib.service.storage.ProviderFactory;

public class SharedPreferenceUtil {

    private static final PreferenceProvider provider;

    static {
        int mode;
        // Chooses multi-process mode on Honeycomb and later, and private mode on earlier releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mode= PreferenceProvider.modeMultiProcess;
        } else {
            mode=PreferenceProvider.modePrivate;
        }
        provider=ProviderFactory.getInstance().getPreferenceProvider("cfg_tag",mode);
    }

    public static boolean saveString(Context cxt, String key, String value) {
        return provider.writeString(key, value);
    }

    public static boolean saveInt(Context cxt, String key, int value) {
        return provider.writeInt(key, value);
    }

    public static boolean saveBoolean(Context cxt, String key, boolean value) {
        return provider.writeBoolean(key, value);
    }

    public static int getInt(Context cxt, String key) {
        // A missing key reads as -1.
        return getIntOrDefault(cxt, key, -1);
    }

    public static int getIntOrDefault(Context cxt, String key, int defaultValue) {
        return provider.readInt(key,defaultValue);
    }

    public static boolean getBooleanOrDefault(Context cxt, String key, boolean defaultValue) {
        return provider.readBoolean(key,defaultValue);
    }

    public static String getString(Context cxt, String key) {
        // Passes null as the fallback, so a missing key returns null rather than the empty string
        // that readString would give.
        return provider.readStringOrDefault(key,null);
    }
}
