/*
 * Wraps ServerContent: a list of strings and an int refund policy code.
 */
package com.zenrevex.ipai.meta.response;

import java.util.List;

/**
 * 团队的服务内容（按拍摄天数）和退款规则
 */
public class GetTeamServerContentResp extends ResponseBase {

    private ServerContent payload;

    public ServerContent getPayload() {
        return payload;
    }

    public static class ServerContent {

        /**
         * Plain strings with no structure; null when absent.
         */
        private List<String> content;

        /** 退款规则：1灵活 2宽松 3中等 4严格 */
        private int refundPolicy;

        public List<String> getContent() {
            return content;
        }

        /**
         * Returns 0 when the field is absent, which lies outside the codes 1 to 4.
         */
        public int getRefundPolicy() {
            return refundPolicy;
        }
    }
}
