/*
 * Holds one work order's comments in Comment: id, order number, time, a Float score and text for
 * the whole order, plus userComments with one Item per member.
 */
package com.zenrevex.ipai.meta.response;

import java.util.List;

/**
 * 摄影订单的评价：团队整体一条，每位成员一条
 */
public class GetWorkCommentResp extends ResponseBase {

    private Comment payload;

    public Comment getPayload() {
        return payload;
    }

    public static class Comment {
        /**
         * The comment record's own id, separate from the number string.
         */
        private int id;
        private String number;
        private long createTime;
        /**
         * Boxed like Item.fraction, so an absent score gives null; unboxing it without a check
         * throws NullPointerException.
         */
        private Float fraction;
        private String content;
        /**
         * Named userComments, not items as in GetShoppingCommentResp, though both hold an Item
         * list.
         */
        private List<Item> userComments;

        public int getId() {
            return id;
        }

        public String getNumber() {
            return number;
        }

        public long getCreateTime() {
            return createTime;
        }

        public Float getFraction() {
            return fraction;
        }

        public String getContent() {
            return content;
        }

        public List<Item> getUserComments() {
            return userComments;
        }

        /** id为成员的userId；未评价时fraction为null */
        public static class Item {
            private int id;
            private String realName;
            private String headUrl;
            /**
             * Comparing two boxed Floats with == compares references, not values; use equals, or
             * unbox after a null check.
             */
            private Float fraction;
            private String content;

            public int getId() {
                return id;
            }

            public String getRealName() {
                return realName;
            }

            public String getHeadUrl() {
                return headUrl;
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
