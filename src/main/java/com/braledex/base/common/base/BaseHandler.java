/*
 * Handles messages posted to a BaseActivity: a SHOW_INPUT_METHOD message whose obj is a View opens
 * the soft keyboard for that view, and any other message is ignored.
 */
package com.braledex.base.common.base;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * BaseActivity的消息处理：SHOW_INPUT_METHOD弹出软键盘（obj为输入框）
 */
class BaseHandler extends Handler {

    final BaseActivity activity;

    BaseHandler(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The instanceof check also rejects a null obj.
        if (msg.what == BaseActivity.SHOW_INPUT_METHOD && msg.obj instanceof View) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput((View) msg.obj, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
