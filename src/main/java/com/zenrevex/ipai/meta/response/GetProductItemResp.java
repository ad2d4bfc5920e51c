/*
 * Nests a list of ProductItem entries in PayLoad; each entry carries an id, name, cover image URL,
 * description, creation time and pixel size.
 */
package com.zenrevex.ipai.meta.response;

import java.util.List;

/**
 * 摄影师的作品（相册）列表
 */
public class GetProductItemResp extends ResponseBase {

    private PayLoad payload;

    public PayLoad getPayload() {
        return payload;
    }

    /**
     * Declares no paging fields, only content.
     */
    public static class PayLoad {
        private List<ProductItem> content;

        public List<ProductItem> getContent() {
            return content;
        }

        /**
         * This nested ProductItem is a different type from
         * com.zenrevex.ipai.meta.bean.ProductItem, which GetProductListResp uses.
         */
        public static class ProductItem {
            private int id;
            private String name;
            private String coverUrl;
            private String description;
            /**
             * Kept as long, wide enough for epoch timestamps that overflow int.
             */
            private long createTime;
            /**
             * width and height read 0 when absent, so guard any aspect-ratio division such as
             * height / width against a zero divisor.
             */
            private int width;
            private int height;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getCoverUrl() {
                return coverUrl;
            }

            public String getDescription() {
                return description;
            }

            public long getCreateTime() {
                return createTime;
            }

            public int getWidth() {
                return width;
            }

            public int getHeight() {
                return height;
            }
        }
    }
}
