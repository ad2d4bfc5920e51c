/*
 * Back-button handler for the order list title bar. It delegates to exitPage, so it behaves like
 * the hardware back key.
 */
package com.zenrevex.ipai.order.activity;

import android.view.View;

class OrderListBackListener implements View.OnClickListener {

    final OrderListActivity activity;

    OrderListBackListener(OrderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.exitPage();
    }
}
