/*
 * Carries a whole-team score and comment plus a list of per-member comments for a photography
 * order, each member Comment keyed by a user id.
 */
package com.zenrevex.ipai.meta.request;

import java.util.List;

/**
 * 摄影订单评价：团队整体的评分和评论，以及每位成员的评价
 */
public class PostWorkCommentReq {

    /**
     * This fraction is the score for the whole team, while each member Comment holds its own
     * fraction.
     */
    private float fraction;
    private String content;
    private List<Comment> subComments;

    public void setFraction(float fraction) {
        this.fraction = fraction;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setSubComments(List<Comment> subComments) {
        this.subComments = subComments;
    }

    /**
     * Same shape as the shopping Comment, but keyed by userId instead of itemId.
     */
    public static class Comment {

        private int userId;
        private float fraction;
        private String content;

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public void setFraction(float fraction) {
            this.fraction = fraction;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
