/*
 * Forwards any photo tap, whatever its position, to the PhotoPagerAdapter's listener.
 */
package com.zenrevex.ipai.setting.adapter;

import android.view.View;

import uk.co.senab.cphotoview.PhotoViewAttacher;

/**
 * 点击图片时通知适配器的监听者（切换工具条）
 */
class PhotoViewTapListener implements PhotoViewAttacher.OnViewTapListener {

    private final PhotoPagerAdapter adapter;

    PhotoViewTapListener(PhotoPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        // The adapter's field is read at each tap, so a listener set or cleared later takes
        // effect; with none set, the tap is dropped.
        if (adapter.listener != null) {
            adapter.listener.onTap();
        }
    }
}
