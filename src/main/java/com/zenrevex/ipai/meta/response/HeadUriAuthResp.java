package com.zenrevex.ipai.meta.response;

/**
 * 修改头像结果（只有公共部分）
 */
public class HeadUriAuthResp extends ResponseBase {
}
