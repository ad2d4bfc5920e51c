/*
 * Handles the result of a Rong IM connection attempt: on success ChatManager is told it is
 * connected and then sends broadcasts, while a bad token or other error is only logged.
 */
package com.zenrevex.ipai.chat;

import com.braledex.base.common.utils.AppLogger;

import io.rong.imlib.RongIMClient;

final class ChatConnectCallback extends RongIMClient.ConnectCallback{
    @Override
    public void onTokenIncorrect() {
        AppLogger.d(ChatManager.TAG, "---------onTokenIncorrect ----------:");
    }

    @Override
    public void onSuccess(String userId) {
        AppLogger.d(ChatManager.TAG, "---------onSuccess userId----------:" + userId);
        // The shared ChatManager singleton records the connection before its broadcasts are sent.
        ChatManager.getInstance().onConnected();
        ChatManager.getInstance().sendBroadcasts();

    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
        AppLogger.d(ChatManager.TAG, "---------onError ----------:" + errorCode);
    }
}
