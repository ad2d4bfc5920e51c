/*
 * Response for a bill listing: the payload holds one page of bills, a list of cycle strings, a
 * remittance balance and a total amount. The documented shape places pageIndex, pageSize and
 * totalCount beside content, while UserBill declares only content and takes the rest from
 * BasePageResp. BillApp and UserBill are inner classes, not static, so each instance is tied to an
 * enclosing instance.
 */
package com.zenrevex.ipai.meta.response;

import com.zenrevex.ipai.meta.bean.Bill;

import java.util.List;

/**
 * <p>
 * Package: com.zenrevex.ipai.meta.response
 * <p>
 */
public class GetBillAppResp extends ResponseBase {


    /**
     * bills : {"pageIndex":0,"pageSize":0,"totalCount":0,"content":[{"id":0,"createTime":0,"cycle":"string","totalAmount":0,"orderCount":0}]}
     * cycles : ["string"]
     * remittance : 0
     * totalAmount : 0
     */

    private BillApp payload;

    public BillApp getPayload() {
        return payload;
    }

    public void setPayload(BillApp payload) {
        this.payload = payload;
    }

    /**
     * Non-static inner class: creating one directly needs an existing GetBillAppResp, as in
     * resp.new BillApp().
     */
    public class BillApp {
        /**
         * pageIndex : 0
         * pageSize : 0
         * totalCount : 0
         * content : [{"id":0,"createTime":0,"cycle":"string","totalAmount":0,"orderCount":0}]
         */

        private UserBill bills;

        /**
         * Cycle labels as strings; in the documented shape each Bill row also carries a cycle
         * string.
         */
        private List<String> cycles;
        /**
         * 账号余额
         */
        private float remittance;

        /**
         * 总积蓄
         */
        private float totalAmount;

        public List<String> getCycles() {
            return cycles;
        }

        public void setCycles(List<String> cycles) {
            this.cycles = cycles;
        }

        public float getTotalAmount() {
            return totalAmount;
        }

        public void setTotalAmount(float totalAmount) {
            this.totalAmount = totalAmount;
        }

        public float getRemittance() {
            return remittance;
        }

        public void setRemittance(float remittance) {
            this.remittance = remittance;
        }

        public UserBill getBills() {
            return bills;
        }

        public void setBills(UserBill bills) {
            this.bills = bills;
        }

        /**
         * Also an inner class, so creating one needs a BillApp instance.
         */
        public class UserBill extends BasePageResp {
            /**
             * id : 0
             * createTime : 0
             * cycle : string
             * totalAmount : 0
             * orderCount : 0
             */

            private List<Bill> content;

            public List<Bill> getContent() {
                return content;
            }

            public void setContent(List<Bill> content) {
                this.content = content;
            }
        }
    }
}
