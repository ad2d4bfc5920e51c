/*
 * Reads the adapter count and the pager position afresh at each message, so pages added or removed
 * between ticks are taken into account.
 */
package com.zenrevex.ipai.scenic.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 景点图片自动轮播：收到 what=1 翻到下一张，最后一张之后回到第一张
 */
class ScenicDetailHandler extends Handler {
    final ScenicDetailActivity activity;

    ScenicDetailHandler(ScenicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            int count = activity.imageAdapter.getCount();
            // Guards the modulo, because with no pages count is 0 and % would throw
            // ArithmeticException. With 3 pages, current page 2 gives (2+1)%3 = 0.
            if (count > 0) {
                activity.imagePager.setCurrentItem((activity.imagePager.getCurrentItem() + 1) % count);
            }
        }
    }
}
