/*
 * Publishes the notice being edited when the user is logged in; a logged-out user is routed to the
 * pre-login screen and nothing is published.
 */
package com.zenrevex.ipai.notice.activity;

import android.view.View;

import com.zenrevex.ipai.common.ProfileUtil;
import com.zenrevex.ipai.user.activity.BeforeLoginActivity;

class ReleasePublishClickListener implements View.OnClickListener {
    final NoticeReleaseActivity activity;

    ReleasePublishClickListener(NoticeReleaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Login is checked on each click, so a user who logs in and comes back can publish on the
        // next tap.
        if (ProfileUtil.isLoggedIn()) {
            activity.publishNotice();
        } else {
            activity.openActivity(BeforeLoginActivity.class);
        }
    }
}
