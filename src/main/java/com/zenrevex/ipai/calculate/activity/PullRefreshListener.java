/*
 * Pull-to-refresh listener holding the calculate detail screen; its refresh callback has an empty
 * body, so a pull leaves the screen as it is.
 */
package com.zenrevex.ipai.calculate.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PullRefreshListener implements PullToRefreshBase.OnRefreshListener {
	final CalculateDetailActivity activity;

	PullRefreshListener(CalculateDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
	}
}
