// Stand-in for the WeChat SDK's BaseReq (old com.tencent.mm.sdk package, not served).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
    public String openId;

    public abstract int getType();
}
