/*
 * Reacts only to page selection in the picture pager and ignores scroll events. Each newly
 * selected page sets the activity's toolbar flag to true before calling its onTap handler.
 */
package com.zenrevex.ipai.setting.activity;

import android.support.v4.view.ViewPager;

class ScanPicturePageListener implements ViewPager.OnPageChangeListener {
	final ScanPictureActivity activity;

	ScanPicturePageListener(ScanPictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		activity.toolbarVisible = true;
		activity.onTap();
	}
}
