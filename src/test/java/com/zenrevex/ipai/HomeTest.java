/*
 * Drives the user app's home, discover and me tabs and the screens they open under Robolectric,
 * against a backend whose in-memory store the tests read and change. Each test starts the app,
 * with the seed user logged in or not, and waits for each asynchronous load to finish before it
 * asserts. It then taps views and checks the next intent the screen started, or checks the store
 * to confirm a like really changed. ApiConfig.pageSize and ApiConfig.useMockData are static
 * settings shared with later tests, so tests that change them put them back in a finally block.
 * OrderSession is a singleton that carries booking choices from one screen to the next.
 */
package com.zenrevex.ipai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import backend.Store;
import com.braledex.base.common.ApiConfig;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rey.material.widget.EditText;
import com.zenrevex.ipai.calculate.activity.SelecteScenicActivity;
import com.zenrevex.ipai.calculate.activity.SelecteTeamActivity;
import com.zenrevex.ipai.calculate.activity.SelecteTimeActivity;
import com.zenrevex.ipai.calculate.calendar.OrderSession;
import com.zenrevex.ipai.main.activity.MainActivity;
import com.zenrevex.ipai.main.activity.VipCommentActivity;
import com.zenrevex.ipai.main.activity.VipHomepageActivity;
import com.zenrevex.ipai.main.activity.VipPhotoDetailActivity;
import com.zenrevex.ipai.main.activity.VipTeamServerActivity;
import com.zenrevex.ipai.main.activity.VipThemeListActivity;
import com.zenrevex.ipai.main.bean.PhotoTimeGroupBean;
import com.zenrevex.ipai.main.fragment.DiscoverFragment;
import com.zenrevex.ipai.main.fragment.HomePageFragment;
import com.zenrevex.ipai.main.fragment.MyFragment;
import com.zenrevex.ipai.mall.activity.MallMainActivity;
import com.zenrevex.ipai.notice.activity.NoticeListActivity;
import com.zenrevex.ipai.notice.activity.NoticeReleaseActivity;
import com.zenrevex.ipai.order.activity.OrderListActivity;
import com.zenrevex.ipai.scenic.activity.RouteListActivity;
import com.zenrevex.ipai.scenic.activity.ScenicListActivity;
import com.zenrevex.ipai.setting.activity.AboutUsActivity;
import com.zenrevex.ipai.setting.activity.ScanPictureActivity;
import com.zenrevex.ipai.setting.activity.SettingActivity;
import com.zenrevex.ipai.setting.bean.Pictures;
import com.zenrevex.ipai.user.activity.BeforeLoginActivity;
import com.zenrevex.ipai.user.activity.CompleteInfoActivity;
import com.zenrevex.ipai.user.activity.UnsubscribePolicyActivity;
import com.zenrevex.ipai.user.activity.UserAttentionActivity;
import com.zenrevex.userapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Robolectric runs the activities on the JVM; unqualified helpers such as launch, waitUntil, row
 * and backend are inherited from AppTestSupport.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTestSupport {

    // ---- helpers

    /** Starts the app from its launcher (a stored login logs in silently) and opens the main screen. */
    private MainActivity startMain() {
        // Whether the main screen comes up logged in depends only on what was stored before this
        // call, so logged-out tests call this directly.
        return launch(startFromLauncher());
    }

    /** Logs the seed user in through the start-up and opens the main screen. */
    private MainActivity loginAndStartMain() {
        // The login has to be stored before start-up runs, because start-up is where it is picked
        // up; storing it after startMain would leave this run logged out.
        storeSeedLogin();
        return startMain();
    }

    /**
     * Reads the shared title bar from the window's decor view, so it works on any activity with
     * that bar; tests poll it to tell when a screen has finished loading.
     */
    private static String title(Activity a) {
        return text(a.getWindow().getDecorView(), R.id.tv_title_bar_title);
    }

    /**
     * For checks that only care which screen a tap opened, not its extras.
     */
    private static String started(Activity a) {
        return nextStarted(a).getComponent().getClassName();
    }

    /** Scrolls the list to its start, then pulls it down. */
    private static void pullDown(PullToRefreshListView v) {
        // A pull only means "refresh" when the list already sits at its start, so the list is
        // first scrolled back there.
        ListView lv = v.getRefreshableView();
        // The lambda scrolls and returns false until the list is at its start, so each round moves
        // the list half a height; on an 800-pixel list that is 400 pixels up per round.
        waitUntil(() -> {
            // The list counts as at its start only if no layout is pending (so the positions are
            // current), at most one row is scrolled past, and the first child's top is not above
            // the list's edge.
            if (!lv.isLayoutRequested() && lv.getFirstVisiblePosition() <= 1 && lv.getChildAt(0).getTop() >= 0) return true;
            lv.scrollListBy(-lv.getHeight() / 2);
            return false;
        });
        // Pulls down across almost the whole list: on an 800-pixel list, from 10 to 790.
        drag(v, 10, v.getHeight() - 10);
    }

    /**
     * Checks the store rather than the label, so a test proves that a like reached the backend; an
     * empty interest list gives false.
     */
    private boolean follows(int userId, int productId) {
        for (Store.Interest i : backend.store().interests)
            if (i.userId == userId && i.productId == productId) return true;
        return false;
    }

    // ---- one test per job

    @Test
    public void homeFeedShowsGroupsThenProductsAndEachRowOpensItsScreen() {
        // The feed starts with six group and notice rows, followed by one card per product; with
        // the default page size, the three products make nine rows.
        MainActivity main = loginAndStartMain();
        ListView feed = list(fragment(main, HomePageFragment.class).getView());
        waitRows(feed, 9);
        assertEquals("人气摄影师", text(row(feed, 0), R.id.tv_name));
        assertEquals("三亚 蜈支洲岛旅拍", text(row(feed, 6), R.id.tv_title_name));
        assertEquals("5年以上经验", text(row(feed, 6), R.id.tv_experience));
        assertEquals("预约次数1", text(row(feed, 6), R.id.tv_order_num));

        // Each group row opens its own screen. A theme list gets the group id under "groupid" and
        // a type, while the scenic list reads "groupId" with a capital I, so each check uses the
        // key its screen reads.
        clickRow(feed, 0);
        Intent theme = nextStarted(main);
        assertEquals(VipThemeListActivity.class.getName(), theme.getComponent().getClassName());
        assertEquals(1, theme.getIntExtra("groupid", 0));
        assertEquals(0, theme.getIntExtra("type", -1));
        // Row 2 opens the same theme list as row 0, but in type 2, the mode that lists products.
        clickRow(feed, 2);
        assertEquals(2, nextStarted(main).getIntExtra("type", -1));
        clickRow(feed, 4);
        assertEquals(RouteListActivity.class.getName(), started(main));
        clickRow(feed, 5);
        Intent scenic = nextStarted(main);
        assertEquals(ScenicListActivity.class.getName(), scenic.getComponent().getClassName());
        assertEquals(6, scenic.getIntExtra("groupId", 0));
        // A product card opens the team homepage of its owner, user 201, for its product 3.
        clickRow(feed, 6);
        Intent team = nextStarted(main);
        assertEquals(VipHomepageActivity.class.getName(), team.getComponent().getClassName());
        assertEquals(201, team.getIntExtra("userId", 0));
        assertEquals(3, team.getIntExtra("productId", 0));

        // The release buttons in rows 1 and 3 share an id but lead to different places: one opens
        // the notice form, the other opens team selection.
        View notice = row(feed, 1).findViewById(R.id.tv_release_notice);
        assertEquals("发布拍摄需求", ((TextView) notice).getText().toString());
        notice.performClick();
        assertEquals(NoticeReleaseActivity.class.getName(), started(main));
        row(feed, 3).findViewById(R.id.tv_release_notice).performClick();
        assertEquals(SelecteTeamActivity.class.getName(), started(main));
    }

    @Test
    public void likeAndUnlikeAProductOnTheFeedCardAndTheTeamHomepage() {
        // The seed user starts out liking product 2 and not product 3, so the two halves of this
        // test exercise the unlike path and the like path.
        MainActivity main = loginAndStartMain();
        ListView feed = list(fragment(main, HomePageFragment.class).getView());
        waitRows(feed, 9);
        TextView like = row(feed, 7).findViewById(R.id.tv_attention_num); // 南山晨光, liked by the seed user
        // The label is the like count and the tap toggles it; follows(1, 2) tracks the seed user's
        // interest in product 2 in the store.
        assertEquals("1", like.getText().toString());
        like.performClick();
        waitUntil(() -> like.getText().toString().equals("0"));
        assertFalse(follows(1, 2));
        like.performClick();
        waitUntil(() -> like.getText().toString().equals("1"));
        assertTrue(follows(1, 2));
        // The first tap unlikes and the second lands before the reply arrives. The count ends at
        // 0, not 1, which shows the second tap was dropped rather than queued behind the first.
        like.performClick();
        like.performClick(); // before the first reply: not sent
        waitUntil(() -> like.getText().toString().equals("0"));
        assertFalse(follows(1, 2));

        // The team homepage has its own like button, working on the same store, here for product
        // 3, which nobody likes yet.
        VipHomepageActivity home = launch(intent(VipHomepageActivity.class, "userId", 201, "productId", 3));
        TextView praise = home.findViewById(R.id.tv_praise);
        waitUntil(() -> praise.getText().toString().equals("0"));
        praise.performClick();
        waitUntil(() -> praise.getText().toString().equals("1"));
        assertTrue(follows(1, 3));
    }

    @Test
    public void shareAProductSendsItsTextTitleImageAndLinkThroughTheSystemShare() {
        // Sharing needs no login, so the app is started logged out.
        MainActivity main = startMain();
        ListView feed = list(fragment(main, HomePageFragment.class).getView());
        waitRows(feed, 9);
        row(feed, 6).findViewById(R.id.ib_share).performClick();
        // The app wraps its ACTION_SEND intent in a system chooser; the real content is the intent
        // inside the chooser's EXTRA_INTENT.
        Intent chooser = nextStarted(main);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("青禾全球摄影专业服务平台", send.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("简直美爆了！青禾摄影三亚婚纱摄影师 张摄影 创意婚纱摄影作品"));
        // The link names the team owner (201) and the product (3), then continues with an addr
        // query parameter.
        assertTrue(text, text.contains(ApiConfig.webBaseUrl + "/examplemallpro/sharePhoto/201/3?addr="));
        // The image is passed under a custom "image_url" extra and points at product 3's cover
        // file.
        assertTrue(send.getStringExtra("image_url").endsWith("/files/product-3.jpg"));
    }

    @Test
    public void groupListShowsPartnersOrProductsLikesAndOpensTheTeamHomepage() {
        // Only product-2.jpg is served, and product 3's cover is blanked, so one partner row has a
        // picture and the other must fall back to the default image.
        servePicture("product-2.jpg");
        backend.store().products.get(2).coverUrl = ""; // 蜈支洲岛旅拍 of the second partner
        loginAndStartMain();
        // Type 0 lists the partners of group 1; the title comes from the "name" extra.
        VipThemeListActivity parters = launch(intent(VipThemeListActivity.class, "groupid", 1, "name", "人气摄影师", "type", 0));
        assertEquals("人气摄影师", title(parters));
        ListView lv = list(parters.getWindow().getDecorView());
        waitRows(lv, 2);
        View first = row(lv, 0);
        assertEquals("三亚 V2", text(first, R.id.tv_title_name));
        assertEquals("摄影师 王摄影", text(first, R.id.tv_name));
        assertEquals("3-5年经验", text(first, R.id.tv_experience));
        assertEquals("预约次数 3", text(first, R.id.tv_order_num));
        // On this list the count belongs to the partner's newest product, so this tap toggles the
        // same product-2 like as the feed card does.
        TextView collect = first.findViewById(R.id.tv_collected_num); // its newest product, 南山晨光
        assertEquals("1", collect.getText().toString());
        collect.performClick();
        waitUntil(() -> collect.getText().toString().equals("0"));
        assertFalse(follows(1, 2));
        // The first tap re-likes and the second comes before the reply, so it is dropped; the
        // count ends at 1.
        collect.performClick();
        collect.performClick(); // before the first reply: not sent
        waitUntil(() -> collect.getText().toString().equals("1"));
        assertTrue(follows(1, 2));
        ImageView picture = first.findViewById(R.id.iv_image);
        // Waits until the served product-2.jpg has replaced the placeholder, so the next step
        // starts from a row that shows a real picture.
        waitUntil(() -> shadowOf(picture.getDrawable()).getCreatedFromResId() != R.drawable.comm_attach_camera_default);
        // Binds the same row view to the second partner, whose cover URL is empty; the adapter
        // must reset the image to the placeholder, or the recycled row would keep the first
        // partner's picture.
        lv.getAdapter().getView(lv.getHeaderViewsCount() + 1, first, lv); // the row recycled for a partner without a picture
        assertEquals(R.drawable.comm_attach_camera_default, shadowOf(picture.getDrawable()).getCreatedFromResId());
        clickRow(lv, 1);
        Intent team = nextStarted(parters);
        assertEquals(VipHomepageActivity.class.getName(), team.getComponent().getClassName());
        assertEquals(201, team.getIntExtra("userId", 0));
        assertEquals(3, team.getIntExtra("productId", 0));

        // Type 2 lists products. The first one is 王摄影's, and its count of 2 reflects the like the
        // seed user left in place above.
        VipThemeListActivity products = launch(intent(VipThemeListActivity.class, "groupid", 3, "name", "精选作品", "type", 2));
        ListView plv = list(products.getWindow().getDecorView());
        waitRows(plv, 3);
        assertEquals("摄影师 王摄影", text(row(plv, 0), R.id.tv_name));
        assertEquals("2", text(row(plv, 0), R.id.tv_collected_num));
    }

    @Test
    public void teamHomepageShowsTheTeamAndOpensItsLinks() {
        loginAndStartMain();
        // Product 1 of user 101. The checks that follow compare the texts exactly as the layout
        // formats them, spacing and closing parenthesis included.
        VipHomepageActivity home = launch(intent(VipHomepageActivity.class, "id", 1, "userId", 101, "productId", 1));
        View page = home.getWindow().getDecorView();
        waitUntil(() -> title(home).equals("光影旅拍"));
        assertEquals("摄影师   王摄影", text(page, R.id.tv_name));
        assertEquals("三亚  V2", text(page, R.id.tv_vip_grade));
        assertEquals("3000", text(page, R.id.tv_team_offer));
        assertEquals("3", text(page, R.id.tv_order_num));
        // The three comments load separately from the team. Only two show inline, so "look more"
        // stays visible.
        waitUntil(() -> text(page, R.id.tv_personal_comment).equals("3 )"));
        assertEquals(2, ((ListView) home.findViewById(R.id.slv_comment)).getAdapter().getCount());
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_look_more).getVisibility());
        // "1/2" means the first of two cover photos; the photo-group count and the like count
        // arrive from separate loads, so each is awaited.
        waitUntil(() -> text(page, R.id.tv_index_num).equals("1/2"));
        waitUntil(() -> text(page, R.id.tv_photo_group).equals("2)"));
        waitUntil(() -> text(page, R.id.tv_praise).equals("2"));
        assertEquals(2, ((AdapterView<?>) home.findViewById(R.id.hlv_team_listview)).getAdapter().getCount());

        // Order now writes order type 2 and the owner's id into the OrderSession singleton before
        // opening scenic selection; the later booking screens depend on those values.
        home.findViewById(R.id.tv_order_now).performClick();
        Intent order = nextStarted(home);
        assertEquals(SelecteScenicActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(101, order.getIntExtra("userId", 0));
        assertEquals(2, OrderSession.getInstance().getOrderType());
        assertEquals(101, OrderSession.getInstance().getUserId());
        home.findViewById(R.id.tv_schedule).performClick();
        Intent schedule = nextStarted(home);
        assertEquals(SelecteTimeActivity.class.getName(), schedule.getComponent().getClassName());
        assertEquals("schedule", schedule.getStringExtra("type"));
        // The comment list receives the team as a serializable "member" extra instead of fetching
        // it again.
        home.findViewById(R.id.tv_look_more).performClick();
        Intent comments = nextStarted(home);
        assertEquals(VipCommentActivity.class.getName(), comments.getComponent().getClassName());
        assertNotNull(comments.getSerializableExtra("member"));
        home.findViewById(R.id.tv_server_detail).performClick();
        assertEquals(VipTeamServerActivity.class.getName(), started(home));
        home.findViewById(R.id.ll_unsubscribe_policy).performClick();
        Intent policy = nextStarted(home);
        assertEquals(UnsubscribePolicyActivity.class.getName(), policy.getComponent().getClassName());
        // The unsubscribe policy is opened by id, here the product's policy 1.
        assertEquals(1, policy.getIntExtra("policyId", 0));
        ListView photos = home.findViewById(R.id.slv_photo);
        // performItemClick needs a view, so one is built fresh for item 1. The viewer gets the
        // whole two-photo group plus the tapped index, and launching it shows the second photo's
        // description.
        photos.performItemClick(photos.getAdapter().getView(1, null, photos), 1, 1);
        Intent viewer = nextStarted(home);
        assertEquals(VipPhotoDetailActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(2, ((PhotoTimeGroupBean) viewer.getSerializableExtra("group_bean")).getPhotos().size());
        assertEquals(1, viewer.getIntExtra("position", 0));
        EditText description = launch(viewer).findViewById(R.id.et_photo_description);
        assertEquals("椰林", description.getText().toString());
        ListView groups = home.findViewById(R.id.slv_photo_group);
        // Tapping the first photo group passes that group's product id and name, product 2 南山晨光,
        // rather than the product being shown.
        groups.performItemClick(groups.getAdapter().getView(0, null, groups), 0, 0);
        Intent group = nextStarted(home);
        assertEquals(2, group.getIntExtra("product_id", 0));
        assertEquals("南山晨光", group.getStringExtra("product_name"));
    }

    @Test
    public void allCommentsOfATeamArePagedUnderTheCaptain() {
        // With pages of two, the three comments take two loads; pageSize is static, so the finally
        // block resets it for later tests.
        ApiConfig.pageSize = 2;
        try {
            loginAndStartMain();
            VipHomepageActivity home = launch(intent(VipHomepageActivity.class, "userId", 101, "productId", 1));
            waitUntil(() -> title(home).equals("光影旅拍")
                    && text(home.getWindow().getDecorView(), R.id.tv_personal_comment).equals("3 )"));
            // The full comment list opens from the service-comment entry, not from "look more".
            home.findViewById(R.id.tv_server_comment).performClick();
            VipCommentActivity comments = launch(nextStarted(home));
            View root = comments.getWindow().getDecorView();
            ListView lv = list(root);
            waitRows(lv, 2);
            assertEquals("摄影师  王摄影", text(root, R.id.tv_name));
            assertEquals("第二次找他们拍了", text(row(lv, 0), R.id.tv_content));
            assertEquals("4.0分", text(row(lv, 0), R.id.tv_grade));
            // The second page brings the third comment, 3 of 3, so pulling up from the end is
            // switched off and only pull-down remains.
            pullUp(pullList(root));
            waitRows(lv, 3);
            assertEquals("测试用户", text(row(lv, 2), R.id.tv_name));
            assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, pullList(root).getMode());
            assertEquals("3 )", text(root, R.id.tv_comment));
        } finally {
            ApiConfig.pageSize = 10;
        }
    }

    @Test
    public void serviceDetailsShowTheMembersAndOrderNowStartsTheBooking() {
        loginAndStartMain();
        // This screen is opened by team owner alone, with no product.
        VipTeamServerActivity server = launch(intent(VipTeamServerActivity.class, "userId", 201));
        waitUntil(() -> title(server).equals("海岸映像"));
        assertEquals("3700", text(server.getWindow().getDecorView(), R.id.tv_team_price));
        ListView lv = list(server.getWindow().getDecorView());
        waitRows(lv, 2);
        View captain = row(lv, 0);
        assertTrue(text(captain, R.id.tv_name).contains("张摄影"));
        // A captain row packs place, price and details into one multi-line text, so the checks
        // look at its start and a middle line.
        assertTrue(text(captain, R.id.tv_content), text(captain, R.id.tv_content).startsWith("服务地点  三亚\n服务价格  ￥2500"));
        assertTrue(text(captain, R.id.tv_content).contains("\n精修图数量30张\n"));
        server.findViewById(R.id.tv_order_now).performClick();
        Intent order = nextStarted(server);
        assertEquals(SelecteScenicActivity.class.getName(), order.getComponent().getClassName());
        // Order now on this screen fills OrderSession with the owner's id, just as the homepage
        // does.
        assertEquals(201, OrderSession.getInstance().getUserId());
    }

    @Test
    public void photoViewerLoadsTheProductPhotosAndShowsEachPhotosDetails() {
        // Started logged out, because viewing photos needs no login.
        startMain();
        VipPhotoDetailActivity viewer = launch(intent(VipPhotoDetailActivity.class, "product_id", 3, "product_name", "蜈支洲岛旅拍"));
        ViewPager pager = viewer.findViewById(R.id.cvp_photo);
        // The photos come from a request for product 3, so the pager is empty until they arrive;
        // the details shown follow the current page.
        waitUntil(() -> pager.getAdapter().getCount() == 2);
        EditText description = viewer.findViewById(R.id.et_photo_description);
        assertEquals("沙滩", description.getText().toString());
        assertEquals("Nikon D850", text(viewer.getWindow().getDecorView(), R.id.tv_photo_device));
        assertEquals("蜈支洲岛", text(viewer.getWindow().getDecorView(), R.id.tv_photo_address));
        View toolbar = viewer.findViewById(R.id.rl_toolbar);
        // The toolbar starts hidden, and a tap on the photo brings it up.
        assertEquals(View.GONE, toolbar.getVisibility());
        pager.getChildAt(0).findViewById(R.id.pv_photo).performClick();
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        pager.setCurrentItem(1);
        // The description changes only once the page change has been handled, so it is awaited.
        waitUntil(() -> description.getText().toString().equals("码头"));
        viewer.findViewById(R.id.tv_toolbar_left).performClick();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void pictureViewerShowsThePicturesOfItsIntentAndTapsToggleTheToolbar() {
        // The pictures travel inside the intent, so the pager is filled at once and the start
        // position 1 holds without any waiting.
        Pictures pictures = new Gson().fromJson("{\"pictures\":[{\"url\":\"" + backend.baseUrl() + "/files/photo-11.jpg\"},"
                + "{\"url\":\"" + backend.baseUrl() + "/files/photo-12.jpg\"}]}", Pictures.class);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ScanPictureActivity.class);
        i.putExtra("pictures", pictures);
        i.putExtra("position", 1);
        ScanPictureActivity scan = launch(i);
        ViewPager pager = scan.findViewById(R.id.cvp_photo);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        View toolbar = scan.findViewById(R.id.rl_toolbar);
        assertEquals(View.GONE, toolbar.getVisibility());
        // Each page carries its position as a string tag, so tag "1" finds the page being shown.
        pager.findViewWithTag("1").findViewById(R.id.pv_photo).performClick();
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        scan.findViewById(R.id.tv_toolbar_left).performClick();
        assertTrue(scan.isFinishing());
    }

    @Test
    public void discoverTabShowsTheCartCountAndOpensMallCartAndCalculator() {
        MainActivity main = loginAndStartMain();
        View discover = fragment(main, DiscoverFragment.class).getView();
        TextView badge = discover.findViewById(R.id.tv_shopping_car_num);
        // The cart count arrives by its own request; the badge shows only when a count is loaded.
        waitUntil(() -> badge.getText().toString().equals("3"));
        assertEquals(View.VISIBLE, badge.getVisibility());
        discover.findViewById(R.id.ll_shopping_mall).performClick();
        MallMainActivity mall = launch(nextStarted(main));
        WebView web = mall.findViewById(R.id.webview);
        String shopPage = ApiConfig.BASE_URL + "/ipaaimallpro/#/detail/501/1";
        // Returning true for a mall URL means the web view loads it itself, so it becomes the last
        // loaded URL.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, shopPage));
        assertEquals(shopPage, shadowOf(web).getLastLoadedUrl());
        // Any other host is not loaded in the web view; it is handed to the system as an
        // ACTION_VIEW intent.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://example.com/");
        assertEquals(shopPage, shadowOf(web).getLastLoadedUrl()); // an outside site opens in the browser
        Intent browser = nextStarted(mall);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://example.com/", browser.getDataString());
        // The cart opens the same mall screen, with type "cart".
        discover.findViewById(R.id.ll_shopping_car).performClick();
        Intent cart = nextStarted(main);
        assertEquals(MallMainActivity.class.getName(), cart.getComponent().getClassName());
        assertEquals("cart", cart.getStringExtra("type"));
        discover.findViewById(R.id.ll_calculate).performClick();
        assertEquals(SelecteTeamActivity.class.getName(), started(main));
    }

    @Test
    public void meTabShowsTheUserAndTheSevenCountsAndOpensEachEntry() {
        MainActivity main = loginAndStartMain();
        View me = fragment(main, MyFragment.class).getView();
        // The order total is awaited as the sign that the profile counts have loaded; with this
        // seed data the four state counts below add up to the same 6.
        waitUntil(() -> text(me, R.id.tv_order_num).equals("6"));
        assertEquals("测试用户", text(me, R.id.tv_name));
        assertEquals(View.GONE, me.findViewById(R.id.tv_login).getVisibility());
        assertEquals("1", text(me, R.id.tv_notice_num));
        assertEquals("2", text(me, R.id.tv_attention_num));
        assertEquals("1", text(me, R.id.tv_unconfirmed));
        assertEquals("2", text(me, R.id.tv_unpayed));
        assertEquals("1", text(me, R.id.tv_untakephoto));
        assertEquals("2", text(me, R.id.tv_uncomment));

        me.findViewById(R.id.rl_unpayed).performClick();
        Intent unpayed = nextStarted(main);
        assertEquals(OrderListActivity.class.getName(), unpayed.getComponent().getClassName());
        // Unpaid orders are listed by passing both work states in one bracketed string, together
        // with the SUBMITTED shopping state.
        assertEquals("[SUBMITTED,CONFIRMED]", unpayed.getStringExtra("work_state"));
        assertEquals("SUBMITTED", unpayed.getStringExtra("shopping_state"));
        me.findViewById(R.id.rl_uncomment).performClick();
        // Uncommented orders use the RECEIVED shopping state.
        assertEquals("RECEIVED", nextStarted(main).getStringExtra("shopping_state"));
        me.findViewById(R.id.tv_notice_num).performClick();
        assertEquals(NoticeListActivity.class.getName(), started(main));
        me.findViewById(R.id.tv_attention_num).performClick();
        assertEquals(UserAttentionActivity.class.getName(), started(main));
        me.findViewById(R.id.iv_header).performClick();
        assertEquals(CompleteInfoActivity.class.getName(), started(main));
        me.findViewById(R.id.fllrv_setting).performClick();
        assertEquals(SettingActivity.class.getName(), started(main));
        me.findViewById(R.id.fllrv_about_us).performClick();
        assertEquals(AboutUsActivity.class.getName(), started(main));
        me.findViewById(R.id.fllrv_calculate).performClick();
        assertEquals(SelecteTeamActivity.class.getName(), started(main));
    }

    // ---- the rules and branches these jobs rest on

    @Test
    public void loggedOutTheLikesCartAndMeEntriesOpenTheLoginGateAndChangeNothing() {
        // Nothing is stored before start-up, so the app runs logged out and each gated tap must
        // open the login gate instead of acting.
        MainActivity main = startMain();
        ListView feed = list(fragment(main, HomePageFragment.class).getView());
        waitRows(feed, 9);
        row(feed, 7).findViewById(R.id.tv_attention_num).performClick();
        assertEquals(BeforeLoginActivity.class.getName(), started(main));
        // The seed store holds three interests, so an unchanged size means the tap sent nothing.
        assertEquals(3, backend.store().interests.size());
        row(feed, 1).findViewById(R.id.tv_release_notice).performClick();
        assertEquals(BeforeLoginActivity.class.getName(), started(main));

        View discover = fragment(main, DiscoverFragment.class).getView();
        // Logged out, the cart badge is never filled, so it stays hidden.
        assertEquals(View.GONE, discover.findViewById(R.id.tv_shopping_car_num).getVisibility());
        discover.findViewById(R.id.ll_shopping_car).performClick();
        assertEquals(BeforeLoginActivity.class.getName(), started(main));

        View me = fragment(main, MyFragment.class).getView();
        assertEquals(View.VISIBLE, me.findViewById(R.id.tv_login).getVisibility());
        assertEquals("0", text(me, R.id.tv_order_num));
        // Each gated entry is tapped in turn, and each tap must start its own login gate.
        for (int id : new int[]{R.id.tv_login, R.id.tv_order_num, R.id.rl_unpayed, R.id.tv_attention_num}) {
            me.findViewById(id).performClick();
            assertEquals(BeforeLoginActivity.class.getName(), started(main));
        }

        // The homepage gates both liking and ordering.
        VipHomepageActivity home = launch(intent(VipHomepageActivity.class, "userId", 101, "productId", 1));
        home.findViewById(R.id.tv_praise).performClick();
        assertEquals(BeforeLoginActivity.class.getName(), started(home));
        home.findViewById(R.id.tv_order_now).performClick();
        assertEquals(BeforeLoginActivity.class.getName(), started(home));
    }

    @Test
    public void sampleFeedProductCardWithoutAProductIgnoresShareAndLikeTaps() {
        // Mock data replaces the backend for the whole app; the flag is static, so it is restored
        // in finally.
        ApiConfig.useMockData = true;
        try {
            // Built directly instead of through the launcher, so only the main screen is created.
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            ListView feed = list(fragment(main, HomePageFragment.class).getView());
            waitRows(feed, 5);
            // In the mock feed, row 4 is a product card with no product behind it.
            View card = row(feed, 4);
            card.findViewById(R.id.ib_share).performClick();
            card.findViewById(R.id.tv_attention_num).performClick();
            // Null means neither tap started anything: no share chooser and no login gate.
            assertNull(shadowOf(main).getNextStartedActivity());
        } finally {
            ApiConfig.useMockData = false;
        }
    }

    @Test
    public void feedPagesProductsUntilTheLastAndPullDownReloadsFromTheFirstPage() {
        // Pages of two split the three products across two loads.
        ApiConfig.pageSize = 2;
        try {
            MainActivity main = startMain();
            View root = fragment(main, HomePageFragment.class).getView();
            ListView feed = list(root);
            // Six group rows plus the first two products give eight rows, and both pull directions
            // stay enabled while more pages remain.
            waitRows(feed, 8);
            assertEquals(PullToRefreshBase.Mode.BOTH, pullList(root).getMode());
            // The second page brings the last product, so loading from the end is switched off.
            pullUp(pullList(root));
            waitRows(feed, 9);
            assertEquals("三亚 三亚海边婚纱", text(row(feed, 8), R.id.tv_title_name));
            assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, pullList(root).getMode());

            // A stored product is removed before pull-down reloads from page one, so the feed is
            // rebuilt with 6 + 2 = 8 rows rather than adding to the old list.
            backend.store().products.remove(0);
            pullDown(pullList(root));
            waitRows(feed, 8);
            assertEquals("三亚 蜈支洲岛旅拍", text(row(feed, 6), R.id.tv_title_name));
            assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, pullList(root).getMode());
        } finally {
            ApiConfig.pageSize = 10;
        }
    }

    @Test
    public void aTeamWithoutCommentsOrAUserWithoutATeamShowsSo() {
        startMain();
        // Clearing comments after start-up affects only screens opened afterwards.
        backend.store().teamComments.clear();
        VipHomepageActivity home = launch(intent(VipHomepageActivity.class, "userId", 201, "productId", 3));
        // With no comments the count reads "0 )", the empty note appears, and "look more" is
        // hidden.
        waitUntil(() -> text(home.getWindow().getDecorView(), R.id.tv_personal_comment).equals("0 )"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_no_comment).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.tv_look_more).getVisibility());

        // User 1 owns no team, so the screen shows the no-team toast and an empty member list.
        VipTeamServerActivity server = launch(intent(VipTeamServerActivity.class, "userId", 1));
        waitUntil(() -> "该用户没有团队".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, rows(list(server.getWindow().getDecorView())));
    }
}
