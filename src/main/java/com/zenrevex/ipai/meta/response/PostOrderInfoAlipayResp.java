/*
 * Alipay order response whose payload is a plain string, read after checking ResponseBase's result
 * code.
 */
package com.zenrevex.ipai.meta.response;

/**
 * 支付宝支付：payload为交给支付宝的订单信息串
 */
public class PostOrderInfoAlipayResp extends ResponseBase {

    private String payload;

    public String getPayload() {
        return payload;
    }
}
