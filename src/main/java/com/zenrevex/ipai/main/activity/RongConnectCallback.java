/*
 * Connect callback for the chat client. On success it makes MainActivity create its conversation
 * list fragment if there isn't one yet; the token and error callbacks do nothing.
 */
package com.zenrevex.ipai.main.activity;

import io.rong.imlib.RongIMClient;

class RongConnectCallback extends RongIMClient.ConnectCallback {
	final MainActivity mainActivity;

	RongConnectCallback(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void onTokenIncorrect() {
	}

	@Override
	public void onSuccess(String userId) {
		ensureMessageFragment(userId);
	}

	public void ensureMessageFragment(String userId) {
		// The null check means repeated successful connects reuse the first fragment instead of
		// replacing it.
		if (mainActivity.messageFragment == null) {
			mainActivity.messageFragment = mainActivity.createConversationListFragment();
		}
	}

	@Override
	public void onError(RongIMClient.ErrorCode e) {
	}
}
