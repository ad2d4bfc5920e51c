/*
 * Sets up process-wide state in onCreate, in order: the static instance and context, ApiConfig
 * from the raw resource "config", the screen size, the xUtils HTTP and bitmap helpers, Baidu
 * location, and lifecycle callbacks. Static fields hold the context, the screen size and the list
 * of tracked activities for the rest of the app. Activities join the list through addActivity and
 * are closed together by finishAllActivities. Location starts once here, and BaiduLocationListener
 * stops it after its first callback.
 */
package com.braledex.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClientOption;
import com.baidu.location.service.LocationService;
import com.baidu.mapapi.SDKInitializer;
import com.braledex.base.common.ApiConfig;
import com.braledex.base.common.utils.FileConstants;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 需要在模块的res/raw目录中放一个名为config的配置文件，启动时交给ApiConfig读取
 */
public class BaseApplication extends Application {
    protected static Context appContext; // 全局  Context
    protected static BaseApplication instance = null;

    /**
     * The fallback sizes of 480x800 are returned until initScreenSize overwrites them during
     * onCreate.
     */
    protected static int screenHeight = 800; //屏幕高度
    protected static int screenWidth = 480; //屏幕宽度

    /**
     * Shared by every instance; filled through addActivity and emptied by finishAllActivities.
     */
    protected static List<Activity> activities = new ArrayList<>();

    public LocationService locationService;

    protected com.lidroid.xutils.HttpUtils httpUtils = null;
    protected com.lidroid.xutils.BitmapUtils bitmapUtils = null;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so getInstance returns the system-created application rather than
        // constructing one.
        instance = this;
        appContext = getApplicationContext();
        initConfig();
        initScreenSize(appContext);
        initBitmapUtils();

        initLocation();
        //control the activity lifecycle
        registerActivityLifecycleCallbacks(new AppLifecycleCallbacks(this));
    }

    public static BaseApplication getInstance() {
        // Only reached before onCreate has run; the new object is one the system never attached,
        // so it has no usable context.
        if (instance == null) instance = new BaseApplication();
        return instance;
    }

    private void initConfig() {
        // getIdentifier returns 0 when no raw resource named config exists, and openRawResource
        // then throws Resources.NotFoundException.
        int id = getResources().getIdentifier("config", "raw", getPackageName());
        ApiConfig.init(getResources().openRawResource(id));
    }

    public static Context getContext() {
        return appContext;
    }

    /**
     * 初始化屏幕宽高
     *
     * @param context
     */
    public void initScreenSize(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // Values are pixels of the default display.
        screenWidth = outMetrics.widthPixels;
        screenHeight = outMetrics.heightPixels;
    }

    // 获得屏幕高度
    public int getScreenHeight() {
        return screenHeight;
    }

    // 获得屏幕宽度
    public int getScreenWidth() {
        return screenWidth;
    }

    /**
     * init bitmap utils
     */
    private void initBitmapUtils() {
        httpUtils = new com.lidroid.xutils.HttpUtils();
        // The xUtils cache limits are 2 MB in memory (2 * 1024 * 1024 = 2,097,152 bytes) and 10 MB
        // on disk under FileConstants.CACHE_DIR.
        bitmapUtils = new com.lidroid.xutils.BitmapUtils(appContext, FileConstants.CACHE_DIR, 2 * 1024 * 1024, 10 * 1024 * 1024);

        //default image display config
        BitmapDisplayConfig config = new BitmapDisplayConfig();
        config.setLoadingDrawable(getResources().getDrawable(R.drawable.comm_attach_camera_default));
        config.setLoadFailedDrawable(getResources().getDrawable(R.drawable.ic_transparent));
        // The default config shows a camera placeholder while loading and a transparent image on
        // failure, for any display call without its own config.
        bitmapUtils.configDefaultDisplayConfig(config);
    }

    public com.lidroid.xutils.BitmapUtils getBitmapUtils() {
        return bitmapUtils;
    }

    public com.lidroid.xutils.HttpUtils getHttpUtils() {
        return httpUtils;
    }

    /**
     * get the process name
     */
    public static String getProcessName(Context context) {
        // Finds the running process whose pid matches this one; returns null when none matches.
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : am.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    void addActivity(Activity act) {
        // The contains check keeps each activity in the list at most once.
        if (!activities.contains(act))
            activities.add(act);
    }

    public void finishAllActivities() {
        // Activities already finishing are skipped; the list is then cleared so it holds no
        // finished activities.
        for (Activity activity : activities) {
            if (!activity.isFinishing())
                activity.finish();
        }
        activities.clear();
    }

    /***
     * 初始化百度地图定位
     */
    private void initLocation() {
        locationService = new LocationService(getApplicationContext());
        SDKInitializer.initialize(getApplicationContext());
        LocationClientOption mOption = locationService.getDefaultLocationClientOption();
        // Battery-saving mode with "bd09ll", Baidu's latitude/longitude coordinate type, for
        // results.
        mOption.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
        mOption.setCoorType("bd09ll");
        locationService.setLocationOption(mOption);
        // The locationListener field initializer runs during construction, before onCreate, so it
        // is non-null here.
        locationService.registerListener(locationListener);
        locationService.start();
    }

    /*****
     *
     * 定位结果回调
     *
     */
    BDLocationListener locationListener = new BaiduLocationListener(this);
}
