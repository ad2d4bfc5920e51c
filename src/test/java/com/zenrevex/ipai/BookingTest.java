package com.zenrevex.ipai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import backend.Store;
import com.braledex.base.common.ApiConfig;
import com.braledex.base.common.widget.FormDoubleTextViewLL;
import com.braledex.base.common.widget.FormEditView;
import com.braledex.base.common.widget.jazzyviewpager.JazzyViewPager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zenrevex.ipai.calculate.activity.CalculateDetailActivity;
import com.zenrevex.ipai.calculate.activity.SelecteScenicActivity;
import com.zenrevex.ipai.calculate.activity.SelecteTeamActivity;
import com.zenrevex.ipai.calculate.activity.SelecteTimeActivity;
import com.zenrevex.ipai.calculate.calendar.CalendarMath;
import com.zenrevex.ipai.calculate.calendar.MonthCalendarBuilder;
import com.zenrevex.ipai.calculate.calendar.OrderSession;
import com.zenrevex.ipai.common.UserInfo2;
import com.zenrevex.ipai.main.activity.VipHomepageActivity;
import com.zenrevex.ipai.main.activity.VipTeamServerActivity;
import com.zenrevex.ipai.mall.activity.MallMainActivity;
import com.zenrevex.ipai.notice.activity.NoticeDetailActivity;
import com.zenrevex.ipai.order.activity.AddAddressActivity;
import com.zenrevex.ipai.order.activity.AddClientInfoActivity;
import com.zenrevex.ipai.scenic.activity.RouteDetailActivity;
import com.zenrevex.ipai.scenic.activity.RouteListActivity;
import com.zenrevex.ipai.scenic.activity.ScenicDetailActivity;
import com.zenrevex.ipai.scenic.activity.ScenicListActivity;
import com.zenrevex.ipai.user.activity.BeforeLoginActivity;
import com.zenrevex.ipai.user.activity.SelecteSexActivity;
import com.zenrevex.userapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BookingTest extends AppTestSupport {

    /**
     * Same yyyyMMdd form the backend store keeps in Schedule.time, so busy days and booked days
     * compare as plain strings.
     */
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");

    // ---- helpers

    /** The booking session is one object for the whole app process: each test starts with a new one. */
    @Before
    public void newSession() throws Exception {
        // Clearing the private static field makes the next getInstance build a new session, so
        // order type, days, members and shoot dates from an earlier test cannot leak in.
        Field f = OrderSession.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        // Called on the freshly built session, so it runs with no activities of an earlier test
        // registered.
        OrderSession.getInstance().finishActivities();
    }

    /**
     * Holds every detail screen a test opens, so closeDetails can destroy it even when the test
     * fails half-way.
     */
    private final List<ActivityController<ScenicDetailActivity>> details = new ArrayList<>();

    /** Opens a spot's detail; it is closed after the test (its images scroll on a timer until then). */
    private ScenicDetailActivity openDetail(Intent intent) {
        // setup() runs create, start and resume, so the detail's image timer is already running
        // when this returns.
        ActivityController<ScenicDetailActivity> c = Robolectric.buildActivity(ScenicDetailActivity.class, intent).setup();
        details.add(c);
        return c.get();
    }

    @After
    public void closeDetails() {
        // The first test removes its controller from this list before destroying it itself, so no
        // controller here is destroyed twice.
        for (ActivityController<ScenicDetailActivity> c : details) c.pause().stop().destroy();
    }

    /** Starts the app from its launcher (a stored login logs in) until it has the data dicts. */
    private void startApp(boolean login) {
        // Login is stored before the launcher runs, so the splash screen finds it;
        // startFromLauncher then waits until the data dicts are loaded.
        if (login) storeSeedLogin();
        startFromLauncher();
    }

    private static void clickItem(AdapterView<?> v, int i) {
        // The adapter binds a fresh view for the cell, and i is passed as both position and id.
        v.performItemClick(v.getAdapter().getView(i, null, v), i, i);
    }

    /** The value of a form row of the calculator. */
    private static String field(Activity a, int id) {
        return ((FormDoubleTextViewLL) a.findViewById(id)).getTvValue().getText().toString();
    }

    /** The value of a left-label right-value row. */
    private static String value(Activity a, int id) {
        return ((TextView) ((ViewGroup) a.findViewById(id)).getChildAt(1)).getText().toString();
    }

    /** The title bar's right text ("next" or "ok"). */
    private static void next(Activity a) {
        click(a, R.id.tv_title_bar_right);
    }

    /** The child's result handed back to the parent that started it with the request. */
    private static void giveBack(Activity parent, Intent request, Activity child) {
        // The child must already have finished, so the result code and intent read from it are the
        // final ones.
        assertTrue(child.isFinishing());
        // Delivers the result to the parent under the very request intent it started, which is how
        // the parent tells its own requests apart.
        shadowOf(parent).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Taps the spot at index i of the page of spots shown. */
    private static void tapSpot(SelecteScenicActivity a, int i) {
        // Spots are shown as grid pages; only the first page's grid is tapped, so i must be a
        // position on that page.
        JazzyViewPager pager = a.findViewById(R.id.pager);
        // The pager adds its pages asynchronously, so wait for the first one before reaching into
        // it.
        waitUntil(() -> pager.getChildCount() > 0);
        clickItem((AdapterView<?>) pager.getChildAt(0).findViewById(R.id.comm_gridview), i);
    }

    /** The shooting days of the spots step (its bottom bar; the route rows have their own days text). */
    private static String days(SelecteScenicActivity a) {
        // findViewById returns the first match, and a route row above would match first; searching
        // from the ticket bar's parent avoids that.
        return text((View) a.findViewById(R.id.tv_ticket).getParent(), R.id.tv_take_days);
    }

    private static AdapterView<?> calendar(SelecteTimeActivity a) {
        // The first child of the flipper is read as the month grid; cells are indexed from 0.
        return (AdapterView<?>) ((ViewGroup) a.findViewById(R.id.flipper)).getChildAt(0);
    }

    private static String status(SelecteTimeActivity a, int cell) {
        AdapterView<?> grid = calendar(a);
        // Binds the cell anew and reads its status label, so the text reflects the schedule the
        // screen has loaded.
        return text(grid.getAdapter().getView(cell, null, grid), R.id.tv_status);
    }

    private static String date(LocalDate d) {
        // ISO form, for example 2028-02-29, which is the form getShootDates holds.
        return d.toString();
    }

    private void busy(int userId, LocalDate day, String state) {
        Store.Schedule s = new Store.Schedule();
        // Ids start at 900 plus the current count, so each added schedule gets a distinct id that
        // stays clear of the seed rows' ids.
        s.id = 900 + backend.store().schedules.size();
        s.userId = userId;
        // For example 2 March 2028 is stored as 20280302.
        s.time = day.format(DAY);
        s.state = state;
        backend.store().schedules.add(s);
    }

    /** Opens the scenic spot's detail from the group's list and picks the team at row teamRow. */
    private CalculateDetailActivity calculatorFromSpot(int spotRow, int teamRow) {
        // Group 6 holds three spots in the seed data. Each wait for rows makes sure the click
        // lands on a loaded row, not an empty adapter.
        ScenicListActivity spots = launch(intent(ScenicListActivity.class, "groupId", 6, "name", "热门景点"));
        waitRows(list(spots), 3);
        clickRow(list(spots), spotRow);
        ScenicDetailActivity detail = openDetail(nextStarted(spots));
        waitRows(list(detail), 2);
        clickRow(list(detail), teamRow);
        Intent calc = nextStarted(detail);
        // A team row opens the calculator directly, skipping the step-by-step flow.
        assertEquals(CalculateDetailActivity.class.getName(), calc.getComponent().getClassName());
        return launch(calc);
    }

    /** Picks dates on the calculator's date step, from the calendar's cell. */
    private void editDates(CalculateDetailActivity calc, int cell) {
        click(calc, R.id.ll_take_time);
        Intent request = nextStarted(calc);
        // Opened from the calculator, the date step runs in edit mode. Its result must come back
        // through giveBack, or the calculator never sees the new dates.
        assertEquals("edit", request.getStringExtra("type"));
        SelecteTimeActivity time = launch(request);
        // One tap picks as many days as the session needs, counted from the tapped cell.
        clickItem(calendar(time), cell);
        next(time);
        giveBack(calc, request, time);
    }

    /** From the spots step: picks spot i, the first free day, no clients, and opens the calculator. */
    private CalculateDetailActivity bookSpot(SelecteScenicActivity spots, int i) {
        tapSpot(spots, i);
        // The selected-spot count and the shooting days load asynchronously. Pressing next before
        // they arrive would leave the session without days.
        waitUntil(() -> text(spots, R.id.tv_selected_scenic).equals("1)"));
        waitUntil(() -> !days(spots).isEmpty());
        next(spots);
        SelecteTimeActivity time = launch(nextStarted(spots));
        // Cell 0 is today, because the current month's calendar starts at today.
        clickItem(calendar(time), 0);
        next(time);
        AddClientInfoActivity clients = launch(nextStarted(time));
        // An untouched clients step still moves on to the calculator.
        next(clients);
        return launch(nextStarted(clients));
    }

    // ---- one test per job

    @Test
    public void spotsOfAGroupArePagedAndAnAutoScrollingDetailsTeamOpensTheCalculatorForThatSpot() {
        // Two spots per page: the three seeded spots come as a page of two, then a page of one
        // after the pull-up.
        ApiConfig.pageSize = 2;
        try {
            startApp(false);
            ScenicListActivity spots = launch(intent(ScenicListActivity.class, "groupId", 6, "name", "热门景点"));
            ListView lv = list(spots);
            waitRows(lv, 2);
            assertEquals("热门景点", text(spots, R.id.tv_title_bar_title));
            assertEquals("【三亚】天涯海角", text(row(lv, 0), R.id.tv_title));
            assertEquals("4.6分", text(row(lv, 0), R.id.tv_grade));
            pullUp(pullList(root(spots)));
            waitRows(lv, 3);
            assertEquals("【三亚】蜈支洲岛", text(row(lv, 2), R.id.tv_title));
            // Once a short page shows the end of the data, loading from the end is switched off
            // and only pull-to-refresh from the start remains.
            assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, pullList(root(spots)).getMode());

            clickRow(lv, 0);
            ScenicDetailActivity detail = openDetail(nextStarted(spots));
            assertEquals("80", text(detail, R.id.tv_price));
            assertEquals("07:30-18:30", text(detail, R.id.tv_time));
            assertEquals("三亚市天涯区", text(detail, R.id.tv_address));
            assertEquals("4.6分", text(detail, R.id.tv_grade));
            JazzyViewPager images = detail.findViewById(R.id.pager);
            // Item 1 is reached only by the auto-scroll timer, since the test never swipes.
            waitUntil(() -> images.getCurrentItem() == 1);
            for (int i = 0; i < images.getChildCount(); i++)
                assertEquals(View.VISIBLE, images.getChildAt(i).findViewById(R.id.rl_title).getVisibility());
            ListView teams = list(detail);
            waitRows(teams, 2);
            assertEquals(View.GONE, detail.findViewById(R.id.tv_no_data).getVisibility());
            assertEquals("光影旅拍", text(row(teams, 0), R.id.tv_team_name));
            assertEquals("三亚   3人预约", text(row(teams, 0), R.id.tv_content));
            assertEquals("￥3000.0/天", text(row(teams, 0), R.id.tv_offer_price));

            clickRow(teams, 0);
            CalculateDetailActivity calc = launch(nextStarted(detail));
            OrderSession os = OrderSession.getInstance();
            // A booking from a spot's team has order type 4. From one photographer it is 2, from a
            // notice offer 3, as the last booking test shows.
            assertEquals(4, os.getOrderType());
            assertEquals(1, os.getDays());
            assertEquals(2, os.getMembers().size());
            assertEquals("天涯海角 (￥80)", field(calc, R.id.fdtv_scenics));
            assertEquals("1 天 (根据景点自动生成)", field(calc, R.id.fdtv_take_days));
            assertEquals("最少拍摄 4 套, 最多拍摄 8 套", text(calc, R.id.tv_cover_size));
            // Total 10280 = tickets 80 + photographer 3800 + make-up 2200 + 8 gowns 4000 + make-up
            // 200. The deposit is a tenth of that, 1028.
            waitUntil(() -> text(calc, R.id.tv_total_price).equals("总价: ￥10280"));
            assertEquals("预付订金: ￥1028", text(calc, R.id.tv_down_payment));
            waitUntil(() -> field(calc, R.id.fdtv_server_content).equals("每天拍摄8小时\n精修照片每天20张\n全部底片赠送"));

            // the detail left, its images scroll no more
            details.remove(0).pause().stop().destroy();
            // Runs the tasks already queued, so any scroll posted before the destroy is spent
            // before the current item is read.
            shadowOf(Looper.getMainLooper()).idle();
            int shown = images.getCurrentItem();
            long end = System.currentTimeMillis() + 2500;
            // Gives the timer 2.5 s of looper time to move the pager. The condition also ends on
            // the deadline, so a still pager ends the wait instead of timing out.
            waitUntil(() -> images.getCurrentItem() != shown || System.currentTimeMillis() > end);
            assertEquals(shown, images.getCurrentItem());
        } finally {
            // pageSize is static and shared by every test in the process, so it is put back even
            // when an assertion fails.
            ApiConfig.pageSize = 10;
        }
    }

    @Test
    public void routesArePagedAndARoutesTeamOpensTheCalculatorForAllItsSpots() {
        // One route per page, so the second route and the route's second team each arrive only
        // after a pull-up.
        ApiConfig.pageSize = 1;
        try {
            startApp(false);
            RouteListActivity routes = launch(intent(RouteListActivity.class, "name", "旅拍路线"));
            ListView lv = list(routes);
            waitRows(lv, 1);
            assertEquals("【三亚】三亚经典一日游", text(row(lv, 0), R.id.tv_title));
            assertEquals("1天拍摄", text(row(lv, 0), R.id.tv_take_days));
            assertEquals("作品集 3", text(row(lv, 0), R.id.tv_product_count));
            pullUp(pullList(root(routes)));
            waitRows(lv, 2);
            assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, pullList(root(routes)).getMode());

            clickRow(lv, 1);
            Intent open = nextStarted(routes);
            // Row 1 is the second seeded route, so the extra carries its id, 2.
            assertEquals(2, open.getIntExtra("routeId", 0));
            RouteDetailActivity detail = launch(open);
            waitUntil(() -> text(detail, R.id.tv_route_name).equals("【三亚】海岛浪漫两日游"));
            assertEquals("273", text(detail, R.id.tv_price));
            ListView stops = detail.findViewById(R.id.slv_scenic);
            assertEquals(2, stops.getAdapter().getCount());
            assertEquals("门票 ￥129", text(stops.getAdapter().getView(0, null, stops), R.id.tv_price));
            ListView teams = list(detail);
            waitRows(teams, 1);
            pullUp(pullList(root(detail)));
            waitRows(teams, 2);

            clickRow(teams, 1);
            CalculateDetailActivity calc = launch(nextStarted(detail));
            assertEquals("南山文化旅游区 (￥129)\n蜈支洲岛 (￥144)", field(calc, R.id.fdtv_scenics));
            assertEquals("2 天 (根据景点自动生成)", field(calc, R.id.fdtv_take_days));
            assertEquals("最少拍摄 8 套, 最多拍摄 16 套", text(calc, R.id.tv_cover_size));
            assertEquals("摄影师   张摄影 (￥9800.0/2天)\n化妆师   赵化妆 (￥4800.0/2天)", field(calc, R.id.fdtv_team_server));
            // 23073 = tickets 129 + 144 + members 9800 + 4800 + 16 gowns 8000 + make-up 200. The
            // two days double the day prices and the gown count.
            waitUntil(() -> text(calc, R.id.tv_total_price).equals("总价: ￥23073"));
            assertEquals("预付订金: ￥2307.3", text(calc, R.id.tv_down_payment));
        } finally {
            ApiConfig.pageSize = 10;
        }
    }

    @Test
    public void teamThenSpotsThenDatesThenClientsMakeTheCalculation() {
        startApp(false);
        LocalDate today = LocalDate.now();
        // Tomorrow is work for member 101, so the two days picked from today are today and the day
        // after tomorrow.
        busy(101, today.plusDays(1), "WORK");
        // Without products, the second team's header shows a toast instead of opening a homepage.
        backend.store().products.removeIf(p -> p.userId == 201);

        SelecteTeamActivity teams = launch(intent(SelecteTeamActivity.class));
        ListView lv = list(teams);
        waitRows(lv, 2);
        // Tapping the header opens the member's homepage, while tapping the row selects the team,
        // so the two are checked separately.
        row(lv, 0).findViewById(R.id.iv_header).performClick();
        Intent home = nextStarted(teams);
        assertEquals(VipHomepageActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(1, home.getIntExtra("id", 0));
        assertEquals(101, home.getIntExtra("userId", 0));
        row(lv, 1).findViewById(R.id.iv_header).performClick();
        waitUntil(() -> "该团队没有作品集".equals(toast()));
        clickRow(lv, 0);
        next(teams);
        Intent open = nextStarted(teams);
        assertEquals(1, open.getIntExtra("teamId", 0));

        // spots: add two, delete one, then take a recommended route
        SelecteScenicActivity spots = launch(open);
        tapSpot(spots, 0);
        assertEquals(View.GONE, spots.findViewById(R.id.indicator).getVisibility());
        // Spot 0 alone costs 80. Adding spot 2 (144) gives 224; deleting spot 0 leaves 144; taking
        // the suggested route of 129 + 144 gives 273.
        waitUntil(() -> text(spots, R.id.tv_ticket).equals("80.0"));
        assertEquals("1)", text(spots, R.id.tv_selected_scenic));
        assertEquals("1", days(spots));
        ListView paths = spots.findViewById(R.id.slv_path);
        waitUntil(() -> paths.getAdapter().getCount() == 1);
        assertEquals("天涯海角 + 南山文化旅游区", text(paths.getAdapter().getView(0, null, paths), R.id.tv_path_name));
        // The suggested path pairs the chosen spot with one more: 80 + 129 = 209.
        assertEquals("总价：￥209.0", text(paths.getAdapter().getView(0, null, paths), R.id.tv_price));
        tapSpot(spots, 2);
        waitUntil(() -> text(spots, R.id.tv_ticket).equals("224.0"));
        assertEquals("2", days(spots));
        AdapterView<?> chosen = spots.findViewById(R.id.hlv_selected_scenic);
        chosen.getAdapter().getView(0, null, chosen).findViewById(R.id.ib_delete).performClick();
        waitUntil(() -> text(spots, R.id.tv_ticket).equals("144.0"));
        assertEquals("1)", text(spots, R.id.tv_selected_scenic));
        waitUntil(() -> paths.getAdapter().getCount() == 1
                && text(paths.getAdapter().getView(0, null, paths), R.id.tv_path_name).equals("南山文化旅游区 + 蜈支洲岛"));
        clickItem(paths, 0);
        waitUntil(() -> text(spots, R.id.tv_ticket).equals("273.0"));
        assertEquals("2)", text(spots, R.id.tv_selected_scenic));
        assertEquals("2", days(spots));
        next(spots);

        // dates: two free days from today, the busy day skipped
        SelecteTimeActivity time = launch(nextStarted(spots));
        assertEquals("2", text(time, R.id.tv_selected_num));
        next(time);
        // With no date picked, next shows a toast instead of moving on.
        assertEquals("请选择拍摄时间", toast());
        clickItem(calendar(time), 0);
        assertEquals(Arrays.asList(date(today), date(today.plusDays(2))), OrderSession.getInstance().getShootDates());
        next(time);

        // clients: the sex picker and the address screen give their results back
        AddClientInfoActivity clients = launch(nextStarted(time));
        ((FormEditView) clients.findViewById(R.id.fev_first_name)).getEditText().setText("林小姐");
        ((FormEditView) clients.findViewById(R.id.fev_first_phone)).getEditText().setText("13900000001");
        click(clients, R.id.fllrv_first_sex);
        Intent sexRequest = nextStarted(clients);
        assertEquals(SelecteSexActivity.class.getName(), sexRequest.getComponent().getClassName());
        // The sex picker is opened with the current value, which starts as male.
        assertEquals("Male", sexRequest.getStringExtra("sex"));
        SelecteSexActivity sex = launch(sexRequest);
        click(sex, R.id.rb_sex_woman);
        giveBack(clients, sexRequest, sex);
        assertEquals("女", value(clients, R.id.fllrv_first_sex));
        click(clients, R.id.fllrv_first_addr);
        Intent addrRequest = nextStarted(clients);
        AddAddressActivity address = launch(addrRequest);
        click(address, R.id.tv_province);
        Intent province = nextStarted(address);
        assertEquals(121, province.getIntExtra("address_type", 0));
        // The region picker hands back under its own request code, 121. The address screen keeps
        // the last word of the result as the region.
        shadowOf(address).receiveResult(province, 121, new Intent().putExtra("address_result", "广东省 广州市 天河区"));
        assertEquals("天河区", text(address, R.id.tv_region));
        next(address);
        assertEquals("请输入详细地址", toast());
        ((TextView) address.findViewById(R.id.et_detail_addr)).setText("体育西路1号");
        next(address);
        giveBack(clients, addrRequest, address);
        assertEquals("广东省 广州市 天河区\n体育西路1号", value(clients, R.id.fllrv_first_addr));
        next(clients);

        CalculateDetailActivity calc = launch(nextStarted(clients));
        // Reaching the calculator closes every earlier step of the flow.
        assertTrue(teams.isFinishing() && spots.isFinishing() && time.isFinishing() && clients.isFinishing());
        assertEquals("摄影师   王摄影 (￥7600.0/2天)\n化妆师   李化妆 (￥4400.0/2天)", field(calc, R.id.fdtv_team_server));
        assertEquals("林小姐  女  13900000001\n广东省 广州市 天河区\n体育西路1号", field(calc, R.id.fdtv_order_client));
        assertEquals("南山文化旅游区 (￥129.0)\n蜈支洲岛 (￥144.0)", field(calc, R.id.fdtv_scenics));
        assertEquals("共 16 套(￥8000.0) 此价格已包含男装", field(calc, R.id.fdtv_wedding_charge));
        assertTrue(field(calc, R.id.fdtv_take_time).startsWith(today.getYear() + "年"));
        // 20473 = tickets 273 + members 7600 + 4400 + gowns 8000 + make-up 200.
        waitUntil(() -> text(calc, R.id.tv_total_price).equals("总价: ￥20473"));
        assertEquals("预付订金: ￥2047.3", text(calc, R.id.tv_down_payment));
    }

    @Test
    public void eachPartOfTheCalculationIsEditedThroughItsStepAndComesBackChanged() {
        startApp(false);
        CalculateDetailActivity calc = calculatorFromSpot(0, 0);
        waitUntil(() -> text(calc, R.id.tv_total_price).equals("总价: ￥10280"));

        // dates: one day (the spot takes one)
        editDates(calc, 0);
        // Only the year prefix is checked, because the picked date depends on the day the test
        // runs.
        String today = LocalDate.now().getYear() + "年";
        assertTrue(field(calc, R.id.fdtv_take_time).startsWith(today));

        // spots: a second spot makes two days, so the date no longer fits and is cleared
        click(calc, R.id.ll_scenics);
        Intent spotsRequest = nextStarted(calc);
        assertEquals(1, spotsRequest.getIntExtra("teamId", 0));
        SelecteScenicActivity spots = launch(spotsRequest);
        assertEquals("1)", text(spots, R.id.tv_selected_scenic));
        tapSpot(spots, 2);
        waitUntil(() -> days(spots).equals("2"));
        // Two days double the gown bound to 16. Waiting for it ensures next hands back a session
        // already priced for two days.
        waitUntil(() -> OrderSession.getInstance().getMaxCover() == 16);
        next(spots);
        giveBack(calc, spotsRequest, spots);
        assertEquals("天涯海角 (￥80)\n蜈支洲岛 (￥144.0)", field(calc, R.id.fdtv_scenics));
        assertEquals("2 天 (根据景点自动生成)", field(calc, R.id.fdtv_take_days));
        // The one-day date picked earlier cannot hold two shooting days, so it comes back cleared.
        assertEquals("没有设置拍摄时间", field(calc, R.id.fdtv_take_time));
        assertEquals("共 16 套(￥8000.0) 此价格已包含男装", field(calc, R.id.fdtv_wedding_charge));

        // clients
        assertEquals("暂无客户信息", field(calc, R.id.fdtv_order_client));
        click(calc, R.id.ll_client);
        Intent clientsRequest = nextStarted(calc);
        AddClientInfoActivity clients = launch(clientsRequest);
        ((FormEditView) clients.findViewById(R.id.fev_second_name)).getEditText().setText("陈先生");
        ((FormEditView) clients.findViewById(R.id.fev_second_phone)).getEditText().setText("13900000002");
        next(clients);
        // Only the second client's name and phone are filled, so the step refuses and stays open.
        assertEquals("至少填写一个客户的信息", toast());
        assertFalse(clients.isFinishing());
        // The address result is handed back with result code -1 (Activity.RESULT_OK); after it the
        // second client is complete and next succeeds.
        shadowOf(clients).receiveResult(nextStartedFor(clients, R.id.fllrv_second_addr), -1,
                new Intent().putExtra("address_result", "北京市 北京市 朝阳区 建国路1号"));
        next(clients);
        giveBack(calc, clientsRequest, clients);
        assertEquals("陈先生  女  13900000002\n北京市 北京市 朝阳区\n建国路1号", field(calc, R.id.fdtv_order_client));

        // team: the other team's members and price come back
        click(calc, R.id.tv_edit_team);
        Intent teamRequest = nextStarted(calc);
        SelecteTeamActivity teams = launch(teamRequest);
        waitRows(list(teams), 2);
        clickRow(list(teams), 1);
        next(teams);
        giveBack(calc, teamRequest, teams);
        waitUntil(() -> field(calc, R.id.fdtv_team_server).startsWith("摄影师   张摄影"));
        assertEquals("摄影师   张摄影 (￥9800.0/2天)\n化妆师   赵化妆 (￥4800.0/2天)", field(calc, R.id.fdtv_team_server));
        // 23024 = tickets 80 + 144 + the other team's members 9800 + 4800 + 16 gowns 8000 +
        // make-up 200.
        waitUntil(() -> text(calc, R.id.tv_total_price).equals("总价: ￥23024"));
        waitUntil(() -> field(calc, R.id.fdtv_server_content).equals("每天拍摄10小时\n精修照片每天30张"));
    }

    /** Taps the view and returns the request it starts. */
    private static Intent nextStartedFor(Activity a, int id) {
        click(a, id);
        return nextStarted(a);
    }

    @Test
    public void submitNeedsALoginAndDatesThenPlacesTheOrderAndOpensTheDepositPage() {
        startApp(true);
        CalculateDetailActivity calc = calculatorFromSpot(0, 0);
        waitUntil(() -> text(calc, R.id.tv_total_price).equals("总价: ￥10280"));

        // Cleared only after the calculator has loaded, so submitting meets a missing login.
        UserInfo2.clearLogin();
        click(calc, R.id.tv_sure);
        assertEquals("先登录，再提交订单", toast());
        assertEquals(BeforeLoginActivity.class.getName(), nextStarted(calc).getComponent().getClassName());

        storeSeedLogin();
        click(calc, R.id.tv_sure);
        assertEquals("请设置拍摄时间", toast());
        // Counted after the refusals, so the count below shows that exactly one order was added by
        // the one accepted submit.
        int orders = backend.store().orders.size();

        LocalDate today = LocalDate.now();
        editDates(calc, 0);
        click(calc, R.id.tv_sure);
        Intent pay = nextStarted(calc);
        assertEquals(MallMainActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("订单提交成功", toast());
        assertTrue(calc.isFinishing());

        assertEquals(orders + 1, backend.store().orders.size());
        Store.Order o = backend.store().orders.get(orders);
        assertEquals("支付订金", pay.getStringExtra("title"));
        // The deposit page is addressed by the new order's id, which is known only after the
        // backend stored it.
        assertEquals("paypage/" + o.id, pay.getStringExtra("url"));
        assertEquals(String.valueOf(o.id), pay.getStringExtra("id"));
        assertEquals("order_generate_pay", pay.getStringExtra("activate_type"));
        assertEquals("work_pay", pay.getStringExtra("type"));
        assertEquals("SUBMITTED", o.state);
        assertEquals(1, o.userId);
        assertEquals(1, o.teamId);
        assertEquals(10280f, o.totalPrice, 0.001);
        assertEquals(1028f, o.imprestPrice, 0.001);
        assertEquals(Arrays.asList("天涯海角"), o.scenics);
        assertEquals(1, o.days);
        // Counts the schedule entries of this order set on today as NEW. The team has two members,
        // and two entries are expected.
        int booked = 0;
        for (Store.Schedule s : backend.store().schedules)
            if (s.orderId == o.id && s.time.equals(today.format(DAY)) && "NEW".equals(s.state)) booked++;
        assertEquals(2, booked);
    }

    @Test
    public void aTeamsScheduleShowsItsBusyAndFreeDaysMonthByMonth() {
        startApp(false);
        // The first day of next month, so the busy days fall on days 10 to 13 of a month the test
        // can always reach with one tap.
        LocalDate next = LocalDate.now().withDayOfMonth(1).plusMonths(1);
        busy(101, next.withDayOfMonth(10), "WORK");
        busy(101, next.withDayOfMonth(11), "FREE");
        busy(101, next.withDayOfMonth(12), "NEW");
        // Busy for member 201 of the other team, so day 13 must still show as free on this team's
        // calendar.
        busy(201, next.withDayOfMonth(13), "WORK");
        VipHomepageActivity home = launch(intent(VipHomepageActivity.class, "id", 1, "userId", 101, "productId", 1));
        waitUntil(() -> text(home, R.id.tv_title_bar_title).equals("光影旅拍"));
        click(home, R.id.tv_schedule);
        SelecteTimeActivity time = launch(nextStarted(home));
        // Opened from a homepage, the calendar only shows the schedule and has no count of days to
        // pick.
        assertEquals(View.GONE, time.findViewById(R.id.tv_selected_num).getVisibility());
        LocalDate now = LocalDate.now();
        // The month title is the year followed by the month number with no separator, for example
        // 20283 for March 2028.
        waitUntil(() -> text(time, R.id.tv_currrent_date).equals(now.getYear() + "" + now.getMonthValue()));

        click(time, R.id.ib_to_right);
        // Next month's grid starts at day 1, so cell 9 is day 10.
        waitUntil(() -> status(time, 9).equals("工作"));
        assertEquals(next.getYear() + "" + next.getMonthValue(), text(time, R.id.tv_currrent_date));
        assertEquals(next.lengthOfMonth(), calendar(time).getAdapter().getCount());
        // A FREE entry shows the rest label, a NEW entry shows the same label as WORK, and a day
        // with nothing stored is free.
        assertEquals("休息", status(time, 10));
        assertEquals("工作", status(time, 11));
        assertEquals("有空", status(time, 12));
        assertEquals("有空", status(time, 0));
        clickItem(calendar(time), 0);
        // In this mode tapping a day selects nothing.
        assertTrue(OrderSession.getInstance().getShootDates().isEmpty());
    }

    @Test
    public void bookingStartsFromOnePhotographerAndFromANoticeOffer() {
        startApp(true);
        // one photographer: the team of the photographer prices the shoot
        VipTeamServerActivity server = launch(intent(VipTeamServerActivity.class, "userId", 201));
        waitUntil(() -> text(server, R.id.tv_title_bar_title).equals("海岸映像"));
        click(server, R.id.tv_order_now);
        CalculateDetailActivity calc = bookSpot(launch(nextStarted(server)), 2);
        assertEquals(2, OrderSession.getInstance().getOrderType());
        assertEquals("蜈支洲岛 (￥144.0)", field(calc, R.id.fdtv_scenics));
        assertEquals("摄影师   张摄影 (￥4900.0/1天)\n化妆师   赵化妆 (￥2400.0/1天)", field(calc, R.id.fdtv_team_server));
        waitUntil(() -> field(calc, R.id.fdtv_server_content).equals("每天拍摄10小时\n精修照片每天30张"));
        waitUntil(() -> text(calc, R.id.tv_total_price).equals("总价: ￥11644"));
        click(calc, R.id.tv_sure);
        assertEquals(MallMainActivity.class.getName(), nextStarted(calc).getComponent().getClassName());
        Store.Order o = backend.store().orders.get(backend.store().orders.size() - 1);
        assertEquals(2, o.teamId);
        assertEquals(11644f, o.totalPrice, 0.001);

        // a notice offer: the offer's price stands for the team
        NoticeDetailActivity notice = launch(intent(NoticeDetailActivity.class, "id", 1));
        ListView offers = list(notice);
        waitRows(offers, 2);
        row(offers, 0).findViewById(R.id.tv_order_now).performClick();
        Intent open = nextStarted(notice);
        assertEquals(1, open.getIntExtra("noticeItemId", 0));
        CalculateDetailActivity offerCalc = bookSpot(launch(open), 0);
        assertEquals(3, OrderSession.getInstance().getOrderType());
        waitUntil(() -> field(offerCalc, R.id.fdtv_server_content).equals("每天拍摄8小时\n精修照片每天20张\n全部底片赠送"));
        waitUntil(() -> text(offerCalc, R.id.tv_total_price).equals("总价: ￥10080"));
        click(offerCalc, R.id.tv_sure);
        assertEquals(MallMainActivity.class.getName(), nextStarted(offerCalc).getComponent().getClassName());
        o = backend.store().orders.get(backend.store().orders.size() - 1);
        assertEquals(1, o.teamId);
        assertEquals(10080f, o.totalPrice, 0.001);
        assertTrue(backend.store().offers.get(0).success);
    }

    // ---- the rules the flow rests on

    @Test
    public void calendarMathsAndDayPickingRunIntoTheNextMonthAroundBusyDays() {
        CalendarMath math = new CalendarMath();
        // Century years are leap only when divisible by 400: 2000 is, 1900 and 2100 are not. 2028
        // is divisible by 4, 2027 is not.
        assertTrue(math.isLeapYear(2000));
        assertFalse(math.isLeapYear(1900));
        assertTrue(math.isLeapYear(2028));
        assertFalse(math.isLeapYear(2027));
        assertEquals(29, new MonthCalendarBuilder(2028, 2, 1, null).getDays().length);
        assertEquals(28, new MonthCalendarBuilder(2100, 2, 1, null).getDays().length);
        // Index 28 is the 29th day, which exists only in a leap February.
        assertEquals("20280229", new MonthCalendarBuilder(2028, 2, 1, null).getDays()[28].getTime());

        startApp(false);
        LocalDate today = LocalDate.now(), last = today.withDayOfMonth(today.lengthOfMonth()), first = last.plusDays(1);
        // The first day of next month is busy, so a two-day pick from the last day of this month
        // must jump to the second day of next month.
        busy(101, first, "WORK");
        SelecteScenicActivity spots = launch(intent(SelecteScenicActivity.class, "teamId", 1));
        tapSpot(spots, 0);
        tapSpot(spots, 2);
        waitUntil(() -> days(spots).equals("2"));
        next(spots);
        OrderSession os = OrderSession.getInstance();
        SelecteTimeActivity time = launch(nextStarted(spots));
        int cells = calendar(time).getAdapter().getCount();
        // The current month's grid runs from today to the month's end. For example on the 28th of
        // a 30-day month it has 3 cells.
        assertEquals(last.getDayOfMonth() - today.getDayOfMonth() + 1, cells);
        click(time, R.id.ib_to_left);
        // There is no earlier month to show, so the left button leaves the title on the current
        // month.
        assertEquals(today.getYear() + "" + today.getMonthValue(), text(time, R.id.tv_currrent_date));

        clickItem(calendar(time), cells - 1);
        // The pick runs past the month end and skips the busy first day.
        assertEquals(Arrays.asList(date(last), date(first.plusDays(1))), os.getShootDates());

        click(time, R.id.ib_to_right);
        assertEquals("工作", status(time, 0));
        clickItem(calendar(time), 0);
        // A busy day cannot start a pick, and the refusal names its day of the month.
        assertEquals(first.getDayOfMonth() + "号该摄影师没空，不能选择为拍摄时间", toast());
        clickItem(calendar(time), 1);
        // Starting on the second day, the two days follow each other with nothing busy between.
        assertEquals(Arrays.asList(date(first.plusDays(1)), date(first.plusDays(2))), os.getShootDates());
    }

    @Test
    public void gownSetsStayWithinTheirBoundsAndEveryChangeIsPricedByTheRule() {
        startApp(false);
        CalculateDetailActivity calc = calculatorFromSpot(0, 0);
        waitUntil(() -> text(calc, R.id.tv_total_price).equals("总价: ￥10280"));
        // Eight gowns at 500 each.
        assertEquals("共 8 套(￥4000.0) 此价格已包含男装", field(calc, R.id.fdtv_wedding_charge));
        assertEquals("摄影师   王摄影 (￥3800.0/1天)\n化妆师   李化妆 (￥2200.0/1天)", field(calc, R.id.fdtv_team_server));
        click(calc, R.id.ib_cover_add);
        // Eight is already the most allowed, so adding stays at 8; five subtractions stop at the
        // least, 4.
        assertEquals("8", text(calc, R.id.tv_take_cover));
        for (int i = 0; i < 5; i++) click(calc, R.id.ib_cover_subtract);
        assertEquals("4", text(calc, R.id.tv_take_cover));
        assertEquals("共 4 套(￥2000.0) 此价格已包含男装", field(calc, R.id.fdtv_wedding_charge));
        // tickets 80 + members (2000 + 2×300) + (1000 + 2×200) + gowns 4×500 + make-up 200
        assertEquals("摄影师   王摄影 (￥2600.0/1天)\n化妆师   李化妆 (￥1400.0/1天)", field(calc, R.id.fdtv_team_server));
        // Each gown moves the photographer by 300, the make-up by 200 and the gowns by 500: 1000
        // in all. From 8 down to 4 gowns the total falls 4000, from 10280 to 6280.
        waitUntil(() -> text(calc, R.id.tv_total_price).equals("总价: ￥6280"));
        assertEquals("预付订金: ￥628", text(calc, R.id.tv_down_payment));
        click(calc, R.id.ib_cover_add);
        // One more gown adds 1000 again.
        waitUntil(() -> text(calc, R.id.tv_total_price).equals("总价: ￥7280"));
    }

    @Test
    public void aRouteWithoutSpotsIsAnEmptyPathAndItsTeamStillOpensTheCalculator() {
        startApp(false);
        Store.Route bare = new Store.Route();
        bare.id = 3;
        bare.name = "三亚自由行";
        bare.min = 4;
        bare.max = 8;
        // An empty list, not null, so the route has no spots to join into a path name.
        bare.scenicIds = new ArrayList<>();
        bare.location = new Store.Place();
        bare.location.name = "三亚";
        backend.store().routes.add(bare);

        // before a spot is picked every route is a path
        SelecteScenicActivity spots = launch(intent(SelecteScenicActivity.class, "teamId", 1));
        ListView paths = spots.findViewById(R.id.slv_path);
        // Two seeded routes plus the bare one, since no spot narrows the paths yet.
        waitUntil(() -> paths.getAdapter().getCount() == 3);
        assertEquals("", text(paths.getAdapter().getView(2, null, paths), R.id.tv_path_name));

        RouteDetailActivity detail = launch(intent(RouteDetailActivity.class, "routeId", 3, "address", "三亚"));
        waitUntil(() -> text(detail, R.id.tv_route_name).equals("【三亚】三亚自由行"));
        ListView teams = list(detail);
        waitRows(teams, 2);
        clickRow(teams, 0);
        assertEquals(CalculateDetailActivity.class.getName(), nextStarted(detail).getComponent().getClassName());
    }

    /** Binds row bare into the view of row loaded once its cover has come, and returns that view's image. */
    private static ImageView rebind(ListView lv, int loaded, int bare) {
        // Rebinding onto this view simulates a list recycling a row that already shows a loaded
        // cover.
        View row = row(lv, loaded);
        ImageView image = row.findViewById(R.id.iv_image);
        // Waits for the served cover to replace the placeholder; otherwise the later check could
        // pass on the untouched placeholder.
        waitUntil(() -> shadowOf(image.getDrawable()).getCreatedFromResId() != R.drawable.comm_attach_camera_default);
        // The header offset is added by hand, since the adapter's own getView is called with the
        // recycled view.
        lv.getAdapter().getView(lv.getHeaderViewsCount() + bare, row, lv);
        return image;
    }

    @Test
    public void aRecycledRowOfASpotOrRouteWithoutCoverShowsThePlaceholder() {
        // Only the first spot and first route get a served picture; the second of each has its
        // cover cleared below.
        servePicture("scenic-1.jpg", "route-1.jpg");
        backend.store().scenics.get(1).coverUrl = null;
        backend.store().routes.get(1).coverUrl = null;
        startApp(false);

        ScenicListActivity spots = launch(intent(ScenicListActivity.class, "groupId", 6, "name", "热门景点"));
        waitRows(list(spots), 3);
        ImageView image = rebind(list(spots), 0, 1);
        // The coverless row must reset the recycled image to the placeholder, not keep the cover
        // of the row before it.
        assertEquals(R.drawable.comm_attach_camera_default, shadowOf(image.getDrawable()).getCreatedFromResId());

        RouteListActivity routes = launch(intent(RouteListActivity.class, "name", "旅拍路线"));
        waitRows(list(routes), 2);
        image = rebind(list(routes), 0, 1);
        assertEquals(R.drawable.comm_attach_camera_default, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void refusalsOfTheBackendAreShown() {
        startApp(false);
        // Stored after startup, so the launcher never logged in and the backend has no session for
        // this login.
        storeSeedLogin();
        // a user without a team has no ready order
        OrderSession.getInstance().setOrderType(2);
        // Opening the spots step by user instead of team asks the backend for that user's team.
        SelecteScenicActivity spots = launch(intent(SelecteScenicActivity.class, "userId", 1));
        waitUntil(() -> "该用户没有团队".equals(toast()));
        // the app keeps a login the server has no session for
        CalculateDetailActivity calc = calculatorFromSpot(0, 0);
        editDates(calc, 0);
        click(calc, R.id.tv_sure);
        waitUntil(() -> "请先登录".equals(toast()));
        // A refused submit leaves the calculator open so the order can be retried.
        assertFalse(calc.isFinishing());
    }
}
