/*
 * Confirm handler for the time picker in edit mode. It writes the selected dates to OrderSession
 * and returns RESULT_OK when at least one date was chosen. Otherwise it asks the user to pick a
 * shoot time.
 */
package com.zenrevex.ipai.calculate.activity;

import android.app.Activity;
import android.view.View;

import com.zenrevex.ipai.calculate.calendar.OrderSession;

class TimeEditConfirmClickListener implements View.OnClickListener {
	final SelecteTimeActivity activity;

	TimeEditConfirmClickListener(SelecteTimeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The dates are stored before the check, so an empty selection also replaces the session's
		// previous dates.
		OrderSession.getInstance().setShootDates(activity.getSelectedDates());
		if (!OrderSession.getInstance().getShootDates().isEmpty()) {
			activity.setResult(Activity.RESULT_OK);
			activity.defaultFinish();
		} else {
			activity.showShortToast("请选择拍摄时间");
		}
	}
}
