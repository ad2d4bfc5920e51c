/*
 * Click handler that answers any click by asking the calculate detail screen to show its abandon
 * dialog.
 */
package com.zenrevex.ipai.calculate.activity;

import android.view.View;

class CalculateDetailClickListener implements View.OnClickListener {
	final CalculateDetailActivity activity;

	CalculateDetailClickListener(CalculateDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showAbandonDialog();
	}
}
