/*
 * On an avatar tap, records the team as the adapter's chosen team and starts the captain lookup
 * that leads to opening the team's homepage.
 */
package com.zenrevex.ipai.calculate.select;

import android.view.View;

import com.zenrevex.ipai.calculate.bean.Team;

class TeamClickListener implements View.OnClickListener {

    final TeamListAdapter adapter;
    final Team team;


    TeamClickListener(TeamListAdapter adapter, Team team) {
        this.adapter = adapter;
        this.team = team;
    }

    @Override
    public void onClick(View v) {
        adapter.selectedTeamId = team.getId();
        adapter.requestCaptain(String.valueOf(team.getId()));

    }

}
