/*
 * Shows a paged, pull-to-refresh list of orders filtered by the work and shopping states taken
 * from the intent. requestOrders builds each page's GET URL, and onUpdateSuccess accepts only the
 * reply to the latest request tag. It appends that reply's orders to the adapter and advances
 * pageIndex and lastPage, which loadMoreData checks before fetching more. onOrderChanged resets
 * paging and clears the adapter, so the adapter created in refreshData must already exist. Leaving
 * goes through exitPage, which rebuilds the main screen when the list was opened from payment.
 */
package com.zenrevex.ipai.order.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;

import com.braledex.base.common.ApiConfig;
import com.braledex.base.common.base.BasePullListActivity;
import com.braledex.base.common.base.titlebar.TitleBarHelper;
import com.braledex.base.common.utils.PreferenceHelper;
import com.braledex.base.common.utils.StringUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zenrevex.ipai.IpaiApplication;
import com.zenrevex.ipai.main.activity.MainActivity;
import com.zenrevex.ipai.meta.response.GetOrderListResp;
import com.zenrevex.ipai.order.adapter.OrderListAdapter;
import com.zenrevex.ipai.order.bean.Order;
import com.zenrevex.ipai.order.mapper.OrderListMapper;
import com.zenrevex.userapp.R;
import com.lidroid.xutils.db.table.KeyValue;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.List;

public class OrderListActivity extends BasePullListActivity implements
        OrderListAdapter.OrderChangeCallback {

    private TitleBarHelper titleBar;

    private OrderListAdapter orderAdapter;

    /**
     * Tag of the most recent list request. A reply carrying any other tag is ignored.
     */
    private String requestId = "";

    /**
     * Zero-based page to request next. It is reset to 0 on refresh and set to the server's page
     * number plus one after each reply.
     */
    private int pageIndex = 0;

    /**
     * Starts true, and after each reply mirrors the server's isLast flag. While it is true,
     * loadMoreData requests nothing.
     */
    private boolean lastPage = true;

    /**
     * workState may be a single value or a bracketed list such as "[SUBMITTED,CONFIRMED]", which
     * requestOrders expands into repeated states1 keys.
     */
    private String workState = "";
    private String shoppingState = "";

    /**
     * When this equals "pay_activity", back navigation rebuilds the main screen instead of only
     * closing this one.
     */
    private String activateType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_list_activity);
        getSupportActionBar().hide();

        // Retrieve request parameters
        workState = getIntent().getStringExtra("work_state");
        shoppingState = getIntent().getStringExtra("shopping_state");
        activateType = getIntent().getStringExtra("activate_type");

        initTitleBar();

        initViews();

        // Mock mode fills the list from sample orders. onOrderChanged and loadMoreData also skip
        // the network in that mode.
        if (ApiConfig.useMockData) {
            showOrders(OrderListMapper.sampleOrders());
        } else {
            requestOrders(workState, shoppingState);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Another screen can set "Refresh_Order_List" to ask for a reload. The flag is cleared
        // afterwards, so each request triggers one reload.
        if (PreferenceHelper.getInstance().getBoolean(
                "Refresh_Order_List", false)) {
            loadInitialData();
            PreferenceHelper.getInstance().putBoolean(
                    "Refresh_Order_List", false);
        }

    }


    private void initTitleBar() {
        titleBar = new TitleBarHelper(this);
        titleBar.setStyle(2);

        // Each known workState branch assigns the title. An unknown or null state keeps the
        // initial value.
        String title = "";
        if ("WAITING".equals(workState)) {
            title = "";

        } else if ("[SUBMITTED,CONFIRMED]".equals(workState)) {
            title = "";

        } else if ("READY".equals(workState)) {

            title = "";

        } else if ("[FINISHED,RECEIVED]".equals(workState)) {
            title = "";

        }

        titleBar.setTitle(title);

        // Only a list opened from payment routes the title-bar back button through exitPage,
        // matching the hardware back key.
        if ("pay_activity".equals(activateType)) {
            titleBar.getBackView().setOnClickListener(new OrderListBackListener(this));
        }
    }


    final void exitPage() {
        // Coming from payment, the origin is saved in preferences, every activity is finished and
        // MainActivity is opened. This page then finishes in either case.
        if ("pay_activity".equals(activateType)) {
            // 跳转到主页
            PreferenceHelper.getInstance().putString(
                    "activate_type", "pay_activity");
            IpaiApplication.getInstance().finishAllActivities();
            openActivity(MainActivity.class);
        }
        defaultFinish();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the first ACTION_DOWN of the back key is handled, so holding the key or releasing
        // it does not call exitPage again.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0) {
            exitPage();
            return true;
        }

        return super.dispatchKeyEvent(event);
    }


    /**
     * Orders are appended, so pages accumulate. The empty view shows only when the adapter holds
     * no items afterwards, and a null list still updates visibility.
     */
    private void showOrders(List<Order> orders) {
        if (orders != null) {
            orderAdapter.addItems(orders);
        }
        if (orderAdapter.getCount() > 0) {
            emptyView.setVisibility(View.GONE);
            refreshListView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            refreshListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void refreshData() {
        // The adapter is recreated over a new empty list, dropping earlier orders. A divider
        // height of 0 hides the divider drawable.
        List<Order> orders = new ArrayList<Order>();
        orderAdapter = new OrderListAdapter(this, orders);
        listView.setDivider(getResources().getDrawable(R.drawable.bg_line_light_color));
        listView.setDividerHeight(0);
        listView.setAdapter(orderAdapter);
    }

    @Override
    public void loadMoreData() {
        if (!lastPage && !ApiConfig.useMockData) {
            loadNextPage();
        }
    }

    protected void loadNextPage() {
        requestOrders(workState, shoppingState);
    }

    @Override
    public void loadInitialData() {
        // Mode BOTH re-enables pulling from either end before the list is reset and page 0 is
        // requested.
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        onOrderChanged(true);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Parent adapter position start from 1
        if (position > 0) {
            position = position - 1;
        }

        // The list's adapter wraps the OrderListAdapter, so items are read from the wrapped
        // adapter.
        HeaderViewListAdapter headerAdapter = (HeaderViewListAdapter) parent
                .getAdapter();
        OrderListAdapter wrappedAdapter = (OrderListAdapter) headerAdapter
                .getWrappedAdapter();
        if (wrappedAdapter != null) {
            Order order = wrappedAdapter.getItem(position);
            if (order != null) {
                Bundle bundle = new Bundle();
                // Type 1 orders open the work detail screen and type 2 orders open the shopping
                // detail screen. Any other type opens nothing.
                bundle.putString("id", order.getId() + "");
                // 订单界面跳转   type=1 摄影    type=2 购物
                if (1 == order.getType()) {
                    openActivity(OrderDetailWorkActivity.class, bundle);
                } else if (2 == order.getType()) {
                    openActivity(OrderDetailShoppingActivity.class, bundle);
                }
            }
        }
    }

    @Override
    public void onOrderChanged(boolean shouldRefresh) {
        // Clearing before the request keeps the reply from being appended to stale orders. A false
        // flag or mock mode does nothing.
        if (shouldRefresh && !ApiConfig.useMockData) {
            pageIndex = 0;
            lastPage = false;
            orderAdapter.clearItems();
            requestOrders(workState, shoppingState);
        }
    }

    private void requestOrders(String workState, String shoppingState) {
        List<KeyValue> parameters = new ArrayList<>();

        // size and page are always sent. The state filters are added only when non-empty.
        parameters.add(new KeyValue("size", ApiConfig.pageSize
                + ""));

        parameters.add(new KeyValue("page", pageIndex
                + ""));

        if (StringUtils.isNotEmpty(workState)) {
            /*
             * 1. 多状态：[A,B,C] => A&states1=B&states1=C
             * 2. 单状态：WAITING => WAITING
             */
            if (workState.contains("[")) {
                // Only the parameter is rewritten, so the field keeps its bracketed form for the
                // next page.
                String tmp = workState.replace("[", "");
                if (tmp.contains("]")) {
                    tmp = tmp.replace("]", "");
                }

                String[] states = tmp.split(",");


                StringBuffer stringBuffer = new StringBuffer();
                for (String state : states) {
                    stringBuffer.append(state).append("&states1=");
                }

                // Trimming at the last '&' drops the trailing separator. "[SUBMITTED,CONFIRMED]"
                // builds "SUBMITTED&states1=CONFIRMED&states1=" and keeps
                // "SUBMITTED&states1=CONFIRMED", which yields states1=SUBMITTED&states1=CONFIRMED.
                workState = stringBuffer.substring(0, stringBuffer.lastIndexOf("&"));

            }

            parameters.add(new KeyValue("states1", workState));
        }

        if (StringUtils.isNotEmpty(shoppingState)) {
            parameters.add(new KeyValue("states2",
                    shoppingState));
        }

        // The parameters are joined by hand as key=value&…, which is what lets the pre-joined
        // states1 value expand into repeated keys. The final '&' is cut below.
        StringBuffer sb = new StringBuffer();
        if (parameters != null && !parameters.isEmpty()) {
            for (KeyValue pair : parameters) {
                sb.append(pair.getKey()).append("=").append(pair.getValue()).append("&");
            }
        }

        String url;
        if (StringUtils.isNotEmpty(sb.toString())) {
            String baseParams = sb.toString();
            if (baseParams.contains("&")) {
                int index = baseParams.lastIndexOf("&");
                baseParams = baseParams.substring(0, index);
            }

            url = "/publics/app/photography/order" + "?" + baseParams;
        } else {
            url = "/publics/app/photography/order";
        }

        // A fresh tag per request means a reply to an older request no longer matches requestId.
        // The parameters travel in the URL, so none are passed separately.
        requestId = StringUtils.generateTag();
        requestNetworkGet(requestId, url, null, GetOrderListResp.class);
    }

    @Override
    public void onFailure(String requestTag, HttpException error, String errMsg) {
        super.onFailure(requestTag, error, errMsg);
    }

    @Override
    public void onUpdateSuccess(String requestTag, Object result) {
        super.onUpdateSuccess(requestTag, result);
        // A reply for the latest request is used only if the result code is 0 and the page content
        // is non-null. Any other reply shows the server message.
        if (result != null && requestTag.equals(requestId)) {
            GetOrderListResp response = (GetOrderListResp) result;

            if (response.getResultCode() == 0
                    && response.getPayload() != null
                    && response.getPayload().getContent() != null) {


                List<Order> orders = OrderListMapper
                        .fromOrderList(response);

                // The next page comes from the server's page number. A reply for page 2 that is
                // not last sets pageIndex to 3 and lastPage to false.
                showOrders(orders);

                // Calc next page index
                pageIndex = response.getPayload().getNumber() + 1;

                // Calc next page availability
                lastPage = response.getPayload().isLast();
                setPullFromStart(lastPage);
            } else {
                showToast(response.getResultMessage());
            }
        }
    }
}
