/*
 * Confirm handler for the scenic picker. When the adapter holds at least one scenic, it copies the
 * items into the shared OrderSession, returns RESULT_OK to the caller and closes the screen. With
 * an empty adapter a click does nothing.
 */
package com.zenrevex.ipai.calculate.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zenrevex.ipai.calculate.calendar.OrderSession;

class ScenicConfirmClickListener implements View.OnClickListener {
	final SelecteScenicActivity activity;

	ScenicConfirmClickListener(SelecteScenicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.scenicAdapter.getCount() > 0) {
			OrderSession.getInstance().setScenics(activity.scenicAdapter.getItems());
			activity.setResult(Activity.RESULT_OK, new Intent());
			activity.defaultFinish();
		}
	}
}
