/*
 * Wraps a single token string as the payload, null when absent.
 */
package com.zenrevex.ipai.meta.response;

/**
 * 聊天（融云）的Token
 */
public class GetUserRcTokenResp extends ResponseBase {

    private String payload;

    public String getPayload() {
        return payload;
    }
}
