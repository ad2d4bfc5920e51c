/*
 * Describes one route in Payload: its name, Location, address, start and end times as strings, a
 * description, a boxed ticket total and the ScenicsEntity stops. Each stop carries opening hours,
 * texts, a ticket price, a cover, a Float score and ImgsEntity images with title, URL and text.
 */
package com.zenrevex.ipai.meta.response;

import com.zenrevex.ipai.meta.bean.Location;

import java.util.List;

/**
 * 拍摄路线详情和路线上的景点
 */
public class GetRouteDetailResp extends ResponseBase {

    private Payload payload;

    public Payload getPayload() {
        return payload;
    }

    public static class Payload {

        private String name;

        private Location location;

        /** 景点门票总价 */
        private Float totalPrice;

        private String address;

        /**
         * Kept as raw strings; nothing here parses them into times.
         */
        private String startTime;

        private String endTime;

        private String description;

        /**
         * Null rather than empty when the route arrives without stops.
         */
        private List<ScenicsEntity> scenics;

        public String getName() {
            return name;
        }

        public Location getLocation() {
            return location;
        }

        public Float getTotalPrice() {
            return totalPrice;
        }

        public String getAddress() {
            return address;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getDescription() {
            return description;
        }

        public List<ScenicsEntity> getScenics() {
            return scenics;
        }

        /**
         * Richer than the ScenicsEntity in GetReadyOrderResp or GetRecommendRouteResp: it adds
         * opening hours, description, explain text, a score and images.
         */
        public static class ScenicsEntity {

            private int id;

            private String name;

            private String businessHour;

            private String description;

            private String explain;

            /**
             * Primitive float reading 0.0 when absent, whereas fraction below and totalPrice above
             * are boxed and stay null.
             */
            private float price;

            private String coverUrl;

            private Float fraction;

            /**
             * Null rather than empty when there are no images, so check before iterating.
             */
            private List<ImgsEntity> imgs;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getBusinessHour() {
                return businessHour;
            }

            public String getDescription() {
                return description;
            }

            public String getExplain() {
                return explain;
            }

            public float getPrice() {
                return price;
            }

            public String getCoverUrl() {
                return coverUrl;
            }

            public Float getFraction() {
                return fraction;
            }

            public List<ImgsEntity> getImgs() {
                return imgs;
            }

            /**
             * Same three fields as ImagesEntity in GetScenicResp, yet the two types are not
             * interchangeable.
             */
            public static class ImgsEntity {

                private String title;

                private String imgUrl;

                private String content;

                public String getTitle() {
                    return title;
                }

                public String getImgUrl() {
                    return imgUrl;
                }

                public String getContent() {
                    return content;
                }
            }
        }
    }
}
