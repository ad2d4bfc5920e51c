/*
 * Handles the two buttons of a real-time location sharing dialog for the conversation of a given
 * message. On confirm, it asks the RongIM client for that conversation's current sharing state. It
 * then either starts a new share or joins the running one through ChatManager. On cancel, it
 * dismisses the dialog it was built with.
 */
package com.zenrevex.ipai.chat;

import android.content.Context;

import io.rong.imkit.widget.AlterDialogFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.location.RealTimeLocationConstant;
import io.rong.imlib.model.Message;

/**
 * 融云位置共享对话框的按钮监听
 */
class RealTimeLocationDialogListener implements AlterDialogFragment.AlterDialogBtnListener {
    final ChatManager chatManager;
    final Message message;
    final Context context;
    final AlterDialogFragment dialog;

    RealTimeLocationDialogListener(ChatManager chatManager, Message message, Context context, AlterDialogFragment dialog) {
        this.chatManager = chatManager;
        this.message = message;
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onDialogPositiveClick(AlterDialogFragment dialog) {
        // A null state is treated like idle, so a new share is started. Any other state means a
        // share already exists and is joined instead.
        RealTimeLocationConstant.RealTimeLocationStatus status = RongIMClient.getInstance().getRealTimeLocationCurrentState(message.getConversationType(), message.getTargetId());
        if (status == null || (status != null && status == RealTimeLocationConstant.RealTimeLocationStatus.RC_REAL_TIME_LOCATION_STATUS_IDLE)) {
            chatManager.startRealTimeLocation(context, message.getConversationType(), message.getTargetId());
        } else {
            chatManager.joinRealTimeLocation(context, message.getConversationType(), message.getTargetId());
        }
    }

    @Override
    public void onDialogNegativeClick(AlterDialogFragment dialog) {
        // Dismisses the stored dialog field, not the dialog passed to the callback.
        this.dialog.dismiss();
    }
}
