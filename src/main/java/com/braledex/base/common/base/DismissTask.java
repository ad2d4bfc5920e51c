package com.braledex.base.common.base;

import com.braledex.base.common.utils.AppLogger;

import java.util.TimerTask;

/**
 * 功能描述：
 * 描述Dialog后退定时任务
 */
class DismissTask extends TimerTask {

    final BaseAppDialog dialog;

    DismissTask(BaseAppDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // dismiss can throw IllegalArgumentException once the window is detached; it is logged.
        try {
            dialog.dismiss();
        } catch (IllegalArgumentException e) {
            AppLogger.error("BaseAppDialog", e.toString());
        }

    }
}
