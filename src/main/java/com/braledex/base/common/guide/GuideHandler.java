/*
 * Shows or hides the guide screen's open button on the handler's thread: what 0 makes it visible,
 * what 1 hides it, and other codes are ignored.
 */
package com.braledex.base.common.guide;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 引导页：0 到达最后一页时显示打开按钮，1 离开最后一页时隐藏
 */
class GuideHandler extends Handler {

    final GuideActivity guideActivity;

    GuideHandler(GuideActivity guideActivity) {
        this.guideActivity = guideActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            guideActivity.openButton.setVisibility(View.VISIBLE);
        } else if (msg.what == 1) {
            guideActivity.openButton.setVisibility(View.GONE);
        }
    }
}
