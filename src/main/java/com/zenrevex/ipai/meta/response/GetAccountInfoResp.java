/*
 * Response whose payload is a single account record: the real name and id card with two card image
 * fields, the current bank name, card number and name, a state string, creation and last-modify
 * times, a memo, and a second set of bank fields prefixed modify. Account is a static nested class
 * whose members only get and set, with no checks or derived values.
 */
package com.zenrevex.ipai.meta.response;

public class GetAccountInfoResp extends ResponseBase {

    /**
     * id : 153
     * bankName : 交通银行
     * createTime : 1432442871428
     * state : ENABLED
     */

    private Account payload;

    public Account getPayload() {
        return payload;
    }

    public void setPayload(Account payload) {
        this.payload = payload;
    }

    /**
     * Flat holder with one getter and setter per field; every String may be null, and the numeric
     * fields default to 0 when absent.
     */
    public static class Account {

        /**
         * Primitive int, so a missing id reads as 0.
         */
        private int id;
        private String realName;
        private String idCard;
        private String idCardImg1;
        private String idCardImg2;
        private String bankName;
        private String bankCardNo;
        private String name;
        /**
         * Long because the documented createTime, 1432442871428, has thirteen digits and would
         * overflow an int, whose maximum is 2147483647.
         */
        private long createTime;
        /**
         * Kept as free text, such as ENABLED in the documented shape, rather than an enum, so any
         * state string passes through unchanged.
         */
        private String state;
        /**
         * Long like createTime; reads as 0 when the field is absent.
         */
        private long lastModifyTime;
        /**
         * The three modify fields sit beside bankName, bankCardNo and name and are read and
         * written on their own; nothing here copies them over the current values.
         */
        private String modifyBankName;
        private String modifyBankCardNo;
        private String modifyName;
        private String memo;

        public void setId(int id) {
            this.id = id;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public void setIdCard(String idCard) {
            this.idCard = idCard;
        }

        public void setIdCardImg1(String idCardImg1) {
            this.idCardImg1 = idCardImg1;
        }

        public void setIdCardImg2(String idCardImg2) {
            this.idCardImg2 = idCardImg2;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public void setBankCardNo(String bankCardNo) {
            this.bankCardNo = bankCardNo;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setState(String state) {
            this.state = state;
        }

        public int getId() {
            return this.id;
        }

        public String getRealName() {
            return this.realName;
        }

        public String getIdCard() {
            return this.idCard;
        }

        public String getIdCardImg1() {
            return this.idCardImg1;
        }

        public String getIdCardImg2() {
            return this.idCardImg2;
        }

        public String getBankName() {
            return this.bankName;
        }

        public String getBankCardNo() {
            return this.bankCardNo;
        }

        public String getName() {
            return this.name;
        }

        public long getCreateTime() {
            return this.createTime;
        }

        public String getState() {
            return this.state;
        }

        public long getLastModifyTime() {
            return lastModifyTime;
        }

        public void setLastModifyTime(long lastModifyTime) {
            this.lastModifyTime = lastModifyTime;
        }

        public String getModifyBankName() {
            return modifyBankName;
        }

        public void setModifyBankName(String modifyBankName) {
            this.modifyBankName = modifyBankName;
        }

        public String getModifyBankCardNo() {
            return modifyBankCardNo;
        }

        public void setModifyBankCardNo(String modifyBankCardNo) {
            this.modifyBankCardNo = modifyBankCardNo;
        }

        public String getModifyName() {
            return modifyName;
        }

        public void setModifyName(String modifyName) {
            this.modifyName = modifyName;
        }

        public String getMemo() {
            return memo;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }
    }
}
