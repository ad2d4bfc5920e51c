/*
 * Carries the new avatar address in a single value field.
 */
package com.zenrevex.ipai.meta.request;

/**
 * 修改头像：value为上传后的头像地址
 */
public class PutHeadUrlReq {

    private String value;

    public void setValue(String value) {
        this.value = value;
    }
}
