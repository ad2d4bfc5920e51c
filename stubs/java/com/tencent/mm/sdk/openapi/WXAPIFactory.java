// Stand-in for the WeChat SDK's WXAPIFactory (old com.tencent.mm.sdk package, not served): no WeChat here, so nothing is sent and nothing is paid; a test builds a pay result intent with payResultIntent.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public final class WXAPIFactory {
    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return false;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                Bundle extras = intent == null ? null : intent.getExtras();
                if (extras == null || extras.getInt("_wxapi_command_type", 0) != 5) return false;
                handler.onResp(new PayResp(extras));
                return true;
            }
        };
    }

    /**
     * Test hook: the intent WeChat would send back to {@code <package>.wxapi.WXPayEntryActivity}
     * with a pay result (errCode 0 = paid, -1 = error, -2 = cancelled).
     */
    public static Intent payResultIntent(Context context, int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity");
        intent.putExtras(bundle);
        return intent;
    }
}
