/*
 * Checks the date chosen in a picker dialog before copying it into a text view. The picked
 * yyyy-MM-dd date is compared with yesterday's date. Only when that check passes is the text set
 * and the dialog closed. Otherwise the activity shows a toast and the dialog stays open.
 */
package com.zenrevex.ipai.notice.activity;

import android.app.Dialog;
import android.widget.TextView;

import com.braledex.base.common.utils.DateUtil;
import com.braledex.base.common.widget.picker.DatePickDialog;

class DatePickDialogCallback extends DatePickDialog.Callback {
    final NoticeReleaseActivity activity;
    final DatePickDialog picker;
    final TextView dateView;

    DatePickDialogCallback(NoticeReleaseActivity activity, DatePickDialog outer, DatePickDialog picker,
            TextView dateView) {
        // DatePickDialog.Callback is an inner class, so its constructor needs an enclosing
        // DatePickDialog instance, supplied here as outer through the qualified super call.
        outer.super();
        this.activity = activity;
        this.picker = picker;
        this.dateView = dateView;
    }

    @Override
    public void onCancel(Dialog dialog, String result, String cancelResult) {
        String yyyyMMdd = picker.getDate("yyyy-MM-dd");
        String curDate = DateUtil.getFormatDate("yyyy-MM-dd");
        String before = DateUtil.getYesterday(curDate, "yyyy-MM-dd");
        if (DateUtil.isBefore(before, yyyyMMdd, "yyyy-MM-dd")) {
            dateView.setText(yyyyMMdd);
            dialog.dismiss();
        } else {
            activity.showToast("拍摄日期不可在今天之前");
        }
    }
}
