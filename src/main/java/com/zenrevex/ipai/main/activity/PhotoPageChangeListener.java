/*
 * Page listener for VipPhotoDetailActivity's pager. When a page is selected, it shows that photo's
 * details and resets the bars; scroll callbacks do nothing.
 */
package com.zenrevex.ipai.main.activity;

import android.support.v4.view.ViewPager;

import com.zenrevex.ipai.main.bean.PhotoBean;

class PhotoPageChangeListener implements ViewPager.OnPageChangeListener {
    final VipPhotoDetailActivity photoActivity;

    PhotoPageChangeListener(VipPhotoDetailActivity activity) {
        this.photoActivity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // 滑动到下一张后,修改当前照片信息
        if (position >= 0 && position < photoActivity.photoAdapter.getCount()) {
            PhotoBean photo = photoActivity.photoAdapter.getPhotos().get(position);

            photoActivity.showPhotoInfo(photo);
        }
        // toggleBars flips the flag instead of obeying its argument, so setting true first makes
        // it hide both bars: true becomes false, and both become GONE.
        photoActivity.toolbarVisible = true;
        photoActivity.toggleBars(photoActivity.toolbarVisible);
    }
}
