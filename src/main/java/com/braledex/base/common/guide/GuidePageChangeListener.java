/*
 * Reacts to guide page changes: it moves the dot, then posts message 0 after 500 ms on reaching
 * the last page, or message 1 after 100 ms when leaving it, and finally records the new page.
 */
package com.braledex.base.common.guide;

import android.support.v4.view.ViewPager;

class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

    final GuideActivity guideActivity;

    GuidePageChangeListener(GuideActivity activity) {
        super();
        this.guideActivity = activity;
    }

    @Override
    public void onPageSelected(int pageNum) {
        int[] guideImages = guideActivity.getGuideImages();
        guideActivity.moveDot(pageNum);
        // E.g. with 4 images, selecting page 3 posts 0, and moving from 3 back to 2 posts 1.
        if (pageNum == guideImages.length - 1) {
            guideActivity.scrollHandler.sendEmptyMessageDelayed(0, 500);
        } else if (guideActivity.currentPage == guideImages.length - 1) {
            guideActivity.scrollHandler.sendEmptyMessageDelayed(1, 100);
        }
        // Updated last because moveDot and the check above both need the previous page.
        guideActivity.currentPage = pageNum;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
