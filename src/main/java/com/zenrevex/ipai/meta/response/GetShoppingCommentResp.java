/*
 * Holds one shopping order's comments in Comment: the order number as a string, a creation time,
 * and an Item list with name, image, Float score and text.
 */
package com.zenrevex.ipai.meta.response;

import java.util.List;

/**
 * 购物订单的评价：每件商品一条
 */
public class GetShoppingCommentResp extends ResponseBase {

    private Comment payload;

    public Comment getPayload() {
        return payload;
    }

    public static class Comment {
        private String number;
        private long createTime;
        /**
         * Null rather than empty when no items arrive.
         */
        private List<Item> items;

        public String getNumber() {
            return number;
        }

        public long getCreateTime() {
            return createTime;
        }

        public List<Item> getItems() {
            return items;
        }

        /** id为订单商品的id；未评价时fraction为null */
        public static class Item {
            private int id;
            private String name;
            private String smallImgUrl;
            /**
             * Unboxing a null here into a float throws NullPointerException, so check before using
             * it in arithmetic.
             */
            private Float fraction;
            /**
             * Text stays null when none was sent.
             */
            private String content;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getSmallImgUrl() {
                return smallImgUrl;
            }

            public Float getFraction() {
                return fraction;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
