package com.zenrevex.ipai.chat.activity;

import io.rong.imlib.RongIMClient;

/**
 * Connect callback for ConversationActivity. On success it sets the conversation URI from the
 * activity's current type and target; token and connection errors are ignored.
 */
class ConversationConnectCallback extends RongIMClient.ConnectCallback {

    final ConversationActivity conversationActivity;

    /**
     * 连接服务器成功
     *
     * @param userId 当前 token 对应的用户 id
     */
    @Override
    public void onSuccess(String userId) {
        refreshAfterConnect(userId);
    }

    /**
     * Token 错误。可以从下面两点检查
     * 1.  Token 是否过期，如果过期您需要向 App Server 重新请求一个可用的 Token。
     * 2.  token 对应的 appKey 和工程里设置的 appKey 是否一致
     */@Override
    public void onTokenIncorrect() {

    }

    ConversationConnectCallback(ConversationActivity activity) {

        conversationActivity =activity;
    }
    /**
     * The user id argument is not used.
     */
    public void refreshAfterConnect(String userId) {
        conversationActivity.setConversationUri(conversationActivity.conversationType, conversationActivity.targetId);

    }
    /**
     * 连接服务器失败
     *
     * @param errorCode 错误码，可到官网 查看错误码对应的注释
     */
    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {

    }

}
