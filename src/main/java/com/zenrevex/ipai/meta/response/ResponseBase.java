/*
 * Result fields shared by every response class here; screens compare resultCode with 0 before
 * reading a subclass payload, else show resultMessage.
 */
package com.zenrevex.ipai.meta.response;

/**
 * 接口返回的公共部分：resultCode为0表示成功，否则resultMessage为错误信息
 */
public class ResponseBase {

    private int resultCode;
    private String resultMessage;

    public int getResultCode() {
        return resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }
}
