/*
 * Cart count response whose nested payload holds only the item quantity; callers read it once the
 * ResponseBase result code is 0.
 */
package com.zenrevex.ipai.meta.response;

/**
 * 购物车商品数量
 */
public class MallCartCountResp extends ResponseBase {

    private Payload payload;

    public Payload getPayload() {
        return payload;
    }

    public static class Payload {
        private int quantity;

        public int getQuantity() {
            return quantity;
        }
    }
}
