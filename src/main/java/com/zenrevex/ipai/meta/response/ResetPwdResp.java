package com.zenrevex.ipai.meta.response;

/**
 * 找回密码结果（只有公共部分）
 */
public class ResetPwdResp extends ResponseBase {
}
