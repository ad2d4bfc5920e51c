/*
 * Carries the invoice title for an order, set through setTitle.
 */
package com.zenrevex.ipai.meta.request;

/**
 * 购物订单的发票抬头
 */
public class PutOrderInvoiceReq {

    private String title;

    public void setTitle(String title) {
        this.title = title;
    }
}
