/*
 * Puts a down-arrow drawable back on the right side of the date text view each time the picker
 * dialog is dismissed, whatever closed it.
 */
package com.zenrevex.ipai.notice.activity;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.zenrevex.userapp.R;

class DatePickDismissListener implements DialogInterface.OnDismissListener {
    final NoticeReleaseActivity activity;
    final TextView dateView;

    DatePickDismissListener(NoticeReleaseActivity activity, TextView view) {
        this.activity = activity;
        this.dateView = view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        Drawable draw = activity.getResources().getDrawable(
                R.drawable.ic_down);
        // Only the end slot gets a drawable; passing null for the other three clears any start,
        // top or bottom drawable the view had.
        dateView.setCompoundDrawablesWithIntrinsicBounds(null, null, draw, null);
    }
}
