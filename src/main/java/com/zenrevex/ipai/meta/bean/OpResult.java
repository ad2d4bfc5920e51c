package com.zenrevex.ipai.meta.bean;

/**
 * 操作结果：编号和信息
 */
public class OpResult {

    private int resultCode;
    private String resultMessage;

    public int getResultCode() {
        return resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }
}
