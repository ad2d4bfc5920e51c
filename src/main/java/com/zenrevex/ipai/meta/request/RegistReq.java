/*
 * Carries the registration fields, each with its own setter and no getter.
 */
package com.zenrevex.ipai.meta.request;

/**
 * 注册：手机号、加密后的密码、验证码、昵称和头像地址
 */
public class RegistReq {

    private String loginName;
    private String pwd;
    private String authCode;
    private String realName;
    /**
     * headUrl is an address string, not image data.
     */
    private String headUrl;

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }
}
