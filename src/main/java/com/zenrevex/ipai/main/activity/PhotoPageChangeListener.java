package com.zenrevex.ipai.main.activity;

import android.support.v4.view.ViewPager;

import com.zenrevex.ipai.main.bean.PhotoBean;

class PhotoPageChangeListener implements ViewPager.OnPageChangeListener {
    final VipPhotoDetailActivity photoActivity;

    PhotoPageChangeListener(VipPhotoDetailActivity activity) {
        this.photoActivity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        // 滑动到下一张后,修改当前照片信息
        if (arg0 >= 0 && arg0 < photoActivity.photoAdapter.getCount()) {
            PhotoBean photo = (PhotoBean) photoActivity.photoAdapter.getPhotos().get(arg0);

            photoActivity.showPhotoInfo(photo);
        }
        photoActivity.toolbarVisible = true;
        photoActivity.toggleBars(photoActivity.toolbarVisible);
    }
}
