/*
 * Routes both pull gestures on the pull-to-refresh list to the owning activity. Pulling down calls
 * loadInitialData and pulling up calls loadMoreData, and each first updates the last-updated
 * label.
 */
package com.braledex.base.common.base;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 监听列表页面的下拉（重新加载）和上拉（加载更多）
 */
class ActivityRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    final BasePullListActivity activity;

    ActivityRefreshListener(BasePullListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.updateLastUpdatedLabel(refreshView);
        activity.loadInitialData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.updateLastUpdatedLabel(refreshView);
        activity.loadMoreData();
    }
}
