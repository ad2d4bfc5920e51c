/*
 * Next-step handler for the team picker. A selected team is written to OrderSession with order
 * type 1, and the scenic picker is opened with the team's id in the bundle. The screen is then
 * registered with the session. With no team selected it shows a toast.
 */
package com.zenrevex.ipai.calculate.activity;

import android.os.Bundle;
import android.view.View;

import com.zenrevex.ipai.calculate.bean.Team;
import com.zenrevex.ipai.calculate.calendar.OrderSession;

class TeamNextClickListener implements View.OnClickListener {
	final SelecteTeamActivity activity;

	TeamNextClickListener(SelecteTeamActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void onClick(View v) {
		Team team = activity.teamAdapter.getSelectedTeam();
		if (team != null) {
			OrderSession.getInstance().setOrderType(1);

			OrderSession.getInstance().setTeam(team);
			Bundle bundle = new Bundle();
			// The scenic picker reads this "teamId" key to know which team's scenics to list.
			bundle.putInt("teamId", team.getId());
			activity.openActivity(SelecteScenicActivity.class, bundle);
			OrderSession.getInstance().addActivity(activity);
		} else {
			activity.showToast("");
		}
	}

}
