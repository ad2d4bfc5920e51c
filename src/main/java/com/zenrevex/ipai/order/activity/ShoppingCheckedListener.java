/*
 * Checked-state listener for the shopping order detail screen. It shows the activity's invoice
 * editing layout while checked and removes it from the layout with View.GONE when unchecked.
 */
package com.zenrevex.ipai.order.activity;

import android.view.View;
import android.widget.CompoundButton;

class ShoppingCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final OrderDetailShoppingActivity activity;

    ShoppingCheckedListener(OrderDetailShoppingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.editInvoiceLayout.setVisibility(View.VISIBLE);
        } else {
            activity.editInvoiceLayout.setVisibility(View.GONE);
        }
    }
}
