/*
 * Builds Team view beans for a team list, either from a team-list response or as five fixed
 * samples.
 */
package com.zenrevex.ipai.calculate.convert;

import com.zenrevex.ipai.calculate.bean.Team;
import com.zenrevex.ipai.meta.response.GetTeamListResp;

import java.util.ArrayList;
import java.util.List;

public class TeamDataFactory {

    public static List<Team> mockTeams() {
        List<Team> teamList = new ArrayList<>();

        for (int i = 0; i < 5; i++) {
            Team team = new Team();

            team.setHeadUrl("");
            team.setId(i);
            // Float addition yields the strings "1528.0" to "1532.0".
            team.setOfferPrice((1528.0f + i) + "");
            team.setContent("斯蒂芬快捷收代理费");
            team.setName("和玉团队");

            teamList.add(team);
        }


        return teamList;
    }

    public static List<Team> teamsFromResp(GetTeamListResp resp) {
        List<Team> teamList = new ArrayList<>();

        // A null or empty level anywhere on the path gives an empty list.
        if (resp == null || resp.getPayload() == null || resp.getPayload().getContent() == null || resp.getPayload().getContent().isEmpty()) {
            return teamList;
        }

        List<GetTeamListResp.PayLoad.TeamList> teamListList = resp.getPayload().getContent();

        for (GetTeamListResp.PayLoad.TeamList entity : teamListList) {
            Team team = new Team();

            team.setId(entity.getId());
            team.setHeadUrl(entity.getHeadUrl());
            // The offer gets a currency sign in front and a per-day suffix after it.
            team.setOfferPrice("￥" + entity.getOffer()+"/天");
            // Location and order count are joined with three spaces, followed by the booking
            // suffix.
            team.setContent(entity.getLocation() + "   " + entity.getOrderCount() + "人预约");
            team.setName(entity.getName());

            teamList.add(team);
        }

        return teamList;
    }
}
