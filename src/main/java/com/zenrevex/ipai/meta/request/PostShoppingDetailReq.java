/*
 * Pairs a user token with an order id as two plain strings; nothing is checked, so either may be
 * null or empty.
 */
package com.zenrevex.ipai.meta.request;

public class PostShoppingDetailReq {

    private String user_token;
    private String orderId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getUser_token() {
        return user_token;
    }

    public void setUser_token(String user_token) {
        this.user_token = user_token;
    }
}
