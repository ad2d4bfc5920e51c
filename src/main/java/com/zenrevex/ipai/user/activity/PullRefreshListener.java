/*
 * Pulling the list down reloads the user info on the owning activity, with the base class's
 * progress indicator turned off for that request.
 */
package com.zenrevex.ipai.user.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PullRefreshListener implements PullToRefreshBase.OnRefreshListener {
    final CompleteInfoActivity activity;
    PullRefreshListener(CompleteInfoActivity completeInfoActivity) {
        this.activity = completeInfoActivity;
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        activity.setIsShowProgress(false);
        activity.requestUserInfo();
    }
}
