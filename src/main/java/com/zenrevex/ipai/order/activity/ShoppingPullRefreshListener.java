/*
 * Pull-to-refresh listener for the shopping order detail screen. Each pull re-requests the order
 * detail using the activity's orderId as it is at the time of the pull.
 */
package com.zenrevex.ipai.order.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ShoppingPullRefreshListener implements PullToRefreshBase.OnRefreshListener {
    final OrderDetailShoppingActivity activity;

    ShoppingPullRefreshListener(OrderDetailShoppingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // 获取订单详情
        activity.requestOrderDetail(activity.orderId);
    }
}
