/*
 * Work order submission response whose boxed Integer payload stays null when the reply has no id.
 */
package com.zenrevex.ipai.meta.response;

/**
 * 提交摄影订单：payload为新订单的ID
 */
public class PostWorkOrderUserResp extends ResponseBase {

    private Integer payload;

    public Integer getPayload() {
        return payload;
    }
}
