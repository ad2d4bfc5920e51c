/*
 * Carries the login name and password for a login request; both are write-only here.
 */
package com.zenrevex.ipai.meta.request;

/**
 * 登录：账号和加密后的密码
 */
public class LoginReq {

    private String loginName;
    private String pwd;

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
