/*
 * Returns a BasePageResp page whose content entries each wrap one ScenicEntity under a scenic
 * field, so reaching a spot takes getContent().get(i).getScenic(). Each spot holds text details, a
 * boxed score and ticket price, a Location and a list of ImagesEntity.
 */
package com.zenrevex.ipai.meta.response;

import com.zenrevex.ipai.meta.bean.Location;

import java.util.List;

/**
 * 分组下的景点列表（分页）
 */
public class GetScenicResp extends ResponseBase {

    private Payload payload;

    public Payload getPayload() {
        return payload;
    }

    public static class Payload extends BasePageResp {

        private List<ScenicContent> content;

        public List<ScenicContent> getContent() {
            return content;
        }

        /**
         * Adds a wrapping level: an entry without a scenic yields null from getScenic().
         */
        public static class ScenicContent {

            private ScenicEntity scenic;

            public ScenicEntity getScenic() {
                return scenic;
            }

            /**
             * Holds more than the ScenicsEntity in GetRouteDetailResp, adding address, rank and
             * Location, and names its image list images rather than imgs.
             */
            public static class ScenicEntity {

                /**
                 * id is primitive and reads 0 when absent, while fraction and price are boxed
                 * Floats that stay null, so unbox them only after a null check.
                 */
                private int id;

                private String name;

                private String description;

                /** 评分 */
                private Float fraction;

                private String address;

                /** 景区等级 */
                private String rank;

                private String coverUrl;

                private String businessHour;

                private String explain;

                /** 门票 */
                private Float price;

                /**
                 * Null when the spot arrives without a location.
                 */
                private Location location;

                /**
                 * Field name differs from imgs in GetRouteDetailResp.ScenicsEntity even though
                 * both element types have the same three fields.
                 */
                private List<ImagesEntity> images;

                public int getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public String getDescription() {
                    return description;
                }

                public Float getFraction() {
                    return fraction;
                }

                public String getAddress() {
                    return address;
                }

                public String getRank() {
                    return rank;
                }

                public String getCoverUrl() {
                    return coverUrl;
                }

                public String getBusinessHour() {
                    return businessHour;
                }

                public String getExplain() {
                    return explain;
                }

                public Float getPrice() {
                    return price;
                }

                public Location getLocation() {
                    return location;
                }

                public List<ImagesEntity> getImages() {
                    return images;
                }

                /**
                 * Three strings per image: a title, the image URL and a text body; any of them may
                 * be null.
                 */
                public static class ImagesEntity {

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
}
