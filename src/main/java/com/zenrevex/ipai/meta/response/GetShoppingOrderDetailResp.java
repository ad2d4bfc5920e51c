/*
 * Describes one shopping order in Payload: id, number, title, invoice title, creation time, a
 * payment flag, a Float score, a state string, a total and Item lines with price and quantity.
 */
package com.zenrevex.ipai.meta.response;

import java.util.List;

/**
 * 购物订单详情
 */
public class GetShoppingOrderDetailResp extends ResponseBase {

    private Payload payload;

    public Payload getPayload() {
        return payload;
    }

    public static class Payload {
        private int id;
        private String number;
        private String title;
        private String invoiceTitle;
        private long createTime;
        /**
         * Primitive boolean, so a missing value reads as false.
         */
        private boolean payment;
        /**
         * Boxed and null when absent; unboxing it without a check throws NullPointerException.
         */
        private Float fraction;
        /**
         * A free-form string; this class defines no set of allowed values.
         */
        private String state;
        /**
         * float keeps about seven significant digits, so large totals lose cents: 123456.78f is
         * stored as 123456.78125.
         */
        private float totalPrice;
        private List<Item> items;

        public int getId() {
            return id;
        }

        public String getNumber() {
            return number;
        }

        public String getTitle() {
            return title;
        }

        public String getInvoiceTitle() {
            return invoiceTitle;
        }

        public long getCreateTime() {
            return createTime;
        }

        public boolean isPayment() {
            return payment;
        }

        public Float getFraction() {
            return fraction;
        }

        public String getState() {
            return state;
        }

        public float getTotalPrice() {
            return totalPrice;
        }

        public List<Item> getItems() {
            return items;
        }

        /** 订单中的一件商品，itemId为商品id */
        public static class Item {
            private int id;
            private int itemId;
            private String name;
            /**
             * Primitive float reading 0.0 when absent.
             */
            private float price;
            private int quantity;
            /**
             * Image URL string, null when absent.
             */
            private String smallImgUrl;

            public int getId() {
                return id;
            }

            public int getItemId() {
                return itemId;
            }

            public String getName() {
                return name;
            }

            public float getPrice() {
                return price;
            }

            public int getQuantity() {
                return quantity;
            }

            public String getSmallImgUrl() {
                return smallImgUrl;
            }
        }
    }
}
