/*
 * Checks whether a package is installed by asking the package manager for its info; a
 * NameNotFoundException means it is not installed.
 */
package com.braledex.base.common.utils;

import android.content.pm.PackageManager;

import com.braledex.base.BaseApplication;

/**
 * 应用信息
 */
public class AppUtils {

    public static boolean isAppInstalled(String packageName) {
        try {
            BaseApplication.getContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
