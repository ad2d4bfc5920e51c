/*
 * Shows one shopping order fetched by its id and sets the bottom action button and the title-bar
 * text from the order's state. onCreate reads the "id" extra and builds the views. It then either
 * renders with no data in mock mode, or sends a detail request and turns on pull-to-refresh. Each
 * network call stores a fresh tag in its own field, and onUpdateSuccess compares the returned tag
 * with those fields to choose how to handle the result. showOrderDetail writes the mapped order
 * into the views and calls updateActionButton, which sets actionType; onClick later reads it.
 */
package com.zenrevex.ipai.order.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braledex.base.common.ApiConfig;
import com.braledex.base.common.base.BaseActivity;
import com.braledex.base.common.base.titlebar.TitleBarHelper;
import com.braledex.base.common.utils.AppLogger;
import com.braledex.base.common.utils.PreferenceHelper;
import com.braledex.base.common.utils.StringUtils;
import com.braledex.base.common.widget.FormDoubleTextViewLL;
import com.braledex.base.common.widget.ScrollListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zenrevex.ipai.common.UserInfo2;
import com.zenrevex.ipai.mall.activity.MallMainActivity;
import com.zenrevex.ipai.meta.request.PostShoppingDetailReq;
import com.zenrevex.ipai.meta.request.PutOrderInvoiceReq;
import com.zenrevex.ipai.meta.response.GetShoppingOrderDetailResp;
import com.zenrevex.ipai.meta.response.ResponseBase;
import com.zenrevex.ipai.order.adapter.GoodsListAdapter;
import com.zenrevex.ipai.order.bean.OrderShoppingBean;
import com.zenrevex.ipai.order.mapper.OrderDetailMapper;
import com.zenrevex.userapp.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

/**
 * 订单详情
 */
public class OrderDetailShoppingActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private TitleBarHelper titleBar;
    private PullToRefreshScrollView refreshScrollView;

    private LinearLayout contentLayout;
    private FormDoubleTextViewLL orderNumView;
    private FormDoubleTextViewLL orderStatusView;
    private FormDoubleTextViewLL orderCreateTimeView;
    private FormDoubleTextViewLL orderPriceView;
    private FormDoubleTextViewLL leftTimeView;
    private FormDoubleTextViewLL invoiceView;
    private LinearLayout goodsLayout;
    private ScrollListView goodsListView;
    private GoodsListAdapter goodsAdapter;
    private LinearLayout invoiceLayout;
    private CheckBox invoiceCheckBox;
    LinearLayout editInvoiceLayout;
    private EditText invoiceNameEdit;
    private View invoiceLine;
    private TextView invoiceHintView;

    private TextView actionButton;

    String orderId = "";
    /**
     * Codes set only by updateActionButton and read by performAction through onClick: 11 pay, 21
     * confirm receipt, 31 view comment, 41 make comment. While it is still 0, performAction
     * matches no case and a click does nothing.
     */
    private int actionType = 0;

    /**
     * Each tag starts empty and is replaced on every new request of its kind, so onUpdateSuccess
     * only matches the latest request of each kind. A response carrying an older tag matches no
     * branch.
     */
    private String detailRequestTag = "";
    private String receiveRequestTag = "";
    private String cancelRequestTag = "";
    private String invoiceRequestTag = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_detail_shopping_activity);
        getSupportActionBar().hide();

        // This id is reused by every request and by the settlement and comment pages.
        orderId = getIntent().getStringExtra("id");

        initTitleBar();
        initViews();

        // In mock mode showOrderDetail(null) only makes the content layout visible, and no refresh
        // listener is attached.
        if (ApiConfig.useMockData) {
            showOrderDetail(null);
        } else {
            requestOrderDetail(orderId);
            setupRefresh();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The "order_update" flag is read and then cleared, so a set flag causes one detail reload
        // the next time this screen resumes.
        if (PreferenceHelper.getInstance().getBoolean("order_update", false)) {
            requestOrderDetail(orderId);
            PreferenceHelper.getInstance().putBoolean("order_update", false);
        }
    }

    private void initTitleBar() {
        titleBar = new TitleBarHelper(this);
        titleBar.setLeftIcon(0);
        // The right-hand cancel-order text stays hidden by updateActionButton except for SUBMITTED
        // and RECEIVED orders.
        titleBar.getRightTextView().setText("取消订单");
        titleBar.setRightClickListener(new ShoppingDetailClickListener(this));
        titleBar.setTitle("订单详情");
    }

    private void initViews() {
        refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.prScrollView);
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        orderNumView = (FormDoubleTextViewLL) findViewById(R.id.fdtv_order_num);
        orderStatusView = (FormDoubleTextViewLL) findViewById(R.id.fdtv_order_status);
        orderCreateTimeView = (FormDoubleTextViewLL) findViewById(R.id.fdtv_order_create_time);
        orderPriceView = (FormDoubleTextViewLL) findViewById(R.id.fdtv_order_price);
        leftTimeView = (FormDoubleTextViewLL) findViewById(R.id.fdtv_order_left_time);
        invoiceView = (FormDoubleTextViewLL) findViewById(R.id.fdtv_invoice);
        // The read-only invoice row stays hidden until showOrderDetail finds an order that is not
        // SUBMITTED, CANCELLED or CLOSE and has an invoice title.
        invoiceView.setVisibility(View.GONE);

        goodsLayout = (LinearLayout) findViewById(R.id.ll_goods);
        goodsListView = (ScrollListView) findViewById(R.id.lv_goods);

        invoiceLayout = (LinearLayout) findViewById(R.id.ll_invoice);
        invoiceCheckBox = (CheckBox) findViewById(R.id.cb_invoice);
        editInvoiceLayout = (LinearLayout) findViewById(R.id.ll_edit_invoice);
        invoiceNameEdit = (EditText) findViewById(R.id.et_invoice_name);
        invoiceLine = findViewById(R.id.line_invoice);
        invoiceHintView = (TextView) findViewById(R.id.tv_invoice_hint);

        actionButton = (TextView) findViewById(R.id.tv_sure);
        actionButton.setOnClickListener(this);

        // The editable invoice section starts hidden, and showOrderDetail hides it again for
        // orders outside SUBMITTED, CANCELLED and CLOSE.
        editInvoiceLayout.setVisibility(View.GONE);
        invoiceCheckBox.setOnCheckedChangeListener(new ShoppingCheckedListener(this));
        bindInvoiceFocus(invoiceNameEdit, invoiceLine);

        // The adapter starts with an empty list so the list view can be bound before any data
        // arrives; showOrderDetail later swaps in the order's items.
        ArrayList<OrderShoppingBean.Item> goods = new ArrayList<>();
        goodsAdapter = new GoodsListAdapter(this, goods);
        goodsListView.setAdapter(goodsAdapter);
        goodsListView.setOnItemClickListener(this);
    }

    private void bindInvoiceFocus(final EditText focusView, final View line) {
        focusView.setOnFocusChangeListener(new FocusLineListener(this,line));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sure:
                performAction(actionType);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read through the clicked list's own adapter, and a null item at that
        // position opens nothing.
        GoodsListAdapter adapter = (GoodsListAdapter) parent.getAdapter();
        OrderShoppingBean.Item item = adapter.getItem(position);
        if (item != null) {
            // For example, an item id of 42 opens the mall page with url "detail/42", type
            // "detail" and id "42".
            openMallPage("商品详情", "detail/" + item.getItemId(), "detail", String.valueOf(item.getItemId()));
        }
    }

    protected void openMallPage(String title, String targetUrl, String type, String id) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("url", targetUrl);
        bundle.putString("type", type);
        bundle.putString("id", id);
        openActivity(MallMainActivity.class, bundle);
    }

    /**
     * The parameter shadows the field, and onClick passes the field in. For 11, a non-empty
     * trimmed invoice title is PUT first, and settlement opens only after that call succeeds in
     * onUpdateSuccess. An empty title goes straight to settlement. Codes 31 and 41 open the same
     * comment screen, with type "look" or "make".
     */
    private void performAction(int actionType) {
        Bundle bundle;
        switch (actionType) {
            case 11:
                final String title = invoiceNameEdit.getText().toString().trim();
                if (StringUtils.isNotEmpty(title)) {
                    submitInvoice(orderId);
                } else {
                    openSettlement();
                }
                break;
            case 21:
                confirmReceipt(orderId);
                break;
            case 31:
                bundle = new Bundle();
                bundle.putString("type", "look");
                bundle.putString("orderId", orderId);
                openActivity(MakeCommentActivity.class, bundle);
                break;
            case 41:
                bundle = new Bundle();
                bundle.putString("type", "make");
                bundle.putString("orderId", orderId);
                openActivity(MakeCommentActivity.class, bundle);
                break;
        }
    }

    /**
     * A null order only reveals the content layout and leaves every field as the layout set it.
     * Otherwise the state picks the invoice section. SUBMITTED shows the checkbox, a prefilled
     * title and the remaining time. CANCELLED and CLOSE hide both invoice and time. Any other
     * state shows a saved title read-only, or nothing.
     */
    private void showOrderDetail(OrderShoppingBean orderDetail) {
        contentLayout.setVisibility(View.VISIBLE);
        if (orderDetail != null) {
            orderNumView.setTvValue(orderDetail.getNumber());
            orderStatusView.setTvValue(orderDetail.getStateStr());
            orderCreateTimeView.setTvValue(orderDetail.getCreateTime());

            // The price row shows the total prefixed with the "￥" sign.
            String orderPrice = orderDetail.getTotalPrice() + "";
            if (StringUtils.isNotEmpty(orderPrice)) {
                orderPriceView.setTvValue("￥" + orderDetail.getTotalPrice());
                orderPriceView.setVisibility(View.VISIBLE);
            } else {
                orderPriceView.setVisibility(View.GONE);
            }

            // The goods section shows only for a non-null, non-empty item list; the adapter
            // receives the list and is then told to redraw.
            if (orderDetail.getItems() != null && !orderDetail.getItems().isEmpty()) {
                goodsLayout.setVisibility(View.VISIBLE);
                goodsAdapter.setItems(orderDetail.getItems());
                goodsAdapter.notifyDataSetChanged();
            } else {
                goodsLayout.setVisibility(View.GONE);
            }

            // This runs before the state branches below, so actionType already matches the order
            // by the time the invoice views are set.
            updateActionButton(orderDetail);

            if ("SUBMITTED".equals(orderDetail.getState())) {
                invoiceLayout.setVisibility(View.VISIBLE);
                invoiceView.setVisibility(View.GONE);
                invoiceCheckBox.setVisibility(View.VISIBLE);

                // The edit box is filled only when the server holds a title, so text the user
                // already typed stays when the title is empty.
                if (StringUtils.isNotEmpty(orderDetail.getInvoiceTitle())) {
                    invoiceNameEdit.setText(orderDetail.getInvoiceTitle());
                }

                if (StringUtils.isNotEmpty(orderDetail.getLeftTime())) {
                    leftTimeView.setTvValue(orderDetail.getLeftTime());
                    leftTimeView.setVisibility(View.VISIBLE);
                } else {
                    leftTimeView.setVisibility(View.GONE);
                }
            } else if ("CANCELLED".equals(orderDetail.getState())
                    || "CLOSE".equals(orderDetail.getState())) {
                invoiceLayout.setVisibility(View.GONE);
                leftTimeView.setVisibility(View.GONE);
            } else {
                invoiceLayout.setVisibility(View.VISIBLE);
                if (StringUtils.isNotEmpty(orderDetail.getInvoiceTitle())) {
                    invoiceView.setTvValue(orderDetail.getInvoiceTitle());
                    invoiceView.setVisibility(View.VISIBLE);
                } else {
                    invoiceView.setTvValue("");
                    invoiceView.setVisibility(View.GONE);
                }
                invoiceCheckBox.setVisibility(View.GONE);
                editInvoiceLayout.setVisibility(View.GONE);

                leftTimeView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The button is shown and the cancel text hidden first, and each state branch turns back on
     * what it needs. For example, RECEIVED sets the confirm-receipt label, actionType 21 and a
     * visible cancel text. FINISHED picks 31 when getFraction() is non-null and 41 otherwise. In
     * the last branch the button is hidden but actionType keeps its previous value.
     */
    private void updateActionButton(OrderShoppingBean orderDetail) {
        if (orderDetail != null) {
            actionButton.setVisibility(View.VISIBLE);
            titleBar.getRightTextView().setVisibility(View.GONE);
            if ("SUBMITTED".equals(orderDetail.getState())) {
                actionButton.setText("立即支付");
                actionType = 11;
                titleBar.getRightTextView().setVisibility(View.VISIBLE);
            } else if ("RECEIVED".equals(orderDetail.getState())) {
                actionButton.setText("确认收货");
                actionType = 21;
                titleBar.getRightTextView().setVisibility(View.VISIBLE);
            } else if ("FINISHED".equals(orderDetail.getState())) {
                if (orderDetail.getFraction() != null) {
                    actionButton.setText("查看评价");
                    actionType = 31;
                } else {
                    actionButton.setText("评价订单");
                    actionType = 41;
                }
            } else {
                actionButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Settlement opens the mall page with url "prepay/" plus the order id and activate_type
     * "order_detail". For example, order "A1" gives url "prepay/A1".
     */
    private void openSettlement() {
        Bundle bundle = new Bundle();
        bundle.putString("title", "结算");
        bundle.putString("url", "prepay/" + orderId);
        bundle.putString("type", "prepay");
        bundle.putString("id", orderId);
        bundle.putString("activate_type", "order_detail");
        openActivity(MallMainActivity.class, bundle);
    }

    /**
     * Not private, so other classes in this package can trigger a reload. An empty id only shows a
     * toast.
     */
    void requestOrderDetail(String orderId) {
        if (StringUtils.isNotEmpty(orderId)) {
            PostShoppingDetailReq req = new PostShoppingDetailReq();
            req.setUser_token(UserInfo2.getUserToken());
            // For example, order "123" gives "/publics/app/photography/order/s/123", sent as a GET
            // that carries the user token.
            final String url = String.format("/publics/app/photography/order/s/%1$s", orderId);
            detailRequestTag = StringUtils.generateTag();
            requestNetworkGet(detailRequestTag, url, req, GetShoppingOrderDetailResp.class);
        } else {
            showShortToast("订单id不能为空");
        }
    }

    /**
     * PUT with no body. On success onUpdateSuccess shows a toast and reloads the details, which
     * refreshes the state and the button.
     */
    private void confirmReceipt(String id) {
        if (StringUtils.isNotEmpty(id)) {
            final String url = String.format("/publics/photography/order/s/%1$s/received", id);
            receiveRequestTag = StringUtils.generateTag();
            requestNetwork(receiveRequestTag, url, HttpRequest.HttpMethod.PUT, null, ResponseBase.class);
        } else {
            showShortToast("订单Id不能为空");
        }
    }

    /**
     * Not private, so other classes in this package can call it. It sends a PUT with no body, and
     * on success onUpdateSuccess shows a toast and reloads the details.
     */
    final void cancelOrder(String id) {
        if (StringUtils.isNotEmpty(id)) {
            final String url = String.format("/publics/photography/order/s/%1$s/cancel/app", id);
            cancelRequestTag = StringUtils.generateTag();
            requestNetwork(cancelRequestTag, url, HttpRequest.HttpMethod.PUT, null, ResponseBase.class);
        } else {
            showShortToast("订单Id不能为空");
        }
    }

    private void submitInvoice(String id) {
        if (StringUtils.isNotEmpty(id)) {
            final String url = String.format("/publics/photography/order/s/%1$s/invoice/app", id);
            PutOrderInvoiceReq req = new PutOrderInvoiceReq();
            // The title is read from the edit box again when sending, trimmed the same way
            // performAction checked it.
            req.setTitle(invoiceNameEdit.getText().toString().trim());
            invoiceRequestTag = StringUtils.generateTag();
            requestNetwork(invoiceRequestTag, url, HttpRequest.HttpMethod.PUT, req, ResponseBase.class);
        } else {
            showShortToast("订单Id不能为空");
        }
    }

    /**
     * 设置下拉刷新
     */
    private void setupRefresh() {
        // Called only outside mock mode, so the mock screen has no pull-to-refresh handler.
        if (refreshScrollView != null) {
            refreshScrollView.setOnRefreshListener(new ShoppingPullRefreshListener(this));
        }
    }

    private void stopRefreshing() {
        // The refresh is completed only while the view is shown on screen.
        if (refreshScrollView != null && refreshScrollView.isShown()) {
            refreshScrollView.onRefreshComplete();
        }
    }

    @Override
    public void onFailure(String requestTag, HttpException e, String errorMsg) {
        super.onFailure(requestTag, e, errorMsg);
        // Any request's failure, whatever its tag, gets the base handling and then just ends the
        // refresh indicator.
        stopRefreshing();
    }

    @Override
    public void onUpdateSuccess(String requestTag, Object result) {
        super.onUpdateSuccess(requestTag, result);
        // The refresh indicator ends on every successful response before the tag is checked.
        stopRefreshing();
        if (result != null) {
            if (requestTag.equals(detailRequestTag)) {
                GetShoppingOrderDetailResp resp = (GetShoppingOrderDetailResp) result;
                // In every branch a result code of 0 means success; any other code shows the
                // server's message as a toast.
                if (resp.getResultCode() == 0) {
                    showOrderDetail(OrderDetailMapper.fromShoppingOrder(resp));
                } else {
                    showShortToast(resp.getResultMessage());
                }
            } else if (requestTag.equals(receiveRequestTag)) {
                ResponseBase resp = (ResponseBase) result;
                if (resp.getResultCode() == 0) {
                    showShortToast("已确认收货");
                    requestOrderDetail(orderId);
                } else {
                    showShortToast(resp.getResultMessage());
                }
            } else if (requestTag.equals(cancelRequestTag)) {
                ResponseBase resp = (ResponseBase) result;
                if (resp.getResultCode() == 0) {
                    showShortToast("已取消订单");
                    requestOrderDetail(orderId);
                } else {
                    showShortToast(resp.getResultMessage());
                }
            } else if (requestTag.equals(invoiceRequestTag)) {
                ResponseBase resp = (ResponseBase) result;
                if (resp.getResultCode() == 0) {
                    // Settlement follows only a successful invoice save, so a rejected title keeps
                    // the user on this screen with the error shown.
                    openSettlement();
                } else {
                    showShortToast(resp.getResultMessage());
                }
            }
        } else {
            // A null result is only logged; no branch runs and the user sees nothing.
            AppLogger.d(TAG, "接口返回的数据有错！！");
        }
    }
}
