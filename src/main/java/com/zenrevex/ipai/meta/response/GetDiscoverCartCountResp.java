/*
 * Returns the cart item count as an int inside a nested CartCount payload.
 */
package com.zenrevex.ipai.meta.response;

/**
 * 购物车商品数量
 */
public class GetDiscoverCartCountResp extends ResponseBase {

    private CartCount payload;

    public CartCount getPayload() {
        return payload;
    }

    public static class CartCount {
        private int count;

        public int getCount() {
            return count;
        }
    }
}
