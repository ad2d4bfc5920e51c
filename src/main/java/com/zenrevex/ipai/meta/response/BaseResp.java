/*
 * Base carrying a single OpResult, kept protected so subclasses can set it directly without going
 * through the setter.
 */
package com.zenrevex.ipai.meta.response;

import com.zenrevex.ipai.meta.bean.OpResult;

public class BaseResp {

    protected OpResult opResult;

    public OpResult getOpResult() {
        return opResult;
    }

    public void setOpResult(OpResult opResult) {
        this.opResult = opResult;
    }
}
