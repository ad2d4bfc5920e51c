/*
 * Carries a list of per-item comments for a shopping order, each with an item id, a float score
 * and text.
 */
package com.zenrevex.ipai.meta.request;

import java.util.List;

/**
 * 购物订单评价：每件商品一条
 */
public class PostShoppingCommentReq {

    private List<Comment> comments;

    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }

    /**
     * Static nested, so a Comment can be built on its own before being added to the list passed to
     * setComments.
     */
    public static class Comment {

        private int itemId;
        private float fraction;
        private String content;

        public void setItemId(int itemId) {
            this.itemId = itemId;
        }

        public void setFraction(float fraction) {
            this.fraction = fraction;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
