/*
 * Returns an upload address and a base address inside a nested Payload, both read through getters.
 */
package com.zenrevex.ipai.meta.response;

/**
 * 图片上传授权：authUrl为上传地址，baseUrl为上传后的访问地址
 */
public class GetAuthUrlResp extends ResponseBase {

    private Payload payload;

    public Payload getPayload() {
        return payload;
    }

    public static class Payload {
        private String authUrl;
        private String baseUrl;

        public String getAuthUrl() {
            return authUrl;
        }

        public String getBaseUrl() {
            return baseUrl;
        }
    }
}
