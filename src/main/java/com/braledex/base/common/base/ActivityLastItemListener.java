/*
 * Loads the next page when the last item of the pull-to-refresh list becomes visible, by calling
 * loadMoreData on the owning list activity.
 */
package com.braledex.base.common.base;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 列表页面滑动到底部时加载更多
 */
class ActivityLastItemListener implements PullToRefreshBase.OnLastItemVisibleListener {

    final BasePullListActivity activity;

    ActivityLastItemListener(BasePullListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLastItemVisible() {
        activity.loadMoreData();
    }
}
