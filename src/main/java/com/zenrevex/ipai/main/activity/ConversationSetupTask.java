/*
 * Runnable that, only when a chat token is stored, has MainActivity connect the chat client with
 * it, turns on new-message and unread-count icons, and registers listeners for the conversation
 * list and single conversations.
 */
package com.zenrevex.ipai.main.activity;

import com.braledex.base.common.utils.StringUtils;
import com.zenrevex.ipai.common.UserInfo2;

import io.rong.imkit.RongIM;

class ConversationSetupTask implements Runnable {
	final MainActivity mainActivity;

	ConversationSetupTask(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void run() {
		if (StringUtils.isNotEmpty(UserInfo2.getRcToken())) {
			mainActivity.connectRongIM(UserInfo2.getRcToken());
			RongIM.getInstance().enableNewComingMessageIcon(true);// 显示新消息提醒
			RongIM.getInstance().enableUnreadMessageIcon(true);// 显示未读消息数目
			// Both listeners are inner classes of MainActivity, so each holds a reference to that
			// activity instance.
			RongIM.setConversationListBehaviorListener(mainActivity.new ConversationListListener());
			RongIM.setConversationBehaviorListener(mainActivity.new ConversationListener());
		}
	}
}
