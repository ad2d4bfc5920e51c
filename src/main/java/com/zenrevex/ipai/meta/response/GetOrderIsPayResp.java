/*
 * Response telling whether an order is paid, with a number string alongside. Result is a static
 * nested class holding one boolean and one string.
 */
package com.zenrevex.ipai.meta.response;

/**
 * <p>
 * Package: com.zenrevex.ipai.meta.response
 * <p>
 */
public class GetOrderIsPayResp extends ResponseBase {


    /**
     * isPay : true
     * number : string
     */

    private Result payload;

    public Result getPayload() {
        return payload;
    }

    public void setPayload(Result payload) {
        this.payload = payload;
    }

    public static class Result {
        /**
         * Primitive boolean, so an absent flag reads as false, the same as unpaid.
         */
        private boolean isPay;
        private String number;

        public boolean isPay() {
            return isPay;
        }

        public void setIsPay(boolean isPay) {
            this.isPay = isPay;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }
    }
}
