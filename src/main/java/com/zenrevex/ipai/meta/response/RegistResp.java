/*
 * Registration response holding the same PayLoad type as LoginResp, so both can be handled by the
 * same code.
 */
package com.zenrevex.ipai.meta.response;

import com.zenrevex.ipai.meta.bean.PayLoad;

/**
 * 注册结果：新用户的资料（与登录返回相同）
 */
public class RegistResp extends ResponseBase {

    private PayLoad payload;

    public PayLoad getPayload() {
        return payload;
    }
}
