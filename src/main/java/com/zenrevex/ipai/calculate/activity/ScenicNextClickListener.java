/*
 * Next-step handler for the scenic picker. It saves the adapter's scenics into OrderSession, opens
 * the time picker and registers this screen with the session. An empty list shows a toast instead
 * and stays put.
 */
package com.zenrevex.ipai.calculate.activity;

import android.view.View;

import com.zenrevex.ipai.calculate.calendar.OrderSession;

class ScenicNextClickListener implements View.OnClickListener {
	final SelecteScenicActivity activity;

	ScenicNextClickListener(SelecteScenicActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public void onClick(View v) {
		if (activity.scenicAdapter.getCount() > 0) {
			OrderSession.getInstance().setScenics(activity.scenicAdapter.getItems());
			activity.openActivity(SelecteTimeActivity.class);
			// The screen is registered after the time picker is opened, so OrderSession holds it
			// alongside the other steps of the order flow.
			OrderSession.getInstance().addActivity(activity);
		} else {
			activity.showToast("");
		}
	}
}
