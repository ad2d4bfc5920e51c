/*
 * Wraps a shared User bean as the payload; it stays null when absent.
 */
package com.zenrevex.ipai.meta.response;

import com.zenrevex.ipai.meta.bean.User;

/**
 * 当前用户的资料
 */
public class GetUserInfoResp extends ResponseBase {

    private User payload;

    public User getPayload() {
        return payload;
    }
}
