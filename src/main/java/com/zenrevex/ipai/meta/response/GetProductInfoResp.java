/*
 * Response with one product's info: an id, a cover URL, an interest count and an interest flag.
 * ProductInfo is a static nested class with plain accessors.
 */
package com.zenrevex.ipai.meta.response;

/**
 * <p>
 * Package: com.zenrevex.ipai.meta.response
 * <p>
 */
public class GetProductInfoResp extends ResponseBase {


    /**
     * id : 0
     * coverUrl : string
     * interestCount : 0
     * interest : true
     */

    private ProductInfo payload;

    public ProductInfo getPayload() {
        return payload;
    }

    public void setPayload(ProductInfo payload) {
        this.payload = payload;
    }

    public static class ProductInfo {
        private int id;
        private String coverUrl;
        /**
         * Primitive int, so an absent count reads as 0; nothing here keeps it in step with the
         * interest flag.
         */
        private int interestCount;
        /**
         * Read through getInterest rather than isInterest; a missing value gives false.
         */
        private boolean interest;

        public void setInterestCount(int interestCount) {
            this.interestCount = interestCount;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public void setInterest(boolean interest) {
            this.interest = interest;
        }

        public int getInterestCount() {
            return interestCount;
        }

        public int getId() {
            return id;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public boolean getInterest() {
            return interest;
        }
    }
}
