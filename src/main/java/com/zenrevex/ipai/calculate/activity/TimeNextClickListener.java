/*
 * Next-step handler for the time picker. It stores the selected dates in OrderSession and, when
 * there is at least one, opens the client-info screen and registers this screen with the session.
 * Otherwise it prompts for a shoot time.
 */
package com.zenrevex.ipai.calculate.activity;

import android.view.View;

import com.zenrevex.ipai.calculate.calendar.OrderSession;
import com.zenrevex.ipai.order.activity.AddClientInfoActivity;

class TimeNextClickListener implements View.OnClickListener {
	final SelecteTimeActivity activity;

	TimeNextClickListener(SelecteTimeActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public void onClick(View v) {
		OrderSession.getInstance().setShootDates(activity.getSelectedDates());
		if (!OrderSession.getInstance().getShootDates().isEmpty()) {
			activity.openActivity(AddClientInfoActivity.class);
			OrderSession.getInstance().addActivity(activity);
		} else {
			activity.showShortToast("请选择拍摄时间");
		}
	}
}
