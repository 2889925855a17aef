/*
 * Wraps one named SharedPreferences store for typed reads and writes of int, boolean and String
 * values. The constructor opens the store with the given mode. Every read or write first calls
 * reloadPreferences, which reopens the store when mode includes the multi-process flag. Writes go
 * through commit, so each blocks until stored and returns whether it succeeded.
 */
package com.tornerex.lib.service.storage.pref;

import android.content.Context;
import android.content.SharedPreferences;

import com.tornerex.lib.service.storage.AbstractProvider;
import com.tornerex.lib.util.ApplicationUtil;

public class PreferenceProvider extends AbstractProvider{
    public static int modePrivate=Context.MODE_PRIVATE;
    public static int modeMultiProcess=Context.MODE_MULTI_PROCESS;
    public static int modeExtended=Context.MODE_APPEND;
    public static int modeTransient=Context.MODE_ENABLE_WRITE_AHEAD_LOGGING;

    private SharedPreferences preferences;
    /**
     * Used on each reload; setMode changes only this field, not the preferences already opened
     * with the constructor's mode.
     */
    protected int mode;
    public PreferenceProvider(String identifier,int mode){
        super(identifier);
        this.setMode(mode);
        preferences=ApplicationUtil.a().getSharedPreferences(identifier,mode);
    }

    // in multi-process mode the preferences are reopened so that changes from other processes are seen
    private void reloadPreferences(){
        // A bitwise test, so the flag is detected even when combined with other mode bits.
        if((mode&Context.MODE_MULTI_PROCESS)!=0)preferences=ApplicationUtil.a().getSharedPreferences(name,mode);
    }

    public int readInt(String key,int defaultValue){
        reloadPreferences();
        return preferences.getInt(key,defaultValue);
    }

    public boolean writeInt(String key,int value){
        reloadPreferences();
        return preferences.edit().putInt(key,value).commit();
    }

    public boolean readBoolean(String key,boolean defaultValue){
        reloadPreferences();
        return preferences.getBoolean(key,defaultValue);
    }

    public boolean writeBoolean(String key,boolean value){
        reloadPreferences();
        return preferences.edit().putBoolean(key,value).commit();
    }

    public String readString(String key){
        reloadPreferences();
        // A missing key returns the empty string, not null; readStringOrDefault lets the caller
        // choose the fallback.
        return preferences.getString(key,"");
    }

    public String readStringOrDefault(String key,String defaultValue){
        reloadPreferences();
        return preferences.getString(key,defaultValue);
    }

    public boolean writeString(String key,String value){
        reloadPreferences();
        return preferences.edit().putString(key,value).commit();
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
