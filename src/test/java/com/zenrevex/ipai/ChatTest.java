package com.zenrevex.ipai;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrevex.ipai.chat.activity.ConversationActivity;
import com.zenrevex.ipai.chat.activity.ConversationListActivity;
import com.zenrevex.ipai.chat.activity.ConversationSettingActivity;
import com.zenrevex.ipai.chat.activity.PhotoActivity;
import com.zenrevex.ipai.chat.activity.RongActivity;
import com.zenrevex.ipai.chat.activity.SOSOLocationActivity;
import com.zenrevex.ipai.chat.activity.SystemMessageListActivity;
import com.zenrevex.ipai.common.UserInfo2;
import com.zenrevex.ipai.main.activity.MainActivity;
import com.zenrevex.ipai.main.activity.VipHomepageActivity;
import com.zenrevex.ipai.notice.activity.NoticeDetailActivity;
import com.zenrevex.ipai.order.activity.OrderDetailWorkActivity;
import com.zenrevex.userapp.R;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Runs under Robolectric so activities, fragments, the package manager and toasts work on the JVM;
 * waitUntil, launch, nextStarted, storeSeedLogin, servePicture and backend are inherited from the
 * base class.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest extends AppTestSupport {

    /**
     * Order-kind payload: the tests expect c "a" to route to OrderDetailWorkActivity with g ("15")
     * as the id extra, and the row to show e, the time, f and b in that order; a is null and is
     * replaced by an avatar URL in the last test.
     */
    private static final String ORDER = "{\"a\":null,\"b\":\"您的订单已确认\",\"c\":\"a\",\"d\":true,\"e\":\"订单消息\",\"f\":\"NO2024001\",\"g\":\"15\"}";
    /**
     * Notice-kind payload: c "b" routes to NoticeDetailActivity with f turned into the int 3;
     * without g, its row shows only e, the time and b.
     */
    private static final String NOTICE = "{\"b\":\"有团队回复了您的通知\",\"c\":\"b\",\"d\":true,\"e\":\"通知消息\",\"f\":\"3\"}";

    /**
     * Null until messagesTab runs, and replaced on each call of it.
     */
    private MainActivity main;

    @Before
    public void emptyTheChatStore() {
        // Clears conversations left by the previous test so row counts and order start from empty;
        // each test seeds its own messages after this.
        RongIMClient.reset();
    }

    /**
     * The body is the fixed text that conversation rows show as the preview, while the JSON rides
     * in the extra, which the system list reads and which is passed on as the content extra.
     */
    private static TextMessage system(String json) {
        TextMessage m = TextMessage.obtain("系统消息");
        m.setExtra(json);
        return m;
    }

    /** Opens the main screen with this chat token and waits for the messages tab to list that many rows. */
    private ListView messagesTab(String rcToken, int rows) {
        // Set before setup so the token is in place when the screen starts.
        UserInfo2.setRcToken(rcToken);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The wait below relies on this tab switch to bring the conversation list fragment into
        // the fragment manager.
        main.findViewById(R.id.rl_message).performClick();
        // One-element array so the lambda can hand the found list out, since a captured local
        // cannot be reassigned.
        ListView[] list = new ListView[1];
        waitUntil(() -> {
            // Searched on every poll because the fragment or its view may not exist yet; a
            // fragment without a view is skipped.
            for (Fragment f : main.getSupportFragmentManager().getFragments())
                if (f instanceof ConversationListFragment && f.getView() != null) list[0] = ((ListFragment) f).getListView();
            // Waiting for the exact count avoids returning mid-load: with two seeded conversations
            // and rows 2 it returns only once both are listed, and a wrong count never satisfies
            // the wait.
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getCount() == rows;
        });
        return list[0];
    }

    /** The system messages screen, opened from the messages tab's system conversation. */
    private SystemMessageListActivity systemMessages(String rcToken) {
        // Expects exactly one conversation, so callers must seed only system messages.
        ListView tab = messagesTab(rcToken, 1);
        clickRow(tab, "system");
        // The system row starts an explicit intent, so it is launched without resolving.
        return launch(nextStarted(main));
    }

    /** The conversation screen, opened from the messages tab's row of that target. */
    private ConversationActivity conversation(String targetId) {
        // Logs in first, unlike systemMessages, whose callers choose the login state.
        storeSeedLogin();
        // Expects one seeded conversation; the target id only has to occur somewhere in the row's
        // text.
        clickRow(messagesTab("rc-1-seed", 1), targetId);
        // Conversation rows start an implicit intent, so the component is filled in from the
        // manifest before launching.
        return launch(resolve(nextStarted(main)));
    }

    /** Sets the component the system would pick for an implicit intent from the manifest. */
    private static Intent resolve(Intent intent) {
        // Flag 0 asks for the best match among activities whose intent filters accept the intent.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        // Fails with the URI in the message when nothing matches, rather than with a null pointer
        // on the next line.
        assertTrue("nothing handles " + intent.getData(), info != null);
        return intent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
    }

    /**
     * Builds each data row afresh through the adapter, skipping headers and footers, so no layout
     * pass is needed; with one header, no footers and a count of 4, positions 1 to 3 are read.
     */
    private static List<String> rowTexts(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++)
            rows.add(text(list.getAdapter().getView(i, null, list)));
        return rows;
    }

    /** The visible text of a view, its children's joined by "|". */
    private static String text(View v) {
        // Hidden or gone views add nothing, so assertions see only what a user would see.
        if (v.getVisibility() != View.VISIBLE) return "";
        // A text view returns its own text, even when that text is empty.
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                String t = text(((ViewGroup) v).getChildAt(i));
                // Empty children are dropped so no doubled separators appear: a heading, a hidden
                // view and a time give "heading|time".
                if (!t.isEmpty()) sb.append(sb.length() > 0 ? "|" : "").append(t);
            }
        return sb.toString();
    }

    private static void clickRow(ListView list, String containing) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are built with no convert view, so the clicked view is a fresh copy that
            // carries the same text as the one on screen.
            View row = list.getAdapter().getView(i, null, list);
            if (text(row).contains(containing)) {
                // Goes through the list's item click path with the adapter's id, so the item click
                // listener set on the list gets the position and id it would get from a real tap.
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                // Only the first matching row is clicked, so the search text must be specific
                // enough to pick the intended row.
                return;
            }
        }
        // The failure lists every row's text to show what was present.
        throw new AssertionError("no row with " + containing + " in " + rowTexts(list));
    }

    private static ListView listOf(Activity activity, int id) {
        return (ListView) activity.findViewById(id);
    }

    private static String barTitle(Activity activity) {
        // Reads the app's own title bar; the Rong screens are checked through getSupportActionBar
        // instead.
        return ((TextView) activity.findViewById(R.id.tv_title_bar_title)).getText().toString();
    }

    @Test
    public void messagesTabListsConversationsOnceConnectedAndOpensTheSystemMessages() {
        // Seeded before the system message, yet the system row is expected first, which shows the
        // rows are sorted newest first.
        RongIMClient.receive(ConversationType.GROUP, "order-7", TextMessage.obtain("拍摄地点改到海边"));
        // Kept so its id can be compared with the latestMessageId extra.
        Message latest = RongIMClient.receive(ConversationType.SYSTEM, "system", system(ORDER));
        storeSeedLogin();
        ListView tab = messagesTab("rc-1-seed", 2);
        assertEquals("消息", ((TextView) main.findViewById(R.id.tv_title)).getText().toString());
        // Each row reads the target, the unread count in parentheses, and the latest body.
        assertEquals("[system (1): 系统消息, order-7 (1): 拍摄地点改到海边]", rowTexts(tab).toString());

        clickRow(tab, "system");
        Intent next = nextStarted(main);
        assertEquals(SystemMessageListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("system", next.getStringExtra("targetId"));
        assertEquals(latest.getMessageId(), next.getIntExtra("latestMessageId", 0));
        assertEquals(ORDER, next.getStringExtra("content"));
        // Once the system conversation is opened, its unread count is expected to disappear from
        // the row; this is polled because the row may not update at once.
        waitUntil(() -> rowTexts(tab).get(0).equals("system: 系统消息"));
    }

    @Test
    public void systemMessagesShowByKindAndOpenTheOrderOrTheNotice() {
        // The notice is seeded before the order, so the order row is expected on top.
        RongIMClient.receive(ConversationType.SYSTEM, "system", system(NOTICE));
        RongIMClient.receive(ConversationType.SYSTEM, "system", system(ORDER));
        storeSeedLogin();
        SystemMessageListActivity screen = systemMessages("rc-1-seed");
        assertEquals("系统消息", barTitle(screen));
        ListView list = listOf(screen, android.R.id.list);
        // Each row joins the heading e, the relative time, f for orders only, and the body b.
        assertEquals("[订单消息|刚刚|NO2024001|您的订单已确认, 通知消息|刚刚|有团队回复了您的通知]", rowTexts(list).toString());

        clickRow(list, "订单消息");
        Intent order = nextStarted(screen);
        assertEquals(OrderDetailWorkActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("15", order.getStringExtra("id"));
        clickRow(list, "通知消息");
        Intent notice = nextStarted(screen);
        assertEquals(NoticeDetailActivity.class.getName(), notice.getComponent().getClassName());
        // The id arrives as an int even though f is a JSON string.
        assertEquals(3, notice.getIntExtra("id", 0));
    }

    @Test
    public void conversationFromTheListShowsItsMessagesAndItsSettings() {
        RongIMClient.receive(ConversationType.GROUP, "order-7", TextMessage.obtain("拍摄地点改到海边"));
        RongIMClient.receive(ConversationType.GROUP, "order-7", TextMessage.obtain("好的"));
        ConversationActivity chat = conversation("order-7");
        // With no title in the list's link, the bar shows the target id.
        assertEquals("order-7", barTitle(chat));
        ListView messages = listOf(chat, android.R.id.list);
        // Polled because the messages load after the screen starts.
        waitUntil(() -> messages.getAdapter() != null && messages.getAdapter().getCount() == 2);
        assertEquals("[order-7: 拍摄地点改到海边, order-7: 好的]", rowTexts(messages).toString());

        View gear = chat.findViewById(R.id.iv_title_bar_right);
        assertEquals(View.VISIBLE, gear.getVisibility());
        gear.performClick();
        Intent setting = resolve(nextStarted(chat));
        assertEquals(ConversationSettingActivity.class.getName(), setting.getComponent().getClassName());
        assertEquals("demo://com.zenrevex.userapp/conversationSetting/group?targetId=order-7", setting.getDataString());
        // Only checks that the settings screen starts from that intent.
        launch(setting);
    }

    @Test
    public void imageMessageOpensThePhotoWhichIsSavedOnceDownloaded() throws IOException {
        // The returned bytes are what the saved file is compared with.
        byte[] jpeg = servePicture("chat.jpg");
        // Both URIs are null, so the picture can only come from the remote URI set next.
        ImageMessage image = ImageMessage.obtain(null, null);
        image.setRemoteUri(Uri.parse(backend.baseUrl() + "/files/chat.jpg"));
        RongIMClient.receive(ConversationType.PRIVATE, "team-3", image);
        ConversationActivity chat = conversation("team-3");
        ListView messages = listOf(chat, android.R.id.list);
        waitUntil(() -> messages.getAdapter() != null && messages.getAdapter().getCount() == 1);

        // An image message's row shows the text "[image]".
        clickRow(messages, "[image]");
        Intent next = nextStarted(chat);
        assertEquals(PhotoActivity.class.getName(), next.getComponent().getClassName());
        PhotoActivity photo = launch(next);
        // Saving is retried on each poll until the success toast appears, because until the
        // download finishes the screen answers with the still-downloading toast instead.
        waitUntil(() -> {
            shadowOf(photo).clickMenuItem(R.id.icon);
            return "文件保存成功！".equals(ShadowToast.getTextOfLatestToast());
        });
        // The folder that a successful save writes into.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Simoo/Image").listFiles();
        assertEquals(1, saved.length);
        // The saved file must hold exactly the served bytes.
        assertArrayEquals(jpeg, Files.readAllBytes(saved[0].toPath()));

        // the download gone from the cache: saving says it failed
        saved[0].delete();
        // Removes only the cached files whose names start with photo_, so the open screen has
        // nothing left to save from.
        for (File f : photo.getCacheDir().listFiles((d, n) -> n.startsWith("photo_"))) f.delete();
        shadowOf(photo).clickMenuItem(R.id.icon);
        // With the cached download gone, saving reports an error.
        assertEquals("文件保存出错！", ShadowToast.getTextOfLatestToast());
        // No new file is written after the failed save.
        assertEquals(0, saved[0].getParentFile().listFiles().length);
    }

    @Test
    public void locationMessageOpensTheMapScreenAtThatPlace() {
        // Latitude, longitude and place name; the name is what the row shows and what the map
        // screen must take as its title.
        RongIMClient.receive(ConversationType.PRIVATE, "team-3", LocationMessage.obtain(18.25, 109.5, "三亚湾", null));
        ConversationActivity chat = conversation("team-3");
        ListView messages = listOf(chat, android.R.id.list);
        waitUntil(() -> messages.getAdapter() != null && messages.getAdapter().getCount() == 1);

        clickRow(messages, "三亚湾");
        Intent next = nextStarted(chat);
        assertEquals(SOSOLocationActivity.class.getName(), next.getComponent().getClassName());
        SOSOLocationActivity map = launch(next);
        // Polled because the map screen may set its title after it starts.
        waitUntil(() -> barTitle(map).equals("三亚湾"));
    }

    @Test
    public void customerServiceRowOfTheMeTabOpensTheServiceConversation() {
        RongIMClient.receive(ConversationType.CUSTOMER_SERVICE, "kefu", TextMessage.obtain("您好，有什么可以帮您？"));
        storeSeedLogin();
        // Builds main and its connection with the customer service conversation listed, before
        // switching to the me tab.
        messagesTab("rc-1-seed", 1);
        main.findViewById(R.id.rl_my).performClick();
        // The service row starts an implicit intent, which is resolved against the manifest next.
        main.findViewById(R.id.fllrv_server).performClick();
        Intent next = resolve(nextStarted(main));
        assertEquals(ConversationActivity.class.getName(), next.getComponent().getClassName());
        ConversationActivity chat = launch(next);
        // The title is the fixed service label, not the target id kefu.
        assertEquals("客服", barTitle(chat));
        ListView messages = listOf(chat, android.R.id.list);
        waitUntil(() -> messages.getAdapter() != null && messages.getAdapter().getCount() == 1);
        assertEquals("[kefu: 您好，有什么可以帮您？]", rowTexts(messages).toString());
    }

    @Test
    public void publicServiceProfileAndDiscussionScreensTitleThemselvesByName() {
        // The registered names are what the Rong screens must show as titles for those target ids.
        RongIMClient.addPublicService("svc-1", "三亚旅拍服务号");
        RongIMClient.addDiscussion("d-1", "婚纱照讨论组");
        UserInfo2.setRcToken("rc-1-seed");
        // Resolved to check that the manifest routes the public service profile link to
        // RongActivity.
        Intent profile = resolve(new Intent(Intent.ACTION_VIEW,
                Uri.parse("rong://com.zenrevex.userapp/publicServiceProfile/public_service?targetId=svc-1")));
        assertEquals(RongActivity.class.getName(), profile.getComponent().getClassName());
        AppCompatActivity profileScreen = launch(profile);
        waitUntil(() -> "三亚旅拍服务号".equals(String.valueOf(profileScreen.getSupportActionBar().getTitle())));

        // Aimed directly at RongActivity instead of being resolved.
        AppCompatActivity discussion = launch(new Intent(Intent.ACTION_VIEW,
                Uri.parse("rong://com.zenrevex.userapp/conversation/discussion?targetId=d-1"))
                .setClass(RuntimeEnvironment.getApplication(), RongActivity.class));
        waitUntil(() -> "婚纱照讨论组".equals(String.valueOf(discussion.getSupportActionBar().getTitle())));
        // d-2 was never added, so the title must fall back to the not-in-discussion text.
        AppCompatActivity gone = launch(new Intent(Intent.ACTION_VIEW,
                Uri.parse("rong://com.zenrevex.userapp/conversation/discussion?targetId=d-2"))
                .setClass(RuntimeEnvironment.getApplication(), RongActivity.class));
        waitUntil(() -> "不在讨论组中".equals(String.valueOf(gone.getSupportActionBar().getTitle())));
    }

    @Test
    public void conversationListScreenListsEveryTypeAndOpensSystemMessages() {
        RongIMClient.receive(ConversationType.PRIVATE, "team-3", TextMessage.obtain("样片已发"));
        RongIMClient.receive(ConversationType.DISCUSSION, "d-1", TextMessage.obtain("选哪套婚纱"));
        RongIMClient.receive(ConversationType.PUBLIC_SERVICE, "svc-1", TextMessage.obtain("本周特惠"));
        RongIMClient.receive(ConversationType.CUSTOMER_SERVICE, "kefu", TextMessage.obtain("您好"));
        RongIMClient.receive(ConversationType.SYSTEM, "system", system(NOTICE));
        UserInfo2.setRcToken("rc-1-seed");
        // The conversationlist path must resolve to ConversationListActivity.
        Intent open = resolve(new Intent(Intent.ACTION_VIEW, Uri.parse("rong://com.zenrevex.userapp/conversationlist")));
        assertEquals(ConversationListActivity.class.getName(), open.getComponent().getClassName());
        ConversationListActivity screen = launch(open);
        ListView[] list = new ListView[1];
        waitUntil(() -> {
            // Found by its tag on this screen, unlike messagesTab, which scans all fragments.
            Fragment f = screen.getSupportFragmentManager().findFragmentByTag("conversationlist");
            list[0] = f == null || f.getView() == null ? null : ((ListFragment) f).getListView();
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getCount() == 5;
        });
        // All five types appear, newest first, which is the reverse of the seeding order.
        assertEquals("[system (1): 系统消息, kefu (1): 您好, svc-1 (1): 本周特惠, d-1 (1): 选哪套婚纱, team-3 (1): 样片已发]",
                rowTexts(list[0]).toString());

        clickRow(list[0], "system");
        Intent next = nextStarted(screen);
        assertEquals(SystemMessageListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(NOTICE, next.getStringExtra("content"));
        clickRow(list[0], "team-3");
        // Non-system rows start an implicit intent that resolves to the conversation screen.
        assertEquals(ConversationActivity.class.getName(), resolve(nextStarted(screen)).getComponent().getClassName());
    }

    @Test
    public void systemMessageTapsNeedLoginAndOnlyClickableKnownKindsOpenAScreen() {
        // Unknown kind z without f: the row is expected to show only the time, leaving out e and
        // b.
        RongIMClient.receive(ConversationType.SYSTEM, "system",
                system("{\"b\":\"团队主页更新\",\"c\":\"z\",\"d\":true,\"e\":\"其他\"}"));
        // Kind c with f "101" must open a user homepage with the int userId 101, but only once
        // logged in.
        RongIMClient.receive(ConversationType.SYSTEM, "system",
                system("{\"b\":\"摄影师关注了您\",\"c\":\"c\",\"d\":true,\"e\":\"用户消息\",\"f\":\"101\"}"));
        // The same order kind as ORDER but with d false: the row shows, yet tapping it is expected
        // to start nothing.
        RongIMClient.receive(ConversationType.SYSTEM, "system",
                system("{\"b\":\"订单已完成\",\"c\":\"a\",\"d\":false,\"e\":\"订单消息\",\"f\":\"NO2024002\",\"g\":\"16\"}"));
        // No storeSeedLogin here, so the first tap happens logged out.
        SystemMessageListActivity loggedOut = systemMessages("dev-guest");
        ListView list = listOf(loggedOut, android.R.id.list);
        assertEquals("[订单消息|刚刚|NO2024002|订单已完成, 用户消息|刚刚|摄影师关注了您, 刚刚]", rowTexts(list).toString());
        clickRow(list, "用户消息");
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // The login prompt replaces any navigation.
        assertNull(shadowOf(loggedOut).getNextStartedActivity());

        // Logging in while the screen is open is enough; it is not reopened.
        storeSeedLogin();
        clickRow(list, "订单已完成");
        // Logged in, the row with d false still starts nothing.
        assertNull(shadowOf(loggedOut).getNextStartedActivity());
        clickRow(list, "用户消息");
        Intent user = nextStarted(loggedOut);
        assertEquals(VipHomepageActivity.class.getName(), user.getComponent().getClassName());
        assertEquals(101, user.getIntExtra("userId", 0));
    }

    @Test
    public void photoNotYetDownloadedIsNotSaved() {
        // Launched directly with a photo URI at port 1 of the local host, so the photo is not
        // downloaded when save is tapped right after launch.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PhotoActivity.class)
                .putExtra("photo", Uri.parse("http://127.0.0.1:1/files/gone.jpg"));
        PhotoActivity photo = launch(open);
        shadowOf(photo).clickMenuItem(R.id.icon);
        assertEquals("正在下载，请稍后保存！", ShadowToast.getTextOfLatestToast());
        // Not even the save folder is created.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Simoo/Image").exists());
    }

    @Test
    public void conversationOpenedBeforeConnectingConnectsWithTheStoredTokenButNotWithout() {
        RongIMClient.receive(ConversationType.PRIVATE, "team-3", TextMessage.obtain("样片已发"));
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("rong://com.zenrevex.userapp/conversation/private?targetId=team-3&title=摄影师"));
        // With no token set, the conversation opens but lists no messages.
        ConversationActivity noToken = launch(resolve(new Intent(link)));
        ListView none = listOf(noToken, android.R.id.list);
        waitUntil(() -> none.getAdapter() != null);
        assertEquals(0, none.getAdapter().getCount());

        UserInfo2.setRcToken("rc-1-seed");
        // A new activity from the same link connects with the stored token and shows the title
        // passed in the link.
        ConversationActivity chat = launch(resolve(new Intent(link)));
        assertEquals("摄影师", barTitle(chat));
        ListView messages = listOf(chat, android.R.id.list);
        waitUntil(() -> messages.getAdapter() != null && messages.getAdapter().getCount() == 1);
        assertEquals("[team-3: 样片已发]", rowTexts(messages).toString());
    }

    @Test
    public void conversationOpensUnderATurkishLocaleAndLetsGoOfTheIMWhenClosed() {
        // The default locale is saved and restored in finally so later tests do not run with
        // Turkish rules.
        Locale locale = Locale.getDefault();
        // Turkish case rules map i to a dotted capital I, so any locale-sensitive casing of the
        // link's path would give a different result here.
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            ActivityController<ConversationActivity> chat = Robolectric.buildActivity(ConversationActivity.class, new Intent(Intent.ACTION_VIEW,
                    Uri.parse("rong://com.zenrevex.userapp/conversation/private?targetId=team-3"))).setup();
            // While open, the activity is the conversation behavior listener; destroying it must
            // clear that listener back to null.
            assertEquals(chat.get(), RongIM.getConversationBehaviorListener());
            chat.destroy();
            assertNull(RongIM.getConversationBehaviorListener());
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void systemMessageRowReusedForAMessageWithoutAvatarKeepsTheLogo() {
        // Serves the avatar the order message will point at.
        servePicture("head.png");
        RongIMClient.receive(ConversationType.SYSTEM, "system", system(NOTICE));
        // The order's a gets the served avatar URL, while the notice has none; the order, being
        // newer, is the first row.
        RongIMClient.receive(ConversationType.SYSTEM, "system", system(ORDER.replace("null", "\"" + backend.baseUrl() + "/files/head.png\"")));
        storeSeedLogin();
        ListView list = listOf(systemMessages("rc-1-seed"), android.R.id.list);
        int first = list.getHeaderViewsCount();
        // The order row, which starts loading the avatar, is kept as the view to be reused.
        View recycled = list.getAdapter().getView(first, null, list);
        // Binds the notice row into that same view, which must put the logo back instead of
        // keeping the order's avatar.
        list.getAdapter().getView(first + 1, recycled, list);
        // A fresh order row is watched until its avatar replaces the logo, so the avatar load has
        // finished before the reused view is checked.
        ImageView loaded = list.getAdapter().getView(first, null, list).findViewById(R.id.iv_header);
        waitUntil(() -> loaded.getDrawable() != null && shadowOf(loaded.getDrawable()).getCreatedFromResId() != R.drawable.ic_logo_about_us);
        ImageView avatar = recycled.findViewById(R.id.iv_header);
        // The reused view still shows the logo, so the finished avatar load did not land in it.
        assertEquals(R.drawable.ic_logo_about_us, shadowOf(avatar.getDrawable()).getCreatedFromResId());
    }
}
