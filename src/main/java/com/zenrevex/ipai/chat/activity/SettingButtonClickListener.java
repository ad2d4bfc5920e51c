/*
 * Opens the conversation settings on the given ConversationActivity when the title bar's
 * right-hand settings button is clicked.
 */
package com.zenrevex.ipai.chat.activity;

import android.view.View;

/**
 * 会话界面标题栏右侧设置按钮
 */
class SettingButtonClickListener implements View.OnClickListener {
    final ConversationActivity activity;

    SettingButtonClickListener(ConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openConversationSetting();
    }
}
