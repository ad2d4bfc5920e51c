/*
 * Gives the base guide screen three copies of the launcher image. When the base class calls
 * initData, it opens BeforeLoginActivity and finishes this screen.
 */
package com.zenrevex.ipai.main.activity;

import com.zenrevex.ipai.user.activity.BeforeLoginActivity;
import com.zenrevex.userapp.R;

public class GuideActivity extends com.braledex.base.common.guide.GuideActivity {

	@Override
	protected void initData() {
		openActivity(BeforeLoginActivity.class);
		finish();
	}

	@Override
	protected int[] getGuideImages() {
		return new int[] { R.drawable.img_launcher, R.drawable.img_launcher, R.drawable.img_launcher, };
	}

}
