/*
 * Mutable data holder for the shopping order detail screen, with a nested Item for each line of
 * the order. Values are stored as given, with no checks and no derived fields, so a shown figure
 * such as totalPrice is whatever the source supplied, not a sum of the items.
 */
package com.zenrevex.ipai.order.bean;

import java.util.List;

/**
 * 购物订单详情的显示数据
 */
public class OrderShoppingBean {

    private int id;
    private String number;
    private String title;
    private String invoiceTitle;
    private String createTime;
    /**
     * A primitive boolean, so it reads false until setPayment is called.
     */
    private boolean payment;
    /**
     * A boxed Float that stays null when no value is given; unboxing it without a check throws
     * NullPointerException.
     */
    private Float fraction;
    /**
     * A status code paired with stateStr as its display text; the two are set independently, so
     * nothing here keeps them in step.
     */
    private String state;
    private String stateStr;
    private float totalPrice;
    /**
     * Kept as display text; no countdown is computed here.
     */
    private String leftTime;
    /**
     * Stored and returned by reference, so edits through getItems change this bean's list.
     */
    private List<Item> items;
    /**
     * Plain strings, separate from items; nothing here links the two lists.
     */
    private List<String> goods;

    public void setId(int id) {
        this.id = id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getInvoiceTitle() {
        return invoiceTitle;
    }

    public void setInvoiceTitle(String invoiceTitle) {
        this.invoiceTitle = invoiceTitle;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setPayment(boolean payment) {
        this.payment = payment;
    }

    public Float getFraction() {
        return fraction;
    }

    public void setFraction(Float fraction) {
        this.fraction = fraction;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getStateStr() {
        return stateStr;
    }

    public void setStateStr(String stateStr) {
        this.stateStr = stateStr;
    }

    public float getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(float totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getLeftTime() {
        return leftTime;
    }

    public void setLeftTime(String leftTime) {
        this.leftTime = leftTime;
    }

    public List<Item> getItems() {
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    public void setGoods(List<String> goods) {
        this.goods = goods;
    }

    /**
     * 订单中的一件商品，itemId为商品id
     */
    public static class Item {

        /**
         * The row id, distinct from itemId.
         */
        private int id;
        private int itemId;
        private String name;
        /**
         * Price and quantity are held separately, and no line total is stored.
         */
        private float price;
        private int quantity;
        private String smallImgUrl;

        public void setId(int id) {
            this.id = id;
        }

        public int getItemId() {
            return itemId;
        }

        public void setItemId(int itemId) {
            this.itemId = itemId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public float getPrice() {
            return price;
        }

        public void setPrice(float price) {
            this.price = price;
        }

        public int getQuantity() {
            return quantity;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        public void setSmallImgUrl(String smallImgUrl) {
            this.smallImgUrl = smallImgUrl;
        }
    }
}
