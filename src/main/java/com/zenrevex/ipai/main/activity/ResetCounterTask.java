/*
 * Timer task that sets MainActivity's backPressCount back to zero when the timer fires.
 */
package com.zenrevex.ipai.main.activity;

import java.util.TimerTask;

class ResetCounterTask extends TimerTask {
	final MainActivity mainActivity;

	ResetCounterTask(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void run() {
		mainActivity.backPressCount = 0;
	}
}
