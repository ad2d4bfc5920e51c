/*
 * Login response whose payload carries the signed-in user's profile, read after ResponseBase's
 * result code shows success.
 */
package com.zenrevex.ipai.meta.response;

import com.zenrevex.ipai.meta.bean.PayLoad;

/**
 * 登录返回的用户资料
 */
public class LoginResp extends ResponseBase {

    private PayLoad payload;

    public PayLoad getPayload() {
        return payload;
    }
}
