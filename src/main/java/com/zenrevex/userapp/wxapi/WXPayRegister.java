/*
 * Registers this app's WeChat app id with the WeChat API on every broadcast it receives, ignoring
 * the intent's action and extras.
 */
package com.zenrevex.userapp.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.braledex.base.common.ApiConfig;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayRegister extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        WXAPIFactory.createWXAPI(context, null).registerApp(ApiConfig.wxAppId);
    }
}
