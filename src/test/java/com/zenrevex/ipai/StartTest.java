/*
 * Robolectric tests that drive the app's startup from SplashActivity. Each test builds the splash
 * activity, lets the test backend answer it, and checks which activity starts next and what login
 * state UserInfo2 and ProfileUtil report afterwards. The cases are a logged-out start, silent
 * re-login from stored credentials, an offline start, the upgrade dialog (accepted, declined, and
 * declined when forced), the first-run guide and the main screen's double back-press exit.
 * Asynchronous work is awaited with waitUntil conditions. The AppTestSupport helpers launch and
 * nextStarted carry an intent from one activity to the next.
 */
package com.zenrevex.ipai;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.braledex.base.common.upgrade.UpgradeDialog;
import com.zenrevex.ipai.common.ProfileUtil;
import com.zenrevex.ipai.common.UserInfo2;
import com.zenrevex.ipai.main.activity.GuideActivity;
import com.zenrevex.ipai.main.activity.MainActivity;
import com.zenrevex.ipai.main.activity.SplashActivity;
import com.zenrevex.ipai.user.activity.BeforeLoginActivity;
import com.zenrevex.userapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestSupport {

    /**
     * Builds and sets up a SplashActivity and stores it in slot 0 of the caller's array so the
     * caller can reach it. Returns the intent that nextStarted reports for that activity.
     */
    private Intent startSplash(SplashActivity[] splash) {
        splash[0] = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return nextStarted(splash[0]);
    }

    @Test
    public void startLoggedOutGetsDeviceChatTokenAndOpensMainWithFourTabs() {
        Intent next = startSplash(new SplashActivity[1]);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // A logged-out start still gets a chat token, and the "dev-" prefix marks it as the device
        // token. The seeded-login test expects "rc-1-seed" instead.
        assertTrue(UserInfo2.getRcToken().startsWith("dev-"));
        // Dictionary values arrive asynchronously, so the test waits for the Gender entry before
        // asserting that WorkingRole resolves to an empty string for the same key.
        waitUntil(() -> "男".equals(UserInfo2.getDictValue("Gender", "Male")));
        assertEquals("", UserInfo2.getDictValue("WorkingRole", "Male"));

        MainActivity main = launch(next);
        ViewPager pager = main.findViewById(R.id.main_viewpager);
        TextView title = main.findViewById(R.id.tv_title);
        // Each tab click is followed by a wait on the pager index, so the title is only checked
        // after the page switch has landed. Discover is page 2, my is page 3 and home is page 0.
        main.findViewById(R.id.rl_discover).performClick();
        waitUntil(() -> pager.getCurrentItem() == 2);
        assertEquals("发现", title.getText().toString());
        main.findViewById(R.id.rl_my).performClick();
        waitUntil(() -> pager.getCurrentItem() == 3);
        assertEquals("我", title.getText().toString());
        main.findViewById(R.id.rl_homepage).performClick();
        waitUntil(() -> pager.getCurrentItem() == 0);
        // On the home page the shared toolbar is hidden.
        assertEquals(View.GONE, main.findViewById(R.id.ll_toolbar).getVisibility());
    }

    @Test
    public void storedLoginLogsInSilently() {
        storeSeedLogin();
        Intent next = startSplash(new SplashActivity[1]);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("rc-1-seed", UserInfo2.getRcToken());
        assertTrue(ProfileUtil.isLoggedIn());
    }

    @Test
    public void failedSilentLoginClearsTheStoredLogin() {
        storeSeedLogin();
        // Overwriting the stored password after seeding makes the silent login fail. The splash
        // must still go to MainActivity, with logged-out state and a device token.
        UserInfo2.setPassword("wrong-password");
        Intent next = startSplash(new SplashActivity[1]);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(ProfileUtil.isLoggedIn());
        assertTrue(UserInfo2.getRcToken().startsWith("dev-"));
    }

    @Test
    public void startWithoutNetworkStillOpensTheMainScreen() {
        // With the backend stopped, the startup requests fail, yet the splash still routes to
        // MainActivity.
        backend.stop();
        assertEquals(MainActivity.class.getName(), startSplash(new SplashActivity[1]).getComponent().getClassName());
    }

    @Test
    public void newerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        // Publishing version "2" on the backend makes the splash show an UpgradeDialog. The third
        // argument is false here and true in the forced case further down.
        backend.store().setAppVersion("2", "2.0", false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof UpgradeDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        Intent install = nextStarted(splash);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent's data URI points at the downloaded file, whose bytes must equal the
        // "ipai.apk" entry served by the backend.
        byte[] apk = Files.readAllBytes(new File(install.getData().getPath()).toPath());
        assertArrayEquals(backend.store().files.get("ipai.apk"), apk);
    }

    @Test
    public void declinedUpgradeGoesOnButDeclinedForcedUpgradeClosesTheApp() {
        backend.store().setAppVersion("2", "2.0", false);
        SplashActivity[] splash = new SplashActivity[1];
        splash[0] = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof UpgradeDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(splash[0]).getComponent().getClassName());

        // Resetting ShadowDialog stops the next getLatestDialog wait from matching the first
        // splash's dialog.
        ShadowDialog.reset();
        backend.store().setAppVersion("3", "3.0", true);
        SplashActivity forced = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof UpgradeDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        waitUntil(forced::isFinishing);
        // After the forced decline the activity finishes. Idling the main looper for two seconds
        // lets any delayed start run, so the null check shows nothing was launched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(forced).getNextStartedActivity());
    }

    @Test
    public void guideShowsOnFirstStartOnlyAndOpensTheLoginGate() {
        // Removing isFirstRun from the "ipai" preferences makes the next start count as the first.
        // The second startSplash then goes to MainActivity, which shows the flag gets written
        // back.
        RuntimeEnvironment.getApplication().getSharedPreferences("ipai", 0).edit().remove("isFirstRun").commit();
        Intent first = startSplash(new SplashActivity[1]);
        assertEquals(GuideActivity.class.getName(), first.getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), startSplash(new SplashActivity[1]).getComponent().getClassName());

        GuideActivity guide = launch(first);
        View open = guide.findViewById(R.id.guide_open);
        // The open button stays hidden until the pager reaches page 2.
        assertEquals(View.GONE, open.getVisibility());
        ((ViewPager) guide.findViewById(R.id.guide_content_pager)).setCurrentItem(2);
        waitUntil(() -> open.getVisibility() == View.VISIBLE);
        open.performClick();
        // Tapping open starts BeforeLoginActivity and finishes the guide.
        assertEquals(BeforeLoginActivity.class.getName(), nextStarted(guide).getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void backKeyWarnsFirstAndClosesTheMainScreenOnTheSecondPress() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first back press only shows a toast and keeps the activity open. A second press
        // right after finishes it.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(main.isFinishing());
        assertEquals("再按一次退出应用程序", ShadowToast.getTextOfLatestToast());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }
}
