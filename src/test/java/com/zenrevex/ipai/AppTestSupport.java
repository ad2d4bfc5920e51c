package com.zenrevex.ipai;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;
import com.braledex.base.common.ApiConfig;
import com.braledex.base.common.utils.PreferenceHelper;
import com.braledex.base.common.widget.FormDoubleTextViewLL;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenrevex.ipai.common.UserInfo2;
import com.zenrevex.ipai.main.activity.MainActivity;
import com.zenrevex.ipai.main.activity.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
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

    /** Starts the app from its launcher; returns the screen it opens once the data dicts it loads are in. */
    public static Intent startFromLauncher() {
        Intent next = nextStarted(Robolectric.buildActivity(SplashActivity.class).setup().get());
        waitUntil(() -> "摄影师".equals(UserInfo2.getDictValue("WorkingRole", "PG")));
        return next;
    }

    /** Logs the seed user in, as a stored login from an earlier run. */
    protected void storeSeedLogin() {
        UserInfo2.setLoginName("13800000000");
        UserInfo2.setPassword("123456");
        UserInfo2.setUserId("1");
    }

    /** Has the backend stand-in serve one small picture under each name; returns its bytes. */
    protected byte[] servePicture(String... names) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        for (String name : names) backend.store().files.put(name, png.toByteArray());
        return png.toByteArray();
    }

    // ---- helpers the test classes share

    protected static Intent intent(Class<?> screen, Object... extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int k = 0; k < extras.length; k += 2) {
            Object v = extras[k + 1];
            if (v instanceof Integer) i.putExtra((String) extras[k], (int) (Integer) v);
            else i.putExtra((String) extras[k], (String) v);
        }
        return i;
    }

    protected static <F extends Fragment> F fragment(MainActivity main, Class<F> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName());
    }

    protected static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    protected static PullToRefreshListView pullList(View root) {
        return root.findViewById(com.braledex.base.R.id.pull_refresh_listview);
    }

    protected static ListView list(View root) {
        return pullList(root).getRefreshableView();
    }

    protected static ListView list(Activity a) {
        return list(root(a));
    }

    /** The list's rows without its headers and footers. */
    protected static int rows(ListView lv) {
        return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    protected static void waitRows(ListView lv, int n) {
        waitUntil(() -> rows(lv) == n);
    }

    /** Row i as the list's adapter binds it (headers skipped). */
    protected static View row(ListView lv, int i) {
        return lv.getAdapter().getView(lv.getHeaderViewsCount() + i, null, lv);
    }

    protected static void clickRow(ListView lv, int i) {
        lv.performItemClick(row(lv, i), lv.getHeaderViewsCount() + i, 0);
    }

    /** The text of a text view, or the value of a form row. */
    protected static String text(View root, int id) {
        View v = root.findViewById(id);
        return (v instanceof FormDoubleTextViewLL ? ((FormDoubleTextViewLL) v).getTvValue() : (TextView) v).getText().toString();
    }

    protected static String text(Activity a, int id) {
        return text(root(a), id);
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void waitToast(String text) {
        waitUntil(() -> text.equals(toast()));
    }

    /** A finger dragging vertically over the view, from one y to another. */
    protected static void drag(View v, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int k = 1; k <= 10; k++)
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 10, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * k / 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, toY, 0));
    }

    /** Scrolls the list to its end, then pulls it up. */
    protected static void pullUp(PullToRefreshListView v) {
        ListView lv = v.getRefreshableView();
        waitUntil(() -> {
            int last = lv.getLastVisiblePosition();
            View child = lv.getChildAt(last - lv.getFirstVisiblePosition());
            if (!lv.isLayoutRequested() && last >= lv.getCount() - 2 && child != null && child.getBottom() <= lv.getHeight()) return true;
            lv.scrollListBy(lv.getHeight() / 2);
            return false;
        });
        drag(v, v.getHeight() - 10, 10);
    }
}
