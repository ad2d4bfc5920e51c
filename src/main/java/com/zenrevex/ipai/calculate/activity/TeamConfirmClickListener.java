package com.zenrevex.ipai.calculate.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class TeamConfirmClickListener implements View.OnClickListener {
	final SelecteTeamActivity activity;

	TeamConfirmClickListener(SelecteTeamActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		activity.setResult(Activity.RESULT_OK, intent);
		activity.defaultFinish();
	}
}
