/*
 * Carries a single nested object whose only field is a user role string.
 */
package com.zenrevex.ipai.meta.response;

/**
 * 聊天对象的用户信息
 */
public class GetMessageUserInfoResp extends ResponseBase {

    private MessageUserInfo payload;

    public MessageUserInfo getPayload() {
        return payload;
    }

    public static class MessageUserInfo {
        /**
         * Stays null when the response carries no role.
         */
        private String userRole;

        public String getUserRole() {
            return userRole;
        }
    }
}
