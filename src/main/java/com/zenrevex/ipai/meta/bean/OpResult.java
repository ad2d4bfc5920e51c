package com.zenrevex.ipai.meta.bean;

import com.zenrevex.ipai.meta.response.ResponseBase;

/**
 * 操作结果：编号和信息，与接口返回的公共部分相同
 */
public class OpResult extends ResponseBase {
}
