/*
 * Lets a screen show a progress bar with a message, then dismiss it.
 */
package com.braledex.base.common.base;

/**
 * 能显示进度条的页面
 */
public interface ProgressDisplay {

    void showProcessBar(String msg);

    void dismissProcessBar();
}
