/*
 * Runnable that connects ChatManager with the photography order detail activity. Because it is a
 * Runnable, it can be posted to run later.
 */
package com.zenrevex.ipai.order.activity;

import com.zenrevex.ipai.chat.ChatManager;

class WorkDetailDelayedTask implements Runnable {
    final OrderDetailWorkActivity activity;

    WorkDetailDelayedTask(OrderDetailWorkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ChatManager.connect(activity);
    }
}
