/*
 * Returns a BasePageResp page of RouteContent summaries, each with id, day count, name,
 * description, product count, cover URL and Location.
 */
package com.zenrevex.ipai.meta.response;

import com.zenrevex.ipai.meta.bean.Location;

import java.util.List;

/**
 * 拍摄路线列表（分页）
 */
public class GetScenicRouteResp extends ResponseBase {

    private Payload payload;

    public Payload getPayload() {
        return payload;
    }

    public static class Payload extends BasePageResp {

        private List<RouteContent> content;

        public List<RouteContent> getContent() {
            return content;
        }

        /**
         * A route summary; the stop list with per-stop details lives in
         * GetRouteDetailResp.Payload, not here.
         */
        public static class RouteContent {

            /**
             * Primitive ints read 0 when absent, so days == 0 may be a missing value rather than a
             * real count.
             */
            private int id;

            /** 拍摄天数 */
            private int days;

            private String description;

            private String name;

            /** 作品集数量 */
            private int productCount;

            private String coverUrl;

            /**
             * Location bean, null when the route arrives without one.
             */
            private Location location;

            public int getId() {
                return id;
            }

            public int getDays() {
                return days;
            }

            public String getDescription() {
                return description;
            }

            public String getName() {
                return name;
            }

            public int getProductCount() {
                return productCount;
            }

            public String getCoverUrl() {
                return coverUrl;
            }

            public Location getLocation() {
                return location;
            }
        }
    }
}
