/*
 * Adds a String payload to the common response fields.
 */
package com.zenrevex.ipai.meta.response;

/**
 * 获取验证码：payload为验证码
 */
public class AuthCodeResp extends ResponseBase {

    private String payload;

    public String getPayload() {
        return payload;
    }
}
