package com.zenrevex.ipai;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;
import com.braledex.base.common.ApiConfig;
import com.braledex.base.common.utils.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command: the backend stand-in on the configured port of this machine, then
 * the manifest's launcher activity until the main screen shows; prints what that screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        BackendServer backend = BackendServer.start(Uri.parse(ApiConfig.BASE_URL).getPort());
        try {
            // the guide of the first start was seen on an earlier start
            PreferenceHelper.getInstance().putBoolean("isFirstRun", false);
            Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            System.out.println("backend stand-in at " + backend.baseUrl() + ", launching " + launcher.getComponent().getClassName());
            Activity screen = AppTestSupport.launch(launcher);
            while (!screen.getClass().getSimpleName().equals("MainActivity")) {
                screen = AppTestSupport.launch(AppTestSupport.nextStarted(screen));
                System.out.println("-> " + screen.getClass().getName());
            }
            long shown = System.currentTimeMillis() + 3000;
            AppTestSupport.waitUntil(() -> System.currentTimeMillis() > shown);
            print(screen.getWindow().getDecorView());
        } finally {
            backend.stop();
        }
    }

    /** The texts of the visible views, in layout order. */
    private static void print(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
        }
    }
}
