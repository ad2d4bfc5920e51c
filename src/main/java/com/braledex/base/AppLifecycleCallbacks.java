/*
 * Tracks every activity the app creates so all of them can be closed later: creation goes through
 * the application's addActivity, destruction removes the activity straight from the static
 * BaseApplication.activities list, and the other lifecycle callbacks do nothing.
 */
package com.braledex.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * 记录打开的Activity，供finishAllActivities关闭
 */
class AppLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    /**
     * The application whose activity list is kept up to date.
     */
    final BaseApplication app;

    AppLifecycleCallbacks(BaseApplication app) {
        this.app = app;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        app.addActivity(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        BaseApplication.activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
