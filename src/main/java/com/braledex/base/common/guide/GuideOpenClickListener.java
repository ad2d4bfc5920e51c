/*
 * Click handler for the guide screen's open button; each click calls the guide activity's
 * initData.
 */
package com.braledex.base.common.guide;

import android.view.View;

/**
 * 引导页的打开按钮
 */
class GuideOpenClickListener implements View.OnClickListener {

    final GuideActivity guideActivity;

    GuideOpenClickListener(GuideActivity guideActivity) {
        this.guideActivity = guideActivity;
    }

    @Override
    public void onClick(View v) {
        guideActivity.initData();
    }
}
