/*
 * Runs ChatManager.connect with the owning MyFragment's activity; MyFragment's FormClickListener
 * starts it on a new thread.
 */
package com.zenrevex.ipai.main.fragment;

import com.zenrevex.ipai.chat.ChatManager;

class ChatConnectRunnable implements Runnable {

	private final MyFragment fragment;

	ChatConnectRunnable(MyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		ChatManager.connect(fragment.activity);
	}
}
