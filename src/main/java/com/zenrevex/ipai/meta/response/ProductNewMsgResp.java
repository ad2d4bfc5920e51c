/*
 * Returns a list of messages, each paired with a product_user_id, as the response payload.
 * PhotoNewMsg entries are Serializable, so they can go through Java serialization.
 */
package com.zenrevex.ipai.meta.response;

import java.io.Serializable;
import java.util.List;

public class ProductNewMsgResp extends ResponseBase {

    private List<PhotoNewMsg> payload;

    public List<PhotoNewMsg> getPayload() {
        return payload;
    }

    public void setPayload(List<PhotoNewMsg> payload) {
        this.payload = payload;
    }

    public static class PhotoNewMsg implements Serializable {
        /**
         * The underscore in the name carries over into getProduct_user_id and setProduct_user_id.
         */
        private int product_user_id;
        private String message;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public int getProduct_user_id() {
            return product_user_id;
        }

        public void setProduct_user_id(int product_user_id) {
            this.product_user_id = product_user_id;
        }
    }

}
