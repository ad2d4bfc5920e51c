package com.zenrevex.ipai;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import backend.BackendServer;
import com.braledex.base.common.ApiConfig;
import com.braledex.base.common.utils.PreferenceHelper;
import com.zenrevex.ipai.common.UserInfo2;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Each test runs the app against a fresh backend stand-in on this machine, nobody logged in and
 * the first run already done.
 */
public abstract class AppTestSupport {

    protected BackendServer backend;

    @Before
    public void startBackend() {
        backend = BackendServer.start(0);
        ApiConfig.BASE_URL = backend.baseUrl();
        UserInfo2.clearLogin();
        PreferenceHelper.getInstance().putBoolean("isFirstRun", false);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Runs the main looper (and its delayed tasks) until the condition holds. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the activity to start another one and returns that intent. */
    public static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Starts the activity the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) {
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> c = Robolectric.buildActivity(cls, intent);
            return c.setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs the seed user in, as a stored login from an earlier run. */
    protected void storeSeedLogin() {
        UserInfo2.setLoginName("13800000000");
        UserInfo2.setPassword("123456");
        UserInfo2.setUserId("1");
    }
}
