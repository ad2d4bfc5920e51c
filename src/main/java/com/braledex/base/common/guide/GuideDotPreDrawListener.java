/*
 * Measures the dot strip before drawing and stores its width, divided by the number of guide
 * images, in dotStep using integer division. For example, 120 px over 4 images gives a 30 px step
 * per page; returning true lets drawing go on.
 */
package com.braledex.base.common.guide;

import android.view.ViewTreeObserver;
import android.widget.ImageView;

/**
 * 量出两个指示点之间的距离，作为每页移动的步长
 */
class GuideDotPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    final GuideActivity guideActivity;
    final ImageView dotOffView;

    GuideDotPreDrawListener(GuideActivity guideActivity, ImageView dotOffView) {
        this.guideActivity = guideActivity;
        this.dotOffView = dotOffView;
    }

    @Override
    public boolean onPreDraw() {
        guideActivity.dotStep = dotOffView.getWidth() / guideActivity.getGuideImages().length;
        return true;
    }
}
