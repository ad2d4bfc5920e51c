/*
 * Reads and writes the app's private preferences file through a single shared instance. Writes use
 * apply, which updates memory at once and saves to disk in the background. Named accessors wrap
 * fixed keys such as user_id, user_token and session_id.
 */
package com.braledex.base.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.braledex.base.BaseApplication;

/**
 * 应用的SharedPreferences
 */
public class PreferenceHelper {

    private static final PreferenceHelper instance = new PreferenceHelper();

    public static PreferenceHelper getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        // The file is fetched again on each call, so the instance can be created before the
        // application context is set, but every call needs that context by then.
        return BaseApplication.getContext().getSharedPreferences("ipai", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public String getString(String key) {
        // A missing key reads as an empty string.
        return prefs().getString(key, "");
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /** 保存Boolean或String */
    public void put(String key, Object value) {
        if (value instanceof Boolean) putBoolean(key, (Boolean) value);
        else putString(key, value == null ? null : value.toString());
    }

    public String getProvince() {
        return getString("province");
    }

    public void setProvince(String v) {
        putString("province", v);
    }

    public String getUserId() {
        return getString("user_id");
    }

    public void setUserId(String v) {
        putString("user_id", v);
    }

    public String getToken() {
        return getString("user_token");
    }

    public void setToken(String v) {
        putString("user_token", v);
    }

    public String getCityCode() {
        return getString("city_code");
    }

    public void setCityCode(String v) {
        putString("city_code", v);
    }

    public void setCity(String v) {
        putString("city", v);
    }

    public String getSessionId() {
        return getString("session_id");
    }

    public void setSessionId(String v) {
        putString("session_id", v);
    }
}
