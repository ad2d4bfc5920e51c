/*
 * Keeps one process-wide connection state for the chat SDK. connect either starts a connection
 * with the stored chat token and parks the requesting activity, or, when already connected, opens
 * the customer service conversation at once. onConnected marks the state connected, refreshes the
 * current user's name and avatar in the SDK cache and opens the parked activity's conversation.
 * connected and pendingActivity are read and written only under the instance lock.
 */
package com.zenrevex.ipai.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.braledex.base.BaseApplication;
import com.braledex.base.common.utils.AppLogger;
import com.zenrevex.ipai.common.UserInfo2;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

/**
 * 聊天（融云）管理：用保存的聊天Token连接，记录连接状态，刷新当前用户信息，打开客服会话
 */
public class ChatManager {

    public static final String TAG = "ChatManager";
    /** 连接成功后发出的广播 */
    public static final String ACTION_CONNECTED = "com.zenrevex.ipai.chat.CONNECTED";
    /** 客服会话的targetId */
    static final String CUSTOMER_SERVICE_ID = "kefu";

    private static ChatManager instance;

    private boolean connected;
    /** 连接成功后要打开客服会话的界面 */
    private Activity pendingActivity;

    public static synchronized ChatManager getInstance() {
        if (instance == null) {
            instance = new ChatManager();
        }
        return instance;
    }

    /**
     * 连接（未连接时）并打开客服会话，可在子线程调用
     */
    public static void connect(Activity activity) {
        ChatManager manager = getInstance();
        // While a connection is pending only the latest caller's activity is kept; an earlier
        // waiting activity is replaced. The conversation is opened outside the lock so no UI work
        // holds it.
        synchronized (manager) {
            if (!manager.connected) {
                manager.pendingActivity = activity;
                RongIM.connect(UserInfo2.getRcToken(), new ChatConnectCallback());
                return;
            }
        }
        manager.startCustomerService(activity);
    }

    /** 连接成功 */
    void onConnected() {
        Activity activity;
        // The pending activity is taken and cleared inside the lock, so one onConnected call opens
        // it at most once.
        synchronized (this) {
            connected = true;
            activity = pendingActivity;
            pendingActivity = null;
        }
        refreshUserInfo(UserInfo2.getIpaiId());
        if (activity != null) {
            startCustomerService(activity);
        }
    }

    void sendBroadcasts() {
        Context context = BaseApplication.getContext();
        Intent intent = new Intent(ACTION_CONNECTED);
        // Setting the package limits delivery to receivers inside this app.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * 用当前用户的昵称和头像刷新聊天里的用户信息
     */
    public void refreshUserInfo(String id) {
        String headUrl = UserInfo2.getHeadUrl();
        // An empty head URL is passed as a null Uri instead of being parsed.
        UserInfo userInfo = new UserInfo(id, UserInfo2.getNickname(), TextUtils.isEmpty(headUrl) ? null : Uri.parse(headUrl));
        RongIM.getInstance().refreshUserInfoCache(userInfo);
    }

    /** 位置共享由IM套件提供，这里只记录 */
    void startRealTimeLocation(Context context, Conversation.ConversationType type, String targetId) {
        AppLogger.d(TAG, "startRealTimeLocation " + type + " " + targetId);
    }

    void joinRealTimeLocation(Context context, Conversation.ConversationType type, String targetId) {
        AppLogger.d(TAG, "joinRealTimeLocation " + type + " " + targetId);
    }

    private void startCustomerService(final Activity activity) {
        // Posted to the UI thread because connect may be called from a worker thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RongIM.getInstance().startConversation(activity, Conversation.ConversationType.CUSTOMER_SERVICE, CUSTOMER_SERVICE_ID, "客服");
            }
        });
    }
}
