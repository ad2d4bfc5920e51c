/*
 * Timer task that finishes the calculate detail screen through its defaultFinish method once the
 * timer it was scheduled on fires.
 */
package com.zenrevex.ipai.calculate.activity;

import java.util.TimerTask;

class DelayedFinishTask extends TimerTask {
	final CalculateDetailActivity activity;

	DelayedFinishTask(CalculateDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.defaultFinish();
	}
}
