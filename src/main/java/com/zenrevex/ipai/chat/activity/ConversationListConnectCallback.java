/*
 * Handles the result of an IM server connect request made for a ConversationListActivity. Success
 * builds that activity's conversation list and logs the user id. An error code or a rejected token
 * is only written to the log under the activity's tag. The activity reference is fixed at
 * construction and used by every callback.
 */
package com.zenrevex.ipai.chat.activity;

import com.braledex.base.common.utils.AppLogger;

import io.rong.imlib.RongIMClient;

class ConversationListConnectCallback  extends RongIMClient.ConnectCallback {

    final ConversationListActivity conversationListActivity;

    @Override
    public void onSuccess(String userId) {

        onConnected(userId);
    }

    public void onConnected(String userId) {
        // The list is built only once the connection is up; a failed connect leaves it unbuilt and
        // nothing here retries.
        conversationListActivity.initConversationList();
        AppLogger.error(conversationListActivity.TAG,"connect userId is :" + userId);

    }


    ConversationListConnectCallback(ConversationListActivity activity) {

        conversationListActivity = activity;
    }

    /**
     * 连接服务器失败
     *
     * @param errorCode 错误码，可到官网 查看错误码对应的注释
     */
    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {

        AppLogger.error(conversationListActivity.TAG,"connect failure errorCode is :" + errorCode.getValue());
    }

    /**
     * Token 错误。可以从下面两点检查
     * 1.  Token 是否过期，如果过期您需要向 App Server 重新请求一个可用的 Token。
     * 2.  token 对应的 appKey 和工程里设置的 appKey 是否一致。
     */
    @Override
    public void onTokenIncorrect() {
        AppLogger.error(conversationListActivity.TAG,"token is error , please check token and appkey ");
    }
}
