/*
 * Mutable data holder for one row of the order list; its getters and setters do no checking or
 * conversion, so every value, including an unknown type or status code, is stored as given.
 */
package com.zenrevex.ipai.order.bean;

import java.util.List;

/**
 * 订单列表的一行。type：1 摄影订单，2 购物订单；status为状态码，statuStr为显示文字；
 * operateCode为行内按钮的操作（由OrderListAdapter设置）
 */
public class Order {

    private int id;
    private int type;
    private String takeTime;
    private String status;
    private String statuStr;
    private String title;
    private float totalPrice;
    /**
     * A boxed Float, so a row with no value can hold null and callers must check before unboxing;
     * the primitive totalPrice instead defaults to 0.
     */
    private Float fraction;
    /**
     * The setter keeps the caller's list, not a copy, and getGoodses returns that same list, so
     * edits made through it change this row.
     */
    private List<Goods> goodses;
    /**
     * Stays 0 until setOperateCode is called.
     */
    private int operateCode;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTakeTime(String takeTime) {
        this.takeTime = takeTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatuStr() {
        return statuStr;
    }

    public void setStatuStr(String statuStr) {
        this.statuStr = statuStr;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public float getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(float totalPrice) {
        this.totalPrice = totalPrice;
    }

    public Float getFraction() {
        return fraction;
    }

    public void setFraction(Float fraction) {
        this.fraction = fraction;
    }

    public List<Goods> getGoodses() {
        return goodses;
    }

    public void setGoodses(List<Goods> goodses) {
        this.goodses = goodses;
    }

    public int getOperateCode() {
        return operateCode;
    }

    public void setOperateCode(int operateCode) {
        this.operateCode = operateCode;
    }
}
