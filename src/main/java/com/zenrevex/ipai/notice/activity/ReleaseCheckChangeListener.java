/*
 * Keeps the release screen's limited flag and its limit view in step with a checkbox: checking
 * clears the flag and hides the view, unchecking sets the flag and shows it.
 */
package com.zenrevex.ipai.notice.activity;

import android.view.View;
import android.widget.CompoundButton;

class ReleaseCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    final NoticeReleaseActivity activity;

    ReleaseCheckChangeListener(NoticeReleaseActivity noticeReleaseActivity) {
        this.activity = noticeReleaseActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.limited = !isChecked;
        if (isChecked) {
            // INVISIBLE rather than GONE keeps the view's space in the layout, so surrounding
            // widgets don't shift when the box toggles.
            activity.limitView.setVisibility(View.INVISIBLE);
        } else {
            activity.limitView.setVisibility(View.VISIBLE);
        }
    }
}
