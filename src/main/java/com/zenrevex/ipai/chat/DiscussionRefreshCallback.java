/*
 * Takes a discussion returned by a Rong IM lookup, puts it into the RongIM discussion cache and
 * logs its name; on error nothing is done, so the cache stays as it was.
 */
package com.zenrevex.ipai.chat;

import android.util.Log;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Discussion;

class DiscussionRefreshCallback extends RongIMClient.ResultCallback {
    final ChatManager chatManager;
    DiscussionRefreshCallback(ChatManager manager) {
        this.chatManager = manager;
    }

    @Override
    public void onSuccess(Object o) {
        // The untyped result is cast to Discussion, so any other result type throws
        // ClassCastException.
        refreshDiscussion((Discussion) o);
    }

    @Override
    public void onError(RongIMClient.ErrorCode rongCode) {

    }
    public void refreshDiscussion(Discussion discussion){
        RongIM.getInstance().refreshDiscussionCache(discussion);
        Log.i(ChatManager.TAG,"------discussion.getName---"+discussion.getName());
    }
}
