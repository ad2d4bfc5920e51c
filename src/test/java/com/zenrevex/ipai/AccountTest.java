/*
 * Robolectric tests of the account screens: login, registration, password reset and change,
 * profile editing, avatar upload, follows, settings, feedback and about. They drive the real views
 * against an in-process backend whose Store the tests seed and inspect. The helpers chain screens
 * by hand: a test clicks, takes the next started intent, launches it, and feeds the finished
 * screen's result code and intent back through the caller's shadow. Many steps complete
 * asynchronously, so tests wait for a state or a toast; a toast read without waiting comes from a
 * check made before any request.
 */
package com.zenrevex.ipai;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import backend.Store;
import com.braledex.base.common.ApiConfig;
import com.braledex.base.common.upgrade.UpgradeDialog;
import com.braledex.base.common.utils.PreferenceHelper;
import com.braledex.base.common.utils.PwdEncoder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.soundcloud.android.crop.Crop;
import com.soundcloud.android.crop.CropImageActivity;
import com.zenrevex.ipai.common.ProfileUtil;
import com.zenrevex.ipai.common.UserInfo2;
import com.zenrevex.ipai.main.activity.MainActivity;
import com.zenrevex.ipai.main.activity.VipHomepageActivity;
import com.zenrevex.ipai.main.fragment.MyFragment;
import com.zenrevex.ipai.setting.activity.AboutUsActivity;
import com.zenrevex.ipai.setting.activity.FeedbackActivity;
import com.zenrevex.ipai.setting.activity.ModifyPwdActivity;
import com.zenrevex.ipai.setting.activity.ServiceTermsActivity;
import com.zenrevex.ipai.setting.activity.SettingActivity;
import com.zenrevex.ipai.user.activity.BeforeLoginActivity;
import com.zenrevex.ipai.user.activity.CompleteInfoActivity;
import com.zenrevex.ipai.user.activity.SelectAddressCityActivity;
import com.zenrevex.ipai.user.activity.SelectAddressProvActivity;
import com.zenrevex.ipai.user.activity.SelecteSexActivity;
import com.zenrevex.ipai.user.activity.UnsubscribePolicyActivity;
import com.zenrevex.ipai.user.activity.UserAttentionActivity;
import com.zenrevex.ipai.user.activity.UsersEditInfoActivity;
import com.zenrevex.ipai.user.activity.UsersLoginActivity;
import com.zenrevex.ipai.user.activity.UsersPwdForgetActivity;
import com.zenrevex.ipai.user.activity.UsersRegisterActivity;
import com.zenrevex.ipai.user.bean.Attention;
import com.zenrevex.userapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/**
 * NATIVE graphics mode gives Bitmap real pixel storage and PNG encoding, so writePng produces an
 * image the crop screen can decode.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountTest extends AppTestSupport {

    // ---- helpers

    /** Hands the result the finished activity set to the activity that started it with this intent. */
    private static void passResult(Activity finished, Activity caller, Intent request) {
        // receiveResult matches the request by its intent, so request must be the very intent
        // taken from the caller's started list.
        shadowOf(caller).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** Logs in through the login screen. */
    private static UsersLoginActivity logIn(String name, String pwd) {
        UsersLoginActivity login = Robolectric.buildActivity(UsersLoginActivity.class).setup().get();
        type(login, R.id.et_user_name, name);
        type(login, R.id.et_pwd, pwd);
        // Only clicks; callers then wait for the screen to finish or for a toast, because the
        // request completes later.
        click(login, R.id.fbtn_login);
        return login;
    }

    /** Opens the app with the seed user's stored login: the start screen logs in and loads the data dicts. */
    private static void startLoggedIn(AccountTest t) {
        t.storeSeedLogin();
        startFromLauncher();
    }

    /** A small real PNG at the file. */
    private static void writePng(File f) throws Exception {
        // Creates the parent folder, since neither the camera output path nor the gallery cache
        // folder may exist yet.
        f.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // PNG is lossless, so the quality value 100 has no effect.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Picks a picture through the upload dialog (camera or gallery), then crops it in the crop screen; returns the cropped file. */
    private static File pickAndCropPicture(Activity a, int avatarId, boolean camera) throws Exception {
        click(a, avatarId);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(camera ? R.id.tv_take_photo : R.id.tv_open_photo).performClick();
        Intent source = nextStarted(a);
        // The camera writes to the EXTRA_OUTPUT path and returns no data, so the PNG is placed
        // there and the result intent is null. The gallery instead returns the picked file's URI
        // as data.
        if (camera) {
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, source.getAction());
            Uri shot = source.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            writePng(new File(shot.getPath()));
            shadowOf(a).receiveResult(source, Activity.RESULT_OK, null);
        } else {
            assertEquals(Intent.ACTION_GET_CONTENT, source.getAction());
            File picked = new File(a.getCacheDir(), "gallery/picked.png");
            writePng(picked);
            shadowOf(a).receiveResult(source, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        }
        Intent crop = nextStarted(a);
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        // The crop output path is read before cropping; the caller compares the uploaded bytes
        // with the file at this path.
        File cropped = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        Activity cropper = launch(crop);
        waitUntil(() -> ReflectionHelpers.getField(cropper, "cropView") != null);
        cropper.findViewById(com.soundcloud.android.crop.R.id.btn_done).performClick();
        waitUntil(cropper::isFinishing);
        // Passes the cropper's result back the same way the camera or gallery result was passed.
        shadowOf(a).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        return cropped;
    }

    private static String rowValue(Activity a, int id) {
        // Takes the row's second child as the value text; a row whose value is not at index 1
        // would break this.
        return ((TextView) ((ViewGroup) a.findViewById(id)).getChildAt(1)).getText().toString();
    }

    /** Edits a text row of the profile in the edit screen and hands the result back. */
    private static void editText(CompleteInfoActivity profile, int row, String old, String value) {
        click(profile, row);
        Intent toEdit = nextStarted(profile);
        UsersEditInfoActivity edit = launch(toEdit);
        // The edit screen must open pre-filled with the current value.
        assertEquals(old, ((TextView) edit.findViewById(R.id.et_text)).getText().toString());
        type(edit, R.id.et_text, value);
        click(edit, R.id.tv_title_bar_right);
        // Saving a changed, non-empty value finishes the edit screen at once, before the caller
        // gets the result.
        assertTrue(edit.isFinishing());
        passResult(edit, profile, toEdit);
    }

    /** Hands the result on to the screen that started the finished one (the two address levels are one class). */
    private static void passResult(Activity finished, Activity caller, IntentForResult request) {
        // Uses the request code recorded when the screen was started and calls onActivityResult
        // directly, instead of matching an intent as the other overload does.
        shadowOf(caller).callOnActivityResult(request.requestCode, shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
    }

    /** Taps the name in an address list; returns the screen it opens, or null when the list screen closed. */
    private static IntentForResult pick(Activity a, String name) {
        ListView list = a.findViewById(R.id.lv_job);
        // The names load asynchronously, so the list is polled until it has rows.
        waitUntil(() -> list.getAdapter().getCount() > 0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(list.getAdapter().getItem(i))) {
                // A null view is passed, and both position and id are the index.
                list.performItemClick(null, i, i);
                // Checked right after the click: the last level finishes instead of starting
                // another screen.
                return a.isFinishing() ? null : shadowOf(a).getNextStartedActivityForResult();
            }
        }
        // Failing on a missing name keeps a typo in the test from silently choosing nothing.
        throw new AssertionError("no " + name);
    }

    /** The list's own rows, without the pull-to-refresh header and footer. */
    private static ListAdapter ownRows(ListView list) {
        // The pull-to-refresh list wraps its adapter with header and footer views, so counts and
        // positions read through the wrapped adapter exclude them.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    // ---- jobs

    @Test
    public void loginGateOpensLoginAndRegisterAndReturnsTheLoginResult() {
        BeforeLoginActivity gate = Robolectric.buildActivity(BeforeLoginActivity.class).setup().get();
        click(gate, R.id.fbtn_register);
        assertEquals(UsersRegisterActivity.class.getName(), nextStarted(gate).getComponent().getClassName());

        click(gate, R.id.fbtn_login);
        Intent toLogin = nextStarted(gate);
        UsersLoginActivity login = launch(toLogin);
        type(login, R.id.et_user_name, "13800000000");
        type(login, R.id.et_pwd, "123456");
        click(login, R.id.fbtn_login);
        waitUntil(login::isFinishing);
        // Feeding the login screen's OK result back makes the gate finish with OK too.
        passResult(login, gate, toLogin);
        assertTrue(gate.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(gate).getResultCode());

        // A fresh gate is built here because the first one is already finishing.
        BeforeLoginActivity closed = Robolectric.buildActivity(BeforeLoginActivity.class).setup().get();
        click(closed, R.id.iv_finish);
        assertTrue(closed.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(closed).getResultCode());
    }

    @Test
    public void loginStoresTheSessionAndFetchesAChatTokenWhenTheReplyHasNone() {
        // The test name states that user 201's login reply has no chat token, so the app must
        // fetch one. The test checks the token's rc-201- prefix and that the backend kept the same
        // token.
        UsersLoginActivity login = logIn("13800000201", "123456");
        waitUntil(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("201", UserInfo2.getUserId());
        assertEquals("张摄影", UserInfo2.getNickname());
        assertEquals("123456", UserInfo2.getPassword());
        String token = UserInfo2.getRcToken();
        assertTrue(token, token.startsWith("rc-201-"));
        assertEquals(token, backend.store().user(201).rcToken);
    }

    @Test
    public void registerWithCodeAndAvatarCreatesTheUserAndOpensMainLoggedIn() throws Exception {
        UsersRegisterActivity reg = Robolectric.buildActivity(UsersRegisterActivity.class).setup().get();
        type(reg, R.id.et_user_name, "13900000001");
        click(reg, R.id.btn_get_verifycode);
        // The code arrives both as a toast and in the code field. The button then starts its
        // countdown at 60 and cannot be clicked.
        waitToast("验证码已发送至手机短信里");
        String code = backend.store().authCodes.get("regist:13900000001");
        assertEquals(code, ((TextView) reg.findViewById(R.id.et_verifycode)).getText().toString());
        TextView codeButton = reg.findViewById(R.id.btn_get_verifycode);
        assertEquals("60秒后重新获取", codeButton.getText().toString());
        assertFalse(codeButton.isClickable());

        // Takes the camera path with a crop. An upload dialog follows, and waiting for it to close
        // ensures the avatar is stored before commit.
        File cropped = pickAndCropPicture(reg, R.id.iv_role_header, true);
        Dialog uploading = ShadowDialog.getLatestDialog();
        waitUntil(() -> !uploading.isShowing());
        type(reg, R.id.et_pwd, "abcdef");
        type(reg, R.id.et_nike_name, "小新");
        click(reg, R.id.fbtn_commit);

        Intent main = nextStarted(reg);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(reg.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(reg).getResultCode());
        Store.User u = backend.store().userByLoginName("13900000001");
        assertEquals("小新", u.realName);
        // The backend stores the PwdEncoder encoding, not the plain text.
        assertEquals(PwdEncoder.encodePassword("abcdef"), u.pwd);
        // The file key is the last path segment of headUrl; for example, a/b/c.png gives c.png.
        String name = u.headUrl.substring(u.headUrl.lastIndexOf('/') + 1);
        assertArrayEquals(Files.readAllBytes(cropped.toPath()), backend.store().files.get(name));
        // Registration also leaves the new user logged in, with a chat token of the form rc-<id>-.
        assertEquals(String.valueOf(u.id), UserInfo2.getUserId());
        assertTrue(ProfileUtil.isLoggedIn());
        assertEquals(u.rcToken, UserInfo2.getRcToken());
        assertTrue(u.rcToken.startsWith("rc-" + u.id + "-"));
    }

    @Test
    public void forgottenPasswordIsResetWithACodeSoOnlyTheNewOneLogsIn() {
        UsersPwdForgetActivity reset = Robolectric.buildActivity(UsersPwdForgetActivity.class).setup().get();
        type(reset, R.id.et_user_name, "13800000000");
        click(reset, R.id.btn_get_verifycode);
        waitToast("验证码已发送至手机短信里");
        // The reset screen fills the sent code into its code field, and it matches the backend's
        // reset: entry for the number.
        assertEquals(backend.store().authCodes.get("reset:13800000000"),
                ((TextView) reset.findViewById(R.id.tv_verifycode)).getText().toString());
        type(reset, R.id.et_pwd, "newpass1");
        click(reset, R.id.fbtn_commit);
        waitToast("密码重置成功");
        assertTrue(reset.isFinishing());

        // The old password now fails and leaves the login screen open; only the new one succeeds.
        UsersLoginActivity old = logIn("13800000000", "123456");
        waitToast("账号或密码错误");
        assertFalse(old.isFinishing());
        UsersLoginActivity fresh = logIn("13800000000", "newpass1");
        waitUntil(fresh::isFinishing);
        assertEquals("1", UserInfo2.getUserId());
    }

    @Test
    public void profileShowsTheUserAndSavesNameSignatureSexAndAddress() {
        startLoggedIn(this);
        Store.User me = backend.store().user(1);
        CompleteInfoActivity profile = Robolectric.buildActivity(CompleteInfoActivity.class).setup().get();
        // Waits for seed user 1's data to load before reading the other rows.
        waitUntil(() -> "测试用户".equals(rowValue(profile, R.id.fllrv_name)));
        assertEquals("ZR0000001", rowValue(profile, R.id.fllrv_zenrevex_id));
        assertEquals("女", rowValue(profile, R.id.fllrv_sex));
        assertEquals("北京市朝阳区", rowValue(profile, R.id.fllrv_address));
        assertEquals("喜欢旅拍", rowValue(profile, R.id.fllrv_signature));

        // Each edit is saved to the backend and checked on me, the Store.User object the backend
        // updates.
        editText(profile, R.id.fllrv_name, "测试用户", "新名字");
        waitUntil(() -> "新名字".equals(me.realName));
        waitToast("修改成功");
        editText(profile, R.id.fllrv_signature, "喜欢旅拍", "爱生活");
        waitUntil(() -> "爱生活".equals(me.signContent));

        click(profile, R.id.fllrv_sex);
        Intent toSex = nextStarted(profile);
        SelecteSexActivity sex = launch(toSex);
        assertTrue(((RadioButton) sex.findViewById(R.id.rb_sex_woman)).isChecked());
        click(sex, R.id.rb_sex_man);
        passResult(sex, profile, toSex);
        // The screen shows 男 while the backend stores Male.
        waitUntil(() -> "Male".equals(me.gender));
        assertEquals("男", rowValue(profile, R.id.fllrv_sex));

        click(profile, R.id.fllrv_address);
        Intent toProvince = nextStarted(profile);
        SelectAddressProvActivity province = launch(toProvince);
        // The province screen opens the city screen, which is opened again for districts; each
        // pick returns the next screen's request.
        IntentForResult toCity = pick(province, "广东");
        SelectAddressCityActivity city = launch(toCity.intent);
        assertEquals("广东", ((TextView) city.findViewById(R.id.tv_province)).getText().toString());
        IntentForResult toArea = pick(city, "广州");
        SelectAddressCityActivity area = launch(toArea.intent);
        // Choosing a district closes that screen, so pick returns null.
        assertNull(pick(area, "天河区"));
        // Results are passed back innermost first, so each level can forward the chosen names to
        // the one above. The profile then saves them joined by spaces.
        passResult(area, city, toArea);
        passResult(city, province, toCity);
        passResult(province, profile, toProvince);
        waitUntil(() -> "广东 广州 天河区".equals(me.address));

        // A fresh profile screen reloads from the backend, which proves the changes were stored
        // and not only shown.
        CompleteInfoActivity again = Robolectric.buildActivity(CompleteInfoActivity.class).setup().get();
        waitUntil(() -> "新名字".equals(rowValue(again, R.id.fllrv_name)));
        assertEquals("男", rowValue(again, R.id.fllrv_sex));
        assertEquals("广东 广州 天河区", rowValue(again, R.id.fllrv_address));
        assertEquals("爱生活", rowValue(again, R.id.fllrv_signature));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rl_my).performClick();
        // MyFragment's view exists only after the tab is shown, so the check returns false until
        // that view is there and then compares the displayed name.
        waitUntil(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments())
                if (f instanceof MyFragment && f.getView() != null)
                    return "新名字".equals(((TextView) f.getView().findViewById(R.id.tv_name)).getText().toString());
            return false;
        });
    }

    @Test
    public void profileAvatarIsUploadedAndBecomesTheUsersHead() throws Exception {
        startLoggedIn(this);
        CompleteInfoActivity profile = Robolectric.buildActivity(CompleteInfoActivity.class).setup().get();
        waitUntil(() -> "测试用户".equals(rowValue(profile, R.id.fllrv_name)));
        // Uses the gallery path this time, so both sources in pickAndCropPicture are covered.
        File cropped = pickAndCropPicture(profile, R.id.iv_header, false);
        waitToast("头像上传成功");
        String url = backend.store().user(1).headUrl;
        // The uploaded bytes must equal the cropped file exactly.
        assertArrayEquals(Files.readAllBytes(cropped.toPath()),
                backend.store().files.get(url.substring(url.lastIndexOf('/') + 1)));
        // The local session takes the same URL.
        assertEquals(url, UserInfo2.getHeadUrl());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void avatarUploadDialogClosesWhenTheCropFailsOrNoUploadSlotComes() throws Exception {
        startLoggedIn(this);
        CompleteInfoActivity profile = Robolectric.buildActivity(CompleteInfoActivity.class).setup().get();
        UsersRegisterActivity reg = Robolectric.buildActivity(UsersRegisterActivity.class).setup().get();
        // The same failure is checked on both screens that upload avatars.
        for (Activity a : new Activity[]{profile, reg}) {
            click(a, a == profile ? R.id.iv_header : R.id.iv_role_header);
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_take_photo).performClick();
            Intent camera = nextStarted(a);
            // Deleting the camera output leaves the crop screen no source, so it ends at once with
            // Crop.RESULT_ERROR.
            new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).delete();
            shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null); // the camera kept no picture
            Intent crop = nextStarted(a);
            Activity cropper = launch(crop);
            assertEquals(Crop.RESULT_ERROR, shadowOf(cropper).getResultCode());
            shadowOf(a).receiveResult(crop, Crop.RESULT_ERROR, shadowOf(cropper).getResultIntent());
            // After a failed crop the upload dialog must be closed, not left showing.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
        ApiConfig.BASE_URL = "http://127.0.0.1:1"; // no network: the upload slot request fails
        // The crop succeeds this time, so only the upload slot request fails, and the dialog must
        // still close.
        pickAndCropPicture(reg, R.id.iv_role_header, true);
        Dialog uploading = ShadowDialog.getLatestDialog();
        waitUntil(() -> !uploading.isShowing());
    }

    @Test
    public void followsListTheUsersFollowedProductsNewestFirstAndOpenTheTeamHomepage() {
        startLoggedIn(this);
        UserAttentionActivity follows = Robolectric.buildActivity(UserAttentionActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) follows.findViewById(R.id.pull_refresh_listview)).getRefreshableView();
        // Seed user 1 follows two products.
        waitUntil(() -> ownRows(list).getCount() == 2);
        ViewGroup row = (ViewGroup) ownRows(list).getView(0, null, list);
        // The title joins role and name with two spaces; the content joins location and product
        // name the same way.
        assertEquals("摄影师  王摄影", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("三亚  南山晨光", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());

        // The first own row sits after the header views, so its list position equals the header
        // count.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent team = nextStarted(follows);
        assertEquals(VipHomepageActivity.class.getName(), team.getComponent().getClassName());
        // The team page gets the follow's id, the followed user 101 and the product 2.
        assertEquals(2, team.getIntExtra("id", 0));
        assertEquals(101, team.getIntExtra("userId", 0));
        assertEquals(2, team.getIntExtra("productId", 0));
    }

    @Test
    public void refundPolicyShowsTheGivenPolicy() {
        // Policy id 3 selects the medium option: its radio is checked, and its label uses the
        // active colour while the strict label does not.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), UnsubscribePolicyActivity.class).putExtra("policyId", 3);
        UnsubscribePolicyActivity policy = Robolectric.buildActivity(UnsubscribePolicyActivity.class, i).setup().get();
        assertTrue(((RadioButton) policy.findViewById(R.id.rb_medium)).isChecked());
        assertFalse(((RadioButton) policy.findViewById(R.id.rb_flexible)).isChecked());
        int active = policy.getResources().getColor(R.color.content_text_color);
        assertEquals(active, ((TextView) policy.findViewById(R.id.tv_medium)).getCurrentTextColor());
        assertFalse(active == ((TextView) policy.findViewById(R.id.tv_strict)).getCurrentTextColor());
    }

    @Test
    public void settingsClearTheCacheKeepTheSwitchLogOutAndOpenTheirEntries() throws Exception {
        startLoggedIn(this);
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "junk");
        // 2048 bytes in the cache folder make the cache size row show something other than 0.0Byte
        // before clearing.
        Files.write(cached.toPath(), new byte[2048]);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertFalse("0.0Byte".equals(rowValue(settings, R.id.fllrv_clear_cache)));
        click(settings, R.id.fllrv_clear_cache);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("是否清除缓存", ((TextView) confirm.findViewById(R.id.tv_reminder)).getText().toString());
        confirm.findViewById(R.id.btn_sure).performClick();
        // Checked without waiting, so confirming deletes the cache files synchronously.
        assertFalse(cached.exists());

        CheckBox newMessages = settings.findViewById(R.id.switch_state_new_message);
        assertTrue(newMessages.isChecked());
        newMessages.performClick();
        // The new-message switch starts checked, and unchecking it writes false under
        // switch_new_message.
        assertFalse(PreferenceHelper.getInstance().getBoolean("switch_new_message", true));

        click(settings, R.id.fllrv_feedback);
        assertEquals(FeedbackActivity.class.getName(), nextStarted(settings).getComponent().getClassName());
        click(settings, R.id.fllrv_server);
        Intent terms = nextStarted(settings);
        assertEquals(ServiceTermsActivity.class.getName(), terms.getComponent().getClassName());
        // The terms screen gets a relative path, which it appends to the backend URL, as the
        // service terms test shows.
        assertEquals("agreement/1/1", terms.getStringExtra("url"));
        click(settings, R.id.fllrv_modify_pwd);
        assertEquals(ModifyPwdActivity.class.getName(), nextStarted(settings).getComponent().getClassName());

        assertEquals(View.VISIBLE, settings.findViewById(R.id.ll_logout).getVisibility());
        click(settings, R.id.tv_logout);
        // Logging out hides the logout bar asynchronously and swaps the chat token for a dev- one.
        waitUntil(() -> settings.findViewById(R.id.ll_logout).getVisibility() == View.GONE);
        assertFalse(ProfileUtil.isLoggedIn());
        waitUntil(() -> UserInfo2.getRcToken().startsWith("dev-"));
        // Once logged out, password change opens the login gate instead, and the profile screen
        // only shows 请先登录.
        click(settings, R.id.fllrv_modify_pwd);
        assertEquals(BeforeLoginActivity.class.getName(), nextStarted(settings).getComponent().getClassName());
        Robolectric.buildActivity(CompleteInfoActivity.class).setup();
        waitToast("请先登录");
        SettingActivity reopened = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The switch stays off after reopening, because its value is read back from preferences.
        assertFalse(((CheckBox) reopened.findViewById(R.id.switch_state_new_message)).isChecked());
    }

    @Test
    public void feedbackIsSentAndEmptyFeedbackIsNot() {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        click(feedback, R.id.tv_commit);
        // An empty commit neither finishes the screen nor, as the count of one below shows, sends
        // anything.
        assertFalse(feedback.isFinishing());
        type(feedback, R.id.et_feedback, "希望多些景点");
        click(feedback, R.id.tv_commit);
        waitUntil(feedback::isFinishing);
        assertEquals(1, backend.store().ideas.size());
        // Checked with endsWith, so anything the backend stores before the text is allowed.
        assertTrue(backend.store().ideas.get(0).endsWith("希望多些景点"));
    }

    @Test
    public void passwordChangeNeedsTheRightOldPasswordThenStoresTheNewOne() {
        startLoggedIn(this);
        ModifyPwdActivity change = Robolectric.buildActivity(ModifyPwdActivity.class).setup().get();
        type(change, R.id.et_old_pwd, "654321");
        type(change, R.id.et_new_pwd, "abcdefg");
        type(change, R.id.et_confirm_pwd, "abcdefg");
        click(change, R.id.fbtn_commit);
        // 654321 is not the seed password, so it is refused, and the new-password fields keep
        // their text for the retry.
        waitToast("当前密码错误");
        type(change, R.id.et_old_pwd, "123456");
        click(change, R.id.fbtn_commit);
        waitToast("密码修改成功");
        assertTrue(change.isFinishing());
        // The new password is kept locally as plain text, while the backend holds its PwdEncoder
        // encoding.
        assertEquals("abcdefg", UserInfo2.getPassword());
        assertEquals(PwdEncoder.encodePassword("abcdefg"), backend.store().user(1).pwd);
    }

    @Test
    public void aboutShowsTheVersionOffersANewerOneAndOpensTheTerms() {
        AboutUsActivity current = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        TextView newVersion = current.findViewById(R.id.tv_new_version);
        assertEquals("1.0", ((TextView) current.findViewById(R.id.tv_current_version)).getText().toString());
        waitUntil(() -> "已是最新版本".equals(newVersion.getText().toString()));
        // With no newer version the upgrade button is INVISIBLE, so it keeps its space instead of
        // being GONE.
        assertEquals(View.INVISIBLE, current.findViewById(R.id.fbtn_upgrade).getVisibility());
        click(current, R.id.tv_service_terms);
        assertEquals(ServiceTermsActivity.class.getName(), nextStarted(current).getComponent().getClassName());

        // Raising the backend's version above the app's 1.0 makes a new screen offer 2.0.
        backend.store().setAppVersion("2", "2.0", false);
        AboutUsActivity older = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        waitUntil(() -> older.findViewById(R.id.fbtn_upgrade).getVisibility() == View.VISIBLE);
        assertEquals("2.0", ((TextView) older.findViewById(R.id.tv_new_version)).getText().toString());
        click(older, R.id.fbtn_upgrade);
        assertTrue(ShadowDialog.getLatestDialog() instanceof UpgradeDialog);
    }

    @Test
    public void serviceTermsOpenTheTermsPageAndBackCloses() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ServiceTermsActivity.class).putExtra("url", "agreement/1/1");
        ServiceTermsActivity terms = Robolectric.buildActivity(ServiceTermsActivity.class, i).setup().get();
        WebView web = terms.findViewById(R.id.webview);
        // The url extra is appended after the backend base URL and /ipaaimallpro/#/.
        assertEquals(backend.baseUrl() + "/ipaaimallpro/#/agreement/1/1", shadowOf(web).getLastLoadedUrl());
        // A single key-down back event is enough to finish the screen.
        terms.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(terms.isFinishing());
    }

    // ---- rules and branches

    @Test
    public void loginRefusesABadAccountAShortPasswordAndAWrongPassword() {
        UsersLoginActivity login = logIn("13800", "123456");
        // Read at once without waiting, because the account format is checked locally before any
        // request.
        assertEquals("请输入正确的手机号码或邮箱", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_user_name, "13800000000");
        type(login, R.id.et_pwd, "12345");
        click(login, R.id.fbtn_login);
        // 12345 has 5 characters, one short of the minimum, and is also refused locally.
        assertEquals("请输入6到20位的密码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_pwd, "1234567");
        click(login, R.id.fbtn_login);
        // Seven characters pass the length check, but they are not the seed password, so the
        // backend refuses them.
        waitToast("账号或密码错误");
        assertFalse(login.isFinishing());
        assertFalse(ProfileUtil.isLoggedIn());
    }

    @Test
    public void authCodesRefuseTheWrongPhoneAndAWrongCodeChangesNothing() throws Exception {
        UsersRegisterActivity reg = Robolectric.buildActivity(UsersRegisterActivity.class).setup().get();
        type(reg, R.id.et_user_name, "13800000000");
        click(reg, R.id.btn_get_verifycode);
        // 13800000000 is already registered, so no code is sent and the button keeps its label
        // with no countdown.
        waitToast("该手机号已注册");
        assertEquals("获取验证码", ((TextView) reg.findViewById(R.id.btn_get_verifycode)).getText().toString());
        type(reg, R.id.et_user_name, "13900000002");
        click(reg, R.id.btn_get_verifycode);
        waitToast("验证码已发送至手机短信里");
        String code = backend.store().authCodes.get("regist:13900000002");
        // Picks a code sure to differ from the real one: 222222 if the real code is 111111,
        // otherwise 111111.
        type(reg, R.id.et_verifycode, code.equals("111111") ? "222222" : "111111");
        pickAndCropPicture(reg, R.id.iv_role_header, true);
        Dialog uploading = ShadowDialog.getLatestDialog();
        waitUntil(() -> !uploading.isShowing());
        type(reg, R.id.et_pwd, "abcdef");
        type(reg, R.id.et_nike_name, "小新");
        click(reg, R.id.fbtn_commit);
        waitToast("验证码错误");
        assertFalse(reg.isFinishing());
        // No user is created for a wrong code.
        assertNull(backend.store().userByLoginName("13900000002"));

        UsersPwdForgetActivity reset = Robolectric.buildActivity(UsersPwdForgetActivity.class).setup().get();
        type(reset, R.id.et_user_name, "13900000009");
        click(reset, R.id.btn_get_verifycode);
        // Reset checks the other way round: an unregistered number gets no code.
        waitToast("该手机号未注册");
        type(reset, R.id.et_user_name, "13800000000");
        click(reset, R.id.btn_get_verifycode);
        waitToast("验证码已发送至手机短信里");
        type(reset, R.id.tv_verifycode, "0000");
        type(reset, R.id.et_pwd, "newpass1");
        click(reset, R.id.fbtn_commit);
        waitToast("验证码错误");
        assertFalse(reset.isFinishing());
        // The seed password is unchanged after the failed reset.
        assertEquals(PwdEncoder.encodePassword("123456"), backend.store().user(1).pwd);
    }

    @Test
    public void editScreenSavesOnlyAChangedNonEmptyNameOfAtMostTenCharacters() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), UsersEditInfoActivity.class)
                .putExtra("users_modify_type", 0).putExtra("str_value", "测试用户");
        UsersEditInfoActivity edit = Robolectric.buildActivity(UsersEditInfoActivity.class, i).setup().get();
        TextView save = edit.findViewById(R.id.tv_title_bar_right);
        assertEquals("保存", save.getText().toString());
        // Saving the unchanged value is refused with a toast.
        save.performClick();
        assertEquals("请修改后再保存", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.et_text, "");
        // An empty value does not save either.
        save.performClick();
        assertFalse(edit.isFinishing());
        type(edit, R.id.et_text, "一二三四五六七八九十壹贰");
        // Twelve characters are typed, and the save label takes the active colour because the text
        // now differs from the original.
        assertEquals(edit.getResources().getColor(R.color.content_text_color), save.getCurrentTextColor());
        save.performClick();
        assertTrue(edit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // The saved value is cut to ten characters, so the twelve typed become 一二三四五六七八九十.
        assertEquals("一二三四五六七八九十", shadowOf(edit).getResultIntent().getStringExtra("str_value"));
    }

    @Test
    public void passwordChangeChecksItsFieldsBeforeSending() {
        startLoggedIn(this);
        ModifyPwdActivity change = Robolectric.buildActivity(ModifyPwdActivity.class).setup().get();
        click(change, R.id.fbtn_commit);
        // Each toast is read at once, so these checks run before any request, in order: old
        // password, new password length, then confirmation.
        assertEquals("请输入当前密码", ShadowToast.getTextOfLatestToast());
        type(change, R.id.et_old_pwd, "123456");
        type(change, R.id.et_new_pwd, "123");
        click(change, R.id.fbtn_commit);
        assertEquals("请输入6到20位的密码", ShadowToast.getTextOfLatestToast());
        type(change, R.id.et_new_pwd, "abcdefg");
        type(change, R.id.et_confirm_pwd, "abcdefh");
        click(change, R.id.fbtn_commit);
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        assertFalse(change.isFinishing());
        // The backend password is still the seed one.
        assertEquals(PwdEncoder.encodePassword("123456"), backend.store().user(1).pwd);
    }

    @Test
    public void followsPageOnPullUpUntilTheLastPageAndPullDownReloadsTheFirst() {
        Store store = backend.store();
        // Adds ten more follows by user 1 of user 101's products, with createTime rising by 1 ms
        // each, so 作品9 is the newest of them.
        for (int n = 0; n < 10; n++) {
            Store.Product p = new Store.Product();
            p.id = 100 + n;
            p.userId = 101;
            p.name = "作品" + n;
            p.location = "三亚";
            store.products.add(p);
            Store.Interest f = new Store.Interest();
            f.id = 100 + n;
            f.userId = 1;
            f.productId = p.id;
            f.createTime = 1700000000000L + n;
            store.interests.add(f);
        }
        startLoggedIn(this);
        UserAttentionActivity follows = Robolectric.buildActivity(UserAttentionActivity.class).setup().get();
        PullToRefreshListView pull = follows.findViewById(R.id.pull_refresh_listview);
        ListView list = pull.getRefreshableView();
        // The first page holds 10 of the 12 follows, and both pull modes stay enabled while more
        // may come.
        waitUntil(() -> ownRows(list).getCount() == 10);
        assertEquals(PullToRefreshBase.Mode.BOTH, pull.getMode());
        View reused = ownRows(list).getView(0, null, list); // a row with a cover, reused for one without
        ownRows(list).getView(2, reused, list);
        assertNull(((ImageView) reused.findViewById(R.id.iv_image)).getDrawable());

        // The listener is read from the library's private field, so the test can trigger pull-up
        // and pull-down without gestures.
        PullToRefreshBase.OnRefreshListener2<ListView> gesture = ReflectionHelpers.getField(pull, "mOnRefreshListener2");
        gesture.onPullUpToRefresh(pull);
        waitUntil(() -> ownRows(list).getCount() == 12);
        // In newest-first order the two seeded follows come first, then 作品9 down to 作品0, so 作品0 is
        // last at index 11.
        assertEquals("作品0", ((Attention) ownRows(list).getItem(11)).getContent());
        // Once the last rows have arrived, pull-up is turned off and only pull-from-start remains.
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, pull.getMode());

        gesture.onPullDownToRefresh(pull);
        // Pull-down replaces the list with the first page again, and pull-up is turned back on.
        waitUntil(() -> ownRows(list).getCount() == 10);
        assertEquals("南山晨光", ((Attention) ownRows(list).getItem(0)).getContent());
        assertEquals(PullToRefreshBase.Mode.BOTH, pull.getMode());
    }
}
