/*
 * Focus listener that recolours the view passed in at construction, not the view whose focus
 * changed. It uses the activity's resources: line_color while focused and line_light_color
 * otherwise.
 */
package com.zenrevex.ipai.order.activity;

import android.view.View;

import com.zenrevex.userapp.R;

class FocusLineListener implements View.OnFocusChangeListener {

    final OrderDetailShoppingActivity activity;
    final View view;

    FocusLineListener(OrderDetailShoppingActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            view.setBackgroundColor(activity.getResources().getColor(R.color.line_color));
        } else {
            view.setBackgroundColor(activity.getResources().getColor(R.color.line_light_color));
        }
    }
}
