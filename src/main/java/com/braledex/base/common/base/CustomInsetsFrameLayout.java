/*
 * FrameLayout that records the left, top and right system window insets and keeps itself from
 * applying them, so only the bottom inset reaches the normal handling.
 */
package com.braledex.base.common.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 
 * 定制系统消息栏的FrameLayout
 */
@SuppressWarnings("JavaDoc")
public final class CustomInsetsFrameLayout extends FrameLayout {
    /**
     * Left, top, right, bottom; getInsets returns this same array, so callers see later updates,
     * and index 3 is not written here.
     */
    private int[] insets = new int[4];

    public CustomInsetsFrameLayout(Context context) {
        super(context);
    }


    public CustomInsetsFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    
    public CustomInsetsFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 获取系统面板的Insets
     * @return
     */
    public final int[] getInsets() {
        return insets;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    protected final boolean fitSystemWindows(Rect rect) {
        // Below KitKat the rect passes through unchanged and the array keeps its zeros.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            insets[0] = rect.left;
            insets[1] = rect.top;
            insets[2] = rect.right;

            rect.left = 0;
            rect.top = 0;
            rect.right = 0;
        }

        return super.fitSystemWindows(rect);
    }
}
