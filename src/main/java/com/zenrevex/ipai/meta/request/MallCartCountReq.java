/*
 * Carries the user token for a cart-count query in a field named user_token.
 */
package com.zenrevex.ipai.meta.request;

/**
 * 查询购物车商品数量
 */
public class MallCartCountReq {

    private String user_token;

    public void setUser_token(String user_token) {
        this.user_token = user_token;
    }
}
