/*
 * Runnable that picks the splash screen's next step. On first run it clears the flag and opens the
 * guide; otherwise it requests login if a profile is logged in, or requests a chat token by device
 * if not.
 */
package com.zenrevex.ipai.main.activity;

import com.braledex.base.common.utils.PreferenceHelper;
import com.zenrevex.ipai.common.ProfileUtil;

class SplashNavigateTask implements Runnable {
	final SplashActivity splashActivity;

	SplashNavigateTask(SplashActivity splashActivity) {
		this.splashActivity = splashActivity;
	}

	@Override
	public void run() {
		// A missing preference defaults to true, so it counts as first run; the flag is written
		// false before leaving, so the guide opens only once.
		if (PreferenceHelper.getInstance().getBoolean("isFirstRun", true)) {
			PreferenceHelper.getInstance().putBoolean("isFirstRun", false);
			splashActivity.openActivity(GuideActivity.class);
			splashActivity.finish();
		} else {
			if (ProfileUtil.isLoggedIn()) {
				splashActivity.requestLogin();
			} else {
				splashActivity.requestRongTokenByDevice();
			}
		}
	}
}
