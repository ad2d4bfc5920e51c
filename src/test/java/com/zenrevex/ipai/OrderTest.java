/*
 * Robolectric tests of the order screens: the order list reached from the me tab's entries, the
 * work and shop order details, the rating screens, the mall web screen driven through its
 * JavaScript bridge, and the payment result screen. Each test logs the seed user in, reaches a
 * screen by tapping or by launching the intent a tap started, and checks both the screen and the
 * backend store. The store is also changed directly, for instance by adding an unpaid shop order
 * or marking an order paid. loginAndStartMain keeps the main screen in a shared field that detail
 * and several tests use as the context of new intents, so it has to run first.
 */
package com.zenrevex.ipai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import backend.Store;
import com.braledex.base.common.ApiConfig;
import com.braledex.base.common.utils.PreferenceHelper;
import com.braledex.base.common.widget.FormEditView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenrevex.ipai.main.activity.MainActivity;
import com.zenrevex.ipai.main.fragment.DiscoverFragment;
import com.zenrevex.ipai.main.fragment.MyFragment;
import com.zenrevex.ipai.mall.activity.MallBaseWebActivity;
import com.zenrevex.ipai.mall.activity.MallMainActivity;
import com.zenrevex.ipai.order.activity.AddClientInfoActivity;
import com.zenrevex.ipai.order.activity.MakeCommentActivity;
import com.zenrevex.ipai.order.activity.OrderDetailShoppingActivity;
import com.zenrevex.ipai.order.activity.OrderDetailWorkActivity;
import com.zenrevex.ipai.order.activity.OrderListActivity;
import com.zenrevex.ipai.order.activity.OrderWorkCommentActivity;
import com.zenrevex.ipai.user.activity.UnsubscribePolicyActivity;
import com.zenrevex.userapp.R;
import com.zenrevex.userapp.WBShareActivity;
import com.zenrevex.userapp.wxapi.WXEntryActivity;
import com.zenrevex.userapp.wxapi.WXPayEntryActivity;
import com.zenrevex.userapp.wxapi.WXPayRegister;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Helpers such as list, row, rows, text, waitUntil, waitToast, click, launch and nextStarted come
 * from AppTestSupport, and backend reaches the store the screens read and write.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderTest extends AppTestSupport {

    // ---- helpers

    private MainActivity main;

    /** Logs the seed user in through the start-up and opens the main screen. */
    private MainActivity loginAndStartMain() {
        storeSeedLogin();
        // The field keeps the main screen for later intents and for reading what it started.
        main = launch(startFromLauncher());
        return main;
    }

    /** Logs in and opens the order list from that entry of the me tab. */
    private OrderListActivity meTabOrders(int entry) {
        View me = fragment(loginAndStartMain(), MyFragment.class).getView();
        // entry is the id of one of the me tab's order entries; each opens the list with its own
        // filter, so the rows a test sees depend on which entry it taps.
        me.findViewById(entry).performClick();
        return launch(nextStarted(main));
    }

    /** Logs in and opens the detail screen of that order, as its list row does. */
    private <T extends Activity> T detail(Class<T> screen, int orderId) {
        loginAndStartMain();
        // The id goes as a string extra, the same form the list rows' intents carry.
        return launch(new Intent(main, screen).putExtra("id", String.valueOf(orderId)));
    }

    private static String rightText(Activity a) {
        return text(a, R.id.tv_title_bar_right);
    }

    private static boolean shown(Activity a, int id) {
        // Only VISIBLE counts as shown; INVISIBLE and GONE both give false.
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static void waitText(Activity a, int id, String expected) {
        // The expected value is the receiver of equals, so a null text simply reads as not yet.
        waitUntil(() -> expected.equals(text(a, id)));
    }

    private Store.Order order(int id) {
        // An unknown id fails the test at once instead of returning null.
        for (Store.Order o : backend.store().orders) if (o.id == id) return o;
        throw new AssertionError("no order " + id);
    }

    /** A shop order the mall page placed (the mall page is outside the app), not paid yet. */
    private Store.Order mallOrder() {
        // Built by hand and appended to the store, so any screen opened afterwards sees unpaid
        // shop order 7 with one item at 299.
        Store.Order o = new Store.Order();
        o.id = 7;
        o.type = 2;
        o.userId = 1;
        o.state = "SUBMITTED";
        o.number = "S0007";
        o.title = "相册";
        o.createTime = System.currentTimeMillis();
        o.totalPrice = 299;
        Store.OrderItem i = new Store.OrderItem();
        i.id = 71;
        i.itemId = 501;
        i.name = "定制相册";
        i.price = 299;
        i.quantity = 1;
        // Arrays.asList alone is fixed-size; wrapping it in an ArrayList lets a test insert more
        // items, as the recycled-rows test does.
        o.items = new ArrayList<>(Arrays.asList(i));
        backend.store().orders.add(o);
        return o;
    }

    /** The page's JavaScript bridge of a mall screen, called as the page would. */
    private static MallBaseWebActivity.JsInteration bridge(MallMainActivity mall) {
        WebView web = mall.findViewById(R.id.webview);
        // Fetches the object the web view registered under the name apShop, so the test can call
        // its methods directly as the page's script would.
        return (MallBaseWebActivity.JsInteration) shadowOf(web).getJavascriptInterface("apShop");
    }

    private static String loadedUrl(MallMainActivity mall) {
        // The last URL the shadow web view recorded, which covers page loads and javascript: calls
        // alike.
        return shadowOf((WebView) mall.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    /** The payment app is on the device. */
    private static void install(String packageName) {
        PackageInfo p = new PackageInfo();
        p.packageName = packageName;
        // Registers the package with the shadow package manager; tests call this before any
        // payment path that looks for the payment app.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(p);
    }

    /** A finger pulling the view down from its top. */
    private static void pullDown(View v) {
        // Drags from 10 pixels below the top to 10 above the bottom, a downward pull across almost
        // the whole height.
        drag(v, 10, v.getHeight() - 10);
    }

    // ---- one test per job

    @Test
    public void orderListShowsTheEntrysOrdersAndEachRowActsByTypeAndState() {
        // The uncomment entry lists two orders: shop order 6 in row 0 and work order 5 in row 1,
        // as the detail intents below confirm.
        OrderListActivity orders = meTabOrders(R.id.rl_uncomment);
        ListView lv = list(orders);
        waitUntil(() -> rows(lv) == 2);
        View shop = row(lv, 0), work = row(lv, 1);
        assertEquals("相框", text(shop, R.id.tv_order_title));
        assertEquals("支付完成 - 已发货", text(shop, R.id.tv_order_status));
        assertEquals("总价: ￥357.0", text(shop, R.id.tv_total_price));
        assertEquals("确认收货", text(shop, R.id.tv_goto_pay));
        assertEquals("拍摄完成", text(work, R.id.tv_order_status));

        work.findViewById(R.id.tv_goto_pay).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Confirming receipt asks first; the reminder text is read from the dialog window's view
        // tree.
        assertEquals("是否确定收货？", text(confirm.getWindow().getDecorView(), R.id.tv_reminder));
        confirm.findViewById(R.id.btn_sure).performClick();
        // The list reloads after the confirm; the wait holds until it has two rows again and row
        // 1's button has switched to rating, by which point the store shows order 5 as RECEIVED.
        waitUntil(() -> rows(lv) == 2 && "去评分".equals(text(row(lv, 1), R.id.tv_goto_pay)));
        assertEquals("RECEIVED", order(5).state);
        assertEquals("拍摄完成 - 已收货", text(row(lv, 1), R.id.tv_order_status));

        row(lv, 1).findViewById(R.id.tv_goto_pay).performClick();
        Intent rate = nextStarted(orders);
        // Rating a work order opens OrderWorkCommentActivity in make mode with the order id as a
        // string.
        assertEquals(OrderWorkCommentActivity.class.getName(), rate.getComponent().getClassName());
        assertEquals("make", rate.getStringExtra("type"));
        assertEquals("5", rate.getStringExtra("orderId"));

        // A row tap opens the detail by order type: the work detail for order 5 and the shop
        // detail for order 6.
        clickRow(lv, 1);
        Intent workDetail = nextStarted(orders);
        assertEquals(OrderDetailWorkActivity.class.getName(), workDetail.getComponent().getClassName());
        assertEquals("5", workDetail.getStringExtra("id"));
        clickRow(lv, 0);
        Intent shopDetail = nextStarted(orders);
        assertEquals(OrderDetailShoppingActivity.class.getName(), shopDetail.getComponent().getClassName());
        assertEquals("6", shopDetail.getStringExtra("id"));

        // Confirming receipt of shop order 6 finishes it, and a finished order drops out of this
        // entry's list, leaving one row.
        row(lv, 0).findViewById(R.id.tv_goto_pay).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        waitUntil(() -> rows(lv) == 1);
        assertEquals("FINISHED", order(6).state);
    }

    @Test
    public void workOrderDetailShowsEverySectionPaysEditsClientsAndCancels() {
        OrderDetailWorkActivity detail = detail(OrderDetailWorkActivity.class, 1);
        // The order number appears once the detail has loaded, so everything else is read after
        // it.
        waitText(detail, R.id.fdtv_order_num, "W0001");
        assertEquals("三亚旅拍", text(detail, R.id.tv_detail_title));
        assertEquals("订单总价: ￥9000  (待付订金 ￥900)", text(detail, R.id.tv_order_price));
        assertEquals("等待支付 - 订金", text(detail, R.id.fdtv_order_status));
        // Team members and service lines are each joined with newlines into one text view.
        assertEquals("摄影师   王摄影 (￥4000/2天)\n化妆师   李化妆 (￥2000/2天)", text(detail, R.id.fdtv_order_team_server));
        assertEquals("每天拍摄8小时\n精修照片每天20张\n全部底片赠送", text(detail, R.id.fdtv_order_server_content));
        assertTrue(text(detail, R.id.fdtv_order_client).startsWith("林小姐  女  13900000001\n北京市朝阳区\n建国路1号\n陈先生  男"));
        assertEquals("三亚  共2天\n2027年01月05日\n2027年01月06日", text(detail, R.id.fdtv_order_time_addr));
        assertEquals("天涯海角\n南山文化旅游区", text(detail, R.id.fdtv_order_scenics));
        assertEquals("经典白纱 x 2 此价格已包含男装", text(detail, R.id.fdtv_wedding_charge));
        assertEquals("加拍一组夜景", text(detail, R.id.fdtv_order_add_content));
        // The remaining-time line shows while the deposit is unpaid.
        assertTrue(shown(detail, R.id.fdtv_order_left_time));
        assertEquals("支付订金", text(detail, R.id.tv_sure));

        // Paying opens the mall screen on the pay page of order 1 in work_pay mode and stores
        // pay_work_imprest under pay_work_order, which the payment paths read later.
        detail.findViewById(R.id.tv_sure).performClick();
        Intent pay = nextStarted(detail);
        assertEquals(MallMainActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("paypage/1", pay.getStringExtra("url"));
        assertEquals("work_pay", pay.getStringExtra("type"));
        assertEquals("pay_work_imprest", PreferenceHelper.getInstance().getString("pay_work_order"));

        detail.findViewById(R.id.tv_pay_hint).performClick();
        Intent policy = nextStarted(detail);
        assertEquals(UnsubscribePolicyActivity.class.getName(), policy.getComponent().getClassName());
        // The pay hint opens the cancellation policy with policyId 1.
        assertEquals(1, policy.getIntExtra("policyId", 0));

        detail.findViewById(R.id.tv_edit_client).performClick();
        Intent edit = nextStarted(detail);
        assertEquals(AddClientInfoActivity.class.getName(), edit.getComponent().getClassName());
        // Only the second guest's mobile changes; saving finishes the client screen.
        AddClientInfoActivity clients = launch(edit);
        ((FormEditView) clients.findViewById(R.id.fev_second_phone)).getEditText().setText("13900000009");
        clients.findViewById(R.id.tv_title_bar_right).performClick();
        assertTrue(clients.isFinishing());
        // The client screen's own result code and intent are handed back to the detail, which then
        // sends the change; the toast and the store's second guest show it arrived.
        shadowOf(detail).receiveResult(edit, shadowOf(clients).getResultCode(), shadowOf(clients).getResultIntent());
        waitToast("修改客户信息成功");
        waitUntil(() -> "13900000009".equals(order(1).guests.get(1).mobile));

        // The title bar's right button cancels; afterwards both it and the pay button are hidden.
        detail.findViewById(R.id.tv_title_bar_right).performClick();
        waitText(detail, R.id.fdtv_order_status, "关闭 - 订单取消");
        assertEquals("CANCELLED", order(1).state);
        assertFalse(shown(detail, R.id.tv_title_bar_right));
        assertFalse(shown(detail, R.id.tv_sure));
    }

    @Test
    public void shopOrderDetailShowsGoodsSavesTheInvoiceTitleRefreshesAndCancels() {
        // Added before the detail opens, since the detail loads the order when it starts.
        mallOrder();
        OrderDetailShoppingActivity detail = detail(OrderDetailShoppingActivity.class, 7);
        waitText(detail, R.id.fdtv_order_num, "S0007");
        assertEquals("等待支付", text(detail, R.id.fdtv_order_status));
        assertEquals("￥299.0", text(detail, R.id.fdtv_order_price));
        ListView goods = detail.findViewById(R.id.lv_goods);
        // Each goods row reads as name, unit price and quantity.
        assertEquals("定制相册 (￥299.0) x 1", text(goods.getAdapter().getView(0, null, goods), R.id.tv_item));
        assertTrue(shown(detail, R.id.fdtv_order_left_time));
        assertEquals("立即支付", text(detail, R.id.tv_sure));
        assertEquals("取消订单", rightText(detail));

        // Ticking the invoice box shows the field for the invoice title.
        detail.findViewById(R.id.cb_invoice).performClick();
        assertTrue(shown(detail, R.id.ll_edit_invoice));
        ((TextView) detail.findViewById(R.id.et_invoice_name)).setText("某某公司");
        // Paying first saves the typed invoice title to the order, then opens the mall prepay page
        // of order 7 with activate_type order_detail.
        detail.findViewById(R.id.tv_sure).performClick();
        Intent pay = nextStarted(detail);
        assertEquals("某某公司", order(7).invoiceTitle);
        assertEquals("prepay/7", pay.getStringExtra("url"));
        assertEquals("order_detail", pay.getStringExtra("activate_type"));

        // The store marks the order paid without the screen knowing; only the pull-down refresh
        // reloads it, after which the invoice title shows and the pay button is hidden.
        backend.store().markPaid(7);
        pullDown(detail.findViewById(R.id.prScrollView));
        waitText(detail, R.id.fdtv_order_status, "等待发货");
        assertEquals("某某公司", text(detail, R.id.fdtv_invoice));
        assertFalse(shown(detail, R.id.tv_sure));

        // The paid but unshipped order can still be cancelled from the title bar.
        detail.findViewById(R.id.tv_title_bar_right).performClick();
        waitText(detail, R.id.fdtv_order_status, "关闭 - 订单取消");
        assertEquals("CANCELLED", order(7).state);
    }

    @Test
    public void shopOrderIsReceivedThenRatedPerItemAndShowsRated() {
        OrderDetailShoppingActivity detail = detail(OrderDetailShoppingActivity.class, 6);
        // Order 6 is paid and shipped, so its detail first offers receipt confirmation, then
        // rating.
        waitText(detail, R.id.tv_sure, "确认收货");
        detail.findViewById(R.id.tv_sure).performClick();
        waitText(detail, R.id.tv_sure, "评价订单");
        assertEquals("支付完成 - 已收货", text(detail, R.id.fdtv_order_status));
        detail.findViewById(R.id.tv_sure).performClick();
        MakeCommentActivity rate = launch(nextStarted(detail));
        ListView lv = list(rate);
        // One row per item; the first starts at 5 stars with its grade text.
        waitUntil(() -> rows(lv) == 2);
        assertEquals("实木相框", text(row(lv, 0), R.id.tv_goods_name));
        assertEquals("太棒了", text(row(lv, 0), R.id.tv_grade));
        assertEquals(5f, ((RatingBar) row(lv, 0).findViewById(R.id.ratingbar)).getRating(), 0f);

        ((RatingBar) row(lv, 0).findViewById(R.id.ratingbar)).setRating(3f);
        // Changing the bar changes that row's grade text at once.
        assertEquals("很好", text(row(lv, 0), R.id.tv_grade));
        // Writing a comment toggles the row into edit mode with the button's text switched; tv_ok
        // then moves the text into the row's comment line.
        row(lv, 1).findViewById(R.id.tv_write_comment).performClick();
        View editing = row(lv, 1);
        assertEquals("取消", text(editing, R.id.tv_write_comment));
        ((TextView) editing.findViewById(R.id.et_comment)).setText("做工精致");
        editing.findViewById(R.id.tv_ok).performClick();
        assertEquals("做工精致", text(row(lv, 1), R.id.tv_comment_content));

        // After commit the commit button hides; if the second item kept a starting 5 like the
        // first, the order's fraction of 4 is the mean of 3 and 5, while the first item stores 3
        // and the second stores the comment.
        rate.findViewById(R.id.tv_commit).performClick();
        waitUntil(() -> !shown(rate, R.id.tv_commit));
        assertEquals(4f, order(6).fraction, 0.001f);
        assertEquals(3f, order(6).items.get(0).fraction, 0f);
        assertEquals("做工精致", order(6).items.get(1).content);
        // The screen reloads as rated and keeps the changed item's grade.
        waitUntil(() -> rows(lv) == 2 && "已评论".equals(text(row(lv, 0), R.id.tv_write_comment)));
        assertEquals("很好", text(row(lv, 0), R.id.tv_grade));
        rate.findViewById(R.id.tv_order_detail).performClick();
        assertEquals("6", nextStarted(rate).getStringExtra("id"));

        // A fresh detail of order 6 now shows it as rated and offers to view the rating.
        OrderDetailShoppingActivity again = launch(new Intent(main, OrderDetailShoppingActivity.class).putExtra("id", "6"));
        waitText(again, R.id.fdtv_order_status, "支付完成 - 已评分");
        assertEquals("查看评价", text(again, R.id.tv_sure));
    }

    @Test
    public void workOrderIsReceivedThenRatedForTheTeamAndEachMember() {
        // Order 5 is a finished work order, so its detail offers receipt confirmation first.
        OrderDetailWorkActivity detail = detail(OrderDetailWorkActivity.class, 5);
        waitText(detail, R.id.tv_sure, "确认收货");
        detail.findViewById(R.id.tv_sure).performClick();
        waitText(detail, R.id.tv_sure, "评价订单");
        assertEquals("拍摄完成 - 已收货", text(detail, R.id.fdtv_order_status));
        detail.findViewById(R.id.tv_sure).performClick();
        OrderWorkCommentActivity rate = launch(nextStarted(detail));
        ListView lv = rate.findViewById(R.id.slv_team_member);
        // Row 0 rates the whole team and each following row one member, three rows in all.
        waitUntil(() -> lv.getAdapter().getCount() == 3);
        assertEquals("W0005", text(rate, R.id.tv_order_num));
        assertEquals("团队整体服务", text(row(lv, 0), R.id.tv_goods_name));
        assertEquals("王摄影", text(row(lv, 1), R.id.tv_goods_name));
        assertEquals("李化妆", text(row(lv, 2), R.id.tv_goods_name));

        ((RatingBar) row(lv, 2).findViewById(R.id.ratingbar)).setRating(2f);
        assertEquals("一般", text(row(lv, 2), R.id.tv_grade));
        row(lv, 0).findViewById(R.id.tv_write_comment).performClick();
        View editing = row(lv, 0);
        ((TextView) editing.findViewById(R.id.et_comment)).setText("团队很专业");
        editing.findViewById(R.id.tv_ok).performClick();
        // Committing stores the team's rating and comment on the order and a rating per member in
        // memberRatings, whose index 1 holds the 2 given on row 2.
        rate.findViewById(R.id.tv_commit).performClick();
        waitUntil(() -> !shown(rate, R.id.tv_commit));
        assertEquals(5f, order(5).fraction, 0f);
        assertEquals("团队很专业", order(5).content);
        assertEquals(2f, order(5).memberRatings.get(1).fraction, 0f);
        assertEquals(102, order(5).memberRatings.get(1).userId);
        // The comment is also added as the newest team comment, for team 1.
        Store.TeamComment c = backend.store().teamComments.get(backend.store().teamComments.size() - 1);
        assertEquals("团队很专业", c.content);
        assertEquals(1, c.teamId);

        // Reopened, the order shows as rated, and its button opens the comment screen read-only:
        // the earlier grade and comment come back and there is no commit button.
        OrderDetailWorkActivity again = launch(new Intent(main, OrderDetailWorkActivity.class).putExtra("id", "5"));
        waitText(again, R.id.fdtv_order_status, "拍摄完成 - 已评分");
        assertEquals("查看评价", text(again, R.id.tv_sure));
        again.findViewById(R.id.tv_sure).performClick();
        OrderWorkCommentActivity look = launch(nextStarted(again));
        ListView rated = look.findViewById(R.id.slv_team_member);
        waitUntil(() -> rated.getAdapter().getCount() == 3);
        assertEquals("一般", text(row(rated, 2), R.id.tv_grade));
        assertEquals("团队很专业", text(row(rated, 0), R.id.tv_comment_content));
        assertFalse(shown(look, R.id.tv_commit));
        // The comment screen's order link opens the detail of order 5.
        look.findViewById(R.id.tv_order_detail).performClick();
        assertEquals("5", nextStarted(look).getStringExtra("id"));
    }

    @Test
    public void mallLoadsWithTheTokenAndItsPageBridgeOpensPagesCountsDeletesAndCancels() {
        MainActivity m = loginAndStartMain();
        MallMainActivity mall = launch(new Intent(m, MallMainActivity.class));
        // With no url extra the mall screen loads the mall's home route under ApiConfig.BASE_URL.
        assertEquals(ApiConfig.BASE_URL + "/ipaaimallpro/#/1", loadedUrl(mall));
        TextView badge = mall.findViewById(R.id.tv_title_bar_cart_count);
        // The badge is filled from the server after load; the bridge's cartstateupdate makes the
        // screen fetch the count again, which now reads 4.
        waitUntil(() -> "3".equals(badge.getText().toString()));
        bridge(mall).cartstateupdate();
        waitUntil(() -> "4".equals(badge.getText().toString()));
        // opennextpage starts another mall screen that carries the page's url and type.
        bridge(mall).opennextpage("商品详情", "detail/501", "detail", "501");
        Intent next = nextStarted(mall);
        assertEquals("detail/501", next.getStringExtra("url"));
        assertEquals("detail", next.getStringExtra("type"));

        // The discover tab's cart entry opens the mall on its cart route, whose title bar offers
        // deletion.
        fragment(m, DiscoverFragment.class).getView().findViewById(R.id.ll_shopping_car).performClick();
        MallMainActivity cart = launch(nextStarted(m));
        assertEquals(ApiConfig.BASE_URL + "/ipaaimallpro/#/shopCar/1", loadedUrl(cart));
        assertEquals("删除商品", rightText(cart));
        bridge(cart).cartChecked(true);
        // cartChecked comes in as a call from the page; idling the main looper runs what it posted
        // before the delete button is tapped.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        cart.findViewById(R.id.tv_title_bar_right).performClick();
        // Deletion is handed back to the page by loading a javascript: URL that calls deleteCart.
        assertEquals("javascript:deleteCart()", loadedUrl(cart));

        mallOrder();
        MallMainActivity prepay = launch(new Intent(m, MallMainActivity.class).putExtra("title", "结算")
                .putExtra("url", "prepay/7").putExtra("type", "prepay").putExtra("id", "7"));
        install("com.tencent.mm");
        // With the payment app installed, the wxpay path records shopping_pay under pay_what,
        // which the result screen reads.
        bridge(prepay).goPayshore("wxpay");
        waitUntil(() -> "shopping_pay".equals(PreferenceHelper.getInstance().getString("pay_what")));
        // Order 7 is still unpaid in the store, so the result screen shows the failure icon.
        WXPayEntryActivity result = launch(WXAPIFactory.payResultIntent(prepay, 0));
        waitText(result, R.id.tv_order_num, "S0007");
        assertEquals(R.drawable.ic_pay_fail, shadowOf(((ImageView) result.findViewById(R.id.iv_pay_result)).getDrawable()).getCreatedFromResId());
        // Looking at the order from the result screen opens the shop detail of order 7.
        result.findViewById(R.id.tv_look_order).performClick();
        Intent look = nextStarted(result);
        assertEquals(OrderDetailShoppingActivity.class.getName(), look.getComponent().getClassName());
        assertEquals("7", look.getStringExtra("id"));

        assertEquals("取消订单", rightText(prepay));
        // Cancelling from the prepay screen marks the order CANCELLED, closes the screen and sets
        // the order_update flag.
        prepay.findViewById(R.id.tv_title_bar_right).performClick();
        waitUntil(prepay::isFinishing);
        assertEquals("CANCELLED", order(7).state);
        assertTrue(PreferenceHelper.getInstance().getBoolean("order_update", false));
    }

    @Test
    public void payingByAlipayFromTheListAsksTheStandInAndTheOrderStaysUnpaid() {
        install("com.eg.android.AlipayGphone");
        // The unpaid entry lists two orders; row 1 is work order 1, whose pay button opens the
        // route paypage/1/1.
        OrderListActivity orders = meTabOrders(R.id.rl_unpayed);
        ListView lv = list(orders);
        waitUntil(() -> rows(lv) == 2);
        assertEquals("去支付", text(row(lv, 1), R.id.tv_goto_pay));
        row(lv, 1).findViewById(R.id.tv_goto_pay).performClick();
        MallMainActivity pay = launch(nextStarted(orders));
        assertEquals(ApiConfig.BASE_URL + "/ipaaimallpro/#/paypage/1/1", loadedUrl(pay));
        // The alipay path returns to the work detail of order 1; no payment is recorded, so the
        // store keeps order 1 SUBMITTED with its deposit unpaid.
        bridge(pay).goPayshore("alipay");
        Intent back = nextStarted(pay);
        assertEquals(OrderDetailWorkActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("1", back.getStringExtra("id"));
        OrderDetailWorkActivity detail = launch(back);
        waitText(detail, R.id.fdtv_order_status, "等待支付 - 订金");
        assertEquals("SUBMITTED", order(1).state);
        assertFalse(order(1).imprestPaid);

        // Back from this detail opens the full list, with an empty work_state filter and all six
        // orders.
        detail.findViewById(R.id.iv_title_bar_back).performClick();
        Intent toList = nextStarted(detail);
        assertEquals(OrderListActivity.class.getName(), toList.getComponent().getClassName());
        assertEquals("", toList.getStringExtra("work_state"));
        OrderListActivity all = launch(toList);
        waitUntil(() -> rows(list(all)) == 6);
        // Back from that list opens the main screen on pager page 3, and the list the test began
        // with has been finished.
        all.findViewById(R.id.iv_title_bar_back).performClick();
        MainActivity home = launch(nextStarted(all));
        assertEquals(3, ((ViewPager) home.findViewById(R.id.main_viewpager)).getCurrentItem());
        assertTrue(orders.isFinishing());
    }

    @Test
    public void weChatPayResultAsksWhetherPaidShowsItAndOpensTheOrder() {
        install("com.tencent.mm");
        loginAndStartMain();
        MallMainActivity pay = launch(new Intent(main, MallMainActivity.class).putExtra("title", "支付订金")
                .putExtra("url", "paypage/1").putExtra("type", "work_pay").putExtra("id", "1"));
        // The pay mode is put in preferences by hand, as the detail's pay button would have, since
        // this mall screen is opened directly.
        PreferenceHelper.getInstance().put("pay_work_order", "pay_work_imprest");
        bridge(pay).goPayshore("wxpay");
        // Starting wxpay writes the order id and work_pay into preferences before the result
        // screen runs.
        waitUntil(() -> "1".equals(PreferenceHelper.getInstance().getString("pay_order_id")));
        assertEquals("work_pay", PreferenceHelper.getInstance().getString("pay_what"));

        // The outcome follows the store, not the result intent: the same intent gives the failure
        // icon while order 1 is unpaid and the success icon once markPaid has run.
        WXPayEntryActivity result = launch(WXAPIFactory.payResultIntent(pay, 0));
        waitText(result, R.id.tv_order_num, "W0001");
        ImageView icon = result.findViewById(R.id.iv_pay_result);
        assertEquals(R.drawable.ic_pay_fail, shadowOf(icon.getDrawable()).getCreatedFromResId());

        backend.store().markPaid(1);
        WXPayEntryActivity paid = launch(WXAPIFactory.payResultIntent(pay, 0));
        waitText(paid, R.id.tv_order_num, "W0001");
        assertEquals(R.drawable.ic_pay_success, shadowOf(((ImageView) paid.findViewById(R.id.iv_pay_result)).getDrawable()).getCreatedFromResId());
        // A successful result also sets the Refresh_Order_Detail flag.
        assertTrue(PreferenceHelper.getInstance().getBoolean("Refresh_Order_Detail", false));
        assertEquals("查看订单", text(paid, R.id.tv_look_order));
        paid.findViewById(R.id.tv_look_order).performClick();
        Intent look = nextStarted(paid);
        assertEquals(OrderDetailWorkActivity.class.getName(), look.getComponent().getClassName());
        assertEquals("1", look.getStringExtra("id"));

        // The manifest must declare WXEntryActivity and WBShareActivity, and each must start
        // without failing.
        PackageManager pm = main.getPackageManager();
        for (Class<? extends Activity> c : Arrays.asList(WXEntryActivity.class, WBShareActivity.class)) {
            assertTrue(pm.resolveActivity(new Intent(main, c), 0) != null);
            Robolectric.buildActivity(c).setup();
        }
        Intent refresh = new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP").setPackage(main.getPackageName());
        // The refresh broadcast sent to the app's own package is declared first for WXPayRegister.
        assertEquals(WXPayRegister.class.getName(), pm.queryBroadcastReceivers(refresh, 0).get(0).activityInfo.name);
    }

    // ---- the rules and branches these jobs rest on

    @Test
    public void orderListPagesByThePageSizeUpToTheLastPageAndFiltersByEntry() {
        // A page size of 2 makes the six orders of the full list arrive in three pages.
        ApiConfig.pageSize = 2;
        // tv_order_num on the me tab opens the unfiltered list.
        OrderListActivity all = meTabOrders(R.id.tv_order_num);
        PullToRefreshListView pull = all.findViewById(com.braledex.base.R.id.pull_refresh_listview);
        ListView lv = pull.getRefreshableView();
        waitUntil(() -> rows(lv) == 2);
        // Each pull-up loads one more page, 4 rows after the first and 6 after the second; n is
        // copied into rows because the lambda can only capture an effectively final variable.
        for (int n = 4; n <= 6; n += 2) {
            pullUp(pull);
            int rows = n;
            waitUntil(() -> rows(lv) == rows);
        }
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < 6; i++) titles.add(text(row(lv, i), R.id.tv_order_title));
        assertEquals(Arrays.asList("相框", "三亚旅拍", "海岛旅拍", "相册", "三亚旅拍", "三亚旅拍"), titles);
        // After the last page only pulling from the start remains, so no further page is
        // requested.
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, pull.getMode());

        // rl_my switches main to the me tab before its entry is tapped.
        main.findViewById(R.id.rl_my).performClick();
        fragment(main, MyFragment.class).getView().findViewById(R.id.rl_untakephoto).performClick();
        ListView ready = list(launch(nextStarted(main)));
        // The untakephoto entry lists the one order waiting for its shoot.
        waitUntil(() -> rows(ready) == 1);
        assertEquals("海岛旅拍", text(row(ready, 0), R.id.tv_order_title));
        assertEquals("等待拍摄完成", text(row(ready, 0), R.id.tv_order_status));
    }

    @Test
    public void refusalsOfTheStandInAreShownAndChangeNothing() {
        // Order 5 shows a cancel button, yet the server refuses to cancel it; the refusal appears
        // as a toast and the store keeps FINISHED.
        OrderDetailWorkActivity finished = detail(OrderDetailWorkActivity.class, 5);
        waitText(finished, R.id.tv_sure, "确认收货");
        assertEquals("取消订单", rightText(finished));
        finished.findViewById(R.id.tv_title_bar_right).performClick();
        waitToast("订单当前状态不能取消");
        assertEquals("FINISHED", order(5).state);

        install("com.eg.android.AlipayGphone");
        MallMainActivity pay = launch(new Intent(main, MallMainActivity.class).putExtra("title", "支付全款")
                .putExtra("url", "paypage/4").putExtra("type", "work_pay").putExtra("id", "4"));
        // Paying order 4 is refused the same way and the pay screen stays open.
        bridge(pay).goPayshore("alipay");
        waitToast("该订单当前无需支付");
        assertFalse(pay.isFinishing());
    }

    @Test
    public void paymentResultsMakeTheScreensReloadAndTheBalanceIsCheckedAsBalance() {
        install("com.tencent.mm");
        install("com.eg.android.AlipayGphone");
        loginAndStartMain();
        // Built with the unpaid filters as extras and its controller kept, so the test can pause
        // and resume this list.
        ActivityController<OrderListActivity> unpaid = Robolectric.buildActivity(OrderListActivity.class,
                new Intent(main, OrderListActivity.class).putExtra("work_state", "[SUBMITTED,CONFIRMED]")
                        .putExtra("shopping_state", "SUBMITTED")).setup();
        ListView lv = list(unpaid.get());
        waitUntil(() -> rows(lv) == 2);
        assertEquals("去支付", text(row(lv, 0), R.id.tv_goto_pay));
        // Order 2 is at row 0 here, and its pay button stores pay_work_total before opening the
        // pay page.
        row(lv, 0).findViewById(R.id.tv_goto_pay).performClick();
        assertEquals("pay_work_total", PreferenceHelper.getInstance().getString("pay_work_order"));
        MallMainActivity wxpay = launch(nextStarted(unpaid.get()));
        bridge(wxpay).goPayshore("wxpay");
        waitUntil(() -> "2".equals(PreferenceHelper.getInstance().getString("pay_order_id")));
        // Before markPaid the result screen shows failure for order 2.
        WXPayEntryActivity notYet = launch(WXAPIFactory.payResultIntent(wxpay, 0));
        waitText(notYet, R.id.tv_order_num, "W0002");
        assertEquals(R.drawable.ic_pay_fail, shadowOf(((ImageView) notYet.findViewById(R.id.iv_pay_result)).getDrawable()).getCreatedFromResId());

        backend.store().markPaid(2);
        // Once order 2 is paid the result screen sets Refresh_Order_List; the resume then reloads
        // the list, leaving only order 1, still waiting for its deposit.
        launch(WXAPIFactory.payResultIntent(wxpay, 0));
        waitUntil(() -> PreferenceHelper.getInstance().getBoolean("Refresh_Order_List", false));
        unpaid.pause().resume();
        waitUntil(() -> rows(lv) == 1);
        assertEquals("等待支付 - 订金", text(row(lv, 0), R.id.tv_order_status));

        ActivityController<OrderDetailWorkActivity> deposit = Robolectric.buildActivity(OrderDetailWorkActivity.class,
                new Intent(main, OrderDetailWorkActivity.class).putExtra("id", "1")).setup();
        waitText(deposit.get(), R.id.tv_sure, "支付订金");
        // Cleared so that what the detail shows after resume does not rest on a flag left over
        // from the wxpay result above.
        PreferenceHelper.getInstance().put("Refresh_Order_Detail", false);
        deposit.get().findViewById(R.id.tv_sure).performClick();
        MallMainActivity alipay = launch(nextStarted(deposit.get()));
        // The alipay path finishes the mall screen; marking order 1 paid and resuming the detail
        // then shows the deposit as paid.
        bridge(alipay).goPayshore("alipay");
        waitUntil(alipay::isFinishing);
        backend.store().markPaid(1);
        deposit.pause().resume();
        waitText(deposit.get(), R.id.fdtv_order_status, "等待确认");
        assertEquals("订单总价: ￥9000  (已付订金 ￥900)", text(deposit.get(), R.id.tv_order_price));
    }

    @Test
    public void clientInfoIsRefusedWhileAGuestsMobileIsWrong() {
        // Opened in edit mode with no existing guests.
        AddClientInfoActivity clients = launch(intent(AddClientInfoActivity.class, "type", "edit"));
        ((FormEditView) clients.findViewById(R.id.fev_first_name)).getEditText().setText("林小姐");
        ((FormEditView) clients.findViewById(R.id.fev_first_phone)).getEditText().setText("1390000");
        // The address row starts a picker whose result is fed back as one address string holding
        // both lines.
        click(clients, R.id.fllrv_first_addr);
        shadowOf(clients).receiveResult(nextStarted(clients), Activity.RESULT_OK, new Intent().putExtra("address_result", "北京市朝阳区 建国路1号"));
        ((FormEditView) clients.findViewById(R.id.fev_second_name)).getEditText().setText("陈先生");
        ((FormEditView) clients.findViewById(R.id.fev_second_phone)).getEditText().setText("13900000002");
        // Saving with a seven-digit first mobile is refused with a toast and the screen stays
        // open.
        click(clients, R.id.tv_title_bar_right);
        assertEquals("请填写正确的手机号", toast());
        assertFalse(clients.isFinishing());
    }

    @Test
    public void recycledRowsKeepTheirOwnPictureAndRating() {
        // The pictured item goes first so the order row's picture strip starts with an image URL;
        // the unpaid list then shows three orders.
        Store.Order o = mallOrder();
        Store.OrderItem pictured = new Store.OrderItem();
        pictured.id = 72;
        pictured.smallImgUrl = "/files/item-72.png";
        o.items.add(0, pictured);
        OrderListActivity orders = meTabOrders(R.id.rl_unpayed);
        ListView lv = list(orders);
        waitUntil(() -> rows(lv) == 3);
        AdapterView<?> strip = row(lv, 0).findViewById(R.id.hlv_shop_pictures);
        // the strip's own first load ends (missing picture) before the picture is served
        waitUntil(() -> shadowOf(((ImageView) strip.getChildAt(0).findViewById(R.id.iv_image_item)).getDrawable()).getCreatedFromResId() == R.drawable.comm_attach_camera_default);
        // The picture becomes available only now, after the strip's first load has ended with the
        // default image.
        servePicture("item-72.png");
        View recycled = strip.getAdapter().getView(0, null, strip);
        // A view built for item 0 is rebound to item 1 before item 0's picture arrives; the
        // picture must land only on a view still showing item 0.
        strip.getAdapter().getView(1, recycled, strip);
        ImageView loaded = strip.getAdapter().getView(0, null, strip).findViewById(R.id.iv_image_item);
        // A drawable not created from a resource reports -1, so this waits for the loaded bitmap
        // while the rebound view keeps item 1's drawable.
        waitUntil(() -> shadowOf(loaded.getDrawable()).getCreatedFromResId() == -1);
        assertEquals(R.drawable.ic_logo_about_us, shadowOf(((ImageView) recycled.findViewById(R.id.iv_image_item)).getDrawable()).getCreatedFromResId());

        // a rating row rebound to another item leaves the first item's rating alone
        MakeCommentActivity rate = launch(new Intent(main, MakeCommentActivity.class).putExtra("type", "make").putExtra("orderId", "6"));
        ListView items = list(rate);
        waitUntil(() -> rows(items) == 2);
        ((RatingBar) row(items, 1).findViewById(R.id.ratingbar)).setRating(3f);
        // After row 1 is rated 3, row 0's view is bound to the second item's position; the first
        // item's grade must still read its starting rating.
        items.getAdapter().getView(items.getHeaderViewsCount() + 1, row(items, 0), items);
        assertEquals("太棒了", text(row(items, 0), R.id.tv_grade));
    }
}
