/*
 * Robolectric tests of the notice screens: the list of the user's notices, one notice's detail
 * with its offers, and the release screen that publishes or edits a notice. Each is driven through
 * real taps and checked both on screen and in the backend store. Most tests log the seed user in
 * and reach a screen the way a user would, from the main screen's me tab or home feed, then launch
 * each intent a tap started. The store is also read and changed directly, to set up states such as
 * a finished notice or a booked offer and to confirm what the screens sent.
 */
package com.zenrevex.ipai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;

import backend.Store;
import com.braledex.base.common.utils.DateUtil;
import com.zenrevex.ipai.calculate.activity.SelecteScenicActivity;
import com.zenrevex.ipai.calculate.calendar.OrderSession;
import com.zenrevex.ipai.common.UserInfo2;
import com.zenrevex.ipai.main.activity.MainActivity;
import com.zenrevex.ipai.main.fragment.HomePageFragment;
import com.zenrevex.ipai.main.fragment.MyFragment;
import com.zenrevex.ipai.notice.activity.NoticeDetailActivity;
import com.zenrevex.ipai.notice.activity.NoticeListActivity;
import com.zenrevex.ipai.notice.activity.NoticeReleaseActivity;
import com.zenrevex.ipai.user.activity.BeforeLoginActivity;
import com.zenrevex.userapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/**
 * The helpers for lists, rows, texts, waits, launches and started intents come from
 * AppTestSupport, and its backend field reaches the store the screens talk to, so a test can
 * arrange data before a screen loads and read back what a tap sent.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest extends AppTestSupport {

    // ---- helpers

    private ActivityController<MainActivity> mainController;

    /** Logs the seed user in through the start-up and opens the main screen. */
    private MainActivity loginAndStartMain() {
        storeSeedLogin();
        // The controller is kept in a field so a test can later pause and resume this same main
        // screen; setup takes it through create, start and resume.
        mainController = Robolectric.buildActivity(MainActivity.class, startFromLauncher()).setup();
        return mainController.get();
    }

    /** The me tab's notice count, once it shows n. */
    private static View meTabWithNoticeCount(MainActivity main, String n) {
        View me = fragment(main, MyFragment.class).getView();
        // The count arrives after the fragment is shown, so the helper waits for it to read n
        // instead of reading it once; returning the fragment view lets callers tap the count right
        // after.
        waitUntil(() -> text(me, R.id.tv_notice_num).equals(n));
        return me;
    }

    /** Logs in and opens my notices from the me tab's notice count. */
    private NoticeListActivity openMyNotices() {
        MainActivity main = loginAndStartMain();
        // The store starts with one notice for this user, as the refused-publish test confirms by
        // counting it, so the tab must read 1 before the tap opens the list.
        meTabWithNoticeCount(main, "1").findViewById(R.id.tv_notice_num).performClick();
        return launch(nextStarted(main));
    }

    /** The detail's own header above the offers (the list also has the pull-to-refresh one). */
    private static View header(ListView lv) {
        // Headers take the first adapter positions, so each is built through getView and the one
        // holding tv_shoot_time is taken; running out of headers fails the test instead of
        // returning null.
        for (int k = 0; k < lv.getHeaderViewsCount(); k++) {
            View v = lv.getAdapter().getView(k, null, lv);
            if (v.findViewById(R.id.tv_shoot_time) != null) return v;
        }
        throw new AssertionError("no header");
    }

    private static <V extends View> V find(View root, Class<V> type) {
        // Depth-first search in child order that tests the root itself first, so the first match
        // in layout order wins; it returns null when nothing matches.
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup g)
            for (int k = 0; k < g.getChildCount(); k++) {
                V v = find(g.getChildAt(k), type);
                if (v != null) return v;
            }
        return null;
    }

    /** Today plus days, as a calendar. */
    private static Calendar day(int days) {
        Calendar c = Calendar.getInstance();
        // Calendar.add rolls over month and year ends, so day(3) near a month's end still lands
        // three days on, and a negative count such as day(-1) goes into the past.
        c.add(Calendar.DAY_OF_MONTH, days);
        return c;
    }

    private static String ymd(Calendar c) {
        // Only the date is kept, so two separate day calls with the same offset format alike
        // unless the test runs across midnight.
        return DateUtil.convertDate(c.getTimeInMillis(), "yyyy-MM-dd");
    }

    /** Taps the date field, picks the day in its picker and presses OK; returns the picker. */
    private static Dialog pickDate(Activity a, int fieldId, Calendar c) {
        a.findViewById(fieldId).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        DatePicker picker = find(dialog.getWindow().getDecorView(), DatePicker.class);
        // MONTH is zero-based, as updateDate expects; the next step presses the second child of
        // the picker's parent as the confirming button, so it relies on the dialog's layout
        // keeping that order.
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        ((ViewGroup) picker.getParent()).getChildAt(1).performClick();
        // The dialog is returned so a caller can check whether it stayed open after a refused
        // date.
        return dialog;
    }

    private Store.Notice notice(int id) {
        // Linear scan of the store's notices by id; an unknown id gives null, and callers read
        // fields straight off the result.
        for (Store.Notice n : backend.store().notices) if (n.id == id) return n;
        return null;
    }

    // ---- one test per job

    @Test
    public void myNoticesShowOffersNewOffersAndStateAndCloseAnOpenNotice() {
        NoticeListActivity notices = openMyNotices();
        ListView lv = list(notices);
        waitRows(lv, 1);
        View row = row(lv, 0);
        assertEquals("三亚婚纱旅拍", text(row, R.id.tv_title));
        assertEquals("2个报价，平均6000元", text(row, R.id.tv_content));
        assertEquals("2", text(row, R.id.tv_offer_num));
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_offer_num).getVisibility());
        // The expected time is formatted from the same instant with the same pattern, so the check
        // holds in whatever time zone the test runs.
        assertEquals(DateUtil.convertDate(1766000000000L, "yyyy-MM-dd HH:mm"), text(row, R.id.tv_release_time));
        assertEquals("关闭", text(row, R.id.tv_close));

        row.findViewById(R.id.tv_close).performClick();
        // Closing asks first; only the confirm dialog's sure button sends the close.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        // The row is fetched again because the list reloads and rebinds it; the closed row keeps a
        // label that can no longer be tapped, and the store records CLOSED.
        waitUntil(() -> text(row(lv, 0), R.id.tv_close).equals("已关闭"));
        assertFalse(row(lv, 0).findViewById(R.id.tv_close).isClickable());
        assertEquals("CLOSED", notice(1).state);
    }

    @Test
    public void noticeDetailShowsTeamOffersOrdersAnOfferAndEditsTheNotice() {
        NoticeListActivity notices = openMyNotices();
        ListView rowsOfNotices = list(notices);
        waitRows(rowsOfNotices, 1);
        // The position passed is the header count, which is the first notice's adapter position
        // since headers come first.
        rowsOfNotices.performItemClick(row(rowsOfNotices, 0), rowsOfNotices.getHeaderViewsCount(), 0);
        Intent open = nextStarted(notices);
        assertEquals(1, open.getIntExtra("id", 0));
        NoticeDetailActivity detail = launch(open);
        ListView lv = list(detail);
        View header = header(lv);
        // The header is filled by the same load as the two offer rows, hence the separate wait on
        // its title.
        waitRows(lv, 2);
        waitUntil(() -> text(header, R.id.tv_title).equals("三亚婚纱旅拍"));
        assertEquals("征集中", text(header, R.id.tv_state));
        assertEquals("两人海边婚纱照，需化妆", text(header, R.id.tv_content));
        assertEquals("拍摄日期：2027-01-12 至 2027-01-14", text(header, R.id.tv_shoot_time));
        assertEquals("拍摄地点：三亚", text(header, R.id.tv_location));
        assertEquals("2个团队报价，平均6000元，2个团队档期空闲", text(header, R.id.tv_offer_info));
        // Row 1 is the second offer, whose id 2 the booking intent below carries as noticeItemId.
        View offer = row(lv, 1);
        assertEquals("海岸映像", text(offer, R.id.tv_team_name));
        assertEquals("三天拍摄，底片全送", text(offer, R.id.tv_content));
        assertEquals("6200.0", text(offer, R.id.tv_offer_price));
        assertEquals("立即预约", text(offer, R.id.tv_order_now));

        // order now: the booking flow starts as a notice offer
        offer.findViewById(R.id.tv_order_now).performClick();
        Intent book = nextStarted(detail);
        assertEquals(SelecteScenicActivity.class.getName(), book.getComponent().getClassName());
        assertEquals(1, book.getIntExtra("noticeId", 0));
        assertEquals(2, book.getIntExtra("noticeItemId", 0));
        // Besides the intent extras, the tap fills the OrderSession singleton with the order type,
        // notice id, offer id and user id checked here.
        OrderSession os = OrderSession.getInstance();
        assertEquals(3, os.getOrderType());
        assertEquals(1, os.getNoticeId());
        assertEquals(2, os.getNoticeItemId());
        assertEquals(201, os.getUserId());

        // edit: the release screen modifies it, the detail shows the change on return
        assertEquals("编辑", text(detail, R.id.tv_title_bar_right));
        detail.findViewById(R.id.tv_title_bar_right).performClick();
        Intent edit = nextStarted(detail);
        // The modify type turns the release screen into its edit form: another title, fields
        // prefilled from the notice and a different publish label.
        assertEquals("modify", edit.getStringExtra("type"));
        NoticeReleaseActivity release = launch(edit);
        assertEquals("修改拍摄需求", text(release, R.id.tv_title_bar_title));
        assertEquals("三亚婚纱旅拍", text(release, R.id.et_title));
        assertEquals("2027-01-12", text(release, R.id.tv_start_time));
        type(release, R.id.et_title, "三亚海边婚纱");
        // Ticking no limit hides the price field, and the saved notice then has a null budget.
        release.findViewById(R.id.cb_no_limit).performClick();
        assertEquals(View.INVISIBLE, release.findViewById(R.id.et_price).getVisibility());
        assertEquals("确认修改", text(release, R.id.tv_publish));
        release.findViewById(R.id.tv_publish).performClick();
        waitUntil(release::isFinishing);
        assertEquals("修改成功", toast());
        assertEquals("三亚海边婚纱", notice(1).title);
        assertNull(notice(1).budget);
        // The detail is handed RESULT_OK for the edit intent as if the release screen had returned
        // through it, which makes it reload; the header then shows the new title and both offers
        // come back.
        shadowOf(detail).receiveResult(edit, Activity.RESULT_OK, null);
        waitUntil(() -> text(header, R.id.tv_title).equals("三亚海边婚纱"));
        waitRows(lv, 2);
    }

    @Test
    public void publishFromHomeShowsTheNewNoticeInMyNoticesAndTheMeTabCount() {
        MainActivity main = loginAndStartMain();
        ListView feed = list(fragment(main, HomePageFragment.class).getView());
        // The home feed counts as loaded at nine rows; row 1 holds the publish button.
        waitRows(feed, 9);
        row(feed, 1).findViewById(R.id.tv_release_notice).performClick();
        NoticeReleaseActivity release = launch(nextStarted(main));
        assertEquals("发布拍摄需求", text(release, R.id.tv_title_bar_title));
        type(release, R.id.et_title, "丽江古城写真");
        type(release, R.id.et_content, "一人，古装");
        // Both days are in the future and the end follows the start, so neither the pickers nor
        // the server refuse them.
        pickDate(release, R.id.tv_start_time, day(3));
        pickDate(release, R.id.tv_end_time, day(4));
        assertEquals(ymd(day(3)), text(release, R.id.tv_start_time));
        release.findViewById(R.id.tv_location).performClick();
        ListView places = release.findViewById(R.id.lv_location);
        // The location list fills from the server after the tap, so the test waits for its three
        // places before choosing position 1.
        waitUntil(() -> places.getAdapter().getCount() == 3);
        places.performItemClick(places.getAdapter().getView(1, null, places), 1, 0);
        assertEquals("丽江", text(release, R.id.tv_location));
        type(release, R.id.et_price, "9000");
        release.findViewById(R.id.tv_publish).performClick();
        waitUntil(release::isFinishing);
        assertEquals("发布成功", toast());
        // The new notice gets id 2, next after the seeded notice 1.
        Store.Notice n = notice(2);
        assertEquals("丽江古城写真", n.title);
        assertEquals("一人，古装", n.content);
        assertEquals("丽江", n.location);
        // The stored start and end equal the times parsed from the picked date text, not the
        // moment of picking.
        assertEquals(DateUtil.getTimeLong(ymd(day(3))), n.startTime);
        assertEquals(DateUtil.getTimeLong(ymd(day(4))), n.endTime);
        assertEquals(Integer.valueOf(9000), n.budget);
        assertEquals(1, n.userId);

        // Pausing and resuming main is what makes the me tab load its count again; without it the
        // count stays at 1 and the wait for 2 fails.
        mainController.pause().resume();
        meTabWithNoticeCount(main, "2").findViewById(R.id.tv_notice_num).performClick();
        ListView lv = list(launch(nextStarted(main)));
        waitRows(lv, 2);
        View row = row(lv, 0);
        assertEquals("丽江古城写真", text(row, R.id.tv_title));
        assertEquals("0个报价，平均0元", text(row, R.id.tv_content));
        // With no offers the count badge is gone, where a notice with offers shows it.
        assertEquals(View.GONE, row.findViewById(R.id.tv_offer_num).getVisibility());
        assertEquals("关闭", text(row, R.id.tv_close));
    }

    // ---- the rules and branches these jobs rest on

    @Test
    public void releaseRefusesAPastDateShowsTheServersRefusalAndLoggedOutOpensTheLoginGate() {
        loginAndStartMain();
        // Opened without a type extra, the release screen shows its publish form.
        NoticeReleaseActivity release = launch(new Intent(RuntimeEnvironment.getApplication(), NoticeReleaseActivity.class));
        Dialog picker = pickDate(release, R.id.tv_start_time, day(-1));
        // A day before today is refused with a toast, the dialog stays open and the field stays
        // empty.
        assertEquals("拍摄日期不可在今天之前", toast());
        assertTrue(picker.isShowing());
        assertEquals("", text(release, R.id.tv_start_time));
        picker.dismiss();
        // Today itself is accepted, so only earlier days are refused.
        pickDate(release, R.id.tv_start_time, day(0));
        assertEquals(ymd(day(0)), text(release, R.id.tv_start_time));

        // the end before the start: the server refuses, the screen shows why and stays
        pickDate(release, R.id.tv_start_time, day(5));
        // The pickers refuse only past days; an end before the start gets through the screen and
        // it is the server that refuses it.
        pickDate(release, R.id.tv_end_time, day(1));
        type(release, R.id.et_title, "厦门海边");
        release.findViewById(R.id.tv_location).performClick();
        ListView places = release.findViewById(R.id.lv_location);
        waitUntil(() -> places.getAdapter().getCount() == 3);
        places.performItemClick(places.getAdapter().getView(2, null, places), 2, 0);
        type(release, R.id.et_price, "5000");
        release.findViewById(R.id.tv_publish).performClick();
        waitUntil(() -> "结束日期不可早于开始日期".equals(toast()));
        // The refusal leaves the screen open and the store still holds only the seeded notice.
        assertFalse(release.isFinishing());
        assertEquals(1, backend.store().notices.size());

        // With the login cleared, publishing goes to the login gate instead of the server, so the
        // store count stays at one.
        UserInfo2.clearLogin();
        release.findViewById(R.id.tv_publish).performClick();
        assertEquals(BeforeLoginActivity.class.getName(), nextStarted(release).getComponent().getClassName());
        assertEquals(1, backend.store().notices.size());
    }

    @Test
    public void aNewOfferAndBusyTeamsShowAndAFinishedNoticeIsLocked() {
        // The third offer is 7000 against two averaging 6000, so the average becomes (6000 × 2 +
        // 7000) / 3 = 6333.33, shown as 6333.
        backend.store().addOffer(1, 2, 7000, "加急档期");
        // Set in the store before any screen opens, so the first load already sees a finished
        // notice.
        notice(1).state = "FINISHED";
        notice(1).endTime = DateUtil.getTimeLong("2027-01-15");
        NoticeListActivity notices = openMyNotices();
        ListView lv = list(notices);
        waitRows(lv, 1);
        View row = row(lv, 0);
        assertEquals("3个报价，平均6333元", text(row, R.id.tv_content));
        assertEquals("3", text(row, R.id.tv_offer_num));
        // A finished notice shows its finished label in place of the close button, and the label
        // cannot be tapped.
        assertEquals("已成交", text(row, R.id.tv_close));
        assertFalse(row.findViewById(R.id.tv_close).isClickable());

        NoticeDetailActivity detail = launch(new Intent(RuntimeEnvironment.getApplication(), NoticeDetailActivity.class).putExtra("id", 1));
        ListView offers = list(detail);
        View header = header(offers);
        waitRows(offers, 3);
        waitUntil(() -> text(header, R.id.tv_state).equals("已成交"));
        assertEquals("3个团队报价，平均6333元，1个团队档期空闲", text(header, R.id.tv_offer_info));
        assertEquals("加急档期", text(row(offers, 2), R.id.tv_content));
        // On a finished notice the new offer's order-now control cannot be tapped and the title
        // bar's edit button is gone.
        assertFalse(row(offers, 2).findViewById(R.id.tv_order_now).isClickable());
        assertEquals(View.GONE, detail.findViewById(R.id.tv_title_bar_right).getVisibility());
    }

    @Test
    public void aBookedOfferOnARecycledRowCannotBeBookedAgain() {
        // The first offer is marked booked in the store before the detail loads.
        backend.store().offers.get(0).success = true;
        // Only logs in; the main screen is never opened here.
        storeSeedLogin();
        NoticeDetailActivity detail = launch(intent(NoticeDetailActivity.class, "id", 1));
        ListView lv = list(detail);
        waitRows(lv, 2);
        View recycled = row(lv, 1);
        // Rebinding the second offer's view to the first offer's position, just past the headers,
        // checks that getView applies the booked state to a reused view rather than keeping what
        // it showed before.
        lv.getAdapter().getView(lv.getHeaderViewsCount(), recycled, lv);
        assertEquals("已预约", text(recycled, R.id.tv_order_now));
        assertFalse(recycled.findViewById(R.id.tv_order_now).isClickable());
        recycled.findViewById(R.id.tv_order_now).performClick();
        // The tap on the booked control starts no screen.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }
}
