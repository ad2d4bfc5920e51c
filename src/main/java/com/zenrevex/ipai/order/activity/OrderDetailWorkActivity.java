/*
 * Shows one photography work order and lets the customer act on it according to its status.
 * onCreate reads the order id and launch source from the intent and then loads the order, either
 * from sample data or by a GET request. The request's response arrives in onUpdateSuccess, which
 * maps it to an OrderBean and passes it to fillOrderDetail; that method fills the form rows and
 * calls updateButtons to choose the bottom button action from the status. Clicks on that button go
 * through pendingAction to payment, receipt, comment or cancel flows. Edited guests come back
 * through the shared OrderSession and are sent one by one as PUT requests.
 */
package com.zenrevex.ipai.order.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braledex.base.common.ApiConfig;
import com.braledex.base.common.base.BaseActivity;
import com.braledex.base.common.base.titlebar.TitleBarHelper;
import com.braledex.base.common.utils.PreferenceHelper;
import com.braledex.base.common.utils.StringUtils;
import com.braledex.base.common.widget.FormDoubleTextViewLL;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zenrevex.ipai.calculate.activity.SelecteTimeActivity;
import com.zenrevex.ipai.calculate.calendar.OrderSession;
import com.zenrevex.ipai.common.ProfileUtil;
import com.zenrevex.ipai.meta.request.PostModifyGuestReq;
import com.zenrevex.ipai.meta.response.GetWorkOrderDetailResp;
import com.zenrevex.ipai.meta.response.ResponseBase;
import com.zenrevex.ipai.order.bean.Guest;
import com.zenrevex.ipai.order.bean.OrderBean;
import com.zenrevex.ipai.order.bean.SpannableStrObj;
import com.zenrevex.ipai.order.mapper.OrderDetailMapper;
import com.zenrevex.ipai.order.util.OrderHelper;
import com.zenrevex.ipai.user.activity.UnsubscribePolicyActivity;
import com.zenrevex.ipai.user.ui.CodeTextResolver;
import com.zenrevex.userapp.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.client.HttpRequest;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener itself, so every view that initViews registers is handled by the
 * single onClick switch on view id.
 */
public class OrderDetailWorkActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleView;
    private TextView contactServerView;
    private TextView releaseTimeView;
    private TextView priceView;
    private TextView waitPayView;
    private LinearLayout chatLayout;
    private TextView startChatView;
    private TextView sureButton;
    private TextView editClientView;
    private TextView editTimeView;
    private TextView payHintView;

    private PullToRefreshScrollView scrollView;
    private TitleBarHelper titleBar;
    private LinearLayout contentLayout;

    private FormDoubleTextViewLL orderNumView;
    private FormDoubleTextViewLL orderStatusView;
    private FormDoubleTextViewLL teamServerView;
    private FormDoubleTextViewLL serverContentView;
    private FormDoubleTextViewLL clientView;
    private FormDoubleTextViewLL timeAddrView;
    private FormDoubleTextViewLL scenicsView;
    private FormDoubleTextViewLL weddingChargeView;
    private FormDoubleTextViewLL refundPolicyView;
    private FormDoubleTextViewLL addContentView;
    private FormDoubleTextViewLL leftTimeView;

    private View topLineView;
    private View bottomLineView;

    /**
     * Filled from the "id" intent extra in onCreate; it is the path segment of every request URL
     * and the group id for the chat, so an empty value blocks detail and cancel requests.
     */
    String orderId = "";
    private String activateType;

    /**
     * Each request method stores a freshly generated tag here, and onUpdateSuccess compares the
     * incoming tag against these fields to route the response; a newer request of the same kind
     * replaces the older tag.
     */
    private String detailRequestTag = "";
    private String receiveRequestTag = "";
    private String cancelRequestTag = "";
    private String guestRequestTag = "";

    // Bottom button action: 1 pay deposit, 2 confirm receipt, 3 write comment, 4 view comment, 5 pay balance
    private int pendingAction = 0;

    private int pageIndex = 1;
    /**
     * Starts at 1 until fillOrderDetail copies the order's refund policy in; it is passed as
     * "policyId" when the refund-policy hint is tapped.
     */
    private int refundPolicyId = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The intent extras are read before initTitleBar because that method checks activateType
        // to decide how the back arrow behaves.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_detail_work_activity);
        getSupportActionBar().hide();
        orderId = getIntent().getStringExtra("id");
        activateType = getIntent().getStringExtra("activate_type");
        initTitleBar();
        initViews();
        // With mock data the page is filled from OrderDetailMapper.sampleOrder, and neither the
        // network request nor the pull-to-refresh listener is set up.
        if (ApiConfig.useMockData) {
            fillOrderDetail(OrderDetailMapper.sampleOrder());
        } else {
            requestOrderDetail(orderId);
            setupRefresh();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared right after it triggers a reload, so each time something else sets
        // it the detail is fetched once; because onResume also runs after onCreate, a set flag on
        // first launch adds a second detail request.
        if (PreferenceHelper.getInstance().getBoolean("Refresh_Order_Detail", false)) {
            requestOrderDetail(orderId);
            PreferenceHelper.getInstance().put("Refresh_Order_Detail", false);
        }
    }

    private void initTitleBar() {
        titleBar = new TitleBarHelper(this);
        titleBar.setStyle(0);
        titleBar.setTitle("订单详情");
        // The right-hand title text is always set here, but updateButtons hides it for the
        // CANCELLED, CLOSE, RECEIVED, UNTREAD and UNTREAD_SUCCESS statuses.
        titleBar.getRightTextView().setText("取消订单");
        titleBar.setRightClickListener(new WorkDetailClickListener(this));
        // Only when the page was opened with activate_type "pay_activity" is the back arrow given
        // WorkDetailActionListener; otherwise the title bar keeps its default back handling.
        if ("pay_activity".equals(activateType)) {
            titleBar.getBackView().setOnClickListener(new WorkDetailActionListener(this));
        }
    }

    /**
     * When the page came from the pay flow it first opens OrderListActivity with empty work and
     * shopping state filters and the same activate_type, then finishes this page; from any other
     * source it only finishes.
     */
    final void exitPage() {
        if ("pay_activity".equals(activateType)) {
            Bundle args = new Bundle();
            args.putString("work_state", "");
            args.putString("shopping_state", "");
            args.putString("activate_type", "pay_activity");
            this.openActivity(OrderListActivity.class, args);
        }
        defaultFinish();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean status = true;
        // Only the first ACTION_DOWN of the back key is taken over and reported as handled (true);
        // key repeats, other actions and all other keys go to the superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event
            .getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
            exitPage();
        } else {
            status = super.dispatchKeyEvent(event);
        }
        return status;
    }

    private void initViews() {
        scrollView = (PullToRefreshScrollView) findViewById(R.id.prScrollView);
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        titleView = (TextView) findViewById(R.id.tv_detail_title);
        contactServerView = (TextView) findViewById(R.id.tv_contact_server);

        releaseTimeView = (TextView) findViewById(R.id.tv_release_time);
        priceView = (TextView) findViewById(R.id.tv_order_price);

        waitPayView = (TextView) findViewById(R.id.tv_wait_pay);
        chatLayout = (LinearLayout) findViewById(R.id.ll_chat);
        startChatView = (TextView) findViewById(R.id.tv_start_chat);
        sureButton = (TextView) findViewById(R.id.tv_sure);
        editClientView = (TextView) findViewById(R.id.tv_edit_client);
        editTimeView = (TextView) findViewById(R.id.tv_edit_time);
        payHintView = (TextView) findViewById(R.id.tv_pay_hint);

        orderNumView = (FormDoubleTextViewLL) findViewById(R.id.fdtv_order_num);
        orderStatusView = (FormDoubleTextViewLL) findViewById(R.id.fdtv_order_status);
        teamServerView = (FormDoubleTextViewLL) findViewById(R.id.fdtv_order_team_server);
        serverContentView = (FormDoubleTextViewLL) findViewById(R.id.fdtv_order_server_content);
        clientView = (FormDoubleTextViewLL) findViewById(R.id.fdtv_order_client);
        timeAddrView = (FormDoubleTextViewLL) findViewById(R.id.fdtv_order_time_addr);
        scenicsView = (FormDoubleTextViewLL) findViewById(R.id.fdtv_order_scenics);
        weddingChargeView = (FormDoubleTextViewLL) findViewById(R.id.fdtv_wedding_charge);
        refundPolicyView = (FormDoubleTextViewLL) findViewById(R.id.fdtv_order_refund_policy);
        addContentView = (FormDoubleTextViewLL) findViewById(R.id.fdtv_order_add_content);
        leftTimeView = (FormDoubleTextViewLL) findViewById(R.id.fdtv_order_left_time);
        topLineView = findViewById(R.id.view_line_client_top);
        bottomLineView = findViewById(R.id.view_line_client_bottom);

        startChatView.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        contactServerView.setOnClickListener(this);
        // The client row opens the same editor as the edit link; updateButtons switches its
        // clickability on only for WAITING and SUBMITTED orders.
        clientView.setOnClickListener(this);
        editClientView.setOnClickListener(this);
        editTimeView.setOnClickListener(this);
        payHintView.setOnClickListener(this);
    }

    /**
     * Builds prefix plus a fixed suffix and styles only the suffix range, from
     * orderStatus.length() to hint.length(); for a prefix of 10 characters the color and underline
     * cover characters 10 up to the end, leaving the prefix unstyled.
     */
    private void showRefundPolicy(String orderStatus) {
        String hint = orderStatus + "退款规则";
        SpannableString styledText = new SpannableString(hint);
        styledText.setSpan(new ForegroundColorSpan(getResources().getColor(
            R.color.content_text_color)), orderStatus.length(), hint.length(),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        styledText.setSpan(new UnderlineSpan(), orderStatus.length(), hint.length(),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        payHintView.setText(styledText);
        payHintView.setVisibility(View.VISIBLE);
    }

    /**
     * Reuses the same hint view as the refund text but makes it not clickable, so a tap here does
     * not open the refund policy page.
     */
    private void showReceiveHint() {
        String hint = "*确认收货后我们将向摄影团队支付相应费用\n请在确定你已经收到照片后再确认收货";
        payHintView.setText(hint);
        payHintView.setVisibility(View.VISIBLE);
        payHintView.setClickable(false);
    }

    @Override
    public void onClick(View v) {
        // Request code 707 is used for the client editor and 708 for the time picker;
        // onActivityResult acts only on 707.
        Bundle destParams = new Bundle();
        switch (v.getId()) {
            case R.id.fdtv_order_client:
            case R.id.tv_edit_client:
                destParams.putString("type", "edit");
                openActivityForResult(AddClientInfoActivity.class, destParams, 707);
                break;
            case R.id.tv_edit_time:
                destParams.putString("type", "edit");
                openActivityForResult(SelecteTimeActivity.class, destParams, 708);
                break;
            case R.id.tv_pay_hint:
                destParams.putInt("policyId", refundPolicyId);
                openActivity(UnsubscribePolicyActivity.class, destParams);
                break;
            case R.id.tv_sure:
                onActionButtonClick();
                break;
            case R.id.tv_contact_server:
                // WorkDetailDelayedTask is given this activity and started on a new background
                // thread rather than run on the UI thread.
                new Thread(new WorkDetailDelayedTask(this)).start();
                break;
            case R.id.tv_start_chat:
                // The order id doubles as the group chat id, so nothing is opened when it is
                // empty.
                if (StringUtils.isNotEmpty(orderId)) {
                    RongIM.getInstance().startGroupChat(this, orderId, "团队群聊");
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 707:
                if (Activity.RESULT_OK == resultCode) {
                    // The edited guests are read from the shared OrderSession singleton, not from
                    // the returned Intent, and they are sent to the server only when showClients
                    // rendered at least one named guest.
                    List<Guest> list = OrderSession.getInstance().getGuests();
                    if (showClients(list)) {
                        submitGuests();
                    }
                }
                break;
        }
    }

    /**
     * Sends one PUT per guest index in OrderSession; OrderHelper.buildPostGuestReq may return null
     * for an index, which is then skipped. Each call overwrites guestRequestTag, so
     * onUpdateSuccess recognises a guest response by the tag of the most recent request.
     */
    private void submitGuests() {
        int size = OrderSession.getInstance().getGuests().size();
        for (int i = 0; i < size; i++) {
            PostModifyGuestReq req = OrderHelper.buildPostGuestReq(i);
            if (req != null) {
                requestModifyGuest(orderId, req);
            }
        }
    }

    /**
     * pendingAction is chosen in updateButtons from the order status. The two payment cases first
     * write which payment is under way to the "pay_work_order" preference and then open the pay
     * page. For orderId "A1" the page path is "paypage/A1".
     */
    private void onActionButtonClick() {
        Bundle args = new Bundle();
        switch (pendingAction) {
            case 1:
                PreferenceHelper.getInstance().put("pay_work_order", "pay_work_imprest");
                OrderHelper.openWorkPayPage(this, "支付订金", String.format("paypage/%1$s", orderId),
                    "work_order_detail_pay", orderId);
                break;
            case 2:
                // Confirming receipt is a PUT to the received endpoint; on success onUpdateSuccess
                // reloads the detail so the status and button change.
                requestConfirmReceived(orderId);
                break;
            case 3:
                args.putString("type", "make");
                args.putString("orderId", String.valueOf(orderId));
                openActivity(OrderWorkCommentActivity.class, args);
                break;
            case 4:
                args.putString("type", "look");
                args.putString("orderId", String.valueOf(orderId));
                openActivity(OrderWorkCommentActivity.class, args);
                break;
            case 5:
                PreferenceHelper.getInstance().put("pay_work_order", "pay_work_total");
                OrderHelper.openWorkPayPage(this, "支付全款", String.format("paypage/%1$s", orderId),
                    "work_order_detail_pay", orderId);
                break;
        }
    }

    /**
     * 更新按钮状态
     */
    private void updateButtons(OrderBean order) {
        // Widgets that several statuses share are reset to their hidden or default state first, so
        // each branch only has to turn on what its status needs. sureButton was already hidden by
        // fillOrderDetail, and a status with no branch keeps the reset state.
        String orderStatus = order.getStatus();
        Float score = order.getFraction();
        titleBar.getRightTextView().setVisibility(View.VISIBLE);
        waitPayView.setVisibility(View.GONE);
        editClientView.setVisibility(View.GONE);
        payHintView.setVisibility(View.GONE);
        clientView.setClickable(false);
        topLineView.setVisibility(View.GONE);
        bottomLineView.setVisibility(View.GONE);
        // WAITING shows the deposit amount in the content color and lets the client be edited, but
        // it sets no pendingAction, so the bottom button stays hidden.
        if ("WAITING".equals(orderStatus)) {
            waitPayView.setVisibility(View.VISIBLE);
            waitPayView.setText("预约订金: " + order.getImprestPrice());
            waitPayView.setTextColor(getResources().getColor(R.color.content_text_color));
            editClientView.setVisibility(View.VISIBLE);
            topLineView.setVisibility(View.VISIBLE);
            bottomLineView.setVisibility(View.VISIBLE);
            clientView.setClickable(true);
            showRefundPolicy("*取消订单前请您仔细阅读相关");
        } else if ("SUBMITTED".equals(orderStatus)) {
            pendingAction = 1;
            sureButton.setVisibility(View.VISIBLE);
            sureButton.setText("支付订金");
            waitPayView.setVisibility(View.VISIBLE);
            waitPayView.setText("预约订金: " + order.getImprestPrice());
            waitPayView.setTextColor(getResources().getColor(R.color.btn_common_color));
            editClientView.setVisibility(View.VISIBLE);
            topLineView.setVisibility(View.VISIBLE);
            bottomLineView.setVisibility(View.VISIBLE);
            clientView.setClickable(true);
            showRefundPolicy("*支付前请您仔细阅读相关");
        } else if ("CONFIRMED".equals(orderStatus)) {
            pendingAction = 5;
            sureButton.setVisibility(View.VISIBLE);
            sureButton.setText("支付全款");
            waitPayView.setVisibility(View.VISIBLE);
            waitPayView.setText("待付余款: " + order.getBalance());
            waitPayView.setTextColor(getResources().getColor(R.color.btn_common_color));
            showRefundPolicy("*支付前请您仔细阅读相关");
        } else if ("FINISHED".equals(orderStatus)) {
            pendingAction = 2;
            sureButton.setVisibility(View.VISIBLE);
            sureButton.setText("确认收货");
            showReceiveHint();
        } else if ("CANCELLED".equals(orderStatus)) {
            titleBar.getRightTextView().setVisibility(View.GONE);
        } else if ("CLOSE".equals(orderStatus)) {
            titleBar.getRightTextView().setVisibility(View.GONE);
        } else if ("RECEIVED".equals(orderStatus)) {
            titleBar.getRightTextView().setVisibility(View.GONE);
            // A non-null fraction means the order has already been scored, so the button views the
            // existing comment (4); a null fraction lets the customer write one (3).
            if (score != null) {
                pendingAction = 4;
                sureButton.setVisibility(View.VISIBLE);
                sureButton.setText("查看评价");
            } else {
                pendingAction = 3;
                sureButton.setVisibility(View.VISIBLE);
                sureButton.setText("评价订单");
            }
        } else if ("UNTREAD".equals(orderStatus) || "UNTREAD_SUCCESS".equals(orderStatus)) {
            titleBar.getRightTextView().setVisibility(View.GONE);
        }
    }

    /**
     * Makes the content visible and hides the bottom button before updateButtons decides whether
     * to show it again. With a null order the content is shown but left unchanged.
     */
    private void fillOrderDetail(OrderBean order) {
        contentLayout.setVisibility(View.VISIBLE);
        sureButton.setVisibility(View.GONE);
        if (order != null) {
            titleView.setText(order.getTitle());
            releaseTimeView.setText(order.getReleaseTime());
            priceView.setText(order.getPrice());
            orderNumView.setTvValue(order.getNumber());
            showOrderStatus(order.getStatuStr());
            updateButtons(order);

            // Each list row is joined with a trailing newline and the last newline is then cut
            // off; for ["a","b"] the buffer is "a\nb\n" and the shown value is "a\nb". The
            // non-empty check ensures a newline exists, so lastIndexOf is never -1.
            if (order.getTeamServers() != null && !order.getTeamServers().isEmpty()) {
                StringBuffer buffer = new StringBuffer();
                for (String item : order.getTeamServers()) {
                    buffer.append(item).append("\n");
                }
                String src = buffer.toString().substring(0, buffer.toString().lastIndexOf("\n"));
                teamServerView.setTvValue(src);
                teamServerView.setVisibility(View.VISIBLE);
            } else {
                teamServerView.setVisibility(View.GONE);
            }
            if (order.getTeamServerContents() != null && !order.getTeamServerContents().isEmpty()) {
                StringBuffer buffer = new StringBuffer();
                for (String item : order.getTeamServerContents()) {
                    buffer.append(item).append("\n");
                }
                String src = buffer.toString().substring(0, buffer.toString().lastIndexOf("\n"));
                serverContentView.setTvValue(src);
                serverContentView.setVisibility(View.VISIBLE);
            } else {
                serverContentView.setVisibility(View.GONE);
            }
            // Genders are converted with toEnglishGender before the list is stored in
            // OrderSession, so the session copy the client editor works from holds the converted
            // form, and showClients translates it back for display.
            if (order.getClients() != null && !order.getClients().isEmpty()) {
                for (Guest guest : order.getClients()) {
                    guest.setGender(ProfileUtil.toEnglishGender(guest.getGender()));
                }
                OrderSession.getInstance().setGuests(order.getClients());
            }
            // Called even when the order has no clients, so the row then shows the "no client
            // info" placeholder instead of stale text.
            showClients(order.getClients());

            if (order.getTimeAddrs() != null && !order.getTimeAddrs().isEmpty()) {
                StringBuffer buffer = new StringBuffer();
                for (String item : order.getTimeAddrs()) {
                    buffer.append(item).append("\n");
                }
                String src = buffer.toString().substring(0, buffer.toString().lastIndexOf("\n"));
                timeAddrView.setTvValue(src);
                timeAddrView.setVisibility(View.VISIBLE);
            } else {
                timeAddrView.setVisibility(View.GONE);
            }

            if (order.getScenics() != null && !order.getScenics().isEmpty()) {
                StringBuffer buffer = new StringBuffer();
                for (String item : order.getScenics()) {
                    buffer.append(item).append("\n");
                }
                String src = buffer.toString().substring(0, buffer.toString().lastIndexOf("\n"));
                scenicsView.setTvValue(src);
                scenicsView.setVisibility(View.VISIBLE);
            } else {
                scenicsView.setVisibility(View.GONE);
            }
            if (StringUtils.isNotEmpty(order.getWeddingGown())) {
                weddingChargeView.setVisibility(View.VISIBLE);
                String weddingCharge = order.getWeddingGown() + " 此价格已包含男装";
                weddingChargeView.setTvValue(weddingCharge);
            } else {
                weddingChargeView.setVisibility(View.GONE);
            }
            // The code is stored for the policy page link, and its display text comes from
            // CodeTextResolver.
            refundPolicyId = order.getRefundPolicy();
            refundPolicyView.setTvValue(CodeTextResolver.textFor(order.getRefundPolicy()));
            if (order.getAddContents() != null && !order.getAddContents().isEmpty()) {
                StringBuffer buffer = new StringBuffer();
                for (String item : order.getAddContents()) {
                    buffer.append(item).append("\n");
                }
                String src = buffer.toString().substring(0, buffer.toString().lastIndexOf("\n"));
                addContentView.setTvValue(src);
                addContentView.setVisibility(View.VISIBLE);
            } else {
                addContentView.setVisibility(View.GONE);
            }
            // The remaining-time row appears only for SUBMITTED orders that carry a non-empty left
            // time; every other case hides it.
            if ("SUBMITTED".equals(order.getStatus())) {
                if (StringUtils.isNotEmpty(order.getLeftTime())) {
                    leftTimeView.setTvValue(order.getLeftTime());
                    leftTimeView.setVisibility(View.VISIBLE);
                } else {
                    leftTimeView.setVisibility(View.GONE);
                }
            } else {
                leftTimeView.setVisibility(View.GONE);
            }
            // The chat area is visible only for WAITING, CONFIRMED, READY and FINISHED orders;
            // every other status, null included, hides it.
            if (!"WAITING".equals(order.getStatus()) && !"CONFIRMED"
                .equals(order.getStatus()) && !"READY"
                .equals(order.getStatus()) && !"FINISHED".equals(
                order.getStatus())) {
                chatLayout.setVisibility(View.GONE);
            } else {
                chatLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns true only when at least one guest has a name and text was rendered; a null or empty
     * list, or one where every name is empty, shows the placeholder and returns false, which stops
     * onActivityResult from submitting.
     */
    private boolean showClients(List<Guest> list) {
        boolean isSuccess = false;
        clientView.setVisibility(View.VISIBLE);
        if (list == null || list.isEmpty()) {
            clientView.setTvValue("暂无客户信息");
        } else {
            List<SpannableStrObj> objs = new ArrayList<SpannableStrObj>();
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < list.size(); i++) {
                Guest guest = list.get(i);
                // Guests without a name are skipped entirely, including their gender, mobile and
                // address.
                if (StringUtils.isEmpty(guest.getName())) {
                    continue;
                }
                SpannableStrObj obj = new SpannableStrObj();
                obj.setColor(getResources().getColor(R.color.content_text_color));
                obj.setSize(1.0f);
                // The span start is taken before the separating newline is appended, so from the
                // second guest on the normal-size span also covers that newline. For a first guest
                // "Li" with only mobile "139", the text is "Li  139" and the span is 0 to 7.
                obj.setStart(buffer.length());
                if (StringUtils.isNotEmpty(buffer.toString())) {
                    buffer.append("\n");
                }

                buffer.append(guest.getName()).append("  ");
                if (StringUtils.isNotEmpty(guest.getGender())) {
                    buffer.append(ProfileUtil.translateGender(guest.getGender())).append("  ");
                }
                if (StringUtils.isNotEmpty(guest.getMobile())) {
                    buffer.append(guest.getMobile());
                }

                obj.setName(buffer.toString());
                obj.setEnd(buffer.length());
                objs.add(obj);
                // The address goes on its own line as a separate gray span at 0.8 relative size,
                // starting after the newline, so only the formatted address text is smaller.
                if (StringUtils.isNotEmpty(guest.getAddress())) {
                    buffer.append("\n");
                    SpannableStrObj extraObj = new SpannableStrObj();
                    extraObj.setColor(Color.GRAY);
                    extraObj.setSize(0.8f);
                    extraObj.setStart(buffer.length());
                    buffer.append(OrderHelper.formatAddressLines(guest.getAddress()));
                    extraObj.setEnd(buffer.length());
                    objs.add(extraObj);
                }
            }
            // The text can be empty here only when every guest was skipped for having no name,
            // which falls back to the placeholder.
            String src = buffer.toString();
            if (StringUtils.isNotEmpty(src)) {
                SpannableString styledText = new SpannableString(src);
                for (SpannableStrObj item : objs) {
                    styledText.setSpan(new RelativeSizeSpan(item.getSize()), item.getStart(),
                        item.getEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    styledText.setSpan(new ForegroundColorSpan(item.getColor()), item.getStart(),
                        item.getEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                clientView.getTvValue().setText(styledText);
                isSuccess = true;
            } else {
                clientView.setTvValue("暂无客户信息");
            }
        }
        return isSuccess;
    }

    /**
     * An empty status string leaves whatever the status row already showed.
     */
    private void showOrderStatus(String orderStatus) {
        if (StringUtils.isNotEmpty(orderStatus)) {
            SpannableString styledText = new SpannableString(orderStatus);
            styledText.setSpan(new ForegroundColorSpan(getResources().getColor(
                R.color.btn_common_color)), 0, orderStatus.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            orderStatusView.getTvValue().setText(styledText);
        }
    }

    /**
     * Sends a GET with an empty parameter list to the detail URL built from the id; an empty id
     * only shows a toast and sends nothing.
     */
    final void requestOrderDetail(String orderId) {
        if (StringUtils.isNotEmpty(orderId)) {
            ArrayList<com.lidroid.xutils.db.table.KeyValue> params = new ArrayList<com.lidroid.xutils.db.table.KeyValue>();
            String url = String.format("/publics/app/photography/order/%1$s/detail", orderId);
            detailRequestTag = StringUtils.generateTag();
            requestNetworkGet(detailRequestTag, url, params, GetWorkOrderDetailResp.class);
        } else {
            showShortToast("订单id不能为空");
        }
    }

    /**
     * Unlike the detail and cancel requests, this does not check the id before building the URL,
     * and it sends no body.
     */
    private void requestConfirmReceived(String orderId) {
        String url = String.format("/publics/photography/order/%1$s/received", orderId);
        receiveRequestTag = StringUtils.generateTag();
        requestNetwork(receiveRequestTag, url, HttpRequest.HttpMethod.PUT, null,
            ResponseBase.class);
    }

    private void requestModifyGuest(String orderId, PostModifyGuestReq req) {
        String url = String.format("/publics/photography/order/%1$s/guest", orderId);
        guestRequestTag = StringUtils.generateTag();
        requestNetwork(guestRequestTag, url, HttpRequest.HttpMethod.PUT, req, ResponseBase.class);
    }

    /**
     * Package-visible and final like requestOrderDetail, so code outside this class in the package
     * can start a cancel; an empty id only shows a toast. On success onUpdateSuccess reloads the
     * detail.
     */
    final void requestCancelOrder(String orderId) {
        if (StringUtils.isNotEmpty(orderId)) {
            String url = String.format("/publics/photography/order/%1$s/cancel", orderId);
            cancelRequestTag = StringUtils.generateTag();
            requestNetwork(cancelRequestTag, url, HttpRequest.HttpMethod.PUT, null,
                ResponseBase.class);
        } else {
            showShortToast("订单Id不能为空");
        }
    }

    /**
     * Registered only on the network path in onCreate, so the mock page has no refresh listener.
     */
    private void setupRefresh() {
        if (null != scrollView) {
            scrollView.setOnRefreshListener(new WorkPullRefreshListener(OrderDetailWorkActivity.this));
        }
    }

    /**
     * Completes the refresh only while the scroll view is on screen; every response, including
     * failures, calls this, whichever request it belongs to.
     */
    private void stopRefresh() {
        if (null != scrollView && scrollView.isShown()) {
            scrollView.onRefreshComplete();
        }
    }

    @Override
    public void onFailure(String requestTag, HttpException error, String msg) {
        super.onFailure(requestTag, error, msg);
        stopRefresh();
    }

    @Override
    public void onUpdateSuccess(String requestTag, Object response) {
        super.onUpdateSuccess(requestTag, response);
        stopRefresh();
        if (response != null) {
            if (requestTag.equals(detailRequestTag)) {
                GetWorkOrderDetailResp resp = (GetWorkOrderDetailResp) response;
                if (resp.getResultCode() == 0) {
                    fillOrderDetail(OrderDetailMapper.fromWorkOrder(resp));
                } else {
                    showShortToast(resp.getResultMessage());
                }
            } else if (requestTag.equals(receiveRequestTag)) {
                ResponseBase resp = (ResponseBase) response;
                if (resp.getResultCode() == 0) {
                    showShortToast("已确定完成");
                    requestOrderDetail(orderId);
                } else {
                    showShortToast(resp.getResultMessage());
                }
            } else if (requestTag.equals(guestRequestTag)) {
                ResponseBase resp = (ResponseBase) response;
                if (resp.getResultCode() == 0) {
                    showShortToast("修改客户信息成功");
                } else {
                    showShortToast(resp.getResultMessage());
                }
            } else if (requestTag.equals(cancelRequestTag)) {
                ResponseBase resp = (ResponseBase) response;
                if (resp.getResultCode() == 0) {
                    showShortToast("已取消订单");
                    requestOrderDetail(orderId);
                } else {
                    showShortToast(resp.getResultMessage());
                }
            }
        } else {
            showShortToast("返回的数据有错了！！");
        }
    }

}
