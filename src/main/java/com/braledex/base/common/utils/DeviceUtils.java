/*
 * Device and app version lookups, plus reports that are written to the info log under the
 * DeviceUtils tag. getDeviceId prefers the system ANDROID_ID and otherwise keeps a random UUID in
 * preferences, so the fallback stays the same across launches. The report methods only write log
 * lines.
 */
package com.braledex.base.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

/**
 * 设备和应用版本信息
 */
public class DeviceUtils {

    private static final String TAG = "DeviceUtils";

    /** ANDROID_ID，取不到时用首次生成并保存的UUID */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (StringUtils.isEmpty(id)) {
            // A UUID is generated only when neither ANDROID_ID nor a saved value exists, and it is
            // then saved under device_id.
            id = PreferenceHelper.getInstance().getString("device_id");
            if (StringUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString();
                PreferenceHelper.getInstance().putString("device_id", id);
            }
        }
        return id;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The app always finds its own package, so this case is rethrown unchecked rather than
            // handled.
            throw new IllegalStateException(e);
        }
    }

    public static int getVersionCode(Context context) {
        return packageInfo(context).versionCode;
    }

    public static String getVersionName(Context context) {
        return packageInfo(context).versionName;
    }

    public static String getPhoneModel(Context context) {
        return Build.MODEL;
    }

    public static String getMacAddress(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        // Returns an empty string when the Wi-Fi service or connection info is unavailable,
        // otherwise whatever the system reports.
        return info == null ? "" : info.getMacAddress();
    }

    public static void logAction(String action) {
        AppLogger.info(TAG, "action: " + action);
    }

    public static void flushLog() {
        AppLogger.info(TAG, "flush");
    }

    public static void reportNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm == null ? null : cm.getActiveNetworkInfo();
        // Logs the type name of the active network, or none when there is no active network.
        AppLogger.info(TAG, "network: " + (ni == null ? "none" : ni.getTypeName()));
    }

    public static void reportLocation() {
        AppLogger.info(TAG, "location reported");
    }

    public static void reportCarrier(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A missing telephony service logs an empty carrier name.
        AppLogger.info(TAG, "carrier: " + (tm == null ? "" : tm.getNetworkOperatorName()));
    }
}
