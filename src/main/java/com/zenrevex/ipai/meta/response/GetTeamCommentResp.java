/*
 * Returns a page of TeamComment entries in GetTeamComment, which declares its own last, number and
 * totalElements instead of extending BasePageResp.
 */
package com.zenrevex.ipai.meta.response;

import java.util.List;

/**
 * 团队评价（分页）
 */
public class GetTeamCommentResp extends ResponseBase {

    private GetTeamComment payload;

    public GetTeamComment getPayload() {
        return payload;
    }

    public static class GetTeamComment {
        private boolean last;
        private int number;
        /**
         * Of the classes here that declare their own paging fields, only this one adds
         * totalElements.
         */
        private int totalElements;
        private List<TeamComment> content;

        public boolean isLast() {
            return last;
        }

        public int getNumber() {
            return number;
        }

        public int getTotalElements() {
            return totalElements;
        }

        public List<TeamComment> getContent() {
            return content;
        }

        public static class TeamComment {
            /**
             * id belongs to the comment itself; memberName and name are plain strings, so this
             * class holds no user ids for either side.
             */
            private int id;
            /** 被评价的成员 */
            private String memberName;
            private String content;
            /**
             * long timestamp that reads 0 when absent.
             */
            private long createTime;
            /** 评价人 */
            private String name;
            private String headUrl;
            /**
             * Primitive float, unlike the Float scores in GetWorkCommentResp; a missing score
             * reads 0.0 and cannot be told apart from a real zero.
             */
            private float fraction;

            public int getId() {
                return id;
            }

            public String getMemberName() {
                return memberName;
            }

            public String getContent() {
                return content;
            }

            public long getCreateTime() {
                return createTime;
            }

            public String getName() {
                return name;
            }

            public String getHeadUrl() {
                return headUrl;
            }

            public float getFraction() {
                return fraction;
            }
        }
    }
}
