/*
 * Carries the profile fields to change: real name, gender, address and signature text.
 */
package com.zenrevex.ipai.meta.request;

/**
 * 修改个人资料：只发送设置过的字段（未设置的为null，不进JSON）
 */
public class PutUserInfoReq {

    /**
     * Fields start as null, so only those passed to a setter hold a value.
     */
    private String realName;
    private String gender;
    private String address;
    private String signContent;

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setSignContent(String signContent) {
        this.signContent = signContent;
    }
}
