package com.zenrevex.ipai.calculate.activity;

import java.util.Timer;
import java.util.TimerTask;

class DelayedFinishTask extends TimerTask {
	final CalculateDetailActivity activity;
	final Timer timer;

	DelayedFinishTask(CalculateDetailActivity activity, Timer timer) {
		this.activity = activity;
		this.timer = timer;
	}

	@Override
	public void run() {
		activity.defaultFinish();
		timer.cancel();
	}
}
