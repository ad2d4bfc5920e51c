// Stands in for the base layer's missing CommGridView: a GridView that is as tall as all its rows.
package com.braledex.base.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class CommGridView extends GridView {

    public CommGridView(Context context) {
        super(context);
    }

    public CommGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
