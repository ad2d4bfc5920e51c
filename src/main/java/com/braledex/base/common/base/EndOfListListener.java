/*
 * Shows a short "End of List!" toast in the fragment's activity each time the pull-to-refresh list
 * reports its last item as visible.
 */
package com.braledex.base.common.base;

import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 功能描述：
 * 列表滑动到底部的监听
 */
 class EndOfListListener implements PullToRefreshBase.OnLastItemVisibleListener {

    final BasePullListFragment fg;

    EndOfListListener(BasePullListFragment fg) {
        this.fg = fg;
    }

    @Override
    public void onLastItemVisible() {
        Toast.makeText(fg.getActivity(), "End of List!", Toast.LENGTH_SHORT)
                .show();
    }
}
