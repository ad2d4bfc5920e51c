/*
 * Click handler on the shopping order detail screen. It asks the activity to cancel the order
 * identified by its current orderId.
 */
package com.zenrevex.ipai.order.activity;

import android.view.View;

class ShoppingDetailClickListener implements View.OnClickListener {

    final OrderDetailShoppingActivity activity;

    ShoppingDetailClickListener(OrderDetailShoppingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 取消订单
        activity.cancelOrder(activity.orderId);
    }
}
