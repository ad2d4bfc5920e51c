/*
 * Updates the verification-code text view of its VerifyCodeTimer owner in response to two message
 * codes. Message 1000 re-enables the view with its prompt text. Message 1001 disables the view and
 * shows the remaining seconds.
 */
package com.zenrevex.ipai.user.ui;

import android.os.Handler;
import android.os.Message;

import com.zenrevex.userapp.R;

class CountdownHandler extends Handler {
	final VerifyCodeTimer owner;

	CountdownHandler(VerifyCodeTimer verifyCodeTimer) {
		owner = verifyCodeTimer;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// 计时完毕
		if (msg.what == 1000) {
			owner.codeText.setText("获取验证码");
			owner.codeText.setClickable(true);
		}

		// 计时消息
		else if (msg.what == 1001) {
			owner.codeText.setClickable(false);
			// remainingSeconds is read when the message is handled, so the text shows the owner's
			// value at that moment, formatted through the login_availtime string resource.
			owner.codeText.setText(
					String.format(owner.context.getResources().getString(R.string.login_availtime), String.valueOf(owner.remainingSeconds)));
		}
	}
}
