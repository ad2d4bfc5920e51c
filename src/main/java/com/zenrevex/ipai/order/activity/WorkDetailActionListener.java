/*
 * Click handler on the photography order detail screen. It hands every click to the activity's
 * exitPage to leave the page.
 */
package com.zenrevex.ipai.order.activity;

import android.view.View;

class WorkDetailActionListener implements View.OnClickListener {
    final OrderDetailWorkActivity activity;

    WorkDetailActionListener(OrderDetailWorkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.exitPage();
    }
}
