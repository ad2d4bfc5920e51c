/*
 * Click listener holding a VipHomepageActivity; its onClick body is empty, so clicks routed here
 * change nothing.
 */
package com.zenrevex.ipai.main.activity;

import android.view.View;

class HomepageClickListener implements View.OnClickListener {
	final VipHomepageActivity homepageActivity;

	HomepageClickListener(VipHomepageActivity homepageActivity) {
		this.homepageActivity = homepageActivity;
	}

	@Override
	public void onClick(View v) {
	}
}
