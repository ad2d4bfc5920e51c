/*
 * WeChat Pay order response whose nested Payload exposes the payment launch fields through
 * read-only getters. Gson fills the fields from the JSON body, and no setters exist. Callers check
 * ResponseBase's result code before using the payload.
 */
package com.zenrevex.ipai.meta.response;

import com.google.gson.annotations.SerializedName;

/**
 * 微信支付：调起微信支付所需的参数
 */
public class PostOrderInfoWXPayResp extends ResponseBase {

    private Payload payload;

    public Payload getPayload() {
        return payload;
    }

    public static class Payload {
        private String appId;
        private String partnerId;
        private String prepayId;
        @SerializedName("package")
        private String packageX;
        private String nonceStr;
        private String timeStamp;
        private String paySign;

        public String getAppId() {
            return appId;
        }

        public String getPartnerId() {
            return partnerId;
        }

        public String getPrepayId() {
            return prepayId;
        }

        public String getPackageX() {
            return packageX;
        }

        public String getNonceStr() {
            return nonceStr;
        }

        public String getTimeStamp() {
            return timeStamp;
        }

        public String getPaySign() {
            return paySign;
        }
    }
}
