/*
 * Nests the photos of one product in PayLoad; each ContentEntity carries an image URL, its size, a
 * description, camera and location text, and a creation time.
 */
package com.zenrevex.ipai.meta.response;

import java.util.List;

/**
 * 作品下的照片列表
 */
public class GetProductUserResp extends ResponseBase {

    private PayLoad payload;

    public PayLoad getPayload() {
        return payload;
    }

    /**
     * Has no paging fields: the content list is the whole result held by this object.
     */
    public static class PayLoad {
        private List<ContentEntity> content;

        public List<ContentEntity> getContent() {
            return content;
        }

        public static class ContentEntity {
            private int id;
            /**
             * long, wide enough for timestamps that overflow int.
             */
            private long createTime;
            private String description;
            private String imgUrl;
            private String camera;
            private String location;
            /**
             * Primitive, so missing dimensions read as 0; check them before using either one as a
             * divisor for an aspect ratio.
             */
            private int height;
            private int width;

            public int getId() {
                return id;
            }

            public long getCreateTime() {
                return createTime;
            }

            public String getDescription() {
                return description;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public String getCamera() {
                return camera;
            }

            public String getLocation() {
                return location;
            }

            public int getHeight() {
                return height;
            }

            public int getWidth() {
                return width;
            }
        }
    }
}
