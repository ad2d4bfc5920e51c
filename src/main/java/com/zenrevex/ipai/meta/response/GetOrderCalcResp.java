/*
 * Nests the calculated figures in OrderCalc under a ResponseBase wrapper; total and imprest are
 * boxed Floats, while days is a primitive int.
 */
package com.zenrevex.ipai.meta.response;

/**
 * 计价器计算结果：总价、预付订金和拍摄天数
 */
public class GetOrderCalcResp extends ResponseBase {

    private OrderCalc payload;

    public OrderCalc getPayload() {
        return payload;
    }

    public static class OrderCalc {

        /**
         * Boxed, so an absent value stays null rather than reading as 0.0.
         */
        private Float total;

        private Float imprest;

        /**
         * Primitive, so an absent value reads as 0.
         */
        private int days;

        public Float getTotal() {
            return total;
        }

        public void setTotal(Float total) {
            this.total = total;
        }

        public Float getImprest() {
            return imprest;
        }

        public int getDays() {
            return days;
        }

        public void setDays(int days) {
            this.days = days;
        }
    }
}
