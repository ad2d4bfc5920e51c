/*
 * Groups the pre-order data under ReadyOrder. The nested ScenicsEntity and WeddingGownsEntity
 * classes carry their own ids and prices, while members, schedules and cosmetics reuse shared
 * beans. Every list field stays null when absent, so callers check before iterating.
 */
package com.zenrevex.ipai.meta.response;

import com.zenrevex.ipai.meta.bean.Cosmetic;
import com.zenrevex.ipai.meta.bean.SimpleScheduleData;
import com.zenrevex.ipai.meta.bean.TeamMemberSnapshot;

import java.util.List;

/**
 * 下单前的准备数据（团队、摄影师或拍摄需求报价）：可选景点、日程、成员报价、婚纱和化妆
 */
public class GetReadyOrderResp extends ResponseBase {

    private ReadyOrder payload;

    public ReadyOrder getPayload() {
        return payload;
    }

    /**
     * Each getter returns the held list itself, so changes made through it alter this object.
     */
    public static class ReadyOrder {

        /** 摄影师没有团队时为null */
        private Integer teamId;

        /**
         * This ScenicsEntity is a separate type from the same-named classes in
         * GetRecommendRouteResp and GetRouteDetailResp, and it has fewer fields than the one in
         * GetRouteDetailResp.
         */
        private List<ScenicsEntity> scenics;

        /** 已有安排的日子 */
        private List<SimpleScheduleData> schedules;

        private List<TeamMemberSnapshot> members;

        private List<WeddingGownsEntity> weddingGowns;

        private List<Cosmetic> cosmetics;

        public Integer getTeamId() {
            return teamId;
        }

        public List<ScenicsEntity> getScenics() {
            return scenics;
        }

        public List<SimpleScheduleData> getSchedules() {
            return schedules;
        }

        public List<TeamMemberSnapshot> getMembers() {
            return members;
        }

        public List<WeddingGownsEntity> getWeddingGowns() {
            return weddingGowns;
        }

        public List<Cosmetic> getCosmetics() {
            return cosmetics;
        }

        public static class ScenicsEntity {

            /**
             * Primitive id reads 0 when absent.
             */
            private int id;

            private String name;

            /** 门票 */
            private float price;

            /**
             * Cover image URL, null when absent.
             */
            private String coverUrl;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public float getPrice() {
                return price;
            }

            public String getCoverUrl() {
                return coverUrl;
            }
        }

        /** 婚纱：每套的价格 */
        public static class WeddingGownsEntity {

            private int id;

            /**
             * Primitive float, so a missing price reads as 0.0, unlike the boxed Float price in
             * GetScenicResp.
             */
            private float price;

            public int getId() {
                return id;
            }

            public float getPrice() {
                return price;
            }
        }
    }
}
