/*
 * Carries the old and new password for a password change, each set through its own setter.
 */
package com.zenrevex.ipai.meta.request;

/**
 * 修改密码：加密后的旧密码和新密码
 */
public class ModifyPwdReq {

    private String oldPwd;
    private String newPwd;

    public void setOldPwd(String oldPwd) {
        this.oldPwd = oldPwd;
    }

    public void setNewPwd(String newPwd) {
        this.newPwd = newPwd;
    }
}
