/*
 * Confirms the current notice by its id when the user is logged in, and otherwise sends them to
 * the pre-login screen without confirming anything.
 */
package com.zenrevex.ipai.notice.activity;

import android.view.View;

import com.zenrevex.ipai.common.ProfileUtil;
import com.zenrevex.ipai.user.activity.BeforeLoginActivity;

class ReleaseConfirmClickListener implements View.OnClickListener {
    final NoticeReleaseActivity activity;

    ReleaseConfirmClickListener(NoticeReleaseActivity noticeReleaseActivity) {
        this.activity = noticeReleaseActivity;
    }

    @Override
    public void onClick(View v) {
        if (ProfileUtil.isLoggedIn()) {
            // Concatenating with "" turns the numeric id into the String confirmNotice takes;
            // activity.notice must already be set when this runs.
            activity.confirmNotice("" + activity.notice.getId());
        } else {
            activity.openActivity(BeforeLoginActivity.class);
        }
    }
}
