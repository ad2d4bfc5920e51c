/*
 * Forwards both pull gestures of a pull-to-refresh ListView to the fragment. Each gesture first
 * updates the last-updated label; pulling down then calls loadMoreData, and pulling up calls
 * refreshData.
 */
package com.braledex.base.common.base;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 功能描述：
 * 监听下拉和上拉的事件
 */
 class PullDownUpListener implements PullToRefreshBase.OnRefreshListener2<ListView> {


    final BasePullListFragment fg;

    PullDownUpListener(BasePullListFragment fg) {
        this.fg = fg;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        fg.updateLastUpdatedLabel(refreshView);
        fg.loadMoreData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        fg.updateLastUpdatedLabel(refreshView);
        fg.refreshData();
    }
}
