/*
 * Timer task whose run builds a message with code 1 and sends it to the detail activity's
 * pagerHandler; the activity schedules it every 1200 ms.
 */
package com.zenrevex.ipai.scenic.activity;

import android.os.Message;

import java.util.TimerTask;

class ImageAutoScrollTask extends TimerTask {
    final ScenicDetailActivity activity;

    ImageAutoScrollTask(ScenicDetailActivity scenicDetailActivity) {
        super();

        activity = scenicDetailActivity;
    }

    // 定时向页面的handler发送消息
    @Override
    public void run() {
        Message message = new Message();
        message.what = 1;
        activity.pagerHandler.sendMessage(message);
    }
}
