/*
 * Bundles two order guests and a list of team member snapshots for an order's details into one
 * response payload, and each accessor only reads or assigns its field.
 */
package com.zenrevex.ipai.meta.response;

import com.zenrevex.ipai.meta.bean.PhotographyOrderGuest;
import com.zenrevex.ipai.meta.bean.TeamMemberSnapshot;

import java.util.List;

public class OrderDetailTeamMemberResp extends ResponseBase {
    private Payload payload;

    public Payload getPayload() {
        return payload;
    }

    public void setPayload(Payload payload) {
        this.payload = payload;
    }

    /**
     * guest1 and guest2 are separate fields set independently, so either one may be null while the
     * other is present.
     */
    public static class Payload {
        private PhotographyOrderGuest guest1;
        private PhotographyOrderGuest guest2;
        /**
         * The accessors keep this spelling, teamMemberShapshot. The list is held by reference and
         * is null, not empty, until it is set.
         */
        private List<TeamMemberSnapshot> teamMemberShapshot;

        public List<TeamMemberSnapshot> getTeamMemberShapshot() {
            return teamMemberShapshot;
        }

        public void setTeamMemberShapshot(List<TeamMemberSnapshot> teamMemberShapshot) {
            this.teamMemberShapshot = teamMemberShapshot;
        }

        public PhotographyOrderGuest getGuest1() {
            return guest1;
        }

        public void setGuest1(PhotographyOrderGuest guest1) {
            this.guest1 = guest1;
        }

        public PhotographyOrderGuest getGuest2() {
            return guest2;
        }

        public void setGuest2(PhotographyOrderGuest guest2) {
            this.guest2 = guest2;
        }
    }
}
