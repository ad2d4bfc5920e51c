// Stands in for the base layer's missing PageIndicator: an indicator bound to a ViewPager.
package com.braledex.base.common.widget.viewpagerindicator;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {

    void setViewPager(ViewPager view);
}
