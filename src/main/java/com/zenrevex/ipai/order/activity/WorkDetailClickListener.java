/*
 * Click handler on the photography order detail screen. It requests cancellation of the order
 * named by the activity's current orderId.
 */
package com.zenrevex.ipai.order.activity;

import android.view.View;

class WorkDetailClickListener implements View.OnClickListener {
    final OrderDetailWorkActivity activity;

    WorkDetailClickListener(OrderDetailWorkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.requestCancelOrder(activity.orderId);
    }
}
