/*
 * Returns a BasePageResp page of TeamList summaries: id, head image URL, a float offer, a location
 * string, an order count and a name.
 */
package com.zenrevex.ipai.meta.response;

import java.util.List;

/**
 * 摄影团队列表（分页）
 */
public class GetTeamListResp extends ResponseBase {

    private PayLoad payload;

    public PayLoad getPayload() {
        return payload;
    }

    public static class PayLoad extends BasePageResp {

        private List<TeamList> content;

        public List<TeamList> getContent() {
            return content;
        }

        /**
         * Despite its name, TeamList is one team entry; the list itself is PayLoad.content.
         */
        public static class TeamList {

            /**
             * Primitive fields read 0 when absent.
             */
            private int id;

            private String headUrl;

            /** 每天的报价 */
            private float offer;

            /**
             * A plain String here, not the Location bean used by the route and scenic responses.
             */
            private String location;

            /** 预约人数 */
            private int orderCount;

            private String name;

            public int getId() {
                return id;
            }

            public String getHeadUrl() {
                return headUrl;
            }

            public float getOffer() {
                return offer;
            }

            public String getLocation() {
                return location;
            }

            public int getOrderCount() {
                return orderCount;
            }

            public String getName() {
                return name;
            }
        }
    }
}
