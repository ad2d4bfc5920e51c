/*
 * start posts a refresh at once, then a java.util.Timer decrements remainingSeconds once a second
 * on its own thread and posts to the handler. cancel stops the timer and posts the restore,
 * whether it is called by the user or by the last tick.
 */
package com.zenrevex.ipai.user.ui;

import android.content.Context;
import android.os.Handler;
import android.widget.Button;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 获取验证码按钮的倒计时：每秒发1001刷新剩余秒数，结束或取消时发1000恢复按钮
 */
public class VerifyCodeTimer {
	/* 倒计时秒数 */
	private static final int TOTAL_SECONDS = 60;

	final Context context;
	final TextView codeText;
	/**
	 * Marked volatile because the Timer thread writes it while other threads read it.
	 */
	volatile int remainingSeconds;

	private final Handler handler = new CountdownHandler(this);
	private Timer timer;

	public VerifyCodeTimer(Context context, Button codeButton) {
		this.context = context;
		this.codeText = codeButton;
	}

	public void start() {
		remainingSeconds = TOTAL_SECONDS;
		// Sent before the timer exists, so the button shows 60 at once; the first tick comes 1000
		// ms later.
		handler.sendEmptyMessage(1001);
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				remainingSeconds--;
				// Ticks 1 to 59 post refreshes showing 59 down to 1; the 60th tick reaches 0 and
				// calls cancel from the timer thread instead.
				if (remainingSeconds > 0) {
					handler.sendEmptyMessage(1001);
				} else {
					VerifyCodeTimer.this.cancel();
				}
			}
		}, 1000, 1000);
	}

	/** 停止倒计时并恢复按钮 */
	public void cancel() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		// Drops refreshes still queued, so none of them lands after the restore message.
		handler.removeMessages(1001);
		handler.sendEmptyMessage(1000);
	}
}
