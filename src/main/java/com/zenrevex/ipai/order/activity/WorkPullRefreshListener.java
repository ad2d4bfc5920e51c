/*
 * Pull-to-refresh listener for the photography order detail screen. Each pull requests the order
 * detail again for the activity's orderId as it is at that moment.
 */
package com.zenrevex.ipai.order.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class WorkPullRefreshListener implements PullToRefreshBase.OnRefreshListener {
    final OrderDetailWorkActivity activity;

    WorkPullRefreshListener(OrderDetailWorkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        activity.requestOrderDetail(activity.orderId);
    }
}
