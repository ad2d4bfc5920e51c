/*
 * Carries the mobile number, verification code and new password for a password reset, all
 * write-only.
 */
package com.zenrevex.ipai.meta.request;

/**
 * 找回密码：手机号、验证码和加密后的新密码
 */
public class ResetPwdReq {

    private String mobile;
    private String authCode;
    private String pwd;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
