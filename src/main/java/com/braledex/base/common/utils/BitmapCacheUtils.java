/*
 * Stores an application context and a cookie store in static fields for image loading.
 */
package com.braledex.base.common.utils;

import android.content.Context;

import java.net.CookieStore;

/**
 * 图片加载用的应用上下文和会话Cookie（与接口请求共用），登录/注册后设置
 */
public class BitmapCacheUtils {

    private static Context appContext;
    private static CookieStore cookieStore;

    public static void init(Context context, CookieStore cookies) {
        // Keeping the application context avoids holding an activity.
        appContext = context.getApplicationContext();
        cookieStore = cookies;
    }
}
