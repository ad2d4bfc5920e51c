/*
 * Response for the app's first page: one payload with a schedule string, an order count, a team
 * flag and a remittance amount. InitData is a static nested class with plain accessors and no
 * logic.
 */
package com.zenrevex.ipai.meta.response;

/**
 * <p>
 * Package: com.zenrevex.ipai.meta.response
 * <p>
 */
public class GetAppInitPageResp extends ResponseBase {

    /**
     * remittance : 0.0
     * orderCount : 0
     */

    private InitData payload;

    public InitData getPayload() {
        return payload;
    }

    public void setPayload(InitData payload) {
        this.payload = payload;
    }

    public static class InitData {

        /**
         * 时间表
         */
        private String schedule;

        /**
         * Primitive int, so a missing count reads as 0.
         */
        private int orderCount;
        /**
         * 汇款账号是否设置
         */
        private boolean team;
        /**
         * 汇款信息
         */
        private float remittance;

        public String getSchedule() {
            return schedule;
        }

        public void setSchedule(String schedule) {
            this.schedule = schedule;
        }

        public void setOrderCount(int orderCount) {
            this.orderCount = orderCount;
        }

        public int getOrderCount() {
            return orderCount;
        }

        /**
         * Float, so amounts are approximate; the 0.0 in the documented shape is also what an
         * absent value gives.
         */
        public float getRemittance() {
            return remittance;
        }

        public void setRemittance(float remittance) {
            this.remittance = remittance;
        }

        /**
         * Boolean getter uses the is prefix; absent data yields false.
         */
        public boolean isTeam() {
            return team;
        }

        public void setTeam(boolean team) {
            this.team = team;
        }
    }
}
