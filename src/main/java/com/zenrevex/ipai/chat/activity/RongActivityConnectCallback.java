package com.zenrevex.ipai.chat.activity;

import android.content.Intent;

import io.rong.imlib.RongIMClient;

//实现这个回调
class RongActivityConnectCallback extends RongIMClient.ConnectCallback {

    final RongActivity rongActivity;

    /**
     * 连接服务器成功
     *
     * @param userId 当前 token 对应的用户 id
     */
    @Override
    public void onSuccess(String userId) {
        resumeIntent(userId);
    }
    /**
     * After connecting, replays the activity's current intent through handleIntent. Nothing
     * happens without an intent, and the user id is not used.
     */
    public void resumeIntent(String userId) {
        Intent intent = rongActivity.getIntent();
        if (intent != null) {
            rongActivity.handleIntent( intent);
        }
    }
    RongActivityConnectCallback(RongActivity activity) {
        rongActivity=activity;

    }

    /**
     * 连接服务器失败
     *
     * @param errorCode 错误码，可到官网 查看错误码对应的注释
     */
    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {

    }

    /**
     * Token 错误。可以从下面两点检查
     * 1.  Token 是否过期，如果过期您需要向 App Server 重新请求一个可用的 Token。
     * 2.  token 对应的 appKey 和工程里设置的 appKey 是否一致
     */
    @Override
    public void onTokenIncorrect() {
    }
}
