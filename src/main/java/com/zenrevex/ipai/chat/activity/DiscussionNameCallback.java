/*
 * Puts the name of a fetched discussion into a RongActivity's action bar title, or a fixed title
 * when the lookup reports NOT_IN_DISCUSSION.
 */
package com.zenrevex.ipai.chat.activity;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Discussion;

//实现该回调
class DiscussionNameCallback extends RongIMClient.ResultCallback {
    final RongActivity rongActivity;

    DiscussionNameCallback(RongActivity activity) {
        rongActivity=activity;
    }

    @Override
    public void onSuccess(Object o) {
        // The callback type is raw, so the result arrives as Object and must be a Discussion, or
        // the cast throws ClassCastException.
        setDiscussionTitle((Discussion) o);
    }
    public void setDiscussionTitle(Discussion discussion) {

        rongActivity.getSupportActionBar().setTitle(discussion.getName());
    }
    /**
     * 失败的回调
     *
     * 该讨论组不存在，或者不在讨论组里面，回调参数 RongIMClient.ErrorCode.NOT_IN_DISCUSSION。
     *
     * @param errorCode
     */
    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
        // Only NOT_IN_DISCUSSION changes the screen; other error codes leave the title as it was.
        // Invalidating the menu makes the activity rebuild it.
        if (errorCode.equals(RongIMClient.ErrorCode.NOT_IN_DISCUSSION)) {
            rongActivity.getSupportActionBar().setTitle("不在讨论组中");
            rongActivity. supportInvalidateOptionsMenu();
        }
    }
}
