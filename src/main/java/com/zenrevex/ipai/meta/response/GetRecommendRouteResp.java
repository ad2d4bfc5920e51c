/*
 * Returns route suggestions in three levels: Payload holds a day count and min/max totals, Route
 * is a BasePageResp page of RecommendRoute, and each RecommendRoute lists ScenicsEntity stops with
 * id, name, ticket price and cover.
 */
package com.zenrevex.ipai.meta.response;

import java.util.List;

/**
 * 按所选景点推荐的路线，以及拍摄天数和婚纱套数范围
 */
public class GetRecommendRouteResp extends ResponseBase {

    private Payload payload;

    public Payload getPayload() {
        return payload;
    }

    public static class Payload {

        /**
         * Primitive ints; an absent value reads as 0 and cannot be told apart from a real zero.
         */
        private int totalDays;

        /** 最少、最多拍摄婚纱套数 */
        private int totalMin;

        private int totalMax;

        /**
         * Named routes but holds a single Route page object, not a list.
         */
        private Route routes;

        public int getTotalDays() {
            return totalDays;
        }

        public int getTotalMin() {
            return totalMin;
        }

        public int getTotalMax() {
            return totalMax;
        }

        public Route getRoutes() {
            return routes;
        }

        /** 路线（分页） */
        public static class Route extends BasePageResp {

            private List<RecommendRoute> content;

            public List<RecommendRoute> getContent() {
                return content;
            }

            public static class RecommendRoute {

                private int id;

                /**
                 * min and max form a range per route, separate from totalMin and totalMax on
                 * Payload.
                 */
                private int min;

                private int max;

                private List<ScenicsEntity> scenics;

                public int getId() {
                    return id;
                }

                public int getMin() {
                    return min;
                }

                public int getMax() {
                    return max;
                }

                public List<ScenicsEntity> getScenics() {
                    return scenics;
                }

                /**
                 * Same fields as ReadyOrder.ScenicsEntity in GetReadyOrderResp but a distinct
                 * type, so instances cannot be passed where that one is expected.
                 */
                public static class ScenicsEntity {

                    private int id;

                    private String name;

                    private float price;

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
            }
        }
    }
}
