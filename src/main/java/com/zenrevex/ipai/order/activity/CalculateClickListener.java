/*
 * Click handler on the client-info screen. Valid input stores the guests in the shared
 * OrderSession, and invalid input empties the session's guest list. The handler then either
 * returns to the caller in edit mode or moves on to the calculation detail screen.
 */
package com.zenrevex.ipai.order.activity;

import android.app.Activity;
import android.view.View;

import com.zenrevex.ipai.calculate.activity.CalculateDetailActivity;
import com.zenrevex.ipai.calculate.calendar.OrderSession;

class CalculateClickListener implements View.OnClickListener {
    final AddClientInfoActivity activity;

    CalculateClickListener(AddClientInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 验证输入是否有效
        if (activity.validateInput()) {
            activity.saveGuests();
        } else {
            OrderSession.getInstance().getGuests().clear();
        }
        // In "edit" mode the screen closes with RESULT_OK only when at least one guest is stored,
        // so invalid input keeps it open. In any other mode it always opens the next screen,
        // registers itself with the session and then finishes.
        if ("edit".equals(activity.type)) {
            if (!OrderSession.getInstance().getGuests().isEmpty()) {
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        } else {
            activity.openActivity(CalculateDetailActivity.class);
            OrderSession.getInstance().addActivity(activity);

            activity.finish();
        }
    }

}
