/*
 * Holds one bill's id, creation time as a long, cycle label, float total amount and order count.
 */
package com.zenrevex.ipai.meta.bean;

/**
 * 一期账单：周期、总金额和订单数
 */
public class Bill {

    private int id;
    private long createTime;
    private String cycle;
    private float totalAmount;
    private int orderCount;
}
