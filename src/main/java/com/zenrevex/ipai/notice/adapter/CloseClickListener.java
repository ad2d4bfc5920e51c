/*
 * Handles a tap on a notice row's close control. It records the tapped notice in the adapter and
 * opens a confirmation dialog, whose confirmation reaches NoticeListAdapter.onConfirm. If no item
 * sits at that row, it shows a toast instead.
 */
package com.zenrevex.ipai.notice.adapter;

import android.app.Activity;
import android.view.View;

import com.zenrevex.ipai.setting.dialog.ReminderDialog;

class CloseClickListener implements View.OnClickListener {
    final NoticeListAdapter adapter;
    /**
     * The row index is captured at bind time, but getItem is called again on click, so the notice
     * used is whatever sits at this index when the tap happens.
     */
    final int position;
    CloseClickListener(NoticeListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
    @Override
    public void onClick(View view) {
        if (adapter.getItem(position) != null) {
            // This must be stored before the dialog is shown, because onConfirm reads
            // selectedNotice rather than receiving the notice.
            adapter.selectedNotice = adapter.getItem(position);
            // The adapter is the dialog's confirm listener, and 702 must match the case handled in
            // NoticeListAdapter.onConfirm. The cast throws ClassCastException unless the adapter
            // was built with an Activity context.
            new ReminderDialog((Activity) adapter.context, adapter, "", 702).show();
        } else {
            adapter.showToast("\u8be5\u9700\u6c42\u65e0\u6cd5\u5173\u95ed");
        }
    }
}
