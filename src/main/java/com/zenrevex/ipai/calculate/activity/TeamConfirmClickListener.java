/*
 * Confirm handler for the team picker. A selected team is written to OrderSession with order type
 * 1. The screen then returns RESULT_OK and closes whether or not a team was selected.
 */
package com.zenrevex.ipai.calculate.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zenrevex.ipai.calculate.bean.Team;
import com.zenrevex.ipai.calculate.calendar.OrderSession;

class TeamConfirmClickListener implements View.OnClickListener {
	final SelecteTeamActivity activity;

	TeamConfirmClickListener(SelecteTeamActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Team team = activity.teamAdapter.getSelectedTeam();
		if (team != null) {
			OrderSession.getInstance().setOrderType(1);
			OrderSession.getInstance().setTeam(team);
		}
		// When no team was selected the caller still receives RESULT_OK, with the session left
		// unchanged.
		activity.setResult(Activity.RESULT_OK, new Intent());
		activity.defaultFinish();
	}
}
